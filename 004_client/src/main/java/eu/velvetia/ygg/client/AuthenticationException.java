package eu.velvetia.ygg.client;

/**
 * A login or token failure; the cause is the sign-in library's exception.
 */
public class AuthenticationException extends YggClientException {

    public AuthenticationException(Throwable cause) {
        super(cause);
    }
}
