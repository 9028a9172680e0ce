package eu.velvetia.ygg.server.camel;

import org.apache.camel.builder.RouteBuilder;

/**
 * Base of the platform's route builders. Their restlet endpoints are served by the Restlet
 * servlet (servlet mode) mapped at /ygg/*, so an endpoint names only its path on this server.
 */
public abstract class PlatformRouteBuilder extends RouteBuilder {

    /**
     * Put between "restlet:" and an endpoint's path, e.g. restlet:/ygg/capabilities/foo/use.
     */
    public static final String PREFIX_URL = "/ygg";
}
