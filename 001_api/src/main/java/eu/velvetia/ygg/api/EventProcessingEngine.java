package eu.velvetia.ygg.api;

import java.io.Serializable;
import java.util.List;

/**
 * Contract for an engine that is notified of triggers singly or fed them as a list, and that
 * handles events alone or with a list of process ids.
 */
public interface EventProcessingEngine {

  public static final String BEAN_NAME = "eventProcessingEngine";
          

  void notifyOfTrigger(Trigger trigger);

  void feedTriggers(TriggerList triggers);

  public <T> void handleEvent(T event);

  public void handleEvent(Serializable event, List<Integer> processIds);
}
