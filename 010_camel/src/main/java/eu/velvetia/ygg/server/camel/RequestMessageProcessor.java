/*
 * Answers a Camel exchange with an HTTP 302 redirect to the URI of the capability that an earlier
 * route step stored on the exchange.
 */
package eu.velvetia.ygg.server.camel;

import eu.velvetia.ygg.api.BusinessProcessRegistry;
import eu.velvetia.ygg.api.Capability;

import java.net.URI;

import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequestMessageProcessor implements Processor {
    private final Logger log = LoggerFactory.getLogger(RequestMessageProcessor.class);
    private final BusinessProcessRegistry registry;

    public RequestMessageProcessor(BusinessProcessRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void process(Exchange exchange) throws Exception {
        // An earlier step must set the "capability" property; if it is absent, the next line
        // throws a NullPointerException.
        Capability capability = exchange.getProperty("capability", Capability.class);
        // URI.create throws IllegalArgumentException when the capability's URI string is
        // malformed.
        URI uri = URI.create(capability.getUri());
        log.debug("redirecting request to {}", uri);
        exchange.getOut().setHeader("Location", uri);
        exchange.getOut().setHeader("CamelHttpUrl", uri);
        exchange.getOut().setHeader("CamelHttpUri", uri);
        // A 302 status tells the HTTP client to follow the Location header set above.
        exchange.getOut().setHeader("CamelHttpResponseCode", 302);
    }

}
