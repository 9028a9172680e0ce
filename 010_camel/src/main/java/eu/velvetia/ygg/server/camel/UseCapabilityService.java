/*
 * Bean called by the capability "use" route that wraps an incoming RequestMessage in a
 * BusinessProcessRequestMessage for the business process engine. It looks up the capability type
 * from the identifier property the route set. It then copies the business process id and that
 * process's template id onto the new message and makes it the exchange body. A resource-available
 * notification also registers its resource in the AvailableResourceRegistry.
 */
package eu.velvetia.ygg.server.camel;

import eu.velvetia.ygg.api.AvailableResource;
import eu.velvetia.ygg.api.AvailableResourceRegistry;
import eu.velvetia.ygg.api.BusinessProcess;
import eu.velvetia.ygg.api.BusinessProcessRegistry;
import eu.velvetia.ygg.api.BusinessProcessRequestMessage;
import eu.velvetia.ygg.api.CapabilityRegistry;
import eu.velvetia.ygg.api.CapabilityType;
import eu.velvetia.ygg.api.CapabilityTypeRegistry;
import eu.velvetia.ygg.api.RequestMessage;
import eu.velvetia.ygg.api.ResourceAvailableNotification;

import org.apache.camel.Body;
import org.apache.camel.Exchange;
import org.apache.camel.Handler;
import org.apache.camel.component.restlet.RestletBinding;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class UseCapabilityService {

    public static final String METHOD_PREPARE = "prepare";
    private final Logger log = LoggerFactory.getLogger(UseCapabilityService.class);

    @Autowired
    BusinessProcessRegistry businessProcessRegistry;
    @Autowired
    CapabilityTypeRegistry capabilityTypeRegistry;
    @Autowired
    CapabilityRegistry capabilityRegistry;
    @Autowired
    AvailableResourceRegistry availableResourceRegistry;
    @Autowired
    RestletBinding restletBinding;

    @Handler
    public void prepare(@Body RequestMessage requestMessage, Exchange exchange) {
        log.trace("UseCapabilityService.prepare");
        // The route sets this property as a constant before calling this bean, so the lookup
        // depends on that order.
        String capabilityIdentifier = exchange.getProperty(UseCapabilityRoutesBuilder.PROP_CAPABILITY_TYPE_IDENTIFIER, String.class);
        CapabilityType capabilityType = capabilityTypeRegistry.getCapabilityType(capabilityIdentifier);
        log.debug("capability type found:{}", capabilityType);

        BusinessProcessRequestMessage businessProcessRequestMessage = new BusinessProcessRequestMessage()
                .withRequestMessage(requestMessage)
                .withBusinessProcessId(requestMessage.getBusinessProcessId())
                .withCapabilityTypeId(capabilityType.getId());
        BusinessProcess bp = businessProcessRegistry.getBusinessProcess(requestMessage.getBusinessProcessId());
        // The template id comes from the registered business process, so the request's business
        // process id has to name a process the registry holds.
        businessProcessRequestMessage.setBusinessProcessTemplateId(bp.getBptId());
        exchange.getIn().setBody(businessProcessRequestMessage);
        // The original request is kept as an exchange property because the body is now the
        // wrapper.
        exchange.setProperty("requestMessage", requestMessage);
        if (requestMessage instanceof ResourceAvailableNotification) {
            AvailableResource availableResource = ((ResourceAvailableNotification) requestMessage).getAvailableResource();
            // A resource without a positive business process id of its own inherits the request's
            // id. For example, 0 or -1 becomes the request's id, while 7 is kept.
            if (availableResource.getBusinessProcessId() <= 0) {
                availableResource.setBusinessProcessId(requestMessage.getBusinessProcessId());
            }
            availableResourceRegistry.addAvailableResource(availableResource);
        }
    }
}
