package eu.velvetia.ygg.server.camel;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationModule;
import java.io.StringWriter;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.restlet.util.Series;

/**
 * Writes the body, a JAXB object of the given context path or classes, as XML, or as JSON when the
 * request's Accept header asks for it. JSON is wrapped in the root element's name, e.g.
 * {"ErrorMessage":{"code":404,...}}.
 */
public class MarshallProcessor implements Processor {

    /**
     * JSON as the JAXB annotations of the model describe it.
     */
    public static final ObjectMapper JSON = new ObjectMapper()
            .registerModule(new JaxbAnnotationModule())
            .enable(SerializationFeature.WRAP_ROOT_VALUE)
            .enable(DeserializationFeature.UNWRAP_ROOT_VALUE)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL);

    private final JAXBContext jaxbContext;

    public MarshallProcessor(String contextPath) throws JAXBException {
        this.jaxbContext = JAXBContext.newInstance(contextPath);
    }

    public MarshallProcessor(Class<?>... classes) throws JAXBException {
        this.jaxbContext = JAXBContext.newInstance(classes);
    }

    @Override
    public void process(Exchange exchange) throws Exception {
        Object body = exchange.getIn().getBody();
        String accept = header(exchange, "Accept");
        if (accept != null && accept.contains("application/json")) {
            exchange.getOut().setBody(marshallJson(body));
            exchange.getOut().setHeader(Exchange.CONTENT_TYPE, "application/json");
        } else {
            exchange.getOut().setBody(marshallXML(body));
            exchange.getOut().setHeader(Exchange.CONTENT_TYPE, "application/xml");
        }
    }

    public String marshallXML(Object object) throws JAXBException {
        StringWriter writer = new StringWriter();
        jaxbContext.createMarshaller().marshal(object, writer);
        return writer.toString();
    }

    public String marshallJson(Object object) throws JsonProcessingException {
        return JSON.writeValueAsString(object);
    }

    /**
     * A request header, from the Restlet headers where the request came through Restlet, else
     * from the Camel headers.
     */
    static String header(Exchange exchange, String name) {
        Series<?> restletHeaders = exchange.getIn().getHeader("org.restlet.http.headers", Series.class);
        String value = restletHeaders == null ? null : restletHeaders.getFirstValue(name, true);
        return value != null ? value : exchange.getIn().getHeader(name, String.class);
    }
}
