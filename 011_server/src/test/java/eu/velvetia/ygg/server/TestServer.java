/*
 * Starts a KeycloakStandin on a free port and writes a copy of keycloak.json that points at it.
 * Then it sets the ygg.* system properties and starts YggServer on a free port. Those system
 * properties take precedence over ygg.properties, so the server picks them up on start. The class
 * also holds the HTTP calls the tests make: send builds a request, call adds alice's cached bearer
 * token, and put sends a model object as XML and reads the 200 answer back through JAXB. The add
 * methods build the records a test needs under UUID-based names.
 */
package eu.velvetia.ygg.server;

import eu.velvetia.ygg.api.BusinessProcess;
import eu.velvetia.ygg.api.BusinessProcessTemplate;
import eu.velvetia.ygg.api.Capability;
import eu.velvetia.ygg.api.CapabilityType;
import eu.velvetia.ygg.stubs.keycloak.KeycloakStandin;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.UUID;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * The server as its start command runs it, on a free port, with the Keycloak stand-in on another;
 * and the HTTP calls the tests make.
 */
public class TestServer {

    /**
     * One client is shared by every instance and request.
     */
    private static final HttpClient HTTP = HttpClient.newHttpClient();

    public final KeycloakStandin standin;
    public final YggServer server;
    public final String url;
    private String token;

    public TestServer(boolean dummy) throws Exception {
        Properties settings = new Properties();
        // Port 0 lets the KeycloakStandin bind a free port; getUrl reports the actual address.
        settings.setProperty("ygg.keycloak.port", "0");
        standin = new KeycloakStandin(settings);
        standin.start();
        // The server's Keycloak config must point at this KeycloakStandin, so the fixed URL in
        // keycloak.json is replaced by the live one.
        String keycloakJson = new String(TestServer.class.getResourceAsStream("/keycloak.json").readAllBytes(), StandardCharsets.UTF_8)
                .replace("http://localhost:8180/auth", standin.getUrl());
        Path config = Files.createTempFile("keycloak", ".json");
        Files.writeString(config, keycloakJson);
        // The file URI is loaded by YggServer through DefaultResourceLoader; these properties must
        // be set before start.
        System.setProperty("ygg.keycloak.config", config.toUri().toString());
        System.setProperty("ygg.port", "0");
        System.setProperty("ygg.auth", dummy ? "dummy" : "keycloak");
        server = new YggServer().start();
        url = "http://localhost:" + server.getPort();
    }

    public void stop() throws Exception {
        // The server stops first, while the KeycloakStandin it may still call is up.
        server.stop();
        standin.stop();
    }

    /**
     * A bearer token of the stand-in's user alice.
     */
    public String token() throws Exception {
        // The token is fetched once per instance and reused by every later call.
        if (token == null) {
            HttpResponse<String> answer = HTTP.send(HttpRequest.newBuilder(URI.create(standin.getUrl() + "/realms/ygg/protocol/openid-connect/token"))
                    .header("Content-Type", "application/x-www-form-urlencoded")
                    .POST(HttpRequest.BodyPublishers.ofString("grant_type=password&client_id=ygg-installed&username=alice&password=alice")).build(),
                    HttpResponse.BodyHandlers.ofString());
            // The access_token value is cut out of the JSON answer with a regex; if it is absent,
            // the body is left as it was.
            token = answer.body().replaceAll(".*\"access_token\"\\s*:\\s*\"([^\"]+)\".*", "$1");
        }
        return token;
    }

    /**
     * A request with alice's token; body null for none, accept null for the default.
     */
    public HttpResponse<String> call(String method, String path, String body, String accept) throws Exception {
        return send(method, path, body, accept, true);
    }

    public HttpResponse<String> send(String method, String path, String body, String accept, boolean withToken) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url + path))
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        if (body != null) {
            // Content type is guessed from the body: a leading "{" means JSON, anything else XML.
            request.header("Content-Type", body.startsWith("{") ? "application/json" : "application/xml");
        }
        if (accept != null) {
            request.header("Accept", accept);
        }
        if (withToken) {
            request.header("Authorization", "Bearer " + token());
        }
        return HTTP.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * PUTs a model object as XML to the registry and reads the answer back.
     */
    @SuppressWarnings("unchecked")
    public <T> T put(String path, T object) throws Exception {
        HttpResponse<String> answer = call("PUT", path, xml(object), null);
        // Any answer other than 200 stops the test with the path, code and body in the message.
        if (answer.statusCode() != 200) {
            throw new IllegalStateException(path + " answered " + answer.statusCode() + ": " + answer.body());
        }
        return (T) read(answer.body());
    }

    public static String xml(Object object) throws JAXBException {
        StringWriter writer = new StringWriter();
        // A new JAXBContext for the eu.velvetia.ygg.api package is built on each call.
        JAXBContext.newInstance("eu.velvetia.ygg.api").createMarshaller().marshal(object, writer);
        return writer.toString();
    }

    public static Object read(String xml) throws JAXBException {
        return JAXBContext.newInstance("eu.velvetia.ygg.api").createUnmarshaller().unmarshal(new StringReader(xml));
    }

    public CapabilityType addCapabilityType() throws Exception {
        // The UUID in the name keeps each type's identifier unique on a database shared across
        // tests and runs.
        return put("/api/capability-types", new CapabilityType().withName("type " + UUID.randomUUID())
                .withRequestMessageType("SimpleRequestMessage").withResponseMessageType("ResponseMessage")
                .withSchemaLocation("classpath:/eu/velvetia/ygg/schema/yggModel.xsd").withContextPath("eu.velvetia.ygg.api"));
    }

    /**
     * A business process with one capability of the given type, made from a template of that type.
     */
    public BusinessProcess addBusinessProcess(CapabilityType type) throws Exception {
        // The capability and template are stored first because the process refers to the
        // template's id and carries the stored capability.
        Capability capability = put("/api/capabilities", new Capability().withCteId(type.getId()).withUri("http://localhost/capability"));
        BusinessProcessTemplate template = put("/api/business-process-templates",
                new BusinessProcessTemplate().withName("template " + UUID.randomUUID()).withCapabilityTypes(type));
        return put("/api/business-processes", new BusinessProcess().withName("process " + UUID.randomUUID())
                .withBptId(template.getId()).withCapabilities(capability));
    }
}
