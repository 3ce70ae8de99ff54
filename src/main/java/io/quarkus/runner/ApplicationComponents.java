/*
 * Lists every bean the container can hand out, and each one is built by reflection when it is
 * looked up. Twelve are plain classes and three come from producer methods. One producer is
 * managedExecutor below, which turns the ManagedExecutor supplier stored by the container-starting
 * task into a bean.
 */
package io.quarkus.runner;

import io.quarkus.arc.Components;
import io.quarkus.arc.ComponentsProvider;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.security.runtime.IdentityProviderManagerCreator;
import io.quarkus.security.spi.runtime.AuthorizationController;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationProvider;
import io.quarkus.smallrye.health.runtime.ShutdownReadinessCheck;
import io.quarkus.vertx.http.runtime.RouterProducer;
import io.quarkus.vertx.http.runtime.security.HttpAuthenticator;
import io.quarkus.vertx.http.runtime.security.HttpAuthorizer;
import io.quarkus.vertx.http.runtime.security.PathMatchingHttpSecurityPolicy;
import io.smallrye.health.AsyncHealthCheckFactory;
import io.smallrye.health.SmallRyeHealthReporter;
import io.smallrye.health.registry.LivenessHealthRegistry;
import io.smallrye.health.registry.ReadinessHealthRegistry;
import io.smallrye.metrics.MetricRegistries;
import io.smallrye.metrics.MetricsRequestHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.Produces;

import org.eclipse.microprofile.context.ManagedExecutor;

/**
 * Hands the bean container the beans that the startup tasks and their handlers look up; nothing
 * generates them, so each is a {@link ReflectionBean}.
 */
public class ApplicationComponents implements ComponentsProvider {
    @Override
    public Components getComponents() {
        Collection<InjectableBean<?>> beans = new ArrayList<>();
        beans.add(ReflectionBean.of(RouterProducer.class));
        beans.add(ReflectionBean.of(MetricRegistries.class));
        beans.add(ReflectionBean.of(MetricsRequestHandler.class));
        beans.add(ReflectionBean.of(SmallRyeHealthReporter.class));
        beans.add(ReflectionBean.of(AsyncHealthCheckFactory.class));
        beans.add(ReflectionBean.of(LivenessHealthRegistry.class));
        beans.add(ReflectionBean.of(ReadinessHealthRegistry.class));
        beans.add(ReflectionBean.of(ShutdownReadinessCheck.class));
        beans.add(ReflectionBean.of(HttpAuthenticator.class));
        beans.add(ReflectionBean.of(HttpAuthorizer.class));
        beans.add(ReflectionBean.of(AuthorizationController.class));
        beans.add(ReflectionBean.of(PathMatchingHttpSecurityPolicy.class));
        // A producer bean: the named method is called on a fresh instance of the given class, and
        // its return type and annotations give the bean's types, qualifiers and scope.
        beans.add(ReflectionBean.produced(IdentityProviderManagerCreator.class, "ipm"));
        // Registers managedExecutor below; its @ApplicationScoped hands the instance to the
        // container's application context rather than making a new one on each lookup.
        beans.add(ReflectionBean.produced(ApplicationComponents.class, "managedExecutor"));
        beans.add(ReflectionBean.produced(SmallRyeContextPropagationProvider.class, "getAllThreadContext"));
        // Beans only: the other three arguments are empty.
        return new Components(beans, Collections.emptyList(), Collections.emptyList(), Collections.emptyMap());
    }

    /** The ManagedExecutor: made by the supplier that the bean container was handed at start. */
    @Produces
    @ApplicationScoped
    ManagedExecutor managedExecutor() {
        // Looked up by the class name, which is the same string the container-starting task used
        // as the key for its ManagedExecutor supplier. The supplier map must hold that key before
        // this bean is first created.
        return (ManagedExecutor) ArcRecorder.supplierMap.get(ManagedExecutor.class.getName()).get();
    }
}
