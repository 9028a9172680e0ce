package eu.velvetia.ygg.stubs.keycloak;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class KeycloakStandinTest {

    private static KeycloakStandin standin;

    @BeforeClass
    public static void start() throws Exception {
        Properties settings = new Properties();
        settings.setProperty("ygg.keycloak.port", "0");
        standin = new KeycloakStandin(settings);
        standin.start();
    }

    @AfterClass
    public static void stop() {
        standin.stop();
    }

    private static HttpResponse<String> passwordGrant(String user, String password) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(standin.getUrl() + "/realms/ygg/protocol/openid-connect/token"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("grant_type=password&client_id=ygg-installed&username=" + user + "&password=" + password))
                .build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
    }

    @Test
    public void passwordGrantGivesSignedToken() throws Exception {
        HttpResponse<String> response = passwordGrant("alice", "alice");
        assertEquals(200, response.statusCode());
        String[] jwt = new ObjectMapper().readTree(response.body()).get("access_token").asText().split("\\.");

        String pem;
        try (InputStream in = KeycloakStandin.class.getResourceAsStream("realm-public-key.pem")) {
            pem = new String(in.readAllBytes(), StandardCharsets.US_ASCII).replaceAll("-----[A-Z ]+-----", "");
        }
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(pem)));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(key);
        signature.update((jwt[0] + "." + jwt[1]).getBytes(StandardCharsets.US_ASCII));
        assertTrue(signature.verify(Base64.getUrlDecoder().decode(jwt[2])));

        JsonNode claims = new ObjectMapper().readTree(Base64.getUrlDecoder().decode(jwt[1]));
        assertEquals(standin.getUrl() + "/realms/ygg", claims.get("iss").asText());
        assertEquals("Bearer", claims.get("typ").asText());
        assertEquals("ygg-installed", claims.get("azp").asText());
        assertEquals("alice", claims.get("preferred_username").asText());
        assertEquals("Liddell", claims.get("family_name").asText());
        assertTrue(claims.get("exp").asLong() > System.currentTimeMillis() / 1000);
        assertEquals("user", claims.at("/realm_access/roles/0").asText());
        assertEquals("admin", claims.at("/resource_access/fispace-api/roles/1").asText());
    }

    @Test
    public void unknownUserIsRefused() throws Exception {
        HttpResponse<String> response = passwordGrant("mallory", "alice");
        assertEquals(401, response.statusCode());
        assertTrue(response.body().contains("invalid_grant"));
    }
}
