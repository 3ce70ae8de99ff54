package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.logging.LogBuildTimeConfig;
import io.quarkus.runtime.logging.LogConfig;
import io.quarkus.runtime.logging.LoggingSetupRecorder;

import java.util.ArrayList;
import java.util.List;

/**
 * Startup task that sets up logging from the log configuration; it runs first, so that everything
 * after it, errors included, is printed.
 */
public class LoggingResourceProcessor$setupLoggingRuntimeInit implements StartupTask {
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("LoggingResourceProcessor.setupLoggingRuntimeInit");
        // Four slots: the recorder, the two configurations and the shared list.
        deploy_0(context, new Object[4]);
    }

    public void deploy_0(StartupContext context, Object[] s) {
        s[1] = Config.LogConfig;
        s[2] = Config.LogBuildTimeConfig;
        // No extension adds handlers or formatters, and no banner is printed.
        s[3] = new ArrayList();
        // One empty list object fills all three list parameters, so anything added to it would
        // show up in every one of them.
        s[0] = new LoggingSetupRecorder();
        ((LoggingSetupRecorder)s[0]).initializeLogging(((LogConfig)s[1]), ((LogBuildTimeConfig)s[2]), ((List)s[3]), ((List)s[3]), ((List)s[3]), ((RuntimeValue)null));
    }
}
