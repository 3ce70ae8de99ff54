/*
 * Builds the executor that runs application work and publishes it in the startup context, so it
 * has to run before any task that reads that key.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.ExecutorRecorder;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.generated.Config;

/**
 * Startup task that creates the runtime executor from the thread pool configuration and publishes
 * it under "proxykey38".
 */
public class ThreadPoolSetup$createExecutor implements StartupTask {
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ThreadPoolSetup.createExecutor");
        deploy_0(context, new Object[2]);
    }

    public void deploy_0(StartupContext context, Object[] s) {
        s[1] = Config.ThreadPoolConfig;
        s[0] = new ExecutorRecorder();
        // The recorder gets the shutdown context read from the startup context, the thread pool
        // settings filled in Config, and a fixed NORMAL launch mode; whatever it returns is what
        // gets stored.
        context.putValue("proxykey38", ((ExecutorRecorder)s[0]).setupRunTime(((ShutdownContext)context.getValue("io.quarkus.runtime.ShutdownContext")), ((ThreadPoolConfig)s[1]), LaunchMode.NORMAL));
    }
}
