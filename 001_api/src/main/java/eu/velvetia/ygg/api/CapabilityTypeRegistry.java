/*
 * Declares the JAX-RS contract for capability types under /capability-types, exchanging XML or
 * JSON. PUT adds one, and GET lists all, fetches one by numeric id or by identifier, or lists
 * those for a business process template and role. DELETE removes one by id.
 */
package eu.velvetia.ygg.api;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Path(CapabilityTypeRegistry.RESOURCE_CAPABILITY_TYPES)
public interface CapabilityTypeRegistry {

    public static final String RESOURCE_CAPABILITY_TYPES = "/capability-types";

    @PUT @Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    CapabilityType addCapabilityType(@Valid @NotNull CapabilityType capabilityType);

    @GET @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    CapabilityTypeList getCapabilityTypes();

    @GET @Path("/{id}") @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    CapabilityType getCapabilityType(@PathParam("id") Integer id);

    /**
     * Sits under its own /identifier segment, so a text identifier never has to be parsed as the
     * Integer id of the /{id} route.
     */
    @GET @Path("/identifier/{identifier}") @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    CapabilityType getCapabilityType(@PathParam("identifier") String identifier);

    @GET @Path("/for-business-process-template-and-role/{businessProcessTemplateId}/{roleId}")
    @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    CapabilityTypeList getCapabilityTypesForBusinessProcessTemplateAndRole(@PathParam("businessProcessTemplateId") Integer businessProcessTemplateId,
                                                                           @PathParam("roleId") String roleId);

    @DELETE @Path("/{id}")
    void removeCapabilityType(@PathParam("id") Integer id);
}
