/*
 * Declares the JAX-RS resource contract for business processes under the "/business-processes"
 * path. It offers listing all processes, fetching or deleting one by integer id taken from the
 * URL, adding one from an XML or JSON body, and listing the processes of one template. Every read
 * returns the JAXB types BusinessProcessList or BusinessProcess.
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

@Path("/business-processes")
public interface BusinessProcessRegistry
{

	public final static String BEAN_NAME = "businessProcessRegistry";
	
	public final static String RESOURCE_BUSINESS_PROCESSES = "/business-processes";
	
	// ==========================================================================
	  // REST basic
	  // ==========================================================================

	@GET
	@Produces({ "application/xml", "application/json" })
	public BusinessProcessList getBusinessProcesses();

	/**
	 * The URL segment "{id}" is bound to the parameter named ref, so a GET of
	 * /business-processes/7 passes 7.
	 */
	@GET
	@Path("/{id}")
	@Produces({ "application/xml", "application/json" })
	public BusinessProcess getBusinessProcess(@PathParam("id") final Integer ref);

	@PUT
	@Consumes({ "application/xml", "application/json" })
	@Produces({ "application/xml", "application/json" })
	public BusinessProcess addBusinessProcess(@Valid @NotNull final BusinessProcess requestMessage);

	@DELETE
	@Path("/{id}")
	public void removeBusinessProcess(@PathParam("id") final Integer id);

	// ==========================================================================
	  // REST additional
	  // ==========================================================================

	@GET
	@Path("/for-business-process-template/{businessProcessTemplateId}")
	@Produces({ "application/xml", "application/json" })
	public BusinessProcessList getBusinessProcessesForTemplate(@PathParam("businessProcessTemplateId") final Integer businessProcessTemplateId);
	
}
