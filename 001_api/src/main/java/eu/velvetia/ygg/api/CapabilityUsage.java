package eu.velvetia.ygg.api;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * JAX-RS contract for using a capability: POST /capabilities/{name}/use binds the path segment to
 * name and the XML body to request, and returns an XML ResponseMessage.
 */
@Path("/capabilities")
public interface CapabilityUsage {

  @POST
  @Path("{name}/use")
  @Consumes({MediaType.APPLICATION_XML})
  @Produces({MediaType.APPLICATION_XML})
  ResponseMessage use(@PathParam("name") String name, RequestMessage request);

}
