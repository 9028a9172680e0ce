/*
 * Builds the REST entry route for using one capability type. A POST to
 * .../capabilities/<identifier>/use is unmarshalled and tagged with the capability identifier.
 * UseCapabilityService.prepare then turns it into a business process request, which goes to the
 * businessProcessEngine bean and is answered by NoContentProcessor. An exception anywhere in the
 * route is handled by YggExceptionProcessor. A static set of identifiers, shared by every
 * instance, stops a second builder for the same identifier from adding another route.
 */
package eu.velvetia.ygg.server.camel;

import eu.velvetia.ygg.api.CapabilityType;
import eu.velvetia.ygg.api.NameTranslator;

import java.util.HashSet;
import java.util.Set;

import org.apache.camel.CamelContext;
import org.apache.camel.builder.RouteBuilder;
import org.apache.camel.model.language.ConstantExpression;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UseCapabilityRoutesBuilder extends RouteBuilder {
    private static final Logger log = LoggerFactory.getLogger(UseCapabilityRoutesBuilder.class);
    private final CapabilityType capabilityType;
    /**
     * Shared by all builder instances. Nothing in this class removes entries, so each identifier
     * can produce a route only once while the class stays loaded.
     */
    private static final Set<String> REGISTERED = new HashSet<String>();
    public final static String PROP_CAPABILITY_TYPE_IDENTIFIER = "capabilityTypeIdentifier";

    public UseCapabilityRoutesBuilder(CapabilityType capabilityType) {
        this.capabilityType = capabilityType;
    }

    public UseCapabilityRoutesBuilder(CapabilityType capabilityType, CamelContext context) {
        super(context);
        this.capabilityType = capabilityType;
    }

    @Override
    public void configure() throws Exception {
        // Every exception in this route is marked handled and turned into an error reply, so it
        // does not propagate to the Restlet caller.
        onException(Exception.class)
                .process(new YggExceptionProcessor())
                .handled(true);
        log.debug("registering new capability type {}", capabilityType);
        String contextPath = capabilityType.getContextPath();
        // A capability type without a context path is unmarshalled with the api package only.
        if (contextPath == null || contextPath.isEmpty()) {
            log.warn("No context path set for capability type {}, falling back to default eu.velvetia.ygg", capabilityType.getName());
            contextPath = "eu.velvetia.ygg.api";
        }
        final String validIdentifier = NameTranslator.translateForURI(capabilityType.getIdentifier());
        // The identifier is used only if URI translation leaves it unchanged. An identifier that
        // translation would alter is skipped rather than registered under a different path.
        if (validIdentifier != null && validIdentifier.equals(capabilityType.getIdentifier())) {
            if (REGISTERED.contains(validIdentifier)) {
                log.warn("uri for identifier {} already registered!, skipping second registration to avoid  duplication. Origional name:{}", validIdentifier, capabilityType.getName());
            } else {
                REGISTERED.add(validIdentifier);

                // The constant identifier property set in this chain is what
                // UseCapabilityService.prepare reads to look up the capability type, so it must
                // come before the bean call.
                from(buildURI(validIdentifier))
                        .process(new UnMarshallProcessor(contextPath))
                        .setProperty(PROP_CAPABILITY_TYPE_IDENTIFIER, new ConstantExpression(validIdentifier))
                        .bean(UseCapabilityService.class, UseCapabilityService.METHOD_PREPARE)
                        .beanRef("businessProcessEngine", "notifyOfRequest")
                        .process(new NoContentProcessor());

            }
        } else {
            log.warn("uri for id {} not valid!, skipping registration to avoid  invalid url. identifier:{}, validIdentifier:{}", capabilityType.getId(), capabilityType.getIdentifier(), validIdentifier);
        }
    }

    /**
     * For the name "x" this yields
     * restlet:<PREFIX_URL>/capabilities/x/use?restletBinding=#authBinding&restletMethods=post,
     * which accepts only POST and binds through the authBinding bean.
     */
    protected String buildURI(String name) {
        StringBuilder url = new StringBuilder("restlet:");
        url.append(PlatformRouteBuilder.PREFIX_URL);
        url.append("/capabilities");
        url.append("/");
        url.append(name);
        url.append("/use");
        url.append("?restletBinding=#authBinding&restletMethods=post");
        return url.toString();
    }
}
