/*
 * Starts the whole server in a fixed order. Configuration is read first and the auth profile is
 * chosen from it, then the Spring context is built, and then Jetty is assembled from that
 * context's beans. Keycloak's OIDC filter always guards /api, and it guards /ygg only when
 * ygg.auth is not dummy. CXF serves the registry beans under /api through one shared Bus. A
 * Restlet ServerServlet at /ygg serves the Component bean that Camel's restlet routes attach to.
 * The Spring context and the Jetty server are kept as fields, so getPort, getContext and stop work
 * only after start has returned.
 */
package eu.velvetia.ygg.server;

import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;
import eu.velvetia.ygg.api.AvailableResourceRegistry;
import eu.velvetia.ygg.api.BusinessProcessRegistry;
import eu.velvetia.ygg.api.BusinessProcessTemplateRegistry;
import eu.velvetia.ygg.api.CapabilityRegistry;
import eu.velvetia.ygg.api.CapabilityTypeRegistry;
import eu.velvetia.ygg.api.ChannelRegistry;
import eu.velvetia.ygg.api.TriggerRegistry;
import eu.velvetia.ygg.auth.keycloak.SecureJaxRsInterceptor;
import eu.velvetia.ygg.server.camel.MarshallProcessor;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import javax.servlet.DispatcherType;
import org.apache.cxf.Bus;
import org.apache.cxf.BusFactory;
import org.apache.cxf.jaxrs.JAXRSServerFactoryBean;
import org.apache.cxf.jaxrs.validation.JAXRSBeanValidationInInterceptor;
import org.apache.cxf.jaxrs.validation.ValidationExceptionMapper;
import org.apache.cxf.transport.servlet.CXFNonSpringServlet;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.keycloak.adapters.KeycloakDeployment;
import org.keycloak.adapters.KeycloakDeploymentBuilder;
import org.keycloak.adapters.servlet.KeycloakOIDCFilter;
import org.restlet.Component;
import org.restlet.ext.servlet.ServerServlet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.core.io.support.ResourcePropertySource;

/**
 * Starts the server: the Spring context, then embedded Jetty with the registry (CXF JAX-RS) at
 * /api and the Camel restlet routes at /ygg, Keycloak's filter in front.
 */
public class YggServer {

    private static final Logger log = LoggerFactory.getLogger(YggServer.class);

    private AnnotationConfigApplicationContext context;
    private Server jetty;

    public static void main(String[] args) throws Exception {
        // join blocks the main thread until Jetty stops, which keeps the process alive.
        new YggServer().start().jetty.join();
    }

    public YggServer start() throws Exception {
        context = new AnnotationConfigApplicationContext();
        ConfigurableEnvironment environment = context.getEnvironment();
        // addLast places ygg.properties after the system properties and environment variables, so
        // a ygg.* system property set before start overrides the file.
        environment.getPropertySources().addLast(new ResourcePropertySource("classpath:ygg.properties"));
        boolean dummy = "dummy".equals(environment.getProperty("ygg.auth"));
        if (dummy) {
            // The profile must be active before register and refresh. Otherwise the dummy-only
            // configuration would not be picked up and the Keycloak one would load instead.
            environment.setActiveProfiles("dummy");
        }
        context.register(ServerConfiguration.class);
        // refresh creates every bean and starts the Spring Camel context, so the routes exist
        // before any servlet is added.
        context.refresh();

        // A port of 0 lets Jetty bind any free port; getPort reports the one it chose.
        jetty = new Server(Integer.parseInt(environment.getProperty("ygg.port")));
        ServletContextHandler handler = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
        handler.setContextPath("/");

        KeycloakDeployment deployment = KeycloakDeploymentBuilder.build(new DefaultResourceLoader()
                .getResource(environment.getProperty("ygg.keycloak.config")).getInputStream());
        // Every request resolves to the same deployment, which is built once from the
        // ygg.keycloak.config resource.
        FilterHolder keycloak = new FilterHolder(new KeycloakOIDCFilter(request -> deployment));
        handler.addFilter(keycloak, "/api/*", EnumSet.of(DispatcherType.REQUEST));
        if (!dummy) {
            // In dummy mode /ygg has no filter. Only /api still demands a token, so requests there
            // without one get 401.
            handler.addFilter(keycloak, "/ygg/*", EnumSet.of(DispatcherType.REQUEST));
        }

        Bus bus = BusFactory.newInstance().createBus();
        CXFNonSpringServlet cxf = new CXFNonSpringServlet();
        // The servlet and the factory bean must share this Bus, or the endpoints that create()
        // publishes would not be served at /api.
        cxf.setBus(bus);
        handler.addServlet(new ServletHolder(cxf), "/api/*");
        JAXRSServerFactoryBean api = new JAXRSServerFactoryBean();
        api.setBus(bus);
        api.setAddress("/");
        api.setServiceBeans(Arrays.asList(context.getBean(CapabilityTypeRegistry.class), context.getBean(CapabilityRegistry.class),
                context.getBean(BusinessProcessTemplateRegistry.class), context.getBean(BusinessProcessRegistry.class),
                context.getBean(ChannelRegistry.class), context.getBean(TriggerRegistry.class),
                context.getBean(AvailableResourceRegistry.class)));
        // The Jackson provider uses MarshallProcessor.JSON for JSON bodies. The two mappers turn
        // RegistryException and validation failures into HTTP answers.
        api.setProviders(Arrays.asList(new JacksonJsonProvider(MarshallProcessor.JSON), new RegistryExceptionMapper(),
                new ValidationExceptionMapper(), context.getBean(SecureJaxRsInterceptor.class)));
        api.setInInterceptors(Collections.singletonList(new JAXRSBeanValidationInInterceptor()));
        // create publishes the service beans on the bus. It must run after the bus, address,
        // providers and interceptors are set.
        api.create();

        Component restletComponent = context.getBean(Component.class);
        handler.addServlet(new ServletHolder(new ServerServlet() {
            @Override
            protected Component createComponent() {
                // Returning the Spring bean, rather than a new Component, makes this servlet serve
                // the routes Camel attached to it.
                return restletComponent;
            }
        }), "/ygg/*");

        jetty.setHandler(handler);
        jetty.start();
        log.info("YGG server started on port {} ({} auth)", getPort(), dummy ? "dummy" : "keycloak");
        return this;
    }

    public int getPort() {
        // This reads the port actually bound by the first connector, so it is meaningful only
        // after jetty.start.
        return ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
    }

    public AnnotationConfigApplicationContext getContext() {
        return context;
    }

    public void stop() throws Exception {
        // Jetty stops first, so no request reaches beans after the context has closed them.
        jetty.stop();
        context.close();
    }
}
