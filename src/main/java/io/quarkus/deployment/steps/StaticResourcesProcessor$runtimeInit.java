package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.http.runtime.StaticResourcesRecorder;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Startup task that publishes the default route's handler, which serves the files under
 * META-INF/resources, under "proxykey108".
 */
public class StaticResourcesProcessor$runtimeInit implements StartupTask {
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("StaticResourcesProcessor.runtimeInit");
        deploy_0(context, new Object[2]);
    }

    public void deploy_0(StartupContext context, Object[] s) {
        // The paths of the files in META-INF/resources; "/" stands for its index.html.
        s[1] = new HashSet();
        ((Collection)s[1]).add("/index.html");
        ((Collection)s[1]).add("/");
        // staticInit must get the path set before start creates the handler, which finalizeRouter
        // reads under "proxykey108". As a HashSet, the set keeps no order and drops duplicates.
        s[0] = new StaticResourcesRecorder();
        ((StaticResourcesRecorder)s[0]).staticInit(((Set)s[1]));
        context.putValue("proxykey108", ((StaticResourcesRecorder)s[0]).start());
    }
}
