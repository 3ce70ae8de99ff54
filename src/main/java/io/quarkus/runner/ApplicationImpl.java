/*
 * Runs the startup tasks in a fixed order against one StartupContext, which they use as a shared
 * key-value store, then prints the startup time; stopping closes that context.
 */
package io.quarkus.runner;

import io.quarkus.bootstrap.runner.Timing;
import io.quarkus.deployment.steps.*;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.configuration.ProfileManager;

/**
 * The application: runs every startup task in order on one {@link StartupContext}, each reading
 * the values that earlier tasks put, and closes that context on stop.
 */
public class ApplicationImpl extends Application {
    static {
        // Marks the start of timing as soon as the class is loaded, ahead of doStart.
        Timing.staticInitStarted();
    }

    private StartupContext context;

    @Override
    protected void doStart(String[] args) {
        // A new context on each start; doStop closes whatever the last start made.
        context = new StartupContext();
        context.setCommandLineArguments(args);
        // Order matters: a task that reads a key must come after the task that puts it. For
        // example, the context propagation build step is listed just before
        // ArcProcessor$initializeContainer, which reads the supplier that step publishes.
        StartupTask[] tasks = {
                new LoggingResourceProcessor$setupLoggingRuntimeInit(),
                new ThreadPoolSetup$createExecutor(),
                new VertxCoreProcessor$build(),
                new SmallRyeContextPropagationProcessor$buildStatic(),
                new SmallRyeContextPropagationProcessor$build(),
                new ArcProcessor$initializeContainer(),
                new VertxProcessor$build(),
                new SecurityProcessor$gatherSecurityChecks(),
                new SmallRyeMetricsProcessor$build(),
                new SmallRyeMetricsProcessor$registerBaseAndVendorMetrics(),
                new SmallRyeMetricsProcessor$createRoute(),
                new VertxHttpProcessor$bodyHandler(),
                new VertxHttpProcessor$cors(),
                new HttpSecurityProcessor$setupAuthenticationMechanisms(),
                new StaticResourcesProcessor$runtimeInit(),
                new VertxHttpProcessor$initializeRouter(),
                new VertxHttpProcessor$finalizeRouter(),
                new ShutdownListenerBuildStep$setupShutdown(),
                new VertxHttpProcessor$openSocket(),
        };
        // A task that throws ends the loop, so later tasks never run and the exception leaves
        // doStart.
        for (StartupTask task : tasks) {
            task.deploy(context);
        }
        Timing.printStartupTime(getName(), "1.0.0-SNAPSHOT", "1.11.0.Final",
                "cdi, security, smallrye-context-propagation, smallrye-health, smallrye-metrics, vertx, vertx-web",
                ProfileManager.getActiveProfile(), false);
    }

    @Override
    protected void doStop() {
        context.close();
    }

    @Override
    public String getName() {
        return "service";
    }
}
