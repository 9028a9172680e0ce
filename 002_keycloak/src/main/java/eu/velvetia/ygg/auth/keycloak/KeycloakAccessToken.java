/*
 * Holds the user details and the two role sets taken from a Keycloak token, and answers role
 * checks against both sets together.
 */
package eu.velvetia.ygg.auth.keycloak;

import eu.velvetia.ygg.api.AccessToken;

import java.util.HashSet;
import java.util.Set;

public class KeycloakAccessToken implements AccessToken {

	/**
	 * Role sets are owned here and filled by copying in the constructor, so later changes to the
	 * caller's sets do not reach this token; passing a null set makes addAll throw.
	 */
	private final Set<String> realmRoles = new HashSet<String>();
    private final Set<String> resourceRoles = new HashSet<String>();

    private final String userName;
    private final String firstName;
	private final String lastName;
	private final String id;
	private final String userProfilePage;
	
	public KeycloakAccessToken( String id, String userProfilePage, String userName, String firstName, String lastName, Set<String> realmRoles, Set<String> resourceRoles ){
		this.id = id;
		this.userProfilePage = userProfilePage;
		this.userName = userName;
		this.firstName = firstName;
		this.lastName = lastName;
		this.realmRoles.addAll( realmRoles );
		this.resourceRoles.addAll( resourceRoles );
	}
	
	@Override
	public String getId() {
		return id;
	}

	@Override
	public boolean hasRole(String role) {
		// Realm and client roles are not told apart; for example, "admin" granted only on the
		// client resource still returns true.
		return this.realmRoles.contains(role) || this.resourceRoles.contains(role);
	}

	@Override
	public String getUserName() {
		return userName;
	}

	@Override
	public String getFirstName() {
		return firstName;
	}

	@Override
	public String getLastName() {
		return lastName;
	}
	
	public String getUserProfilePage(){
		return userProfilePage;
	}

}
