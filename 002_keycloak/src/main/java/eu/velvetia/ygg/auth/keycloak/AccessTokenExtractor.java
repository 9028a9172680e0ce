/*
 * Builds the application's AccessToken from the Keycloak security context that is stored as a
 * request attribute. It copies the username, profile link and names, plus the realm roles and the
 * roles granted on one fixed client resource. A missing role section becomes an empty set. Both
 * the JAX-RS filter and the Restlet binding call it for each request.
 */
package eu.velvetia.ygg.auth.keycloak;

import eu.velvetia.ygg.api.AccessToken;

import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.keycloak.KeycloakSecurityContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class AccessTokenExtractor {

	private static final Logger log = LoggerFactory.getLogger(AccessTokenExtractor.class);
	
	public AccessToken retrieveAccessTokenFromRequest(HttpServletRequest servletRequest){
		
		// Get the keycloak security context stored on the request
		KeycloakSecurityContext keycloakSession = (KeycloakSecurityContext) servletRequest.getAttribute(KeycloakSecurityContext.class.getName());
        log.debug("keycloak session retrieved from context {}", keycloakSession);

		// Client id whose resource-access roles are read below; roles granted on any other client
		// are not collected.
		String resource = "fispace-api";
        
        String userName = keycloakSession.getToken().getPreferredUsername();
        // The preferred username also serves as the id, so getId() on the result returns the
        // username.
        String userId = userName;
        String userProfilePage = keycloakSession.getToken().getProfile();
        String firstName = keycloakSession.getToken().getName();
        String lastName = keycloakSession.getToken().getFamilyName();
        log.debug("found user ({}) with username: {}, first name:{} and last name:{}",userId, userName, firstName, lastName);

        Set<String> realmRoles = null;
        org.keycloak.representations.AccessToken.Access realmAccess = keycloakSession.getToken().getRealmAccess();
        // A token without a realm-access section gives an empty set, so the size log and the
        // constructor's addAll still have a set to work on.
        if( realmAccess == null)
        	realmRoles = new HashSet<String>();
        else
        	realmRoles = realmAccess.getRoles();
        log.debug("found {} realm roles", realmRoles.size());
		Set<String> resourceRoles = null;
        // Same fallback for the client section: if the token grants nothing on "fispace-api", the
        // resource roles are an empty set.
        org.keycloak.representations.AccessToken.Access resourceAccess = keycloakSession.getToken().getResourceAccess(resource);
        if( resourceAccess == null )
        	resourceRoles = new HashSet<String>();
        else
        	resourceRoles = resourceAccess.getRoles();
        log.debug("found {} resource roles", resourceRoles.size());
        
        return new KeycloakAccessToken( userId, userProfilePage, userName, firstName, lastName, realmRoles, resourceRoles );
	}
}
