package eu.velvetia.ygg.api;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * A JAX-RS contract at /triggers for listing all triggers, listing those of one channel, and
 * fetching, creating, replacing and deleting a trigger by id. Responses are XML or JSON and
 * request bodies are read in either format. Lists come back wrapped in a TriggerList.
 */
@Path(TriggerRegistry.RESOURCE_TRIGGERS)
public interface TriggerRegistry {

  static final String RESOURCE_TRIGGERS = "/triggers";

  @GET
  @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
  TriggerList getTriggers();

  @Path("/for-channel/{channelId}")
  @GET
  @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
  TriggerList getTriggersForChannel(@PathParam("channelId") Integer channelId);

  @Path("/{id}")
  @GET
  @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
  Trigger getTrigger(@PathParam("id") Integer id);

  @POST
  @Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
  @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
  Trigger addTrigger(@Valid @NotNull Trigger trigger);

  /**
   * The id is read from the path, the replacement comes from the body, and no validation
   * annotations are declared here.
   */
  @Path("/{id}")
  @PUT
  @Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
  @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
  Trigger updateTrigger(@PathParam("id") Integer id, Trigger trigger);

  @Path("/{id}")
  @DELETE
  void removeTrigger(@PathParam("id") Integer id);
}
