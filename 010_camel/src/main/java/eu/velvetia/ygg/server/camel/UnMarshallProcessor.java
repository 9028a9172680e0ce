package eu.velvetia.ygg.server.camel;

import com.fasterxml.jackson.databind.DeserializationFeature;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Method;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlRootElement;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;

/**
 * Reads the body into a JAXB object of the given context path or class: XML, or JSON when the
 * request's Content-Type or the channel's format (header MqttMessageFormat) says json. JSON is
 * wrapped in the root element's name, which picks the class within a context path.
 */
public class UnMarshallProcessor implements Processor {

    private final JAXBContext jaxbContext;
    private final String contextPath;
    private final Class<?> type;

    public UnMarshallProcessor(String contextPath) throws JAXBException {
        this.jaxbContext = JAXBContext.newInstance(contextPath);
        this.contextPath = contextPath;
        this.type = null;
    }

    public UnMarshallProcessor(Class<?> type) throws JAXBException {
        this.jaxbContext = JAXBContext.newInstance(type);
        this.contextPath = null;
        this.type = type;
    }

    @Override
    public void process(Exchange exchange) throws Exception {
        String body = exchange.getIn().getBody(String.class);
        String contentType = MarshallProcessor.header(exchange, "Content-Type");
        String format = exchange.getIn().getHeader("MqttMessageFormat", String.class);
        if ("json".equalsIgnoreCase(format) || (contentType != null && contentType.contains("application/json"))) {
            exchange.getIn().setBody(unmarshallJson(body));
        } else {
            Object result = jaxbContext.createUnmarshaller().unmarshal(new StringReader(body));
            exchange.getIn().setBody(result instanceof JAXBElement ? ((JAXBElement<?>) result).getValue() : result);
        }
    }

    public Object unmarshallJson(String json) throws IOException {
        Class<?> target = type;
        if (target == null) {
            String rootName = MarshallProcessor.JSON.reader().without(DeserializationFeature.UNWRAP_ROOT_VALUE).readTree(json).fieldNames().next();
            target = rootClass(rootName);
        }
        return MarshallProcessor.JSON.readValue(json, target);
    }

    /**
     * The class of the context path whose root element has the given name, found through the
     * ObjectFactory of each package.
     */
    private Class<?> rootClass(String rootName) throws IOException {
        for (String packageName : contextPath.split(":")) {
            try {
                for (Method method : Class.forName(packageName + ".ObjectFactory").getMethods()) {
                    XmlRootElement root = method.getReturnType().getAnnotation(XmlRootElement.class);
                    if (root != null && rootName.equals(root.name())) {
                        return method.getReturnType();
                    }
                }
            } catch (ClassNotFoundException e) {
                // a package without an ObjectFactory holds no root element to look at
            }
        }
        throw new IOException("no root element " + rootName + " in " + contextPath);
    }
}
