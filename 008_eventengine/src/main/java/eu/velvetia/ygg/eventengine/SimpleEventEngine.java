/*
 * Compiles triggers into running Esper statements and pushes incoming events through them. init
 * registers ValuesInfo as ValuesEvent on the default Esper provider and listens for trigger
 * changes. feedTriggers turns each trigger condition into a statement whose matches go to a
 * Subscriber, and handleEvent sends events to the runtime. The statements map, keyed by trigger
 * id, is shared by feedTriggers and onDelete.
 */
package eu.velvetia.ygg.eventengine;

import com.espertech.esper.client.EPServiceProvider;
import com.espertech.esper.client.EPServiceProviderManager;
import com.espertech.esper.client.EPStatement;

import eu.velvetia.ygg.api.CrudListener;
import eu.velvetia.ygg.api.EventProcessingEngine;
import eu.velvetia.ygg.api.ObservableRegistry;
import eu.velvetia.ygg.api.Trigger;
import eu.velvetia.ygg.api.TriggerList;
import eu.velvetia.ygg.api.ValuesInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Event Processing Engine
 *
 */
@Service("eventProcessingEngine")
public class SimpleEventEngine implements EventProcessingEngine,CrudListener<Trigger>{
    
   private static final Logger log = LoggerFactory.getLogger(SimpleEventEngine.class);

   /**
    * A new instance is made on every feedTriggers call, so the statements from one call share it.
    */
   Subscriber subscriber;
   
   private EPServiceProvider epService;
   private EPStatement epStatement; 

   // the statement of each trigger fed, by trigger id
   private final Map<Integer, EPStatement> statements = new ConcurrentHashMap<>();

   @Autowired
   ObservableRegistry observableRegistry;
   
   public SimpleEventEngine() {
      
   }
   @PostConstruct
   public void init(){
      // The default provider is shared across the JVM, so anything else using it sees these types
      // and statements.
      this.epService = EPServiceProviderManager.getDefaultProvider();
      // Must run before feedTriggers, because each generated statement selects from ValuesEvent.
      epService.getEPAdministrator().getConfiguration().addEventType("ValuesEvent", ValuesInfo.class);
      
      // From here on, trigger deletions reach onDelete.
      observableRegistry.addCrudListener(this, Trigger.class);
      log.debug("Initialized EPE ..");
   }
   
  
   
   @Override
   public void notifyOfTrigger(Trigger trigger) {
      
   }

   /**
    * Synchronized so that two feeds cannot interleave their subscriber swap and map updates.
    */
   @Override
   public synchronized void feedTriggers(TriggerList triggerList) {
      log.debug("TriggerListEPE:{}", triggerList);
      List<String> conditions = new ArrayList<>();
      for(Trigger t : triggerList.getTriggers()){
         conditions.add(t.getTriggerCondition());
      }
      log.debug("conditions:{}",conditions);
      subscriber = new Subscriber();
      for(Trigger t : triggerList.getTriggers()){
      // createEPL starts the statement at once; an invalid condition throws, and the triggers
      // before it stay registered.
      this.epStatement = epService.getEPAdministrator().createEPL(subscriber.getStatement(t.getTriggerCondition()));
      epStatement.setSubscriber(subscriber);
      // a trigger fed again replaces its earlier statement
      EPStatement replaced = statements.put(t.getId(), epStatement);
      // The new statement is started before the old one is destroyed.
      if (replaced != null) {
         replaced.destroy();
      }
      log.debug("statement:{}",epStatement.getText());
      }
      
     
   }

   @Override
   public <T> void handleEvent(T event) {
      log.debug("Event:{}",event);
      
      epService.getEPRuntime().sendEvent(event);
     
   }
    @Override
    public void handleEvent(Serializable event, List<Integer> processIds) {
        // The process ids are ignored, and the event reaches every statement.
        handleEvent(event);
    }
    
    @Override
    public void onCreate(Trigger object) {
    }

    @Override
    public void onUpdate(Trigger object) {
        // To replace a trigger's statement, feed the trigger again through feedTriggers.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void onDelete(Trigger object) {
       //destroy the existing epl
       EPStatement statement = statements.remove(object.getId());
       // A trigger that was never fed, or was already deleted, has no entry and is skipped.
       if (statement != null) {
          log.debug("Destroying EPSstatement:{}", statement.getName());
          statement.destroy();
       }
    }
}
