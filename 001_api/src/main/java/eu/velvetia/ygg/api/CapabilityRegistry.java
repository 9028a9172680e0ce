/*
 * Declares the JAX-RS resource under /capabilities that registers, finds, claims and removes
 * capabilities, exchanged as XML or JSON. Lookups use fixed sub-paths whose segments become path
 * parameters; for example, /capabilities/for-business-process-and-role/3/buyer gives
 * businessProcessId 3 and roleId "buyer". Requests on /{id} are told apart by HTTP method: GET
 * fetches the capability, PUT applies for usage and DELETE removes it.
 */
package eu.velvetia.ygg.api;

import java.net.URI;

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

@Path(CapabilityRegistry.RESOURCE_CAPABILITIES)
public interface CapabilityRegistry {

    /**
     * This root path is placed in front of every method path declared below.
     */
    public static final String RESOURCE_CAPABILITIES = "/capabilities";
    public static final String RESOURCE_USE = "/use";
    /**
     * Holds the name of getURIForCapability as text, matching the method declared at the end of
     * this interface.
     */
    public static final String METHOD_GET_URI_FOR_CAPABILITY = "getURIForCapability";

    /**
     * A PUT on the root path adds a capability, whereas a PUT on /{id} calls applyForUsage. The
     * validation annotations ask the runtime to reject a null or invalid body.
     */
    @PUT @Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    Capability addCapability(@Valid @NotNull Capability capability);

    @GET @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    CapabilityList getCapabilities();

    @Path("/for-request/{requestMessageType}") @GET @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    @Deprecated
    CapabilityList getCapabilitiesForRequest(@PathParam("requestMessageType") String requestMessageType);

    /**
     * Takes the identifier as text and returns a single capability, whereas the
     * for-capability-type lookup below takes a number and returns a list.
     */
    @Path("/for-identifier/{capabilityTypeIdentifier}") @GET @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    Capability getCapabilitiesForIdentifier(@PathParam("capabilityTypeIdentifier") String capabilityTypeIdentifier);

    /**
     * Integer path parameters must parse as whole numbers; under JAX-RS, a segment that cannot be
     * converted gives a 404 response and the method is not called.
     */
    @Path("/for-capability-type/{capabilityTypeIdentifier}") @GET @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    CapabilityList getCapabilitiesForCapabilityType(@PathParam("capabilityTypeIdentifier") Integer capabilityTypeIdentifier);

    @Path("/for-business-process/{businessProcessId}") @GET @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    CapabilityList getCapabilitiesForBusinessProcess(@PathParam("businessProcessId") Integer businessProcessId);

    /**
     * Unlike the deprecated lookup above, this one filters by request message type only within the
     * given business process.
     */
    @Path("/for-business-process-and-request/{businessProcessId}/{requestMessageType}") @GET @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    CapabilityList getCapabilitiesForBusinessProcessAndRequestMessageType(@PathParam("businessProcessId") Integer businessProcessId,
                                          @PathParam("requestMessageType") String requestMessageType);

    @Path("/for-business-process-and-role/{businessProcessId}/{roleId}") @GET @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    CapabilityList getCapabilitiesForBusinessProcessAndRole(@PathParam("businessProcessId") Integer businessProcessId,
                                                            @PathParam("roleId") String roleId);

    @Path("/for-business-process-and-capability-type/{businessProcessId}/{capabilityTypeIdentifier}") @GET @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    CapabilityList getCapabilitiesForBusinessProcessAndCapabilityType(@PathParam("businessProcessId") Integer businessProcessId,
                                                            @PathParam("capabilityTypeIdentifier") Integer capabilityTypeIdentifier);

    @Path("/for-business-process-and-role-and-capability-type/{businessProcessId}/{roleId}/{capabilityTypeIdentifier}") @GET @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    CapabilityList getCapabilitiesForBusinessProcessAndRoleAndCapabilityType(@PathParam("businessProcessId") Integer businessProcessId,
                                    @PathParam("roleId") String roleId, @PathParam("capabilityTypeIdentifier") Integer capabilityTypeIdentifier);

    @GET @Path("/{id}") @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    Capability getCapability(@PathParam("id") Integer id);

    @PUT @Path("/{id}")
    void applyForUsage(@PathParam("id") Integer id);

    @DELETE @Path("/{id}")
    void removeCapability(@PathParam("id") Integer id);

    /**
     * GET /capabilities/{id}/uri passes the id here and sends the returned URI back to the caller.
     */
    @GET @Path("/{id}/uri") @Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    URI getURIForCapability(@PathParam("id") Integer id);
}
