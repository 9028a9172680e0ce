package eu.velvetia.ygg.api;

/**
 * A registry for any kind of resources that needs to be stored in the ambulator.
 * Contains mostly information about the available resources, venues, providers...
 */
public interface Registry extends CapabilityRegistry, CapabilityTypeRegistry,
		BusinessProcessTemplateRegistry, TriggerRegistry, ChannelRegistry,
		AvailableResourceRegistry, BusinessProcessRegistry, ChannelSecurity {

}
