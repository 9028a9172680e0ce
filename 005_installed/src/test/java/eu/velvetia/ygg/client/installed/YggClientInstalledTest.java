package eu.velvetia.ygg.client.installed;

import eu.velvetia.ygg.stubs.keycloak.KeycloakStandin;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.keycloak.RSATokenVerifier;
import org.keycloak.adapters.KeycloakDeployment;
import org.keycloak.representations.AccessToken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class YggClientInstalledTest {

    @Test
    public void manualLoginGivesTokenOfTheRealmKey() throws Exception {
        Properties settings = new Properties();
        settings.setProperty("ygg.keycloak.port", "0");
        // tokens that live less than the client's minimum validity: each read must refresh
        settings.setProperty("ygg.keycloak.lifespan", "60");
        KeycloakStandin standin = new KeycloakStandin(settings);
        standin.start();
        InputStream stdin = System.in;
        try {
            // keycloak.json takes its auth-server-url from this property
            System.setProperty("ygg.keycloak.url", standin.getUrl());
            // what a person does in the browser: log in on the page loginManual names, copy the code
            HttpRequest login = HttpRequest.newBuilder(URI.create(standin.getUrl() + "/realms/ygg/protocol/openid-connect/auth"))
                    .header("Content-Type", "application/x-www-form-urlencoded")
                    .POST(HttpRequest.BodyPublishers.ofString("client_id=ygg-installed&redirect_uri=urn%3Aietf%3Awg%3Aoauth%3A2.0%3Aoob&username=alice&password=alice"))
                    .build();
            String page = HttpClient.newHttpClient().send(login, HttpResponse.BodyHandlers.ofString()).body();
            // The code is the first single-quoted value attribute on the page. The assertion
            // message is the page itself, so a failed login shows what came back.
            Matcher code = Pattern.compile("value='([^']+)'").matcher(page);
            assertTrue(page, code.find());
            // The trailing newline ends the line that the manual login reads as the code.
            System.setIn(new ByteArrayInputStream((code.group(1) + "\n").getBytes()));

            YggClientInstalled client = new YggClientInstalled("http://localhost:8080", "http://localhost:8080/api");
            client.authenticateManual();

            String loginToken = client.getKeycloak().getTokenString();
            String tokenString = client.getTokenString();
            // Different strings show that getTokenString did not simply return the token obtained
            // at login.
            assertNotEquals(loginToken, tokenString);
            KeycloakDeployment deployment = client.getKeycloak().getDeployment();
            // Checks the signature against the realm public key from the deployment, and the
            // issuer against the realm info URL.
            AccessToken token = RSATokenVerifier.verifyToken(tokenString, deployment.getRealmKey(), deployment.getRealmInfoUrl());
            assertEquals("alice", token.getPreferredUsername());
            assertTrue(token.getResourceAccess("fispace-api").isUserInRole("admin"));
        } finally {
            // Restored in finally, so later tests read the real standard input again.
            System.setIn(stdin);
            System.clearProperty("ygg.keycloak.url");
            standin.stop();
        }
    }
}
