/*
 * Ends an exchange with HTTP status 204 and an out body explicitly set to null.
 */
package eu.velvetia.ygg.server.camel;

import org.apache.camel.Exchange;
import org.apache.camel.Processor;

/**
 * Answers 204 No Content with an empty body.
 */
public class NoContentProcessor implements Processor {

    @Override
    public void process(Exchange exchange) throws Exception {
        exchange.getOut().setHeader(Exchange.HTTP_RESPONSE_CODE, 204);
        exchange.getOut().setBody(null);
    }
}
