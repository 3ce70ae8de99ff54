/*
 * Passes the ExecutorService stored under proxykey38 to a SmallRyeContextPropagationRecorder,
 * first to configureRuntime and then to initializeManagedExecutor. The result of the second call
 * is stored under proxykey51 for later steps, and proxykey38 must be set before this task runs.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;

import java.util.concurrent.ExecutorService;

public class SmallRyeContextPropagationProcessor$build implements StartupTask {
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.build");
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] s) {
        s[0] = new SmallRyeContextPropagationRecorder();
        ((SmallRyeContextPropagationRecorder)s[0]).configureRuntime(((ExecutorService)context.getValue("proxykey38")));
        context.putValue("proxykey51", ((SmallRyeContextPropagationRecorder)s[0]).initializeManagedExecutor(((ExecutorService)context.getValue("proxykey38"))));
    }
}
