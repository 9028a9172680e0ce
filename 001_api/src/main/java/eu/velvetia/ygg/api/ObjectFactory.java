package eu.velvetia.ygg.api;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: eu.velvetia.ygg.api
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ValuesMapModeller }
     * 
     */
    public ValuesMapModeller createValuesMapModeller() {
        return new ValuesMapModeller();
    }

    /**
     * Create an instance of {@link BusinessProcessTemplateCreator }
     * 
     */
    public BusinessProcessTemplateCreator createBusinessProcessTemplateCreator() {
        return new BusinessProcessTemplateCreator();
    }

    /**
     * Create an instance of {@link BusinessProcessList }
     * 
     */
    public BusinessProcessList createBusinessProcessList() {
        return new BusinessProcessList();
    }

    /**
     * Create an instance of {@link BusinessProcess }
     * 
     */
    public BusinessProcess createBusinessProcess() {
        return new BusinessProcess();
    }

    /**
     * Create an instance of {@link Trigger }
     * 
     */
    public Trigger createTrigger() {
        return new Trigger();
    }

    /**
     * Create an instance of {@link NotificationMessage }
     * 
     */
    public NotificationMessage createNotificationMessage() {
        // All four required fields start as null, so isSet reports them as unset until they are
        // assigned.
        return new NotificationMessage();
    }

    /**
     * Create an instance of {@link ResourceAvailableNotification }
     * 
     */
    public ResourceAvailableNotification createResourceAvailableNotification() {
        return new ResourceAvailableNotification();
    }

    /**
     * Create an instance of {@link AvailableResource }
     * 
     */
    public AvailableResource createAvailableResource() {
        return new AvailableResource();
    }

    /**
     * Create an instance of {@link BusinessProcessResponseMessage }
     * 
     */
    public BusinessProcessResponseMessage createBusinessProcessResponseMessage() {
        return new BusinessProcessResponseMessage();
    }

    /**
     * Create an instance of {@link SimpleRequestMessage }
     * 
     */
    public SimpleRequestMessage createSimpleRequestMessage() {
        return new SimpleRequestMessage();
    }

    /**
     * Create an instance of {@link TriggerList }
     * 
     */
    public TriggerList createTriggerList() {
        return new TriggerList();
    }

    /**
     * Create an instance of {@link CapabilityTypeList }
     * 
     */
    public CapabilityTypeList createCapabilityTypeList() {
        return new CapabilityTypeList();
    }

    /**
     * Create an instance of {@link CapabilityType }
     * 
     */
    public CapabilityType createCapabilityType() {
        return new CapabilityType();
    }

    /**
     * Create an instance of {@link CapabilityList }
     * 
     */
    public CapabilityList createCapabilityList() {
        return new CapabilityList();
    }

    /**
     * Create an instance of {@link Capability }
     * 
     */
    public Capability createCapability() {
        return new Capability();
    }

    /**
     * Create an instance of {@link ChannelList }
     * 
     */
    public ChannelList createChannelList() {
        return new ChannelList();
    }

    /**
     * Create an instance of {@link Channel }
     * 
     */
    public Channel createChannel() {
        return new Channel();
    }

    /**
     * Create an instance of {@link ResponseMessage }
     * 
     */
    public ResponseMessage createResponseMessage() {
        // Creates a plain ResponseMessage. Messages.Void has a private constructor and is not made
        // here.
        return new ResponseMessage();
    }

    /**
     * Create an instance of {@link ChannelMessage }
     * 
     */
    public ChannelMessage createChannelMessage() {
        // ChannelMessage starts with businessProcessId at 0, because the field is a primitive.
        return new ChannelMessage();
    }

    /**
     * Create an instance of {@link BusinessProcessTemplate }
     * 
     */
    public BusinessProcessTemplate createBusinessProcessTemplate() {
        return new BusinessProcessTemplate();
    }

    /**
     * Create an instance of {@link BusinessProcessTemplateRole }
     * 
     */
    public BusinessProcessTemplateRole createBusinessProcessTemplateRole() {
        return new BusinessProcessTemplateRole();
    }

    /**
     * Create an instance of {@link ValuesInfo }
     * 
     */
    public ValuesInfo createValuesInfo() {
        return new ValuesInfo();
    }

    /**
     * Create an instance of {@link TextNotificationMessage }
     * 
     */
    public TextNotificationMessage createTextNotificationMessage() {
        return new TextNotificationMessage();
    }

    /**
     * Create an instance of {@link TextNotification }
     * 
     */
    public TextNotification createTextNotification() {
        return new TextNotification();
    }

    /**
     * Create an instance of {@link AvailableResourceList }
     * 
     */
    public AvailableResourceList createAvailableResourceList() {
        return new AvailableResourceList();
    }

    /**
     * Create an instance of {@link BusinessProcessRequestMessage }
     * 
     */
    public BusinessProcessRequestMessage createBusinessProcessRequestMessage() {
        return new BusinessProcessRequestMessage();
    }

    /**
     * Create an instance of {@link Notification }
     * 
     */
    public Notification createNotification() {
        return new Notification();
    }

    /**
     * Create an instance of {@link ErrorMessage }
     * 
     */
    public ErrorMessage createErrorMessage() {
        return new ErrorMessage();
    }

    /**
     * Create an instance of {@link BusinessProcessTemplateList }
     * 
     */
    public BusinessProcessTemplateList createBusinessProcessTemplateList() {
        return new BusinessProcessTemplateList();
    }

    /**
     * Create an instance of {@link BusinessProcessRole }
     * 
     */
    public BusinessProcessRole createBusinessProcessRole() {
        return new BusinessProcessRole();
    }

    /**
     * Create an instance of {@link ValuesMapModeller.Entry }
     * 
     */
    public ValuesMapModeller.Entry createValuesMapModellerEntry() {
        // The nested Entry type gets a method name made of the outer class name plus Entry.
        return new ValuesMapModeller.Entry();
    }

}
