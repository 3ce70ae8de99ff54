/*
 * Builds a list of shutdown listeners and hands it, with the ShutdownConfig held in Config, to a
 * ShutdownRecorder. The list holds a new ShutdownReadinessListener first, then the object stored
 * under proxykey110, which must already be in the context.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.runtime.shutdown.ShutdownRecorder;
import io.quarkus.smallrye.health.runtime.ShutdownReadinessListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ShutdownListenerBuildStep$setupShutdown implements StartupTask {
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ShutdownListenerBuildStep.setupShutdown");
        deploy_0(context, new Object[6]);
    }

    public void deploy_0(StartupContext context, Object[] s) {
        s[3] = new ArrayList();
        s[1] = new ShutdownReadinessListener();
        // Slots s[2] and s[4] hold the same references as s[1] and s[3], so the ArrayList passed
        // as a List is the one filled here.
        s[2] = s[1];
        ((Collection)s[3]).add(s[2]);
        ((Collection)s[3]).add(context.getValue("proxykey110"));
        s[4] = s[3];
        s[5] = Config.ShutdownConfig;
        s[0] = new ShutdownRecorder();
        ((ShutdownRecorder)s[0]).setListeners(((List)s[4]), ((ShutdownConfig)s[5]));
    }
}
