/*
 * Runs the full server with Keycloak auth on both /api and /ygg, and drives it over HTTP with
 * alice's token and over MQTT. One server is shared by every test. Each test makes its records
 * under random names, so the tests do not collide in the shared database. The tests cover content
 * negotiation, error answers, capability use reaching the engine, and channel events checked
 * against triggers. Pattern detections are counted by capturing what the server writes to
 * System.err while events are published.
 */
package eu.velvetia.ygg.server;

import eu.velvetia.ygg.api.BusinessProcess;
import eu.velvetia.ygg.api.BusinessProcessEngine;
import eu.velvetia.ygg.api.CapabilityType;
import eu.velvetia.ygg.api.Channel;
import eu.velvetia.ygg.api.RequestMessage;
import eu.velvetia.ygg.api.SimpleRequestMessage;
import eu.velvetia.ygg.api.Trigger;
import eu.velvetia.ygg.server.camel.UseChannelDynamic;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import javax.sql.DataSource;
import org.fusesource.mqtt.client.BlockingConnection;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.QoS;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The server over HTTP and MQTT, with Keycloak tokens from the stand-in; MariaDB and mosquitto run
 * on this machine (.ci/services).
 */
public class ServerTest {

    /**
     * Started once for the class; each test adds its own capability types and processes.
     */
    private static TestServer ygg;

    @BeforeClass
    public static void start() throws Exception {
        // false selects the Keycloak auth part, so /ygg needs a token as well as /api.
        ygg = new TestServer(false);
    }

    @AfterClass
    public static void stop() throws Exception {
        ygg.stop();
    }

    @Test
    public void registryAnswersXmlAndJson() throws Exception {
        CapabilityType type = ygg.addCapabilityType();
        HttpResponse<String> json = ygg.call("GET", "/api/capability-types/identifier/" + type.getIdentifier(), null, "application/json");
        assertEquals(200, json.statusCode());
        // The JSON answer is wrapped in a root object named after the type, for example
        // {"CapabilityType":{"id":...}}.
        assertTrue(json.body(), json.body().contains("\"CapabilityType\":{\"id\":" + type.getId()));
        String name = "json type " + UUID.randomUUID();
        HttpResponse<String> added = ygg.call("PUT", "/api/capability-types", "{\"CapabilityType\":{\"name\":\"" + name + "\","
                + "\"requestMessageType\":\"SimpleRequestMessage\",\"responseMessageType\":\"ResponseMessage\","
                + "\"schemaLocation\":\"classpath:/x.xsd\",\"contextPath\":\"eu.velvetia.ygg.api\"}}", "application/json");
        // The expected identifier is the name with spaces replaced by underscores, so "json type
        // X" becomes "json_type_X".
        assertTrue(added.body(), added.body().contains("\"identifier\":\"" + name.replace(' ', '_') + "\""));
    }

    @Test
    public void errorsAnswerTheirCodeWithAnErrorMessage() throws Exception {
        // Without the Authorization header both paths answer 401.
        assertEquals(401, ygg.send("GET", "/api/capability-types", null, null, false).statusCode());
        assertEquals(401, ygg.send("POST", "/ygg/capabilities/any/use", "<SimpleRequestMessage/>", null, false).statusCode());
        CapabilityType type = ygg.addCapabilityType();
        // Sending the same type again without its id conflicts on the identifier. With no Accept
        // header the ErrorMessage comes back as XML.
        HttpResponse<String> duplicate = ygg.call("PUT", "/api/capability-types", TestServer.xml(type.withId(null)), null);
        assertEquals(409, duplicate.statusCode());
        assertTrue(duplicate.body(), duplicate.body().contains("<type>CAP_TYPE_IDENTIFIER_ALREADY_EXISTS</type>"));
        // Id 0 is never assigned, so this gets 404; the Accept header makes the error JSON.
        HttpResponse<String> missing = ygg.call("GET", "/api/capabilities/0", null, "application/json");
        assertEquals(404, missing.statusCode());
        assertTrue(missing.body(), missing.body().startsWith("{\"ErrorMessage\":{\"code\":404"));
        // The capability type exists but business process 0 does not, so the use call answers 404
        // NOT_FOUND.
        HttpResponse<String> noProcess = ygg.call("POST", "/ygg/capabilities/" + type.getIdentifier() + "/use",
                "<SimpleRequestMessage><businessProcessId>0</businessProcessId></SimpleRequestMessage>", "application/json");
        assertEquals(404, noProcess.statusCode());
        assertTrue(noProcess.body(), noProcess.body().contains("\"type\":\"NOT_FOUND\""));
    }

    @Test
    public void capabilityUseReachesTheEngineAndStoresAvailableResources() throws Exception {
        CapabilityType type = ygg.addCapabilityType();
        BusinessProcess process = ygg.addBusinessProcess(type);
        BlockingQueue<RequestMessage> heard = new LinkedBlockingQueue<>();
        // The listener puts each request the engine acts on into the queue; poll waits up to 10
        // seconds.
        ygg.server.getContext().getBean(BusinessProcessEngine.class).addActionListener(heard::add);
        String use = "/ygg/capabilities/" + type.getIdentifier() + "/use";
        assertEquals(204, ygg.call("POST", use, TestServer.xml(new SimpleRequestMessage().withBusinessProcessId(process.getId())), null).statusCode());
        RequestMessage request = heard.poll(10, TimeUnit.SECONDS);
        // poll returns null on timeout, and null fails the instanceof check.
        assertTrue(request instanceof SimpleRequestMessage);
        assertEquals((int) process.getId(), request.getBusinessProcessId());
        String notification = "<ResourceAvailableNotification><businessProcessId>" + process.getId()
                + "</businessProcessId><availableResource><uri>http://localhost/resource</uri></availableResource></ResourceAvailableNotification>";
        // The same use endpoint also accepts a ResourceAvailableNotification, which is stored as
        // an available resource for the process.
        assertEquals(204, ygg.call("POST", use, notification, null).statusCode());
        HttpResponse<String> stored = ygg.call("GET", "/api/available-resources/for-business-process/" + process.getId(), null, null);
        assertTrue(stored.body(), stored.body().contains("<uri>http://localhost/resource</uri>"));
        // records are owned by the token's user
        HttpResponse<String> creator = ygg.call("GET", "/api/business-process-templates/" + process.getBptId() + "/creator", null, null);
        assertTrue(creator.body(), creator.body().contains("<userId>alice</userId>"));
    }

    @Test
    public void channelEventsAreMatchedAgainstTheChannelsTriggers() throws Exception {
        BusinessProcess process = ygg.addBusinessProcess(ygg.addCapabilityType());
        // Eight random characters keep the topic unique; the name is both the route key and the
        // MQTT topic.
        String name = "channel_" + UUID.randomUUID().toString().substring(0, 8);
        HttpResponse<String> created = ygg.call("POST", "/api/channels", TestServer.xml(new Channel().withName(name).withFormat("xml")), null);
        Channel channel = (Channel) TestServer.read(created.body());
        UseChannelDynamic channels = ygg.server.getContext().getBean(UseChannelDynamic.class);
        JdbcTemplate database = new JdbcTemplate(ygg.server.getContext().getBean(DataSource.class));
        String acls = "select count(*) from acls where topic = '" + name + "' and username = 'alice'";
        // Creating the channel adds a route and an ACL row for alice asynchronously, so the test
        // polls until both exist.
        waitFor(() -> channels.getRouteMap().containsKey(name) && database.queryForObject(acls, Integer.class) == 1);
        Trigger trigger = (Trigger) TestServer.read(ygg.call("POST", "/api/triggers", TestServer.xml(new Trigger().withName("hot")
                .withTriggerCondition("A as A.value('temperature') > 30").withBusinessProcessId(process.getId())
                .withChannelId(channel.getId())), null).body());

        // With the condition temperature > 30, the reading 31 matches and 20 does not, giving 1.
        assertEquals(1, detections(name, 31, 20));
        ygg.call("PUT", "/api/triggers/" + trigger.getId(), TestServer.xml(trigger.withTriggerCondition("A as A.value('temperature') < 0")), null);
        // After the update to temperature < 0, 31 no longer matches and -5 does, giving 1 again.
        // This shows the new condition replaced the old one.
        assertEquals(1, detections(name, 31, -5));

        assertEquals(204, ygg.call("DELETE", "/api/channels/" + channel.getId(), null, null).statusCode());
        // Deleting the channel must remove both its route and alice's ACL row.
        waitFor(() -> !channels.getRouteMap().containsKey(name) && database.queryForObject(acls, Integer.class) == 0);
        // -5 would match the last condition, so 0 here means no route took the event.
        assertEquals(0, detections(name, -5));
    }

    /**
     * Publishes one message a temperature on the channel's topic and counts the patterns detected.
     */
    private static int detections(String topic, double... temperatures) throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Detections are read from the text written to System.err while this method runs.
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            MQTT mqtt = new MQTT();
            mqtt.setHost("tcp://127.0.0.1:1883");
            BlockingConnection connection = mqtt.blockingConnection();
            connection.connect();
            for (double temperature : temperatures) {
                String event = "<ValuesInfo><values><entry><key>temperature</key><value>" + temperature + "</value></entry></values></ValuesInfo>";
                connection.publish(topic, event.getBytes(StandardCharsets.UTF_8), QoS.AT_LEAST_ONCE, false);
            }
            connection.disconnect();
            // The wait gives the route time to process the events before System.err is restored.
            Thread.sleep(2000);
        } finally {
            System.setErr(err);
        }
        // A limit of -1 keeps trailing empty parts, so the count equals the occurrences. For
        // example, "aXbX" split on X gives three parts, which is two hits.
        return log.toString(StandardCharsets.UTF_8).split("EventPatternDetected", -1).length - 1;
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // This tries up to 100 times, 100 ms apart, so it waits about 10 seconds at most.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        // The final check turns a condition still false after the wait into a test failure.
        assertTrue(condition.getAsBoolean());
    }
}
