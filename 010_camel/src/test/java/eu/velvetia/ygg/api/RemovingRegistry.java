package eu.velvetia.ygg.api;

import javax.ws.rs.DELETE;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

/**
 * A registry method marked for AdminRouteBuilder, in the tests only: a DELETE that also produces.
 */
@Path("/removals")
public interface RemovingRegistry {

    @RegistryMethod
    @DELETE
    @Path("/{id}")
    @Produces("application/xml")
    ErrorMessage remove(@PathParam("id") Integer id);
}
