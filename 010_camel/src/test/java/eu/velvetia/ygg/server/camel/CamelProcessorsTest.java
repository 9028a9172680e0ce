/*
 * Tests the Camel processors on hand-built exchanges without starting any route: XML and JSON
 * marshalling both ways, error answers, the mosquitto password format, request conversion, route
 * creation and the status codes of redirects, refusals and empty answers. Each test builds
 * exchanges with the helper, runs one processor and checks the out message it set.
 */
package eu.velvetia.ygg.server.camel;

import static org.junit.Assert.*;

import eu.velvetia.ygg.api.*;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Properties;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import org.apache.camel.CamelContext;
import org.apache.camel.Exchange;
import org.apache.camel.impl.DefaultCamelContext;
import org.apache.camel.impl.DefaultExchange;
import org.junit.Test;

public class CamelProcessorsTest {

  /**
   * JUnit 4 makes a new test instance per test method, so each test has its own never-started
   * context and route counts start at zero.
   */
  private final CamelContext context = new DefaultCamelContext();

  private Exchange exchange(Object body, String header, String value) {
    Exchange exchange = new DefaultExchange(context);
    exchange.getIn().setBody(body);
    if (header != null) {
      exchange.getIn().setHeader(header, value);
    }
    return exchange;
  }

  /** Marshalls the model object as asked by Accept, then reads it back as told by Content-Type. */
  private Object roundTrip(Object model, String mediaType) throws Exception {
    Exchange out = exchange(model, "Accept", mediaType);
    new MarshallProcessor("eu.velvetia.ygg.api").process(out);
    // MarshallProcessor sets exactly application/json or application/xml, so this shows which
    // branch the Accept header chose.
    assertEquals(mediaType, out.getOut().getHeader(Exchange.CONTENT_TYPE));
    String text = out.getOut().getBody(String.class);
    if (mediaType.equals("application/json")) {
      // JSON must be wrapped in the root element's name, expected here to equal the simple class
      // name, e.g. {"CapabilityType":{...}}.
      assertTrue(text, text.startsWith("{\"" + model.getClass().getSimpleName() + "\":{"));
    }
    // With no Restlet headers the Content-Type comes from the Camel header; with a context path,
    // the JSON root name picks the class through each package's ObjectFactory.
    Exchange in = exchange(text, "Content-Type", mediaType);
    new UnMarshallProcessor("eu.velvetia.ygg.api").process(in);
    return in.getIn().getBody();
  }

  @Test
  public void modelRoundTripsAsXmlAndJson() throws Exception {
    CapabilityType type = new CapabilityType().withId(3).withName("Sensor").withIdentifier("sensor")
        .withRequestMessageType("SimpleRequestMessage").withContextPath("eu.velvetia.ygg.api");
    assertEquals(type, roundTrip(type, "application/xml"));
    assertEquals(type, roundTrip(type, "application/json"));
    Trigger trigger = new Trigger().withId(1).withName("hot").withTriggerCondition("A as A.value('t') > 1").withBusinessProcessId(2);
    assertEquals(trigger, roundTrip(trigger, "application/json"));
  }

  @Test
  public void channelFormatJsonIsReadAsJson() throws Exception {
    // No Content-Type is set: the MqttMessageFormat header json alone selects the JSON branch, and
    // the ValuesInfo wrapper picks the class.
    Exchange exchange = exchange("{\"ValuesInfo\":{\"values\":{\"entry\":[{\"key\":\"temperature\",\"value\":31.5}]}}}",
        "MqttMessageFormat", "json");
    new UnMarshallProcessor("eu.velvetia.ygg.api").process(exchange);
    assertEquals(Double.valueOf(31.5), exchange.getIn().getBody(ValuesInfo.class).getValue("temperature"));
  }

  private Exchange failed(Exception cause, String accept) throws Exception {
    Exchange exchange = exchange("request", "Accept", accept);
    exchange.setProperty(Exchange.EXCEPTION_CAUGHT, cause);
    new YggExceptionProcessor().process(exchange);
    return exchange;
  }

  @Test
  public void exceptionsAnswerTheirCodeWithAnErrorMessage() throws Exception {
    // The assertions expect NOT_FOUND to answer 404 in XML, CHILDREN_FOUND 409 in JSON as Accept
    // asks, and any other exception 500 with type UNKNOWN_TECHNICAL and its own message.
    Exchange xml = failed(new RegistryException(RegistryException.Type.NOT_FOUND), null);
    assertEquals(404, xml.getOut().getHeader(Exchange.HTTP_RESPONSE_CODE));
    ErrorMessage error = unmarshallXml(xml.getOut().getBody(String.class));
    assertEquals(404, error.getCode());
    assertEquals("NOT_FOUND", error.getType());

    Exchange json = failed(new RegistryException(RegistryException.Type.CHILDREN_FOUND), "application/json");
    assertEquals(409, json.getOut().getHeader(Exchange.HTTP_RESPONSE_CODE));
    // A class-bound UnMarshallProcessor skips the root-name lookup but still unwraps the root
    // element.
    error = (ErrorMessage) new UnMarshallProcessor(ErrorMessage.class).unmarshallJson(json.getOut().getBody(String.class));
    assertEquals("CHILDREN_FOUND", error.getType());

    Exchange other = failed(new IllegalStateException("broken"), null);
    assertEquals(500, other.getOut().getHeader(Exchange.HTTP_RESPONSE_CODE));
    error = unmarshallXml(other.getOut().getBody(String.class));
    assertEquals("broken", error.getMessage());
    assertEquals("UNKNOWN_TECHNICAL", error.getType());
  }

  private ErrorMessage unmarshallXml(String xml) throws Exception {
    Exchange exchange = exchange(xml, null, null);
    new UnMarshallProcessor(ErrorMessage.class).process(exchange);
    return exchange.getIn().getBody(ErrorMessage.class);
  }

  @Test
  public void mosquittoPasswordRederivesFromPasswordAndSaltText() throws Exception {
    // split takes a regex, so the dollar is escaped; the parts are PBKDF2, sha256, iterations,
    // salt and hash.
    String[] parts = MosquittoPBKDF2.createPassword("alice").split("\\$");
    assertEquals(Arrays.asList("PBKDF2", "sha256", "901"), Arrays.asList(parts).subList(0, 3));
    // Re-derives the hash from the UTF-8 bytes of the base64 salt text, not the decoded salt, with
    // 901 iterations and a 24-byte key.
    PBEKeySpec spec = new PBEKeySpec("alice".toCharArray(), parts[3].getBytes(StandardCharsets.UTF_8), 901, 24 * 8);
    byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
    assertEquals(Base64.getEncoder().encodeToString(hash), parts[4]);
    // The salt comes from SecureRandom, so hashing the same password again is expected to give a
    // different salt.
    assertNotEquals(parts[3], MosquittoPBKDF2.createPassword("alice").split("\\$")[3]);
  }

  @Test
  public void requestXmlBecomesValuePairsAndJsonIsLeftAlone() throws Exception {
    Exchange xml = exchange("<SimpleRequestMessage><businessProcessId>7</businessProcessId></SimpleRequestMessage>", null, null);
    new UseCapabilityRequestMessageProcessor().process(xml);
    // XML is expected to become Properties in the out message, the element text 7 as the value of
    // businessProcessId.
    assertEquals("7", xml.getOut().getBody(Properties.class).getProperty("businessProcessId"));

    String body = "{\"SimpleRequestMessage\":{\"businessProcessId\":7}}";
    Exchange json = exchange(body, "Content-Type", "application/json");
    new UseCapabilityRequestMessageProcessor().process(json);
    // JSON is expected to pass untouched: no out message and the very same body object.
    assertFalse(json.hasOut());
    assertSame(body, json.getIn().getBody());
  }

  @Test
  public void markedDeleteThatAlsoProducesGetsOneRoute() throws Exception {
    // AdminRouteBuilder is expected to build exactly one route, for the test registry's DELETE
    // that also produces XML.
    context.addRoutes(new AdminRouteBuilder()); // finds RemovingRegistry.remove of the tests
    assertEquals(1, context.getRouteDefinitions().size());
  }

  @Test
  public void updatingAChannelWithoutARouteBuildsOne() throws Exception {
    UseChannelDynamic channels = new UseChannelDynamic();
    channels.setContext(context);
    // Updating a channel that has no route is expected to build one, kept in the route map under
    // the channel's name.
    channels.onUpdate(new Channel().withId(9).withName("made_before_a_restart").withFormat("xml"));
    assertEquals(1, context.getRouteDefinitions().size());
    assertTrue(channels.getRouteMap().containsKey("made_before_a_restart"));
  }

  @Test
  public void redirectsAndRegistrationErrorsSetTheirStatus() throws Exception {
    Capability capability = new Capability().withUri("http://example.org/cap");
    Exchange seeOther = exchange(null, null, null);
    seeOther.setProperty("capability", capability);
    context.addComponent("redirect", new RedirectComponent());
    // Any path of the redirect component is expected to answer 303 with the capability's URI as
    // Location.
    context.getEndpoint("redirect:any").createProducer().process(seeOther);
    assertEquals(303, seeOther.getOut().getHeader(Exchange.HTTP_RESPONSE_CODE));
    assertEquals("http://example.org/cap", seeOther.getOut().getHeader("Location").toString());

    Exchange found = exchange(null, null, null);
    found.setProperty("capability", capability);
    // Even built with null, RequestMessageProcessor is expected to answer 302 with the same
    // Location.
    new RequestMessageProcessor(null).process(found);
    assertEquals(302, found.getOut().getHeader(Exchange.HTTP_RESPONSE_CODE));
    assertEquals("http://example.org/cap", found.getOut().getHeader("Location").toString());

    Exchange refused = exchange(null, null, null);
    refused.setProperty(Exchange.EXCEPTION_CAUGHT, new RegistryException(RegistryException.Type.FORBIDDEN));
    new RegistrationExceptionProcessor().process(refused);
    assertEquals(403, refused.getOut().getHeader(Exchange.HTTP_RESPONSE_CODE));
    // The refusal body is the plain description text of the exception type, not an ErrorMessage.
    assertEquals(RegistryException.Type.FORBIDDEN.getDescription(), refused.getOut().getBody());

    Exchange used = exchange("request", null, null);
    // The in body "request" must not reach the answer: status 204 and a null out body.
    new NoContentProcessor().process(used);
    assertEquals(204, used.getOut().getHeader(Exchange.HTTP_RESPONSE_CODE));
    assertNull(used.getOut().getBody());
  }
}
