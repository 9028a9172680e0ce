package eu.velvetia.ygg.server.camel;

import eu.velvetia.ygg.api.Channel;
import eu.velvetia.ygg.api.Registry;
import eu.velvetia.ygg.api.TriggerList;

import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class TriggerProcessor implements Processor {
	
	private static final Logger log = LoggerFactory.getLogger(TriggerProcessor.class);

	private Channel channel;
	
	@Autowired
	@Qualifier("businessProcessRegistry")
	Registry registry;
	
	public TriggerProcessor(){
		
	}
	
	public TriggerProcessor(Channel channel){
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
		// channel must be set through the constructor or setChannel, and registry must be
		// injected, before process runs; either being null throws here.
		TriggerList list = registry.getTriggersForChannel(channel.getId());
		// An empty trigger list is only logged; it is still returned as the reply body.
		if(list.getTriggers().isEmpty()){
			log.warn("No triggers found for channelId {}", channel.getId());
		}
		log.debug("triggerList:{}", list.getTriggers());
		exchange.getOut().setBody(list, TriggerList.class);
		
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

}
