/*
 * JAX-RS contract for the channel resource under /channels: list all channels, fetch one by
 * numeric id or by name, delete by id, create from a request body and update by id, exchanging XML
 * or JSON.
 */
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

@Path("/channels")
public interface ChannelRegistry {

  static final String RESOURCE_CHANNEL = "/channels";
  
  static final String BEAN_NAME = "channelRegistry";

  @GET
  @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
  ChannelList getChannels();

  @Path("/{id}")
  @GET
  @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
  Channel getChannel(@PathParam("id") Integer id);

  /**
   * A request such as /channels/name/x has two segments, so it matches this template and not the
   * single-segment /{id}.
   */
  @Path("/name/{name}")
  @GET
  @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
  Channel getChannelByName(@PathParam("name") String name);

  @Path("/{id}")
  @DELETE
  void removeChannel(@PathParam("id") Integer id);

  @POST
  @Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
  @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
  Channel addChannel(@Valid @NotNull Channel channel);

  /**
   * The id comes from the path and the channel from the body; the two are passed separately.
   */
  @Path("/{id}")
  @PUT
  @Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
  @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
  Channel updateChannel(Channel channel, @PathParam("id") Integer id);

}
