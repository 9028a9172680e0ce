/*
 * Serves a Keycloak-like realm over the JDK HttpServer: the constructor loads the users, builds a
 * TokenIssuer and registers three paths, and the token and login handlers check their form fields
 * before handing the user to the issuer for codes and tokens.
 */
package eu.velvetia.ygg.stubs.keycloak;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * A stand-in for the Keycloak server, for tests and local runs: a small token issuer for the realm
 * "ygg" that answers the endpoints the Keycloak adapters and a person with curl call. It signs
 * real RS256 tokens with a fixed test key shipped in this module (never use it anywhere else).
 * <ul>
 * <li>{prefix}/realms/ygg/.well-known/openid-configuration: the issuer and endpoints.</li>
 * <li>{prefix}/realms/ygg/protocol/openid-connect/token: POST grant_type=password (client_id,
 * username, password), grant_type=authorization_code (code, redirect_uri, client_id) or
 * grant_type=refresh_token (refresh_token, client_id).</li>
 * <li>{prefix}/realms/ygg/protocol/openid-connect/auth: the login form; on success it shows the
 * code (redirect_uri urn:ietf:wg:oauth:2.0:oob) or redirects to redirect_uri?code=..&state=..</li>
 * </ul>
 * Settings (system properties for main): ygg.keycloak.port (8180, 0 picks a free one),
 * ygg.keycloak.prefix (/auth), ygg.keycloak.url (the URL clients use, the tokens' issuer is it
 * plus /realms/ygg; default http://localhost:{port}{prefix}), ygg.keycloak.users (a users
 * properties file; default the shipped users.properties), ygg.keycloak.lifespan (token lifetime in
 * seconds, 3600).
 */
public class KeycloakStandin {

    public static final String REALM = "ygg";
    private static final String OOB = "urn:ietf:wg:oauth:2.0:oob";

    private final HttpServer server;
    private final String url;
    private final TokenIssuer issuer;

    public KeycloakStandin(Properties settings) throws IOException, GeneralSecurityException {
        int port = Integer.parseInt(settings.getProperty("ygg.keycloak.port", "8180"));
        String prefix = settings.getProperty("ygg.keycloak.prefix", "/auth");
        server = HttpServer.create(new InetSocketAddress(port), 0);
        url = settings.getProperty("ygg.keycloak.url", "http://localhost:" + server.getAddress().getPort() + prefix);
        Properties users = new Properties();
        String usersFile = settings.getProperty("ygg.keycloak.users");
        try (InputStream in = usersFile == null ? KeycloakStandin.class.getResourceAsStream("users.properties")
                : new FileInputStream(usersFile)) {
            users.load(in);
        }
        issuer = new TokenIssuer(url + "/realms/" + REALM, users,
                Long.parseLong(settings.getProperty("ygg.keycloak.lifespan", "3600")));
        String base = prefix + "/realms/" + REALM + "/protocol/openid-connect";
        server.createContext(base + "/token", this::token);
        server.createContext(base + "/auth", this::login);
        server.createContext(prefix + "/realms/" + REALM + "/.well-known/openid-configuration", this::discovery);
    }

    public static void main(String[] args) throws Exception {
        KeycloakStandin standin = new KeycloakStandin(System.getProperties());
        standin.start();
        System.out.println("Keycloak stand-in for realm " + REALM + " at " + standin.getUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The auth-server-url of this stand-in, e.g. http://localhost:8180/auth.
     */
    public String getUrl() {
        return url;
    }

    /**
     * The Keycloak servlet adapters (e.g. 18.0.2, in front of the server) read the issuer and the
     * endpoints here before they check a token. The stand-in keeps no sessions, so the logout
     * endpoint, which they parse too, is named but not served.
     */
    private void discovery(HttpExchange exchange) throws IOException {
        String realm = url + "/realms/" + REALM;
        // Keycloak's discovery document also gives a jwks_uri and more entries, but this one gives
        // only these four, so no public key can be fetched from it.
        send(exchange, 200, "application/json", "{\"issuer\":\"" + realm + "\","
                + "\"authorization_endpoint\":\"" + realm + "/protocol/openid-connect/auth\","
                + "\"token_endpoint\":\"" + realm + "/protocol/openid-connect/token\","
                + "\"end_session_endpoint\":\"" + realm + "/protocol/openid-connect/logout\"}");
    }

    /**
     * Unlike Keycloak, which requires the secret of a confidential client, this endpoint accepts
     * any client_id and checks no client credentials.
     */
    private void token(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", "POST only");
                return;
            }
            Map<String, String> form = form(exchange);
            String clientId = form.get("client_id");
            String grantType = String.valueOf(form.get("grant_type"));
            String user = null;
            if (clientId == null) {
                error(exchange, 400, "invalid_client", "client_id missing");
                return;
            } else if (grantType.equals("password")) {
                if (issuer.checkPassword(form.get("username"), form.get("password"))) {
                    user = form.get("username");
                } else {
                    error(exchange, 401, "invalid_grant", "Invalid user credentials");
                    return;
                }
            } else if (grantType.equals("authorization_code")) {
                user = issuer.redeemCode(form.get("code"), clientId, form.get("redirect_uri"));
                if (user == null) {
                    error(exchange, 400, "invalid_grant", "Code not valid");
                    return;
                }
            } else if (grantType.equals("refresh_token")) {
                user = issuer.redeemRefreshToken(form.get("refresh_token"), clientId);
                if (user == null) {
                    error(exchange, 400, "invalid_grant", "Invalid refresh token");
                    return;
                }
            } else {
                error(exchange, 400, "unsupported_grant_type", "Unsupported grant_type");
                return;
            }
            send(exchange, 200, "application/json", issuer.tokenResponse(user, clientId));
        } catch (GeneralSecurityException ex) {
            send(exchange, 500, "text/plain", ex.toString());
        }
    }

    /**
     * Keycloak checks redirect_uri against the URIs registered for the client and reads
     * response_type, but this stub accepts any redirect_uri and ignores response_type and scope.
     */
    private void login(HttpExchange exchange) throws IOException {
        Map<String, String> form = "POST".equals(exchange.getRequestMethod()) ? form(exchange)
                : parse(exchange.getRequestURI().getRawQuery());
        String clientId = form.get("client_id");
        String redirectUri = form.get("redirect_uri");
        String state = form.get("state");
        if (clientId == null || redirectUri == null) {
            send(exchange, 400, "text/plain", "client_id and redirect_uri are needed");
            return;
        }
        String user = form.get("username");
        if (!"POST".equals(exchange.getRequestMethod()) || !issuer.checkPassword(user, form.get("password"))) {
            String error = user == null ? "" : "<p>Invalid username or password.</p>";
            send(exchange, 200, "text/html", "<html><body><h1>Log in to " + REALM + "</h1>" + error
                    + "<form method='post'>"
                    + "<input type='hidden' name='client_id' value='" + html(clientId) + "'>"
                    + "<input type='hidden' name='redirect_uri' value='" + html(redirectUri) + "'>"
                    + (state == null ? "" : "<input type='hidden' name='state' value='" + html(state) + "'>")
                    + "<p>Username <input name='username'></p>"
                    + "<p>Password <input name='password' type='password'></p>"
                    + "<p><input type='submit' value='Log in'></p></form></body></html>");
            return;
        }
        String code = issuer.newCode(user, clientId, redirectUri);
        if (redirectUri.equals(OOB)) {
            send(exchange, 200, "text/html", "<html><body><p>Copy this code to your application:</p>"
                    + "<p><input id='code' readonly size='40' value='" + code + "'></p></body></html>");
        } else {
            String location = redirectUri + (redirectUri.contains("?") ? "&" : "?") + "code=" + code
                    + (state == null ? "" : "&state=" + URLEncoder.encode(state, StandardCharsets.UTF_8));
            exchange.getResponseHeaders().set("Location", location);
            send(exchange, 302, "text/plain", "");
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> values = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                values.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    private static void error(HttpExchange exchange, int status, String error, String description) throws IOException {
        send(exchange, status, "application/json",
                "{\"error\":\"" + error + "\",\"error_description\":\"" + description + "\"}");
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (var out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
