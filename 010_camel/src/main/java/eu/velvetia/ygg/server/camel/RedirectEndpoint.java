/*
 * Camel endpoint whose producer answers an exchange with an HTTP-style redirect. The producer
 * reads the Capability held in the exchange property "capability" and parses its URI string. It
 * writes that URI into the out message's Location header and Camel's HTTP URL and URI headers,
 * together with a 303 response code. The consumer adds nothing beyond DefaultConsumer, and both
 * inner classes log through the endpoint's logger.
 */
package eu.velvetia.ygg.server.camel;

import eu.velvetia.ygg.api.Capability;

import java.net.URI;

import org.apache.camel.Component;
import org.apache.camel.Consumer;
import org.apache.camel.Endpoint;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.camel.Producer;
import org.apache.camel.impl.DefaultConsumer;
import org.apache.camel.impl.DefaultEndpoint;
import org.apache.camel.impl.DefaultProducer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RedirectEndpoint extends DefaultEndpoint {
	private final Logger log = LoggerFactory.getLogger(RedirectEndpoint.class);
	
	public static final String HEADER_LOCATION = "Location";
	
	RedirectEndpoint(String uri, Component component) {
		super(uri, component);
	}

	@Override
	public Producer createProducer() throws Exception {
		log.debug("createProducer");
		return new RedirectProducer(this);
	}

	@Override
	public Consumer createConsumer(Processor processor) throws Exception {
		log.debug("createConsumer");
		return new RedirectConsumer(this, processor);
	}

	@Override
	public boolean isSingleton() {
		return false;
	}

	class RedirectConsumer extends DefaultConsumer {
		public RedirectConsumer(Endpoint endpoint, Processor processor) {
	        super(endpoint, processor);
	    }
	}

	class RedirectProducer extends DefaultProducer {
	    public RedirectProducer(Endpoint endpoint) {
	        super(endpoint);
	    }

	    @Override
	    public void process(Exchange exchange) throws Exception {
	        log.debug("RedirectProducer.process");
	        // An earlier step must store the capability; if it is absent this is null and the next
	        // line throws NullPointerException.
	        Capability capability = exchange.getProperty("capability", Capability.class);
	        // URI.create throws IllegalArgumentException on a malformed string, so the exchange
	        // fails before any header is set.
	        URI uri = URI.create(capability.getUri()); 
	        log.debug("redirecting request to {}", uri);
	        // answer with a 303 See Other pointing at the capability's URI
	        exchange.getOut().setHeader(HEADER_LOCATION, uri);
	        // The same URI object goes into Location and both Camel HTTP headers.
	        exchange.getOut().setHeader("CamelHttpUrl", uri);
	        exchange.getOut().setHeader("CamelHttpUri", uri);
	        exchange.getOut().setHeader("CamelHttpResponseCode", 303);
	    }
	}	
}
