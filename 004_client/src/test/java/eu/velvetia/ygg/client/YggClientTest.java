/*
 * Starts a TestServer once for the whole class and builds a YggClient whose bearer token comes
 * from the server's token() method. It registers one capability type and one business process,
 * which all tests share. The tests cover a capability use that answers without content, the
 * registry listing, and an error answer turned into a YggClientException with its status.
 */
package eu.velvetia.ygg.client;

import eu.velvetia.ygg.api.BusinessProcess;
import eu.velvetia.ygg.api.Capability;
import eu.velvetia.ygg.api.CapabilityType;
import eu.velvetia.ygg.api.Messages;
import eu.velvetia.ygg.api.SimpleRequestMessage;
import eu.velvetia.ygg.server.TestServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The client against the server started as its start command does, with tokens of the Keycloak
 * stand-in (MariaDB and mosquitto from .ci/services).
 */
public class YggClientTest {

    private static TestServer ygg;
    private static YggClient client;
    private static CapabilityType type;
    private static BusinessProcess process;

    @BeforeClass
    public static void start() throws Exception {
        ygg = new TestServer(false);
        // The first URL is used to resolve capability URIs; the second is the registry that
        // getCapabilities(null) asks.
        client = new YggClient(ygg.url, ygg.url + "/api") {
            @Override
            public String getTokenString() {
                // Checked failures of token() are wrapped in AuthenticationException, which is
                // unchecked through YggClientException, so the override can keep a signature
                // without a throws clause.
                try {
                    return ygg.token();
                } catch (Exception ex) {
                    throw new AuthenticationException(ex);
                }
            }

            @Override
            public void authenticate() {
            }

            @Override
            public void authenticateManual() {
            }
        };
        type = ygg.addCapabilityType();
        process = ygg.addBusinessProcess(type);
    }

    @AfterClass
    public static void stop() throws Exception {
        ygg.stop();
    }

    private static Capability use(String identifier) {
        // A relative URI, resolved against ygg.url because the tests pass a null base URL.
        return new Capability().withUri("/ygg/capabilities/" + identifier + "/use");
    }

    @Test
    public void usingACapabilityAnswersVoid() {
        // assertSame works because an answer without content is returned as the shared
        // Messages.VOID constant.
        assertSame(Messages.VOID, client.post(use(type.getIdentifier()), new SimpleRequestMessage().withBusinessProcessId(process.getId()), null));
    }

    @Test
    public void getCapabilitiesListsTheAddedType() {
        // A null argument makes the client ask the adminUrl given at construction, ygg.url +
        // "/api".
        assertTrue(client.getCapabilities(null).stream().anyMatch(t -> type.getIdentifier().equals(t.getIdentifier())));
    }

    @Test
    public void errorAnswerBecomesYggClientException() {
        try {
            // Business process id 0 is expected to get a 404 answer, which check() turns into an
            // exception carrying that status.
            client.post(use(type.getIdentifier()), new SimpleRequestMessage().withBusinessProcessId(0), null);
            fail();
        } catch (YggClientException ex) {
            assertEquals(404, ex.getStatus());
        }
    }
}
