package eu.velvetia.ygg.server;

import eu.velvetia.ygg.api.BusinessProcess;
import eu.velvetia.ygg.api.CapabilityType;
import eu.velvetia.ygg.api.SimpleRequestMessage;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The server started with the dummy part: the /ygg routes run as the fake user, /api still wants a
 * token.
 */
public class DummyServerTest {

    @Test
    public void capabilityUseNeedsNoToken() throws Exception {
        TestServer ygg = new TestServer(true);
        try {
            CapabilityType type = ygg.addCapabilityType();
            BusinessProcess process = ygg.addBusinessProcess(type);
            assertEquals(204, ygg.send("POST", "/ygg/capabilities/" + type.getIdentifier() + "/use",
                    TestServer.xml(new SimpleRequestMessage().withBusinessProcessId(process.getId())), null, false).statusCode());
            assertEquals(401, ygg.send("GET", "/api/capability-types", null, null, false).statusCode());
        } finally {
            ygg.stop();
        }
    }
}
