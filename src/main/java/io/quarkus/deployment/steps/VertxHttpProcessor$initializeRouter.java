/*
 * Builds two routers from the Vert.x supplier under "proxykey26" and stores them under
 * "proxykey91" and "proxykey92". The non-application redirect is set with "/q" and "/", and each
 * route is then registered twice. The real handler goes on the "proxykey92" router, and a handler
 * from getNonApplicationRedirectHandler goes on the "proxykey91" router for the same route. Two
 * routes come from the context ("proxykey48" and "proxykey54"). Five are BasicRoute objects built
 * here for /health, /health/live, /health/ready, /health/group and /health/well, each with its
 * SmallRye handler.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthGroupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeLivenessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeReadinessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeWellnessHandler;
import io.quarkus.vertx.http.runtime.BasicRoute;
import io.quarkus.vertx.http.runtime.HandlerType;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.vertx.core.Handler;

import java.util.function.Function;
import java.util.function.Supplier;

public class VertxHttpProcessor$initializeRouter
implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.initializeRouter");
        // Twenty-one slots: slot 0 holds the recorder, then each of the five health paths uses
        // four slots (route, route copy, handler, handler copy), so 1 + 5 × 4 = 21.
        this.deploy_0(context, new Object[21]);
    }

    public void deploy_0(StartupContext context, Object[] params) {
        params[0] = new VertxHttpRecorder();
        Object vertx = context.getValue("proxykey26");
        Object recorder = params[0];
        // Each initializeRouter result goes under its own key. Swapping the two keys would swap
        // which router gets the real handlers and which gets the redirects.
        context.putValue("proxykey91", ((VertxHttpRecorder)recorder).initializeRouter((Supplier)vertx));
        vertx = context.getValue("proxykey26");
        context.putValue("proxykey92", ((VertxHttpRecorder)recorder).initializeRouter((Supplier)vertx));
        ((VertxHttpRecorder)recorder).setNonApplicationRedirectHandler("/q", "/");
        Object router = context.getValue("proxykey92");
        Object route = context.getValue("proxykey48");
        Object handler = context.getValue("proxykey56");
        // handlerType is assigned once and reused for all fourteen addRoute calls: four for the
        // two context routes and ten for the five health paths.
        Object handlerType = HandlerType.BLOCKING;
        ((VertxHttpRecorder)recorder).addRoute((RuntimeValue)router, (Function)route, (Handler)handler, (HandlerType)handlerType);
        // Each redirect handler is stored under a new key, "proxykey94" through "proxykey100", one
        // per route. It is then read back at once for the "proxykey91" router.
        context.putValue("proxykey94", ((VertxHttpRecorder)recorder).getNonApplicationRedirectHandler());
        router = context.getValue("proxykey91");
        route = context.getValue("proxykey48");
        handler = context.getValue("proxykey94");
        ((VertxHttpRecorder)recorder).addRoute((RuntimeValue)router, (Function)route, (Handler)handler, (HandlerType)handlerType);
        // "proxykey48" is done, and the same pair of registrations now repeats for the route under
        // "proxykey54" and the handler under "proxykey57".
        router = context.getValue("proxykey92");
        route = context.getValue("proxykey54");
        handler = context.getValue("proxykey57");
        ((VertxHttpRecorder)recorder).addRoute((RuntimeValue)router, (Function)route, (Handler)handler, (HandlerType)handlerType);
        context.putValue("proxykey95", ((VertxHttpRecorder)recorder).getNonApplicationRedirectHandler());
        router = context.getValue("proxykey91");
        route = context.getValue("proxykey54");
        handler = context.getValue("proxykey95");
        ((VertxHttpRecorder)recorder).addRoute((RuntimeValue)router, (Function)route, (Handler)handler, (HandlerType)handlerType);
        // Every health path follows the same pattern: new BasicRoute, setPath, new handler,
        // registration on "proxykey92", then a redirect registration on "proxykey91".
        route = new BasicRoute();
        params[1] = route;
        route = params[1];
        ((BasicRoute)route).setPath("/health");
        params[2] = route;
        params[3] = new SmallRyeHealthHandler();
        params[4] = params[3];
        router = context.getValue("proxykey92");
        route = params[2];
        handler = params[4];
        ((VertxHttpRecorder)recorder).addRoute((RuntimeValue)router, (Function)route, (Handler)handler, (HandlerType)handlerType);
        context.putValue("proxykey96", ((VertxHttpRecorder)recorder).getNonApplicationRedirectHandler());
        router = context.getValue("proxykey91");
        // route is not reassigned before this call, so it still holds the /health BasicRoute, and
        // the redirect is registered for that same path.
        handler = context.getValue("proxykey96");
        ((VertxHttpRecorder)recorder).addRoute((RuntimeValue)router, (Function)route, (Handler)handler, (HandlerType)handlerType);
        route = new BasicRoute();
        params[5] = route;
        route = params[5];
        ((BasicRoute)route).setPath("/health/live");
        params[6] = route;
        params[7] = new SmallRyeLivenessHandler();
        params[8] = params[7];
        router = context.getValue("proxykey92");
        route = params[6];
        handler = params[8];
        ((VertxHttpRecorder)recorder).addRoute((RuntimeValue)router, (Function)route, (Handler)handler, (HandlerType)handlerType);
        context.putValue("proxykey97", ((VertxHttpRecorder)recorder).getNonApplicationRedirectHandler());
        router = context.getValue("proxykey91");
        // As above, route still holds the /health/live BasicRoute from slot 6.
        handler = context.getValue("proxykey97");
        ((VertxHttpRecorder)recorder).addRoute((RuntimeValue)router, (Function)route, (Handler)handler, (HandlerType)handlerType);
        route = new BasicRoute();
        params[9] = route;
        route = params[9];
        ((BasicRoute)route).setPath("/health/ready");
        params[10] = route;
        params[11] = new SmallRyeReadinessHandler();
        params[12] = params[11];
        router = context.getValue("proxykey92");
        route = params[10];
        handler = params[12];
        ((VertxHttpRecorder)recorder).addRoute((RuntimeValue)router, (Function)route, (Handler)handler, (HandlerType)handlerType);
        context.putValue("proxykey98", ((VertxHttpRecorder)recorder).getNonApplicationRedirectHandler());
        router = context.getValue("proxykey91");
        // route still holds the /health/ready BasicRoute from slot 10 when the redirect is added.
        handler = context.getValue("proxykey98");
        ((VertxHttpRecorder)recorder).addRoute((RuntimeValue)router, (Function)route, (Handler)handler, (HandlerType)handlerType);
        route = new BasicRoute();
        params[13] = route;
        route = params[13];
        ((BasicRoute)route).setPath("/health/group");
        params[14] = route;
        params[15] = new SmallRyeHealthGroupHandler();
        params[16] = params[15];
        router = context.getValue("proxykey92");
        route = params[14];
        handler = params[16];
        ((VertxHttpRecorder)recorder).addRoute((RuntimeValue)router, (Function)route, (Handler)handler, (HandlerType)handlerType);
        context.putValue("proxykey99", ((VertxHttpRecorder)recorder).getNonApplicationRedirectHandler());
        router = context.getValue("proxykey91");
        // route still holds the /health/group BasicRoute from slot 14.
        handler = context.getValue("proxykey99");
        ((VertxHttpRecorder)recorder).addRoute((RuntimeValue)router, (Function)route, (Handler)handler, (HandlerType)handlerType);
        route = new BasicRoute();
        params[17] = route;
        route = params[17];
        ((BasicRoute)route).setPath("/health/well");
        params[18] = route;
        params[19] = new SmallRyeWellnessHandler();
        params[20] = params[19];
        router = context.getValue("proxykey92");
        route = params[18];
        handler = params[20];
        ((VertxHttpRecorder)recorder).addRoute((RuntimeValue)router, (Function)route, (Handler)handler, (HandlerType)handlerType);
        context.putValue("proxykey100", ((VertxHttpRecorder)recorder).getNonApplicationRedirectHandler());
        router = context.getValue("proxykey91");
        // The last redirect uses the /health/well BasicRoute from slot 18 and the handler just
        // stored under "proxykey100".
        handler = context.getValue("proxykey100");
        ((VertxHttpRecorder)recorder).addRoute((RuntimeValue)router, (Function)route, (Handler)handler, (HandlerType)handlerType);
    }
}
