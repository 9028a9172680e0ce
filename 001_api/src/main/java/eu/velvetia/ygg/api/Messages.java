package eu.velvetia.ygg.api;

import javax.ws.rs.core.Response;

/**
 * Ready-made ResponseMessage subclasses: Void, whose private constructor leaves the shared VOID as
 * its only instance, and Untyped, which wraps a JAX-RS Response and returns it from getResponse.
 */
public class Messages {

  public static Void VOID = new Void();

  public final static class Void extends ResponseMessage {

    private Void() {
    }

  }

  public static class Untyped extends ResponseMessage {

    private final Response response;

    public Untyped(Response response) {
      this.response = response;
    }

    @Override
    public Response getResponse() {
      return response;
    }
  }

}
