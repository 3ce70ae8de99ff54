package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.metrics.runtime.SmallRyeMetricsRecorder;

/**
 * Startup task that registers the base and vendor (JVM) metrics in the registries that
 * SmallRyeMetricsProcessor.build created.
 */
public class SmallRyeMetricsProcessor$registerBaseAndVendorMetrics implements StartupTask {
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeMetricsProcessor.registerBaseAndVendorMetrics");
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] s) {
        // Base metrics are registered before vendor metrics; nothing is read from or stored in the
        // context here.
        s[0] = new SmallRyeMetricsRecorder();
        ((SmallRyeMetricsRecorder)s[0]).registerBaseMetrics();
        ((SmallRyeMetricsRecorder)s[0]).registerVendorMetrics();
    }
}
