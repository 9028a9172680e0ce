package eu.velvetia.ygg.server;

import eu.velvetia.ygg.auth.keycloak.SecureRestletBinding;
import eu.velvetia.ygg.registry.jdbc.RegistryConfiguration;
import java.util.List;
import liquibase.integration.spring.SpringLiquibase;
import org.apache.camel.RoutesBuilder;
import org.apache.camel.component.restlet.RestletComponent;
import org.apache.camel.component.restlet.RestletEndpoint;
import org.apache.camel.component.restlet.RestletHost;
import org.apache.camel.spring.SpringCamelContext;
import org.restlet.Component;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Profile;

/**
 * The server's Spring context: the registry, the engines, the routes and the chosen auth part.
 */
@Configuration
@Import(RegistryConfiguration.class)
@ComponentScan({"eu.velvetia.ygg.engine.simple", "eu.velvetia.ygg.eventengine", "eu.velvetia.ygg.server.camel"})
public class ServerConfiguration {

    /**
     * The Keycloak part: its restlet binding reads the bearer token of each /ygg request.
     */
    @Configuration
    @Profile("!dummy")
    @ComponentScan(basePackages = "eu.velvetia.ygg.auth.keycloak",
            excludeFilters = @ComponentScan.Filter(type = FilterType.REGEX, pattern = "eu\\.velvetia\\.ygg\\.auth\\.keycloak\\.dummy\\..*"))
    static class KeycloakAuth {
    }

    /**
     * The dummy part: the /ygg routes run as a fake user; /api keeps the Keycloak part.
     */
    @Configuration
    @Profile("dummy")
    @ComponentScan(basePackages = "eu.velvetia.ygg.auth.keycloak",
            excludeFilters = @ComponentScan.Filter(type = FilterType.ASSIGNABLE_TYPE, classes = SecureRestletBinding.class))
    static class DummyAuth {
    }

    /**
     * The Restlet component behind the servlet at /ygg; Camel's restlet routes attach to it.
     */
    @Bean
    public Component restletComponent() {
        return new Component();
    }

    /**
     * Camel's restlet component in servlet mode: the servlet serves the routes, so it starts no
     * Restlet server of its own.
     */
    @Bean(name = "restlet")
    public RestletComponent restlet(Component restletComponent) {
        return new RestletComponent(restletComponent) {
            @Override
            protected RestletHost createRestletHost() {
                return new RestletHost() {
                    @Override
                    public void configure(RestletEndpoint endpoint, Component component) {
                    }

                    @Override
                    public void start() {
                    }

                    @Override
                    public void stop() {
                    }
                };
            }
        };
    }

    /**
     * Camel with every RouteBuilder bean; it starts when the Spring context is refreshed. The
     * schema must exist before the route builders read the registry.
     */
    @Bean(name = "camelContext")
    public SpringCamelContext camelContext(ApplicationContext applicationContext, List<RoutesBuilder> routesBuilders,
                                           SpringLiquibase schema) throws Exception {
        SpringCamelContext camelContext = new SpringCamelContext(applicationContext);
        for (RoutesBuilder routesBuilder : routesBuilders) {
            camelContext.addRoutes(routesBuilder);
        }
        return camelContext;
    }
}
