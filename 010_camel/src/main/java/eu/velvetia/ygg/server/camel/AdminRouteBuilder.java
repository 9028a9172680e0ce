/*
 * Builds one Camel route per method in the eu.velvetia.ygg.api package that carries
 * @RegistryMethod. It wraps each method in an EndPoint to get its restlet URL and body formats.
 * Every route calls the method of the same name on the businessProcessRegistry bean, then the
 * business process method named in the annotation on businessProcessEngine. Unmarshalling and
 * marshalling steps are added only when the endpoint declares a request or response body. A static
 * initializer first registers JBoss VFS support when that class is on the classpath.
 */
package eu.velvetia.ygg.server.camel;

import eu.velvetia.ygg.api.RegistryMethod;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

import org.openide.util.Exceptions;
import org.reflections.Reflections;
import org.reflections.scanners.MethodAnnotationsScanner;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;

/**
 * Every endpoint URL references the #authBinding bean, so that bean must exist before these routes
 * are configured.
 */
@Component
@DependsOn("authBinding")
public class AdminRouteBuilder extends PlatformRouteBuilder {

    private static final Logger log = LoggerFactory.getLogger(AdminRouteBuilder.class);

    static {
        // The JBoss class is looked up by name, so this module needs no compile-time dependency on
        // it; its static register method is called reflectively with a null target.
        try {
            Class jbossClass = Class.forName("eu.velvetia.ygg.jboss.JBossVFsType");
            log.debug("eu.velvetia.ygg:jboss-support found");
            Method registerMethod = jbossClass.getMethod("register");
            registerMethod.invoke(null);
        } catch (ClassNotFoundException ignore) {
            //jboss-support is not on the classpath
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            log.error("unable to register JBossVFsType:{}", ex);
        }

    }

    @Override
    public void configure() throws Exception {
        // Scanning covers only this package, so annotated methods elsewhere get no route.
        Reflections reflections = new Reflections("eu.velvetia.ygg.api", new MethodAnnotationsScanner());
        Set<Method> methods = reflections.getMethodsAnnotatedWith(RegistryMethod.class);

        log.debug("found {} methods annotated with @RegistryMethod", methods.size());

        // A single handler covers every route: any exception goes through YggExceptionProcessor
        // and is marked handled, so it is not rethrown to the restlet caller.
        onException(Exception.class)
                .process(new YggExceptionProcessor())
                .handled(true);

        for (Method method : methods) {
            try {
                EndPoint endpoint = new EndPoint(method);

                // Route shape follows the declared bodies: with both, unmarshal then marshal; with
                // a request only, a no-content reply; with a response only, no unmarshalling; a
                // DELETE with neither gets only the two bean calls. A method matching none of
                // these gets no route.
                if (endpoint.isRequest() && endpoint.isResponse()) {
                    from(endpoint.getUrl())
                            .process(new UnMarshallProcessor("eu.velvetia.ygg.api"))
                            .beanRef("businessProcessRegistry", method.getName())
                            .beanRef("businessProcessEngine", endpoint.getBPEMethod())
                            .process(new MarshallProcessor("eu.velvetia.ygg.api"));
                } else if (endpoint.isRequest()) {
                    from(endpoint.getUrl())
                            .process(new UnMarshallProcessor("eu.velvetia.ygg.api"))
                            .beanRef("businessProcessRegistry", method.getName())
                            .beanRef("businessProcessEngine", endpoint.getBPEMethod())
                            .process(new NoContentProcessor());
                } else if (endpoint.isResponse()) {
                    from(endpoint.getUrl())
                            .beanRef("businessProcessRegistry", method.getName())
                            .beanRef("businessProcessEngine", endpoint.getBPEMethod())
                            .process(new MarshallProcessor("eu.velvetia.ygg.api"));
                } else if (endpoint.isDelete()) {
                    from(endpoint.getUrl())
                            .beanRef("businessProcessRegistry", method.getName())
                            .beanRef("businessProcessEngine", endpoint.getBPEMethod());
                }

            } catch (IllegalArgumentException ex) {
                // Only this method's route is skipped; the loop goes on to build the remaining
                // routes.
                log.error(ex.getMessage());
                Exceptions.printStackTrace(ex);
            }
        }

    }

}
