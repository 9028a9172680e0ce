package eu.velvetia.ygg.client;

/**
 * Unchecked, so that the MessageSender methods can throw it: an error answer of the server (its
 * HTTP status and, where the answer carries one, the ErrorMessage's text) or a failure to reach it.
 */
public class YggClientException extends RuntimeException {

    private final int status;

    public YggClientException(int status, String message) {
        super(message);
        this.status = status;
    }

    public YggClientException(Throwable cause) {
        super(cause);
        this.status = 0;
    }

    /**
     * The HTTP status of the error answer; 0 when there was no answer.
     */
    public int getStatus() {
        return status;
    }
}
