/*
 * Starts the HTTP server. The recorder receives the Vert.x supplier under "proxykey26", the
 * shutdown context, build-time and runtime HTTP configuration, and the supplier under
 * "proxykey22". Any Throwable from these steps goes to rethrow, which throws it unchanged.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;

import java.util.function.Supplier;

public class VertxHttpProcessor$openSocket
implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.openSocket");
        this.deploy_0(context, new Object[3]);
    }

    public void deploy_0(StartupContext context, Object[] params) {
        try {
            params[1] = Config.HttpBuildTimeConfig;
            params[2] = Config.HttpConfiguration;
            params[0] = new VertxHttpRecorder();
            Object vertx = context.getValue("proxykey26");
            // The shutdown context is stored under its class name rather than under a "proxykey"
            // key.
            Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
            Object buildTimeConfig = params[1];
            Object httpConfig = params[2];
            Object launchMode = LaunchMode.NORMAL;
            // Fixed flags for this build: launch mode NORMAL, the virtual server off and the
            // socket on. "graphql-ws" is passed as the last argument.
            Object startVirtual = false;
            Object startSocket = true;
            Object ioThreads = context.getValue("proxykey22");
            ((VertxHttpRecorder)params[0]).startServer((Supplier)vertx, (ShutdownContext)shutdownContext, (HttpBuildTimeConfig)buildTimeConfig, (HttpConfiguration)httpConfig, (LaunchMode)launchMode, (Boolean)startVirtual, (Boolean)startSocket, (Supplier)ioThreads, "graphql-ws");
        }
        catch (Throwable throwable) {
            // rethrow never returns normally. The throw here only marks the catch block as ending
            // abruptly.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The cast to T is unchecked and erased at run time, so the original throwable propagates
        // with its own type and stack trace, checked or not.
        throw (T) throwable;
    }
}
