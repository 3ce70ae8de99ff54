/*
 * Configures Vert.x from the supplier under "proxykey26", passing two empty maps, launch mode
 * NORMAL and the shutdown context. It then force-starts Vert.x and stores the result under
 * "proxykey88". configureVertx runs before forceStart, which reads "proxykey26" again.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.runtime.VertxRecorder;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class VertxProcessor$build
implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxProcessor.build");
        this.deploy_0(context, new Object[5]);
    }

    public void deploy_0(StartupContext context, Object[] params) {
        // Slots 1 and 2 hold the same empty HashMap, passed as message codecs. Slots 3 and 4 hold
        // the one passed as codec selectors.
        params[1] = new HashMap();
        params[2] = params[1];
        params[3] = new HashMap();
        params[4] = params[3];
        params[0] = new VertxRecorder();
        Object vertx = context.getValue("proxykey26");
        Object messageCodecs = params[2];
        Object launchMode = LaunchMode.NORMAL;
        Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
        Object codecSelectors = params[4];
        Object recorder = params[0];
        ((VertxRecorder)recorder).configureVertx((Supplier)vertx, (Map)messageCodecs, (LaunchMode)launchMode, (ShutdownContext)shutdownContext, (Map)codecSelectors);
        Object vertxForStart = context.getValue("proxykey26");
        Object startedVertx = ((VertxRecorder)recorder).forceStart((Supplier)vertxForStart);
        // Later steps can read the started value under "proxykey88".
        context.putValue("proxykey88", startedVertx);
    }
}
