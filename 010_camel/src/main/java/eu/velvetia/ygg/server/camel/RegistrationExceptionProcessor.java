/*
 * Turns an exception caught by Camel into an HTTP reply: a RegistryException supplies the status
 * code and body text, and when none is found the reply is status 500 with the unknown-technical
 * description.
 */
package eu.velvetia.ygg.server.camel;

import eu.velvetia.ygg.api.RegistryException;

import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegistrationExceptionProcessor implements Processor {

	private final Logger log = LoggerFactory
			.getLogger(RegistrationExceptionProcessor.class);

	@Override
	public void process(Exchange exchange) throws Exception {
		log.debug("processing registration exception");
		// Camel keeps the handled exception in the EXCEPTION_CAUGHT property; a null result
		// selects the fallback branch.
		RegistryException cause = exchange.getProperty(
				Exchange.EXCEPTION_CAUGHT, RegistryException.class);
		if (cause != null) {
			log.debug("Setting correct headers");
			// The status code comes from the exception itself.
			exchange.getOut().setHeader(Exchange.HTTP_RESPONSE_CODE,
					cause.getCode());
			exchange.getOut().setBody(cause.getDescription());
		} else {
			log.warn("No RegistryException found in exchange, setting response to 500");
			exchange.getOut().setHeader(Exchange.HTTP_RESPONSE_CODE, 500);
			exchange.getOut().setBody(
					RegistryException.Type.UNKNOWN_TECHNICAL.getDescription());
		}
	}

}
