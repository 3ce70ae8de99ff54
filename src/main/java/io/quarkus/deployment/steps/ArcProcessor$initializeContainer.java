package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.security.HttpSecurityRecorder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Startup task that starts the bean container, with its listeners, and publishes it under
 * "proxykey104".
 */
public class ArcProcessor$initializeContainer implements StartupTask {
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ArcProcessor.initializeContainer");
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(StartupContext context, Object[] s) {
        try {
            s[0] = new ArcRecorder();
            // The supplier beans: the ManagedExecutor bean is made by the supplier that context
            // propagation published.
            ((ArcRecorder)s[0]).initStaticSupplierBeans(new HashMap());
            // The managed executor read under "proxykey51" is stored by
            // SmallRyeContextPropagationProcessor.build, so that task must run before this one.
            s[2] = new HashMap();
            ((Map)s[2]).put("org.eclipse.microprofile.context.ManagedExecutor", context.getValue("proxykey51"));
            ((ArcRecorder)s[0]).initRuntimeSupplierBeans(((Map)s[2]));
            s[1] = new ArrayList();
            // Once created, the container gives the path matching policy its permissions; no
            // policy is named, since the permissions map is never filled from the configuration.
            ((Collection)s[1]).add(new HttpSecurityRecorder().initPermissions(Config.HttpBuildTimeConfig, new HashMap()));
            // The ShutdownContext must already be stored under its class name. The container
            // published here is read by SmallRyeMetricsProcessor.build and by finalizeRouter, so
            // both must run after this task.
            context.putValue("proxykey104", ((ArcRecorder)s[0]).initBeanContainer(((ArcRecorder)s[0]).getContainer(((ShutdownContext)context.getValue("io.quarkus.runtime.ShutdownContext"))), ((List)s[1])));
        }
        catch (Exception e) {
            // Checked and unchecked exceptions alike are wrapped in a RuntimeException that keeps
            // the original as its cause.
            throw new RuntimeException(e);
        }
    }
}
