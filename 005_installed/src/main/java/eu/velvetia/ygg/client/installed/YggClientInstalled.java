/*
 * Adapts a Keycloak installed-application login to the YggClient contract by delegating to one
 * KeycloakInstalled instance, which holds the session. Either login method fills that instance,
 * and token reads rely on the state the login left there. Every checked Keycloak failure is
 * rethrown wrapped in AuthenticationException.
 */
package eu.velvetia.ygg.client.installed;

import eu.velvetia.ygg.client.AuthenticationException;
import eu.velvetia.ygg.client.YggClient;
import eu.velvetia.ygg.client.YggClientException;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.concurrent.TimeUnit;

import org.keycloak.OAuthErrorException;
import org.keycloak.VerificationException;
import org.keycloak.adapters.ServerRequest;
import org.keycloak.adapters.installed.KeycloakInstalled;

public class YggClientInstalled extends YggClient {

    private final KeycloakInstalled keycloak = new KeycloakInstalled();
    /**
     * Passed in seconds as the minimum remaining lifetime asked of the returned token.
     */
    private static int MIN_VALIDITY = 100;

    public YggClientInstalled(String baseUrl, String adminUrl) throws YggClientException {
        super(baseUrl, adminUrl);
    }

    @Override
    public String getTokenString() throws AuthenticationException {
        try {
            return keycloak.getTokenString(MIN_VALIDITY, TimeUnit.SECONDS);
        } catch (VerificationException | IOException | ServerRequest.HttpFailure ex) {
            throw new AuthenticationException(ex);
        }
    }

    @Override
    public void authenticate() throws AuthenticationException {
        try {
            // Browser-based flow, which blocks while waiting and so can be interrupted.
            keycloak.loginDesktop();
        } catch (IOException | VerificationException | OAuthErrorException 
                | ServerRequest.HttpFailure | URISyntaxException | InterruptedException ex) {
            throw new AuthenticationException(ex);
        }
    }

    @Override
    public void authenticateManual() throws AuthenticationException {
        try {
            // Console-based flow, with a narrower set of checked failures than the desktop flow.
            keycloak.loginManual();
        } catch (IOException | VerificationException | ServerRequest.HttpFailure ex) {
            throw new AuthenticationException(ex);
        }
    }

    /**
     * Returns the shared instance itself, so callers act on the same login session.
     */
    public KeycloakInstalled getKeycloak() {
        return keycloak;
    }
}
