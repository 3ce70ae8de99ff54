package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.metrics.runtime.SmallRyeMetricsRecorder;

public class SmallRyeMetricsProcessor$createRoute implements StartupTask {
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeMetricsProcessor.createRoute");
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] s) {
        s[0] = new SmallRyeMetricsRecorder();
        context.putValue("proxykey48", ((SmallRyeMetricsRecorder)s[0]).route("/metrics/*"));
        context.putValue("proxykey54", ((SmallRyeMetricsRecorder)s[0]).route("/metrics"));
        // Both handler calls use the same path, but each result is stored under a separate key, so
        // each consumer reads the result of its own call.
        context.putValue("proxykey56", ((SmallRyeMetricsRecorder)s[0]).handler("/q/metrics"));
        context.putValue("proxykey57", ((SmallRyeMetricsRecorder)s[0]).handler("/q/metrics"));
    }
}
