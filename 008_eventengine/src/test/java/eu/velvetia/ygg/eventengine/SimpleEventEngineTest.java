/*
 * Tests SimpleEventEngine against Esper's default provider, which is shared by the whole JVM.
 * Triggers are fed in as statements, events are matched against their conditions, and statements
 * are removed when a trigger is deleted. engine() builds an engine on a stub ObservableRegistry
 * that records listeners, then calls init. detections() sends one values event and counts
 * EventPatternDetected in the captured standard error. The last test feeds two trigger lists from
 * two threads at once, fifty times over. It then checks that deleting every trigger leaves no
 * statement that mentions its value name.
 */
package eu.velvetia.ygg.eventengine;

import static org.junit.Assert.*;

import eu.velvetia.ygg.api.*;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import com.espertech.esper.client.EPAdministrator;
import com.espertech.esper.client.EPServiceProviderManager;
import org.junit.Test;

/** The Esper provider is JVM-wide: each test uses its own value name and removes its statements. */
public class SimpleEventEngineTest {

  /**
   * Listeners the engine registers through the stub; the first test expects init to have added the
   * engine itself and nothing else.
   */
  private final List<CrudListener<?>> registered = new ArrayList<>();

  private SimpleEventEngine engine() {
    SimpleEventEngine engine = new SimpleEventEngine();
    // Both add overloads append to registered and the remove method takes the listener out, so the
    // list mirrors what the engine asked for.
    engine.observableRegistry = new ObservableRegistry() {
      @Override public void addCrudListener(CrudListener<Object> listener) { registered.add(listener); }
      @Override public <T> void addCrudListener(CrudListener<T> listener, Class<T> forType) { registered.add(listener); }
      @Override public void removeCrudListener(CrudListener listener) { registered.remove(listener); }
    };
    engine.init();
    return engine;
  }

  private static Trigger trigger(int id, String condition) {
    // The process id is ten times the trigger id, so trigger 1 belongs to process 10.
    return new Trigger().withId(id).withBusinessProcessId(id * 10).withTriggerCondition(condition);
  }

  /** How many detections the Subscriber logs (slf4j-simple writes to the current System.err) for one event. */
  private static int detections(SimpleEventEngine engine, String name, double value) {
    ValuesInfo event = new ValuesInfo().withValues(new ValuesMapModeller().withEntries(
        new ValuesMapModeller.Entry().withKey(name).withValue(value)));
    PrintStream err = System.err;
    ByteArrayOutputStream captured = new ByteArrayOutputStream();
    // Autoflush is on, so each logged line reaches the buffer before System.err is put back.
    System.setErr(new PrintStream(captured, true));
    try {
      engine.handleEvent(event, Arrays.asList(10));
    } finally {
      // Restored in finally, so a failing handleEvent does not leave later output captured.
      System.setErr(err);
    }
    // A limit of -1 keeps trailing empty pieces, so n occurrences always give n+1 pieces; for
    // example, one detection at the very end of the text gives two pieces, a count of 1.
    return captured.toString().split("EventPatternDetected", -1).length - 1;
  }

  @Test
  public void matchingEventIsDetectedUntilTriggerIsDeleted() {
    SimpleEventEngine engine = engine();
    // After init the engine, and only the engine, is registered as a CRUD listener.
    assertEquals(Arrays.asList(engine), registered);
    Trigger trigger = trigger(1, "A as A.value('temperature') > 30");
    engine.feedTriggers(new TriggerList().withTriggers(trigger));
    assertEquals(1, detections(engine, "temperature", 31));
    // 20 is not above 30, so the statement does not fire.
    assertEquals(0, detections(engine, "temperature", 20));
    engine.onDelete(trigger);
    assertEquals(0, detections(engine, "temperature", 31));
    engine.onDelete(trigger); // a trigger deleted twice, or never fed, has no statement left to destroy
  }

  @Test
  public void feedingATriggerAgainReplacesItsStatement() {
    SimpleEventEngine engine = engine();
    engine.feedTriggers(new TriggerList().withTriggers(trigger(2, "A as A.value('pressure') > 100")));
    // Same id, new condition: afterwards only the second condition matches, which the asserts
    // below check both ways.
    engine.feedTriggers(new TriggerList().withTriggers(trigger(2, "A as A.value('pressure') < 0")));
    try {
      assertEquals(0, detections(engine, "pressure", 150));
      assertEquals(1, detections(engine, "pressure", -5));
    } finally {
      // Only the id is needed to delete, so a trigger with a null condition removes statement 2;
      // this runs in finally because the provider outlives the test.
      engine.onDelete(trigger(2, null));
    }
  }

  /** Two channels' routes feed on their own threads: each trigger's statement must stay under its own id. */
  @Test
  public void triggersFedFromTwoThreadsAtOnceCanAllBeDeleted() throws Exception {
    SimpleEventEngine engine = engine();
    List<Trigger> all = new ArrayList<>();
    TriggerList[] lists = {new TriggerList(), new TriggerList()};
    // Forty triggers with ids 100 to 139, split by parity between two lists; each has its own
    // threshold, so each statement text differs.
    for (int id = 100; id < 140; id++) {
      Trigger trigger = trigger(id, "A as A.value('race') > " + id);
      lists[id % 2].getTriggers().add(trigger);
      all.add(trigger);
    }
    ExecutorService routes = Executors.newFixedThreadPool(2);
    try {
      for (int round = 0; round < 50; round++) {
        // Both tasks block on this latch until it is counted down, so the two feeds start
        // together.
        CountDownLatch together = new CountDownLatch(1);
        List<Future<?>> feeds = new ArrayList<>();
        for (TriggerList list : lists) {
          feeds.add(routes.submit(() -> {
            together.await();
            engine.feedTriggers(list);
            return null;
          }));
        }
        together.countDown();
        for (Future<?> feed : feeds) {
          // get waits for the round to finish and rethrows any exception from a feed, which fails
          // the test.
          feed.get();
        }
      }
    } finally {
      routes.shutdown();
    }
    all.forEach(engine::onDelete);
    EPAdministrator statements = EPServiceProviderManager.getDefaultProvider().getEPAdministrator();
    // Counts the statements whose text still mentions 'race'; any that remain were not removed by
    // deleting their trigger.
    long left = Arrays.stream(statements.getStatementNames())
        .filter(name -> statements.getStatement(name).getText().contains("'race'")).count();
    assertEquals(0, left);
  }
}
