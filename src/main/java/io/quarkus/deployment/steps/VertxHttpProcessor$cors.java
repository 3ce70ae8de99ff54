package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.cors.CORSRecorder;

/**
 * Startup task that publishes the CORS filter's handler under "proxykey29"; it is null, so no
 * filter is installed, unless quarkus.http.cors is true.
 */
public class VertxHttpProcessor$cors implements StartupTask {
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.cors");
        deploy_0(context, new Object[2]);
    }

    public void deploy_0(StartupContext context, Object[] s) {
        s[1] = Config.HttpConfiguration;
        s[0] = new CORSRecorder();
        // finalizeRouter wraps this handler in its priority 300 filter, the highest of the three
        // filters it builds.
        context.putValue("proxykey29", ((CORSRecorder)s[0]).corsHandler(((HttpConfiguration)s[1])));
    }
}
