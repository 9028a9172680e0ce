/*
 * Turns the exception caught by a route's onException clause into an HTTP error reply. It reads
 * the exception from the exchange, sets a response code header and an ErrorMessage body, then
 * marshals that body to JSON or XML. A registry exception keeps its own code. Any other exception,
 * or none at all, becomes an UNKNOWN_TECHNICAL error that carries the exception's message when
 * there is one. The ErrorMessage is put on the in message so that the nested marshaller can read
 * it back, and the marshaller writes its output to the out message.
 */
package eu.velvetia.ygg.server.camel;

import eu.velvetia.ygg.api.ErrorMessage;
import eu.velvetia.ygg.api.RegistryException;

import javax.xml.bind.JAXBException;

import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.restlet.data.MediaType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Processor that gets a RegistryException and sets the proper reponsecode to an
 * exception and an error message in the body
 */
public class YggExceptionProcessor extends ErrorMessageBuilder implements Processor {

    /**
     * Camel's HTTP-based components read this header to choose the status code of the reply.
     */
    private static final String CAMEL_HTTP_RESPONSE_CODE = "CamelHttpResponseCode";
    private final Logger log = LoggerFactory.getLogger(YggExceptionProcessor.class);
    private final ExceptionMarshaller marshaller;

    public YggExceptionProcessor() throws JAXBException {
        this.marshaller = new ExceptionMarshaller();
    }

    @Override
    public void process(Exchange exchange) throws Exception {
        log.debug("processing registration exception");
        // Camel stores the exception being handled under this property while onException
        // processing runs.
        Exception cause = exchange.getProperty("CamelExceptionCaught", Exception.class);
        if (cause != null) {
            log.debug("Setting correct headers");
            if (cause instanceof RegistryException) {
                setRegistryError(exchange, (RegistryException) cause);
            } else {
                log.debug("Exception:{}", cause.getLocalizedMessage());
                cause.printStackTrace();
                setInternalServerError(exchange, cause);
            }
        } else {
            setInternalServerError(exchange);
        }
        // Runs after every branch above, so each reply from this processor is marshalled.
        marshaller.process(exchange);
    }

    private void setRegistryError(Exchange exchange, RegistryException cause) throws Exception {
        exchange.getOut().setHeader(CAMEL_HTTP_RESPONSE_CODE, cause.getCode());
        // The body goes on the in message because ExceptionMarshaller reads the ErrorMessage from
        // there.
        exchange.getIn().setBody(buildErrorMessage(cause));
    }

    private void setInternalServerError(Exchange exchange) throws Exception {
        setInternalServerError(exchange, null);
    }

    private void setInternalServerError(Exchange exchange, Exception cause) throws Exception {
        log.warn("No Exception found in exchange, setting response to 500");
        // The UNKNOWN_TECHNICAL code is used whether or not a cause is present.
        exchange.getOut().setHeader(CAMEL_HTTP_RESPONSE_CODE, RegistryException.Type.UNKNOWN_TECHNICAL.getCode());
        if (cause != null) {
            // Only the cause's message is carried over, not its type or stack trace.
            exchange.getIn().setBody(buildErrorMessage(new RegistryException(cause.getMessage(), RegistryException.Type.UNKNOWN_TECHNICAL)));
        } else {
            exchange.getIn().setBody(buildErrorMessage(new RegistryException(RegistryException.Type.UNKNOWN_TECHNICAL)));
        }
    }

    /**
     * Reuses MarshallProcessor's header lookup and its JSON and XML marshalling, bound to
     * ErrorMessage.
     */
    private static class ExceptionMarshaller extends MarshallProcessor {

        public ExceptionMarshaller() throws JAXBException {
            super(ErrorMessage.class);
        }

        @Override
        public void process(Exchange exchange) throws Exception {
            // first, get the accept header. Only the first Accept value is checked, and by
            // substring. JSON wins when that value names both JSON and XML.
            String accept = header(exchange, "Accept"); //TODO: handle multiple values?
            //then get the original payload
            ErrorMessage errorMessage = exchange.getIn().getBody(ErrorMessage.class);
            String marshalled;
            if (accept != null && accept.contains(MediaType.APPLICATION_JSON.getName())) {
                marshalled = marshallJson(errorMessage);
                exchange.getOut().setHeader("Content-Type", MediaType.APPLICATION_JSON);
            } else if (accept != null && accept.contains(MediaType.APPLICATION_XML.getName())) {
                marshalled = marshallXML(errorMessage);
                exchange.getOut().setHeader("Content-Type", MediaType.APPLICATION_XML);
            } else {
                // With no Accept header, or one that names neither JSON nor XML, the body is XML
                // but no Content-Type header is set here.
                marshalled = marshallXML(errorMessage);
            }
            exchange.getOut().setBody(marshalled);
        }

    }
}
