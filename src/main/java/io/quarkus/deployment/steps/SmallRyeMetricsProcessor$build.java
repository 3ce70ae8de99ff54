/*
 * Creates metric registries by handing a SmallRyeMetricsRecorder the BeanContainer stored under
 * proxykey104. That entry must be in the context before this task runs, because the value is cast
 * to BeanContainer straight from getValue.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.metrics.runtime.SmallRyeMetricsRecorder;

public class SmallRyeMetricsProcessor$build implements StartupTask {
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeMetricsProcessor.build");
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] s) {
        s[0] = new SmallRyeMetricsRecorder();
        ((SmallRyeMetricsRecorder)s[0]).createRegistries(((BeanContainer)context.getValue("proxykey104")));
    }
}
