package eu.velvetia.ygg.api;

/**
 * Contract for holding an AccessToken that callers read and replace.
 */
public interface Context {

  AccessToken getAccessToken();

  void setAccessToken(AccessToken accessToken);
}
