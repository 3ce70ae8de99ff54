/*
 * Finishes the main router at startup. Routers, handlers, a bean container, a Vert.x supplier and
 * an executor come from earlier steps through StartupContext keys. The step mounts the router
 * under "proxykey92" onto the one under "proxykey91" at "/q" and wraps three handlers in
 * prioritized filters. It then passes everything to VertxHttpRecorder.finalizeRouter. The graceful
 * shutdown handler it creates is stored under "proxykey110" and read back just before the final
 * call.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.filters.Filters;
import io.quarkus.vertx.http.runtime.filters.GracefulShutdownFilter;
import io.vertx.core.Handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class VertxHttpProcessor$finalizeRouter
implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.finalizeRouter");
        // Twelve slots: 0 holds the recorder, 1 to 6 hold three filters (each written twice), 7
        // and 8 hold the filter list, and 9 to 11 hold the live reload, HTTP and shutdown
        // configuration.
        this.deploy_0(context, new Object[12]);
    }

    public void deploy_0(StartupContext context, Object[] params) {
        params[0] = new VertxHttpRecorder();
        Object recorder = params[0];
        // This put has to come before the later read of "proxykey110" that supplies the graceful
        // shutdown filter argument.
        context.putValue("proxykey110", ((VertxHttpRecorder)recorder).createGracefulShutdownHandler());
        Object mainRouter = context.getValue("proxykey91");
        Object frameworkRouter = context.getValue("proxykey92");
        ((VertxHttpRecorder)recorder).mountFrameworkRouter((RuntimeValue)mainRouter, (RuntimeValue)frameworkRouter, "/q");
        // The list stays empty until all three filters are built. They are then added in the order
        // 300, 200, 100, so list order matches descending priority.
        params[7] = new ArrayList();
        params[1] = new Filters.SimpleFilter();
        Object filter = params[1];
        Object handler = context.getValue("proxykey29");
        ((Filters.SimpleFilter)filter).setHandler((Handler)handler);
        ((Filters.SimpleFilter)filter).setPriority(300);
        params[2] = filter;
        params[3] = new Filters.SimpleFilter();
        filter = params[3];
        handler = context.getValue("proxykey61");
        ((Filters.SimpleFilter)filter).setHandler((Handler)handler);
        ((Filters.SimpleFilter)filter).setPriority(200);
        params[4] = filter;
        params[5] = new Filters.SimpleFilter();
        filter = params[5];
        handler = context.getValue("proxykey64");
        ((Filters.SimpleFilter)filter).setHandler((Handler)handler);
        ((Filters.SimpleFilter)filter).setPriority(100);
        params[6] = filter;
        Object filters = params[7];
        // Slots 2, 4 and 6 are read back in that order, so the list gets the priority 300 filter
        // first and the priority 100 filter last.
        filter = params[2];
        ((Collection)filters).add(filter);
        filter = params[4];
        ((Collection)filters).add(filter);
        filter = params[6];
        ((Collection)filters).add(filter);
        params[8] = filters;
        params[9] = Config.LiveReloadConfig;
        params[10] = Config.HttpConfiguration;
        params[11] = Config.ShutdownConfig;
        Object beanContainer = context.getValue("proxykey104");
        Object defaultRouteHandler = context.getValue("proxykey108");
        filters = params[8];
        Object vertx = context.getValue("proxykey26");
        Object liveReloadConfig = params[9];
        // This reads the same "proxykey91" router that the "/q" mount used above.
        mainRouter = context.getValue("proxykey91");
        Object launchMode = LaunchMode.NORMAL;
        // Fixed arguments for this build: launch mode NORMAL, requireBodyHandler false, root path
        // "/", and null in the parameter after the boolean.
        Object requireBodyHandler = false;
        Object httpConfig = params[10];
        Object gracefulShutdownFilter = context.getValue("proxykey110");
        Object shutdownConfig = params[11];
        Object executor = context.getValue("proxykey38");
        ((VertxHttpRecorder)recorder).finalizeRouter((BeanContainer)beanContainer, (Consumer)defaultRouteHandler, (List)filters, (Supplier)vertx, (LiveReloadConfig)liveReloadConfig, (RuntimeValue)mainRouter, "/", (LaunchMode)launchMode, (Boolean)requireBodyHandler, null, (HttpConfiguration)httpConfig, (GracefulShutdownFilter)gracefulShutdownFilter, (ShutdownConfig)shutdownConfig, (Executor)executor);
    }
}
