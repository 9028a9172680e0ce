package eu.velvetia.ygg.eventengine;

import com.espertech.esper.client.EPServiceProvider;
import com.espertech.esper.client.EPServiceProviderManager;
import com.espertech.esper.client.EPStatement;

import eu.velvetia.ygg.api.CrudListener;
import eu.velvetia.ygg.api.EventProcessingEngine;
import eu.velvetia.ygg.api.Trigger;
import eu.velvetia.ygg.api.TriggerList;
import eu.velvetia.ygg.api.ValuesInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Event Processing Engine
 *
 */
@Service("eventProcessingEngine")
public class SimpleEventEngine implements EventProcessingEngine,CrudListener<Trigger>{
    
   private static final Logger log = LoggerFactory.getLogger(SimpleEventEngine.class);

   Subscriber subscriber;
   
   private EPServiceProvider epService;
   private EPStatement epStatement; 
   
   public SimpleEventEngine() {
      
   }
   @PostConstruct
   public void init(){
      this.epService = EPServiceProviderManager.getDefaultProvider();
      epService.getEPAdministrator().getConfiguration().addEventType("ValuesEvent", ValuesInfo.class);
      
      log.debug("Initialized EPE ..");
   }
   
  
   
   @Override
   public void notifyOfTrigger(Trigger trigger) {
      
   }

   @Override
   public void feedTriggers(TriggerList triggerList) {
      log.debug("TriggerListEPE:{}", triggerList);
      List<String> conditions = new ArrayList<>();
      for(Trigger t : triggerList.getTriggers()){
         conditions.add(t.getTriggerCondition());
      }
      log.debug("conditions:{}",conditions);
      List<EPStatement> epStatements = new ArrayList<EPStatement>();
      subscriber = new Subscriber();
      for(String theCondition : conditions){
      this.epStatement = epService.getEPAdministrator().createEPL(subscriber.getStatement(theCondition));
      epStatement.setSubscriber(subscriber);
      epStatements.add(epStatement);
      log.debug("statement:{}",epStatement.getText());
      }
      
     
   }

   @Override
   public <T> void handleEvent(T event) {
      log.debug("Event:{}",event);
      
      epService.getEPRuntime().sendEvent(event);
     
   }
    @Override
    public void handleEvent(Serializable event, List<Integer> bpid) {
        throw new UnsupportedOperationException("Not supported");
    }
    
    @Override
    public void onCreate(Trigger object) {
    }

    @Override
    public void onUpdate(Trigger object) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void onDelete(Trigger object) {
       //destroy the existing epl
       log.debug("Destroying EPSstatement:{}", epStatement.getName());
       epService.getEPAdministrator().getStatement(epStatement.getName()).destroy();
    }
}
