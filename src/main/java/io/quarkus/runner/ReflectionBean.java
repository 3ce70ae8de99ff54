/*
 * Implements the container's bean contract for the beans that ApplicationComponents lists. The
 * constructor only reads metadata: bean types from the class or producer return type, and
 * qualifiers and scope from the declaring element's annotations. Instances are made later, when
 * the container calls get or create. Their dependencies are looked up in the running container or
 * in MicroProfile Config, so creating a bean needs the container to be started.
 */
package io.quarkus.runner;

import io.quarkus.arc.Arc;
import io.quarkus.arc.InjectableBean;
import io.smallrye.config.SmallRyeConfig;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.annotation.PostConstruct;
import javax.enterprise.context.Dependent;
import javax.enterprise.context.NormalScope;
import javax.enterprise.context.spi.CreationalContext;
import javax.enterprise.inject.Any;
import javax.enterprise.inject.Default;
import javax.enterprise.inject.Instance;
import javax.inject.Inject;
import javax.inject.Qualifier;
import javax.inject.Scope;

import org.eclipse.microprofile.config.ConfigProvider;
import org.eclipse.microprofile.config.inject.ConfigProperty;

/**
 * A bean that is created by reflection as CDI would create it: through its @Inject constructor (or
 * the one without parameters), then its @Inject fields and its @PostConstruct methods, superclass
 * first. Its types, qualifiers and scope are read from its class, or from its producer method.
 */
final class ReflectionBean<T> implements InjectableBean<T> {
    private final Class<?> beanClass;
    /**
     * The class itself for a plain bean, or the producer Method; its annotations decide qualifiers
     * and scope, and its toString is the identifier.
     */
    private final AnnotatedElement declaration;
    private final Set<Type> types = new HashSet<>();
    private final Set<Annotation> qualifiers = new HashSet<>();
    private Class<? extends Annotation> scope = Dependent.class;
    /**
     * Makes one new instance per call; get and create both end here.
     */
    private final Callable<?> factory;

    private ReflectionBean(Class<?> beanClass, AnnotatedElement declaration, Class<?> type, Callable<?> factory) {
        this.beanClass = beanClass;
        this.declaration = declaration;
        this.factory = factory;
        // Walks the superclass chain, adding each class and, through addType, all of its
        // interfaces. For an interface type such as the ManagedExecutor return type, the chain
        // stops at once, so Object is added explicitly below.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            addType(c);
        }
        types.add(Object.class);
        for (Annotation a : declaration.getAnnotations()) {
            Class<? extends Annotation> annotationType = a.annotationType();
            // An annotation counts as a qualifier or a scope by its own meta-annotation. On
            // managedExecutor, for example, @ApplicationScoped carries @NormalScope and sets the
            // scope, while @Produces is neither and is ignored. If several scopes appear, the last
            // one read wins.
            if (annotationType.isAnnotationPresent(Qualifier.class)) {
                qualifiers.add(a);
            } else if (annotationType.isAnnotationPresent(NormalScope.class) || annotationType.isAnnotationPresent(Scope.class)) {
                scope = annotationType;
            }
        }
        // As in CDI, a bean with no qualifier gets @Default, and every bean has @Any.
        if (qualifiers.isEmpty()) {
            qualifiers.add(Default.Literal.INSTANCE);
        }
        qualifiers.add(Any.Literal.INSTANCE);
    }

    /** A bean of the given class. */
    static ReflectionBean<?> of(Class<?> beanClass) {
        return new ReflectionBean<>(beanClass, beanClass, beanClass, () -> create(beanClass));
    }

    /** A bean made by the producer method of that name on a new instance of the declaring class. */
    static ReflectionBean<?> produced(Class<?> declaringClass, String methodName) {
        Method producer;
        try {
            // No parameter types are passed, so only a method without parameters is found.
            producer = declaringClass.getDeclaredMethod(methodName);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(e);
        }
        producer.setAccessible(true);
        return new ReflectionBean<>(declaringClass, producer, producer.getReturnType(),
                () -> producer.invoke(create(declaringClass)));
    }

    private void addType(Class<?> c) {
        // add returns false for a type already present, so an interface reached twice is not
        // walked again.
        if (types.add(c)) {
            for (Class<?> i : c.getInterfaces()) {
                addType(i);
            }
        }
    }

    private static Object create(Class<?> beanClass) throws ReflectiveOperationException {
        Constructor<?> constructor = null;
        for (Constructor<?> c : beanClass.getDeclaredConstructors()) {
            // An @Inject constructor always replaces an earlier choice; a constructor without
            // parameters is taken only while nothing has been chosen yet.
            if (c.isAnnotationPresent(Inject.class) || constructor == null && c.getParameterCount() == 0) {
                constructor = c;
            }
        }
        Object[] arguments = new Object[constructor.getParameterCount()];
        for (int i = 0; i < arguments.length; i++) {
            arguments[i] = resolve(constructor.getGenericParameterTypes()[i], constructor.getParameterAnnotations()[i]);
        }
        constructor.setAccessible(true);
        Object instance = constructor.newInstance(arguments);
        LinkedList<Class<?>> hierarchy = new LinkedList<>();
        // Superclasses go first, so a parent's fields are injected and its @PostConstruct methods
        // run before the subclass's.
        for (Class<?> c = beanClass; c != Object.class; c = c.getSuperclass()) {
            hierarchy.addFirst(c);
        }
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Inject.class)) {
                    field.setAccessible(true);
                    field.set(instance, resolve(field.getGenericType(), field.getAnnotations()));
                }
            }
        }
        // Callbacks run only after every field of every class in the hierarchy is set.
        for (Class<?> c : hierarchy) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(PostConstruct.class)) {
                    method.setAccessible(true);
                    method.invoke(instance);
                }
            }
        }
        return instance;
    }

    /** The value for an injection point of that type and those annotations. */
    private static Object resolve(Type type, Annotation[] annotations) {
        Class<?> rawType = rawType(type);
        List<Annotation> wanted = new ArrayList<>();
        for (Annotation a : annotations) {
            // A @ConfigProperty injection point is answered from configuration at once, whatever
            // other annotations it has.
            if (a instanceof ConfigProperty) {
                return configValue((ConfigProperty) a, rawType);
            }
            if (a.annotationType().isAnnotationPresent(Qualifier.class)) {
                wanted.add(a);
            }
        }
        Annotation[] wantedQualifiers = wanted.toArray(new Annotation[0]);
        // For Instance<X>, the container selects X with the wanted qualifiers instead of looking
        // up Instance itself.
        if (rawType == Instance.class) {
            return Arc.container().select(rawType(((ParameterizedType) type).getActualTypeArguments()[0]), wantedQualifiers);
        }
        return Arc.container().instance(type, wantedQualifiers).get();
    }

    private static <V> V configValue(ConfigProperty property, Class<V> type) {
        SmallRyeConfig config = (SmallRyeConfig) ConfigProvider.getConfig();
        // When the property is unset, the annotation's defaultValue string is converted to the
        // wanted type, e.g. "8080" becomes an Integer of 8080.
        return config.getOptionalValue(property.name(), type).orElseGet(() -> config.convert(property.defaultValue(), type));
    }

    private static Class<?> rawType(Type type) {
        return (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
    }

    @Override
    public T get(CreationalContext<T> creationalContext) {
        // Dependent beans are built anew on every get; other scopes go through the container's
        // active context for that scope, which decides whether an existing instance is reused.
        if (scope == Dependent.class) {
            return create(creationalContext);
        }
        return Arc.container().getActiveContext(scope).get(this, creationalContext);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T create(CreationalContext<T> creationalContext) {
        try {
            return (T) factory.call();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Creating " + this + " failed", e.getCause());
        } catch (Exception e) {
            throw new IllegalStateException("Creating " + this + " failed", e);
        }
    }

    @Override
    public String getIdentifier() {
        // Class and Method toString differ, so a plain bean and a producer declared on the same
        // class never share an identifier.
        return declaration.toString();
    }

    @Override
    public Set<Type> getTypes() {
        return types;
    }

    @Override
    public Set<Annotation> getQualifiers() {
        return qualifiers;
    }

    @Override
    public Class<? extends Annotation> getScope() {
        return scope;
    }

    @Override
    public Class<?> getBeanClass() {
        return beanClass;
    }

    @Override
    public String toString() {
        return "bean " + declaration;
    }
}
