/*
 * Builds the two HTTP security handlers with one recorder and puts them into the startup context,
 * where tasks that run after it can read them by key; the authentication handler is made with the
 * proactive authentication flag from the build-time HTTP configuration.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.security.HttpSecurityRecorder;

/**
 * Startup task that publishes the authentication filter's handler under "proxykey61" and the
 * authorization filter's handler under "proxykey64".
 */
public class HttpSecurityProcessor$setupAuthenticationMechanisms implements StartupTask {
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("HttpSecurityProcessor.setupAuthenticationMechanisms");
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] s) {
        s[0] = new HttpSecurityRecorder();
        context.putValue("proxykey61", ((HttpSecurityRecorder)s[0]).authenticationMechanismHandler(Config.HttpBuildTimeConfig.auth.proactive));
        // Unlike the authentication handler, this one takes no configuration.
        context.putValue("proxykey64", ((HttpSecurityRecorder)s[0]).permissionCheckHandler());
    }
}
