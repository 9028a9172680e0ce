/*
 * Declares the JAX-RS resource under /business-process-templates that adds, lists, fetches and
 * deletes business process templates, each sent as XML or JSON. Sub-paths carry the numeric
 * template id, so GET /business-process-templates/7 maps to getBusinessProcessTemplate(7) and GET
 * /business-process-templates/7/creator maps to getTemplateCreator(7).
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

/**
 * This class contains the methods to interact with a BusinessProcessTemplateRegistry
 *
 */
@Path(BusinessProcessTemplateRegistry.RESOURCE_BUSINESS_PROCESS_TEMPLATES)
public interface BusinessProcessTemplateRegistry {

    public static final String RESOURCE_BUSINESS_PROCESS_TEMPLATES = "/business-process-templates";

    /**
     * A PUT on the collection path itself adds a template. The validation annotations ask the
     * runtime to reject a missing or invalid body before the method runs.
     */
    @PUT
    @Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    BusinessProcessTemplate addBusinessProcessTemplate(@Valid @NotNull BusinessProcessTemplate businessProcessTemplate);

    @GET @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    BusinessProcessTemplateList getBusinessProcessTemplates();

    @Path("/{id}") @GET @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    BusinessProcessTemplate getBusinessProcessTemplate(@PathParam("id") Integer id);

    @Path("/{id}/creator") @GET @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    BusinessProcessTemplateCreator getTemplateCreator(@PathParam("id") Integer id);

    @DELETE @Path("/{id}")
    void removeBusinessProcessTemplate(@PathParam("id") Integer id);
}
