/*
 * Creates security checks with one SecurityCheckRecorder, stores each in the StartupContext under
 * its own key, then attaches them to interceptor constructors and intercept methods on a builder
 * and finally passes that builder to create. Values move between steps only through the slot array
 * s and context keys. Each addMethod reads a check and the builder back from the context, so every
 * putValue above must run before those calls.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.security.runtime.SecurityCheckRecorder;
import io.quarkus.security.runtime.interceptor.check.SecurityCheck;

public class SecurityProcessor$gatherSecurityChecks implements StartupTask {
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SecurityProcessor.gatherSecurityChecks");
        // The slot array is sized 11 because deploy_0 writes slots 0 through 10; a shorter array
        // would throw ArrayIndexOutOfBoundsException.
        deploy_0(context, new Object[11]);
    }

    public void deploy_0(StartupContext context, Object[] s) {
        s[1] = new String[]{ "" };
        s[0] = new SecurityCheckRecorder();
        // Each check kind is stored under two keys, one later paired with the interceptor's
        // constructor and one with its intercept method: 72 and 73 for RolesAllowedInterceptor, 74
        // and 75 for PermitAll, 76 and 77 for Authenticated, 78 and 79 for DenyAll.
        context.putValue("proxykey72", ((SecurityCheckRecorder)s[0]).rolesAllowed((String[])s[1]));
        s[2] = new String[]{ "" };
        context.putValue("proxykey73", ((SecurityCheckRecorder)s[0]).rolesAllowed((String[])s[2]));
        context.putValue("proxykey74", ((SecurityCheckRecorder)s[0]).permitAll());
        context.putValue("proxykey75", ((SecurityCheckRecorder)s[0]).permitAll());
        context.putValue("proxykey76", ((SecurityCheckRecorder)s[0]).authenticated());
        context.putValue("proxykey77", ((SecurityCheckRecorder)s[0]).authenticated());
        context.putValue("proxykey78", ((SecurityCheckRecorder)s[0]).denyAll());
        context.putValue("proxykey79", ((SecurityCheckRecorder)s[0]).denyAll());
        // The builder under proxykey81 is read back by every addMethod call and by create, so it
        // must be stored before them.
        context.putValue("proxykey81", ((SecurityCheckRecorder)s[0]).newBuilder());
        // An empty parameter-type array matches the no-argument "<init>" constructor, while
        // intercept entries list the single parameter type javax.interceptor.InvocationContext.
        s[3] = new String[0];
        ((SecurityCheckRecorder)s[0]).addMethod(((RuntimeValue)context.getValue("proxykey81")), "io.quarkus.security.runtime.interceptor.AuthenticatedInterceptor", "<init>", ((String[])s[3]), ((SecurityCheck)context.getValue("proxykey76")));
        s[4] = new String[0];
        ((SecurityCheckRecorder)s[0]).addMethod(((RuntimeValue)context.getValue("proxykey81")), "io.quarkus.security.runtime.interceptor.PermitAllInterceptor", "<init>", ((String[])s[4]), ((SecurityCheck)context.getValue("proxykey74")));
        s[5] = new String[]{ "javax.interceptor.InvocationContext" };
        ((SecurityCheckRecorder)s[0]).addMethod(((RuntimeValue)context.getValue("proxykey81")), "io.quarkus.security.runtime.interceptor.DenyAllInterceptor", "intercept", ((String[])s[5]), ((SecurityCheck)context.getValue("proxykey79")));
        s[6] = new String[]{ "javax.interceptor.InvocationContext" };
        ((SecurityCheckRecorder)s[0]).addMethod(((RuntimeValue)context.getValue("proxykey81")), "io.quarkus.security.runtime.interceptor.AuthenticatedInterceptor", "intercept", ((String[])s[6]), ((SecurityCheck)context.getValue("proxykey77")));
        s[7] = new String[0];
        ((SecurityCheckRecorder)s[0]).addMethod(((RuntimeValue)context.getValue("proxykey81")), "io.quarkus.security.runtime.interceptor.DenyAllInterceptor", "<init>", ((String[])s[7]), ((SecurityCheck)context.getValue("proxykey78")));
        s[8] = new String[0];
        ((SecurityCheckRecorder)s[0]).addMethod(((RuntimeValue)context.getValue("proxykey81")), "io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor", "<init>", ((String[])s[8]), ((SecurityCheck)context.getValue("proxykey72")));
        s[9] = new String[]{ "javax.interceptor.InvocationContext" };
        ((SecurityCheckRecorder)s[0]).addMethod(((RuntimeValue)context.getValue("proxykey81")), "io.quarkus.security.runtime.interceptor.PermitAllInterceptor", "intercept", ((String[])s[9]), ((SecurityCheck)context.getValue("proxykey75")));
        s[10] = new String[]{ "javax.interceptor.InvocationContext" };
        ((SecurityCheckRecorder)s[0]).addMethod(((RuntimeValue)context.getValue("proxykey81")), "io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor", "intercept", ((String[])s[10]), ((SecurityCheck)context.getValue("proxykey73")));
        ((SecurityCheckRecorder)s[0]).create(((RuntimeValue)context.getValue("proxykey81")));
    }
}
