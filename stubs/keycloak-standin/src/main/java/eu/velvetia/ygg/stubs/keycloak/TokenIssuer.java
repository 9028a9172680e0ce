/*
 * Keeps users, one-use login codes and refresh tokens in memory, and signs access tokens as
 * compact RS256 JWTs with a key read from a bundled PEM file.
 */
package eu.velvetia.ygg.stubs.keycloak;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Checks the users of the properties file and signs RS256 access tokens for them with the fixed
 * test realm key, with the claims the Keycloak adapters read. Login codes and refresh tokens are
 * kept in memory and can be used once.
 */
class TokenIssuer {

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final Base64.Encoder BASE64URL = Base64.getUrlEncoder().withoutPadding();
    private static final long CODE_LIFESPAN = 300;

    private final PrivateKey key;
    private final Properties users;
    private final String issuer;
    private final long lifespan;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Code> codes = new ConcurrentHashMap<>();
    private final Map<String, Code> refreshTokens = new ConcurrentHashMap<>();

    private record Code(String user, String clientId, String redirectUri, long expires) {
    }

    TokenIssuer(String issuer, Properties users, long lifespan) throws IOException, GeneralSecurityException {
        this.issuer = issuer;
        this.users = users;
        this.lifespan = lifespan;
        try (InputStream in = TokenIssuer.class.getResourceAsStream("realm-private-key.pem")) {
            String pem = new String(in.readAllBytes(), StandardCharsets.US_ASCII);
            byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
            key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        }
    }

    boolean checkPassword(String user, String password) {
        String expected = user == null ? null : users.getProperty(user + ".password");
        return expected != null && password != null
                && MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), password.getBytes(StandardCharsets.UTF_8));
    }

    String newCode(String user, String clientId, String redirectUri) {
        String code = randomString();
        codes.put(code, new Code(user, clientId, redirectUri, now() + CODE_LIFESPAN));
        return code;
    }

    /**
     * The user the code was given to, or null when the code is unknown, used, expired or was given
     * to another client or redirect URI.
     */
    String redeemCode(String code, String clientId, String redirectUri) {
        Code c = code == null ? null : codes.remove(code);
        if (c == null || c.expires() < now() || !c.clientId().equals(clientId) || !c.redirectUri().equals(redirectUri)) {
            return null;
        }
        return c.user();
    }

    /**
     * The user the refresh token was given to, or null when it is unknown, used or was given to
     * another client.
     */
    String redeemRefreshToken(String refreshToken, String clientId) {
        // Refresh tokens here are random strings rather than signed JWTs as in Keycloak, and their
        // expiry is never checked. They are removed on first use, while Keycloak by default lets a
        // refresh token be reused until it expires.
        Code c = refreshToken == null ? null : refreshTokens.remove(refreshToken);
        return c == null || !c.clientId().equals(clientId) ? null : c.user();
    }

    /**
     * The token endpoint's JSON answer for a user whose password or code was checked.
     */
    String tokenResponse(String user, String clientId) throws IOException, GeneralSecurityException {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("access_token", accessToken(user, clientId));
        answer.put("expires_in", lifespan);
        answer.put("token_type", "bearer");
        String refreshToken = randomString();
        refreshTokens.put(refreshToken, new Code(user, clientId, null, 0));
        answer.put("refresh_token", refreshToken);
        return JSON.writeValueAsString(answer);
    }

    private String accessToken(String user, String clientId) throws IOException, GeneralSecurityException {
        long now = now();
        String givenName = users.getProperty(user + ".given_name", "");
        String familyName = users.getProperty(user + ".family_name", "");
        Map<String, Object> claims = new LinkedHashMap<>();
        claims.put("jti", UUID.randomUUID().toString());
        claims.put("exp", now + lifespan);
        claims.put("iat", now);
        claims.put("iss", issuer);
        // The subject is a name-based UUID of the username, so it stays the same across restarts,
        // where Keycloak uses the user's stored id.
        claims.put("sub", UUID.nameUUIDFromBytes(user.getBytes(StandardCharsets.UTF_8)).toString());
        claims.put("typ", "Bearer");
        claims.put("azp", clientId);
        claims.put("preferred_username", user);
        claims.put("name", (givenName + " " + familyName).trim());
        claims.put("given_name", givenName);
        claims.put("family_name", familyName);
        claims.put("realm_access", Map.of("roles", roles(user + ".realm_roles")));
        Map<String, Object> resourceAccess = new LinkedHashMap<>();
        String prefix = user + ".roles.";
        for (String name : users.stringPropertyNames()) {
            if (name.startsWith(prefix)) {
                resourceAccess.put(name.substring(prefix.length()), Map.of("roles", roles(name)));
            }
        }
        claims.put("resource_access", resourceAccess);

        // This header has no kid, unlike the tokens Keycloak signs.
        String input = BASE64URL.encodeToString(JSON.writeValueAsBytes(Map.of("alg", "RS256", "typ", "JWT")))
                + "." + BASE64URL.encodeToString(JSON.writeValueAsBytes(claims));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key);
        signature.update(input.getBytes(StandardCharsets.US_ASCII));
        return input + "." + BASE64URL.encodeToString(signature.sign());
    }

    private List<String> roles(String property) {
        String value = users.getProperty(property, "").trim();
        return value.isEmpty() ? List.of() : Arrays.asList(value.split("\\s*,\\s*"));
    }

    private String randomString() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return BASE64URL.encodeToString(bytes);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
