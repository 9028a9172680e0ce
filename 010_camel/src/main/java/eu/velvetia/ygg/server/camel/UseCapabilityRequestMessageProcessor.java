/*
 * Camel processor that turns a request body that is not JSON into java.util.Properties by running
 * it through an XSLT stylesheet loaded from the classpath. The transform output is streamed
 * through a pipe: a background thread writes into a PipedOutputStream while the calling thread
 * reads the connected PipedInputStream with Properties.load. A JSON request is left untouched and
 * gets no out body from this processor.
 */
package eu.velvetia.ygg.server.camel;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.StringReader;
import java.util.Properties;
import java.util.concurrent.FutureTask;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.restlet.data.MediaType;
import org.restlet.util.Series;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UseCapabilityRequestMessageProcessor implements Processor {
    private static final Logger log = LoggerFactory.getLogger(UseCapabilityRequestMessageProcessor.class);

    @Override
    public void process(Exchange exchange) throws Exception {
        //prepare xslt stylesheet:
        TransformerFactory tf = TransformerFactory.newInstance();
        // The stylesheet is loaded and compiled again on every call to process.
        StreamSource xslt = new StreamSource(UseCapabilityRequestMessageProcessor.class.getClassLoader().getResourceAsStream("eu/velvetia/ygg/schema/toValuePairs.xsl"));
        final Transformer transformer = tf.newTransformer(xslt);
        String body = exchange.getIn().getBody(String.class);
        // we are going to inspect the actual content type sent
        Series requestHeaders = exchange.getIn().getHeader("org.restlet.http.headers", Series.class);
        log.trace("ExchangeHeaders:{}", exchange.getIn().getHeaders());
        log.trace("org.restlet.http.headers:{}", requestHeaders);
        String contentType = MarshallProcessor.header(exchange, "Content-Type");
        // Only an exact "application/json" value skips the conversion. Any other value goes
        // through the XSLT path, including one that carries parameters such as a charset.
        if (!MediaType.APPLICATION_JSON.getName().equals(contentType)) {
            final PipedInputStream in = new PipedInputStream();
            final PipedOutputStream out = new PipedOutputStream(in);
            // The transform runs on its own thread because a single thread that both writes and
            // reads a piped stream can block once the pipe buffer fills. Try-with-resources closes
            // the writing end, which gives the reader end-of-stream so that load returns.
            FutureTask<Void> transform = new FutureTask<>(() -> {
                try (PipedOutputStream pipe = out) {
                    transformer.transform(new StreamSource(new StringReader(body)), new StreamResult(pipe));
                }
                return null;
            });
            new Thread(transform).start();
            Properties properties = new Properties();
            properties.load(in);
            // a failed transform is thrown here, with its cause
            transform.get();
            // The parsed key/value pairs replace the message as the out body.
            exchange.getOut().setBody(properties);
        }
    }
}
