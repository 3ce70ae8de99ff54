/*
 * Drives one running application over real HTTP through a static client and helper. Each test
 * checks one route or component, reading state the startup tasks left behind, such as the
 * container, the security checks and the executor. All tests share that one application, so only
 * the last test may change it, which it does by running shutdown.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.quarkus.arc.Arc;
import io.quarkus.runtime.shutdown.ShutdownRecorder;
import io.quarkus.security.UnauthorizedException;
import io.quarkus.security.identity.IdentityProviderManager;
import io.quarkus.security.identity.SecurityIdentity;
import io.quarkus.security.identity.request.AnonymousAuthenticationRequest;
import io.quarkus.security.runtime.SecurityCheckRecorder;
import io.quarkus.security.runtime.interceptor.AuthenticatedInterceptor;
import io.quarkus.security.runtime.interceptor.DenyAllInterceptor;
import io.quarkus.security.runtime.interceptor.PermitAllInterceptor;
import io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor;
import io.quarkus.security.runtime.interceptor.check.AuthenticatedCheck;
import io.quarkus.security.runtime.interceptor.check.DenyAllCheck;
import io.quarkus.security.runtime.interceptor.check.PermitAllCheck;
import io.quarkus.security.runtime.interceptor.check.RolesAllowedCheck;
import io.quarkus.security.runtime.interceptor.check.SecurityCheck;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;

import javax.interceptor.InvocationContext;

import org.eclipse.microprofile.context.ManagedExecutor;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Starts the application once, on the test port of src/test/resources/application.properties, and
 * tries its jobs over HTTP; the shutdown test runs last.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ApplicationTest {
    private static final ApplicationImpl application = new ApplicationImpl();
    private static final HttpClient client = HttpClient.newHttpClient();

    @BeforeAll
    static void start() {
        application.start(new String[0]);
    }

    @AfterAll
    static void stop() {
        application.stop();
    }

    /**
     * Headers come as name, value pairs, e.g. get("/q/metrics", "Accept", "application/json").
     */
    static HttpResponse<String> get(String path, String... headers) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:18080" + path));
        // Builder.headers rejects an empty array, so it is called only when headers were given.
        if (headers.length > 0) {
            request.headers(headers);
        }
        return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void redirectsToTheFrameworkRouter() throws Exception {
        for (String path : new String[] { "/health", "/health/live", "/health/ready", "/health/group", "/health/well",
                "/metrics", "/metrics/base" }) {
            HttpResponse<String> response = get(path);
            assertEquals(301, response.statusCode(), path);
            assertEquals("http://localhost:18080/q" + path, response.headers().firstValue("location").orElse(null));
        }
    }

    @Test
    void healthEndpointsAnswerUp() throws Exception {
        for (String path : new String[] { "/q/health", "/q/health/live", "/q/health/ready", "/q/health/group",
                "/q/health/well" }) {
            HttpResponse<String> response = get(path);
            assertEquals(200, response.statusCode(), path);
            assertTrue(response.body().contains("\"status\": \"UP\""), path);
            // Only the full report and the readiness report may list the Graceful Shutdown
            // readiness check; the other paths must not.
            boolean holdsReadiness = path.equals("/q/health") || path.equals("/q/health/ready");
            assertEquals(holdsReadiness, response.body().contains("\"Graceful Shutdown\""), path);
        }
    }

    @Test
    void metricsEndpointAndScopes() throws Exception {
        String all = get("/q/metrics", "Accept", "*/*").body();
        assertTrue(all.contains("\nbase_memory_usedHeap_bytes "), all);
        assertTrue(all.contains("\nvendor_"), all);
        HttpResponse<String> json = get("/q/metrics", "Accept", "application/json");
        assertEquals("application/json", json.headers().firstValue("content-type").orElse(null));
        assertTrue(json.body().contains("\"base\": {"), json.body());
        String base = get("/q/metrics/base", "Accept", "*/*").body();
        assertTrue(base.contains("\nbase_memory_usedHeap_bytes "), base);
        // The base scope must hold base metrics and no vendor ones.
        assertFalse(base.contains("vendor_"), base);
        assertEquals(404, get("/q/metrics/nosuchscope", "Accept", "*/*").statusCode());
    }

    @Test
    void corsPreflightPassesTheFilterChain() throws Exception {
        // A preflight from a foreign origin must get that origin back. This needs the CORS filter,
        // which is only installed when quarkus.http.cors is true.
        HttpResponse<String> preflight = client.send(HttpRequest.newBuilder(URI.create("http://localhost:18080/q/health"))
                .method("OPTIONS", HttpRequest.BodyPublishers.noBody())
                .headers("Origin", "http://example.org", "Access-Control-Request-Method", "GET").build(),
                HttpResponse.BodyHandlers.ofString());
        assertEquals("http://example.org", preflight.headers().firstValue("access-control-allow-origin").orElse(null));
        // A request without an Origin header gets no CORS header.
        assertFalse(get("/q/health").headers().firstValue("access-control-allow-origin").isPresent());
    }

    @Test
    void defaultRouteServesStaticFiles() throws Exception {
        // "/" must serve the same page as /index.html.
        for (String path : new String[] { "/", "/index.html" }) {
            HttpResponse<String> response = get(path);
            assertEquals(200, response.statusCode(), path);
            assertTrue(response.body().contains("<h1>service</h1>"), path);
        }
        // A path with no file behind it falls through to 404.
        assertEquals(404, get("/no/such/page").statusCode());
    }

    @Test
    void managedExecutorRunsOnTheRuntimeExecutor() throws Exception {
        // Comes from ApplicationComponents.managedExecutor, so this also checks that the supplier
        // reached the container.
        ManagedExecutor executor = Arc.container().instance(ManagedExecutor.class).get();
        String thread = executor.supplyAsync(() -> Thread.currentThread().getName()).get();
        // Threads of the runtime executor are named with this prefix.
        assertTrue(thread.startsWith("executor-thread-"), thread);
    }

    @Test
    void securityChecksPairWithInterceptMethods() throws Exception {
        Map<Class<?>, Class<?>> checks = Map.of(DenyAllInterceptor.class, DenyAllCheck.class,
                PermitAllInterceptor.class, PermitAllCheck.class, AuthenticatedInterceptor.class, AuthenticatedCheck.class,
                RolesAllowedInterceptor.class, RolesAllowedCheck.class);
        for (Map.Entry<Class<?>, Class<?>> entry : checks.entrySet()) {
            SecurityCheck check = checkOf(entry.getKey());
            // Compares class with class, so a missing check fails as null against the expected
            // check class.
            assertEquals(entry.getValue(), check == null ? null : check.getClass(), entry.getKey().getName());
        }
        // An anonymous identity from the identity provider manager bean drives both checks below.
        SecurityIdentity anonymous = Arc.container().instance(IdentityProviderManager.class).get()
                .authenticate(AnonymousAuthenticationRequest.INSTANCE).await().indefinitely();
        assertTrue(anonymous.isAnonymous());
        // DenyAll refuses the anonymous identity with UnauthorizedException, while PermitAll must
        // return without throwing.
        assertThrows(UnauthorizedException.class, () -> checkOf(DenyAllInterceptor.class).apply(anonymous, null, null));
        checkOf(PermitAllInterceptor.class).apply(anonymous, null, null);
    }

    private static SecurityCheck checkOf(Class<?> interceptor) throws NoSuchMethodException {
        // Checks are stored per Method, keyed by each interceptor's public
        // intercept(InvocationContext).
        return SecurityCheckRecorder.getStorage().getSecurityCheck(interceptor.getMethod("intercept", InvocationContext.class));
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void shutdownTurnsReadinessDown() throws Exception {
        ShutdownRecorder.runShutdown();
        HttpResponse<String> response = get("/q/health/ready");
        assertEquals(503, response.statusCode());
        // Whitespace is stripped so the match ignores JSON layout; the check name itself loses its
        // space too.
        assertTrue(response.body().replaceAll("\\s", "").contains("{\"name\":\"GracefulShutdown\",\"status\":\"DOWN\"}"),
                response.body());
    }
}
