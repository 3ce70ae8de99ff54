/*
 * Uses one recorder and the Vert.x configuration to publish two values: the event loop thread
 * count and whatever configureVertx returns. configureVertx is also given the shutdown context
 * read from the startup context.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Startup task that publishes the number of IO threads under "proxykey22" and the Vert.x supplier
 * under "proxykey26".
 */
public class VertxCoreProcessor$build implements StartupTask {
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.build");
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(StartupContext context, Object[] s) {
        s[1] = Config.VertxConfiguration;
        s[0] = new VertxCoreRecorder();
        // Computed before configureVertx runs, from the same configuration object held in s[1].
        context.putValue("proxykey22", ((VertxCoreRecorder)s[0]).calculateEventLoopThreads(((VertxConfiguration)s[1])));
        // No options customizers are registered.
        s[2] = new ArrayList();
        // Reads the shutdown context by its class-name key, so that value must already be in the
        // startup context when this task runs.
        context.putValue("proxykey26", ((VertxCoreRecorder)s[0]).configureVertx(((VertxConfiguration)s[1]), LaunchMode.NORMAL, ((ShutdownContext)context.getValue("io.quarkus.runtime.ShutdownContext")), ((List)s[2])));
    }
}
