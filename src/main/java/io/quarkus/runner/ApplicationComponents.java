package io.quarkus.runner;

import io.quarkus.arc.Components;
import io.quarkus.arc.ComponentsProvider;
import io.quarkus.arc.InjectableBean;
import io.quarkus.vertx.http.runtime.RouterProducer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Hands the bean container the beans that the startup tasks and their handlers look up; nothing
 * generates them, so each is a {@link ReflectionBean}.
 */
public class ApplicationComponents implements ComponentsProvider {
    @Override
    public Components getComponents() {
        Collection<InjectableBean<?>> beans = new ArrayList<>();
        beans.add(ReflectionBean.of(RouterProducer.class));
        return new Components(beans, Collections.emptyList(), Collections.emptyList(), Collections.emptyMap());
    }
}
