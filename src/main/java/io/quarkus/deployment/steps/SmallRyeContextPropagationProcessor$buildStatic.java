package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.context.ArcContextProvider;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;
import io.smallrye.mutiny.context.MutinyContextManagerExtension;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Startup task that registers the context manager provider with the thread context providers and
 * extensions found on the classpath; the runtime half needs it.
 */
public class SmallRyeContextPropagationProcessor$buildStatic implements StartupTask {
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.buildStatic");
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(StartupContext context, Object[] s) {
        // The providers list holds only ArcContextProvider and the extensions list holds only the
        // Mutiny extension. They are passed to configureStaticInit in that order.
        s[1] = new ArrayList();
        ((Collection)s[1]).add(new ArcContextProvider());
        s[2] = new ArrayList();
        ((Collection)s[2]).add(new MutinyContextManagerExtension());
        s[0] = new SmallRyeContextPropagationRecorder();
        ((SmallRyeContextPropagationRecorder)s[0]).configureStaticInit(((List)s[1]), ((List)s[2]));
    }
}
