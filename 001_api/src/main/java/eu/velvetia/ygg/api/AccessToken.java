package eu.velvetia.ygg.api;

/**
 * The user a request is made for, as the authentication part hands it in.
 */
public interface AccessToken {

  String getId();

  boolean hasRole(String role);

  String getUserName();

  String getFirstName();

  String getLastName();

  String getUserProfilePage();
}
