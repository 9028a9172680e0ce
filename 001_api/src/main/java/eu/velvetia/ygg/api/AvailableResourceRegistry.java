/*
 * Declares the REST endpoints, under one base path, for listing, looking up and adding available
 * resources. Each read returns XML or JSON, as the client asks.
 */
package eu.velvetia.ygg.api;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Path(AvailableResourceRegistry.RESOURCE_AVAILABLE_RESOURCES)
public interface AvailableResourceRegistry {

    public static final String RESOURCE_AVAILABLE_RESOURCES = "/available-resources";

    @GET @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    AvailableResourceList getAvailableResources();

    @GET @Path("/for-capability-and-business-process/{capabilityId}/{businessProcessId}")
    @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    AvailableResource getAvailableResource(@PathParam("capabilityId") Integer capabilityId,
                                           @PathParam("businessProcessId") Integer businessProcessId);

    /**
     * A method path joins the class path. For example, GET
     * /available-resources/for-business-process/7 reaches this one-argument lookup with 7. The two
     * overloads differ only by their paths.
     */
    @GET @Path("/for-business-process/{businessProcessId}")
    @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    AvailableResource getAvailableResource(@PathParam("businessProcessId") Integer businessProcessId);

    @PUT @Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    void addAvailableResource(@Valid @NotNull AvailableResource availableResource);
}
