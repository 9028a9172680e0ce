package eu.velvetia.ygg.server.camel;

import eu.velvetia.ygg.api.Channel;
import eu.velvetia.ygg.api.Trigger;
import eu.velvetia.ygg.api.TriggerList;
import eu.velvetia.ygg.api.TriggerRegistry;

import java.util.stream.Collectors;

import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TriggerDigger implements Processor {
	
	private static final Logger log = LoggerFactory.getLogger(TriggerDigger.class);

	private Channel channel;
	
	@Autowired
	TriggerRegistry registry;

	// The triggers handed to the route last time, to tell whether they changed since.
	private TriggerList lastTriggers;
	
	public TriggerDigger(){
		
	}
	
	public TriggerDigger(Channel channel){
		this.channel = channel;
	}
	
	@Override
	public void process(Exchange exchange) throws Exception {
		// Throws if the incoming body is null, since toString is called on it.
		String in = exchange.getIn().getBody().toString();
		log.debug("in:{}", in);
		log.debug("inHeaders:{}", exchange.getIn().getHeaders());
		log.debug("inAttachments:{}", exchange.getIn().getAttachments());
		log.debug("registry.isNull:{}", registry == null);
		// The route puts the channel on the exchange as "theChannel"; without it the channel set
		// through the constructor or setChannel is used. registry must be injected before process
		// runs.
		Channel channel = exchange.getProperty("theChannel", this.channel, Channel.class);
		TriggerList list = registry.getTriggersForChannel(channel.getId());
		// An empty trigger list is only logged; it is still handed to the route.
		if(list.getTriggers().isEmpty()){
			log.warn("No triggers found for channelId {}", channel.getId());
		}
		log.debug("triggerList:{}", list.getTriggers());
		// The body stays the event; the route feeds the triggers to the event engine only when
		// they differ from those handed on last time.
		exchange.getIn().setHeader("sameTriggers", list.equals(lastTriggers));
		lastTriggers = list;
		exchange.setProperty("triggers", list);
		exchange.setProperty("theBpList", list.getTriggers().stream().map(Trigger::getBusinessProcessId).collect(Collectors.toList()));
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

}
