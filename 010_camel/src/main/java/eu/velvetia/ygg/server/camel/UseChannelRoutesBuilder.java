/*
 * Builds the MQTT route that consumes one channel's topic and feeds its events to the
 * eventProcessingEngine bean. The constructor reads the broker host, port and server credentials
 * from /broker.properties on the classpath. configure() subscribes to the translated channel name,
 * tags each message with the channel format, unmarshals it, attaches the channel and extracts
 * triggers with TriggerDigger. It passes the triggers on only when they differ from the stored
 * ones, then hands the event over. A static set of names, shared by all instances, blocks a second
 * route for a name until unregisterChannel removes it.
 */
package eu.velvetia.ygg.server.camel;

import eu.velvetia.ygg.api.Channel;
import eu.velvetia.ygg.api.NameTranslator;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.apache.camel.CamelContext;
import org.apache.camel.Predicate;
import org.apache.camel.builder.PredicateBuilder;
import org.apache.camel.builder.RouteBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UseChannelRoutesBuilder extends RouteBuilder {
    private static final Logger log = LoggerFactory.getLogger(UseChannelRoutesBuilder.class);

    private String username;
    private String password;
    private String host;
    private String port;
    private Channel channel;
    private String routeId;

    /**
     * Translated channel names that already have a route. UseChannelDynamic removes a name through
     * unregisterChannel before rebuilding a channel and after deleting it.
     */
    private static final Set<String> REGISTERED = new HashSet<>();

    public UseChannelRoutesBuilder(Channel channel, CamelContext context, String routeId) {
        super(context);
        final Properties settings = new Properties();
        // The properties file is read again on every construction. An IOException while reading it
        // becomes an IllegalStateException, so no builder is created.
        try (InputStream in = this.getClass().getResourceAsStream("/broker.properties")) {
            settings.load(in);
        } catch (IOException e) {
            log.error("Could not initialize MQTT broker, could not load configuration file");
            throw new IllegalStateException("broker.properties configuration file could not be loaded");
        }
        this.username = settings.getProperty("SERVER_USERNAME");
        this.password = settings.getProperty("SERVER_PASSWORD");
        this.host = settings.getProperty("BROKER_HOST");
        this.port = settings.getProperty("BROKER_PORT");
        this.channel = channel;
        this.routeId = routeId;
    }

    @Override
    public void configure() throws Exception {
        log.debug("registering new channel {}", channel.getName());
        // handle exceptions
        onException(Exception.class)
                .process(new YggExceptionProcessor())
                .handled(true);
        // build/verify uri
        final String validName = NameTranslator.translateForURI(channel);
        // A name that is already registered gets no route at all, so afterwards no route exists
        // with this builder's routeId.
        if (REGISTERED.contains(validName)) {
            log.warn("uri for name {} already registered!, skipping second registration to avoid  duplication. Origional name:{}", validName, channel.getName());
        } else {
            REGISTERED.add(validName);
            // predicate: trigger list is filled and differs from the persisted one
            final Predicate hasTriggers = exchangeProperty("triggers").isNotNull();
            final Predicate sameTriggers = header("sameTriggers").isEqualTo(true);
            // Triggers are fed only when the triggers property is set and the sameTriggers header
            // is not true. A missing header does not equal true, so the triggers are fed in that
            // case too.
            final Predicate hasNotTheSameTriggers = PredicateBuilder.and(hasTriggers, PredicateBuilder.not(sameTriggers));
            // JAXB context paths are joined with ':'. For example, a channel path "a.b" gives
            // "eu.velvetia.ygg.api:a.b". The api package is always included.
            final String processorContextPath = channel.getContextPath() == null ? "eu.velvetia.ygg.api" : "eu.velvetia.ygg.api:" + channel.getContextPath();
            final String channelFormat = channel.getFormat() == null ? null : channel.getFormat();
            // The caller-supplied route id is what lets UseChannelDynamic find, stop and remove
            // this route later.
            from(buildMqttURI(validName))
                    .routeId(routeId)
                    // set the header "MqttMessageFormat" to the Channelformat, so we later know, in which format we should unmarshall
                    .process(exchange -> exchange.getIn().setHeader("MqttMessageFormat", channelFormat))
                    // default process as in use capability
                    .process(new UnMarshallProcessor(processorContextPath))
                    // put the channel on the exchange
                    .process(exchange -> exchange.setProperty("theChannel", channel))
                    // triggers to exchange
                    .bean(TriggerDigger.class, "process")
                    // if triggers are set on this exchange and they differ from the ones actually scheduled
                    .choice()
                    .when(hasNotTheSameTriggers)
                    // store them
                    .beanRef("eventProcessingEngine", "feedTriggers(${exchangeProperty.triggers})")
                    .endChoice()
                    .end()
                    // actually handle event
                    .beanRef("eventProcessingEngine", "handleEvent(${body},${exchangeProperty.theBpList})");
        }
    }

    protected String buildMqttURI(String name) {
        String endpoint = String.format("mqtt://channel?host=tcp://%s:%s&subscribeTopicNames=", host, port);
        return endpoint + name + "&userName=" + username + "&password=" + password;
    }

    public String getRouteId() {
        return routeId;
    }

    public static void unregisterChannel(String name) {
        // Callers pass the raw channel name, which is translated for URI use before it is removed
        // from the shared set.
        REGISTERED.remove(NameTranslator.translateForURI(name));
    }
}
