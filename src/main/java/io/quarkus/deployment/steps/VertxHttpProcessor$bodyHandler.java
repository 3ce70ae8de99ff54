/*
 * Creates a body handler from the runtime HTTP configuration with a new VertxHttpRecorder and
 * stores it in the StartupContext under "proxykey53", where later startup steps read it by that
 * key.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;

public class VertxHttpProcessor$bodyHandler
implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.bodyHandler");
        // The two-slot array is scratch space for deploy_0: slot 1 holds the configuration and
        // slot 0 the recorder.
        this.deploy_0(context, new Object[2]);
    }

    public void deploy_0(StartupContext context, Object[] params) {
        params[1] = Config.HttpConfiguration;
        params[0] = new VertxHttpRecorder();
        Object httpConfig = params[1];
        context.putValue("proxykey53", ((VertxHttpRecorder)params[0]).createBodyHandler((HttpConfiguration)httpConfig));
    }
}
