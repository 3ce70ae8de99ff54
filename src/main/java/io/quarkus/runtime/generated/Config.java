package io.quarkus.runtime.generated;

import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.configuration.ConfigInstantiator;
import io.quarkus.runtime.configuration.ConfigUtils;
import io.quarkus.runtime.configuration.QuarkusConfigFactory;
import io.quarkus.runtime.logging.LogBuildTimeConfig;
import io.quarkus.runtime.logging.LogConfig;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;

/**
 * The configuration roots that the startup tasks read, filled from application.properties, system
 * properties and the environment when this class is first used.
 */
public class Config {
    public static final HttpConfiguration HttpConfiguration;
    public static final HttpBuildTimeConfig HttpBuildTimeConfig;
    public static final LiveReloadConfig LiveReloadConfig;
    public static final ShutdownConfig ShutdownConfig;
    public static final LogConfig LogConfig;
    public static final LogBuildTimeConfig LogBuildTimeConfig;
    public static final ThreadPoolConfig ThreadPoolConfig;
    public static final VertxConfiguration VertxConfiguration;

    static {
        // The runtime config must be installed first, or application.properties is never read.
        QuarkusConfigFactory.setConfig(ConfigUtils.configBuilder(true).build());
        // In "new HttpConfiguration()" the name is the class. In the lines below it is the static
        // field, since Java resolves a name in an expression as a variable first.
        HttpConfiguration = fill(new HttpConfiguration());
        // In prod mode the server listens on all interfaces unless a host is set.
        if (HttpConfiguration.host == null) {
            HttpConfiguration.host = "0.0.0.0";
        }
        HttpBuildTimeConfig = fill(new HttpBuildTimeConfig());
        LiveReloadConfig = fill(new LiveReloadConfig());
        ShutdownConfig = fill(new ShutdownConfig());
        LogConfig = fill(new LogConfig());
        LogBuildTimeConfig = fill(new LogBuildTimeConfig());
        ThreadPoolConfig = fill(new ThreadPoolConfig());
        VertxConfiguration = fill(new VertxConfiguration());
    }

    private static <T> T fill(T root) {
        // Fields are filled in place; the same object is returned.
        ConfigInstantiator.handleObject(root);
        return root;
    }
}
