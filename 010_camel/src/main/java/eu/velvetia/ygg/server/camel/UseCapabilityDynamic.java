/*
 * Camel route builder, managed by Spring, that gives capability types their own "use" REST route,
 * both the types already in the registry and any created later. configure() first sends each type
 * from the registry through onCreate, then registers this builder as a CRUD listener so that later
 * creations also call onCreate. onCreate adds a UseCapabilityRoutesBuilder for the type to this
 * builder's CamelContext, and that builder decides whether a route is actually created.
 */
package eu.velvetia.ygg.server.camel;

import eu.velvetia.ygg.api.CapabilityType;
import eu.velvetia.ygg.api.CapabilityTypeRegistry;
import eu.velvetia.ygg.api.CrudListener;
import eu.velvetia.ygg.api.ObservableRegistry;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;

@Component
@DependsOn("authBinding")
public class UseCapabilityDynamic extends PlatformRouteBuilder implements CrudListener<CapabilityType> {
    private static final Logger log = LoggerFactory.getLogger(UseCapabilityDynamic.class);
    @Autowired
    CapabilityTypeRegistry capabilityTypeRegistry;
    @Autowired
    ObservableRegistry observableRegistry;      

    @Override
    public void configure() throws Exception {
        // load all defined capabilities from the registry and create a "use" operation for each of them
        capabilityTypeRegistry.getCapabilityTypes().getCapabilityTypes().stream().forEach(capabilityType -> onCreate(capabilityType));
        // The listener is registered only after the existing types have been handed to onCreate,
        // so later capability types reach onCreate through the listener callback.
        observableRegistry.addCrudListener(this, CapabilityType.class);
    }

    @Override
    public void onCreate(CapabilityType capabilityType) {
        try {
              // The route builder may still add no route, for example when the identifier is
              // invalid or already registered, and it only logs a warning in that case.
              getContext().addRoutes(new UseCapabilityRoutesBuilder(capabilityType, getContext()));
        } catch (Exception ex) {
            // The failure is logged and swallowed, so one failing capability type does not stop
            // configure() from handling the remaining ones.
            log.error("unable to register new capability type for {}", capabilityType.getName());
            Exceptions.printStackTrace(ex);
        }
    }

    @Override
    public void onUpdate(CapabilityType object) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void onDelete(CapabilityType object) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
