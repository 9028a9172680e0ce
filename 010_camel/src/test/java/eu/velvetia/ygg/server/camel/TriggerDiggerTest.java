/*
 * Checks TriggerDigger on exchanges whose theChannel property is channel 5. The digger must put
 * that channel's triggers on the exchange as the triggers property and their business process ids
 * as theBpList, and it must leave the body unchanged. The sameTriggers header must be false on the
 * first event and after any stored trigger changes, and true when nothing changed since the
 * previous event.
 */
package eu.velvetia.ygg.server.camel;

import static org.junit.Assert.*;

import eu.velvetia.ygg.api.*;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import org.apache.camel.Exchange;
import org.apache.camel.impl.DefaultCamelContext;
import org.apache.camel.impl.DefaultExchange;
import org.junit.Test;

public class TriggerDiggerTest {

  private final Trigger[] stored = {
      new Trigger().withId(1).withTriggerCondition("A as A.value('t') > 1").withBusinessProcessId(11).withChannelId(5),
      new Trigger().withId(2).withTriggerCondition("A as A.value('t') < 0").withBusinessProcessId(12).withChannelId(5)};

  /** Answers, like the registry, a fresh list of copies for channel 5. */
  private final TriggerRegistry registry = (TriggerRegistry) Proxy.newProxyInstance(getClass().getClassLoader(),
      new Class<?>[]{TriggerRegistry.class}, (proxy, method, args) -> {
        // The proxy answers only getTriggersForChannel; any other call fails the test, and args[0]
        // is the channel id.
        assertEquals("getTriggersForChannel", method.getName());
        TriggerList list = new TriggerList();
        for (Trigger t : stored) {
          if (args[0].equals(t.getChannelId())) {
            // Each call builds new Trigger objects, so the digger never holds the instances that
            // the test later edits in stored.
            list.getTriggers().add(new Trigger().withId(t.getId()).withTriggerCondition(t.getTriggerCondition())
                .withBusinessProcessId(t.getBusinessProcessId()).withChannelId(t.getChannelId()));
          }
        }
        return list;
      });

  private Exchange event(TriggerDigger digger) throws Exception {
    Exchange exchange = new DefaultExchange(new DefaultCamelContext());
    exchange.getIn().setBody("the event");
    exchange.setProperty("theChannel", new Channel().withId(5).withName("room"));
    // One digger is reused across events, so what it saw on the previous event decides the
    // sameTriggers header.
    digger.process(exchange);
    assertEquals("the event", exchange.getIn().getBody());
    return exchange;
  }

  @Test
  public void triggersOfTheChannelGoOnTheExchangeAndChangesAreFlagged() throws Exception {
    TriggerDigger digger = new TriggerDigger();
    digger.registry = registry;
    Exchange first = event(digger);
    assertEquals(Arrays.asList(stored), first.getProperty("triggers", TriggerList.class).getTriggers());
    assertEquals(Arrays.asList(11, 12), first.getProperty("theBpList"));
    assertEquals(false, first.getIn().getHeader("sameTriggers"));
    assertEquals(true, event(digger).getIn().getHeader("sameTriggers"));
    // Only trigger 2 changes: the next event must flag it, and the one after must find the
    // triggers unchanged again.
    stored[1].setTriggerCondition("A as A.value('t') < -10");
    assertEquals(false, event(digger).getIn().getHeader("sameTriggers"));
    assertEquals(true, event(digger).getIn().getHeader("sameTriggers"));
  }
}
