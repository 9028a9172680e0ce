/*
 * Tests the API model in three ways. It marshals model objects to XML and back and compares them
 * with the generated equals. It checks NameTranslator's URI names on sample strings. It scans for
 * capability types registered on the nested Declared class, through its class annotation and its
 * field annotation, and checks which values the annotation fills in.
 */
package eu.velvetia.ygg.api;

import static org.junit.Assert.*;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;
import javax.xml.bind.JAXBContext;
import org.junit.Test;

public class ModelTest {

  /**
   * The class-level group gives two types and the field below gives a third. The scan test asserts
   * exactly three, so any other registration the scanner finds would break it.
   */
  @CapabilityTypesRegistration({
      @CapabilityTypeRegistration(name = "Grouped One"),
      @CapabilityTypeRegistration(name = "Grouped Two", contextPath = "eu.example")})
  public static class Declared {
    // The field already sets a name and a response type. The test expects the annotation to add
    // only the missing request type, and expects the context path "eu.velvetia.ygg.api" although
    // none is given here.
    @CapabilityTypeRegistration(name = "From Annotation", requestMessageType = "SimpleRequestMessage")
    public static final CapabilityType FIELD = new CapabilityType().withName("Given Name").withResponseMessageType("Given");
  }

  private static Object roundTrip(Object o) throws Exception {
    // JAXB builds the context from the package name, so that package must provide an ObjectFactory
    // or a jaxb.index.
    JAXBContext context = JAXBContext.newInstance("eu.velvetia.ygg.api");
    StringWriter xml = new StringWriter();
    context.createMarshaller().marshal(o, xml);
    return context.createUnmarshaller().unmarshal(new StringReader(xml.toString()));
  }

  @Test
  public void modelRoundTripsAsXml() throws Exception {
    CapabilityType sensor = new CapabilityType().withId(1).withName("Sensor").withIdentifier("sensor")
        .withRequestMessageType("SimpleRequestMessage").withResponseMessageType("ResponseMessage")
        .withContextPath("eu.velvetia.ygg.api").withSchemaLocation("classpath:/x.xsd");
    CapabilityType actuator = new CapabilityType().withId(2).withName("Actuator");
    BusinessProcessTemplate template = new BusinessProcessTemplate().withId(3).withName("Advice")
        .withCapabilityTypes(sensor, actuator)
        .withRoles(new BusinessProcessTemplateRole().withId("advisor").withCapabilityTypes(actuator));
    // Equality after the round trip covers the nested capability type lists and the role, not just
    // the top-level fields.
    assertEquals(template, roundTrip(template));

    BusinessProcessRequestMessage request = new BusinessProcessRequestMessage();
    request.setBusinessProcessId(4);
    request.setCapabilityTypeId(2);
    request.setRequestMessage(new ResourceAvailableNotification().withBusinessProcessId(4)
        .withAvailableResource(new AvailableResource().withBusinessProcessId(4).withUri("http://example.org/r")));
    BusinessProcessRequestMessage back = (BusinessProcessRequestMessage) roundTrip(request);
    // The request message is a polymorphic field, so this checks that the concrete subtype
    // survives unmarshalling and is not reduced to its base type.
    assertTrue(back.getRequestMessage() instanceof ResourceAvailableNotification);
    assertEquals(request, back);
  }

  @Test
  public void translateForUriLowercasesAndReplacesSpecials() {
    // The input is lowercased, and the space and the "!" each become "_", which gives
    // "my_channel_".
    assertEquals("my_channel_", NameTranslator.translateForURI("My Channel!"));
    // Slash, quote, apostrophe, @ # $ % ^ & * ( ), and the space each become "_". The "-" and "."
    // are kept as they are.
    assertEquals("a_b_c_d_e_f_g_h_i_j_k_l_m_n-o.p", NameTranslator.translateForURI("A/B\"C'D@E#F$G%H^I&J*K(L)M N-o.p"));
    assertEquals("temp_sensor", NameTranslator.translateForURI(new Channel().withName("Temp Sensor")));
  }

  @Test
  public void scanFindsFieldAndClassRegistrations() {
    List<CapabilityType> found = CapabilityTypeScanner.scan();
    assertTrue(found.contains(Declared.FIELD));
    // values on the field win; the annotation fills only the empty ones
    assertEquals("Given Name", Declared.FIELD.getName());
    assertEquals("Given", Declared.FIELD.getResponseMessageType());
    assertEquals("SimpleRequestMessage", Declared.FIELD.getRequestMessageType());
    assertEquals("eu.velvetia.ygg.api", Declared.FIELD.getContextPath());
    CapabilityType two = found.stream().filter(c -> "Grouped Two".equals(c.getName())).findFirst().get();
    assertEquals("eu.example", two.getContextPath());
    // No request type is given in the annotation, so the test expects the default
    // "RequestMessage".
    assertEquals("RequestMessage", two.getRequestMessageType());
    assertTrue(found.stream().anyMatch(c -> "Grouped One".equals(c.getName())));
    assertEquals(3, found.size());
  }
}
