package eu.velvetia.ygg.client;

import com.fasterxml.jackson.databind.ObjectMapper;

import eu.velvetia.ygg.api.Capability;
import eu.velvetia.ygg.api.CapabilityType;
import eu.velvetia.ygg.api.Messages;
import eu.velvetia.ygg.api.SimpleRequestMessage;

import java.io.IOException;

import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.core.Form;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Needs the running server (ygg.server.url, default http://localhost:8080) and the Keycloak
 * stand-in (ygg.keycloak.url, default http://localhost:8180/auth; user ygg.keycloak.user, default
 * alice, password ygg.keycloak.password, default alice). Run with
 * mvn -f 004_client/pom.xml test -Dtest=YggClientIT
 */
public class YggClientIT {

    private static final String SERVER = System.getProperty("ygg.server.url", "http://localhost:8080");
    private static final String KEYCLOAK = System.getProperty("ygg.keycloak.url", "http://localhost:8180/auth");

    private static YggClient client;
    private static CapabilityType type;

    /**
     * Logs in with the password grant of the stand-in.
     */
    static class PasswordClient extends YggClient {

        private String token;

        PasswordClient() {
            super(SERVER, SERVER + "/api");
        }

        @Override
        public String getTokenString() {
            if (token == null) {
                authenticate();
            }
            return token;
        }

        @Override
        public void authenticate() {
            Form form = new Form().param("grant_type", "password").param("client_id", "ygg-installed")
                    .param("username", System.getProperty("ygg.keycloak.user", "alice"))
                    .param("password", System.getProperty("ygg.keycloak.password", "alice"));
            String json = ClientBuilder.newClient().target(KEYCLOAK + "/realms/ygg/protocol/openid-connect/token")
                    .request().post(Entity.form(form), String.class);
            try {
                token = new ObjectMapper().readTree(json).get("access_token").asText();
            } catch (IOException ex) {
                throw new AuthenticationException(ex);
            }
        }

        @Override
        public void authenticateManual() {
            authenticate();
        }
    }

    @BeforeClass
    public static void addType() {
        client = new PasswordClient();
        type = ClientBuilder.newClient().target(SERVER + "/api/capability-types").request(MediaType.APPLICATION_XML)
                .header(HttpHeaders.AUTHORIZATION, "Bearer " + client.getTokenString())
                .put(Entity.xml(new CapabilityType().withName("client test " + System.currentTimeMillis())
                        .withRequestMessageType("SimpleRequestMessage").withResponseMessageType("ResponseMessage")),
                        CapabilityType.class);
    }

    @AfterClass
    public static void removeType() {
        if (type == null) {
            return;
        }
        ClientBuilder.newClient().target(SERVER + "/api/capability-types/" + type.getId()).request()
                .header(HttpHeaders.AUTHORIZATION, "Bearer " + client.getTokenString()).delete();
    }

    private static Capability use(String identifier) {
        Capability capability = new Capability();
        capability.setUri("/ygg/capabilities/" + identifier + "/use");
        return capability;
    }

    @Test
    public void usingACapabilityAnswersVoid() {
        assertSame(Messages.VOID, client.post(use(type.getIdentifier()), new SimpleRequestMessage().withBusinessProcessId(1), SERVER));
    }

    @Test
    public void getCapabilitiesListsTheAddedType() {
        assertTrue(client.getCapabilities(null).stream().anyMatch(t -> type.getIdentifier().equals(t.getIdentifier())));
    }

    @Test
    public void errorAnswerBecomesYggClientException() {
        try {
            client.post(use("no_such_capability"), new SimpleRequestMessage().withBusinessProcessId(1), SERVER);
            fail();
        } catch (YggClientException ex) {
            assertEquals(404, ex.getStatus());
        }
    }
}
