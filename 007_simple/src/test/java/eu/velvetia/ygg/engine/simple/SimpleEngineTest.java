/*
 * Tests how SimpleEngine hands requests and resource notifications to registered action listeners.
 * The Recorder listener stores each message it hears and the thread it ran on. Its latch lets a
 * test wait, with a timeout, for the asynchronous calls to arrive. The first test checks that only
 * listeners still registered are called and that calls run off the test thread. The second
 * replaces both capability registries with dynamic proxies and checks that a resource notification
 * reaches a listener only after its process has been requested.
 */
package eu.velvetia.ygg.engine.simple;

import static org.junit.Assert.*;

import eu.velvetia.ygg.api.*;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class SimpleEngineTest {

  /** Records what it hears and on which thread; the latch counts the calls. */
  static class Recorder implements BusinessProcessActionListener {
    final List<RequestMessage> heard = new CopyOnWriteArrayList<>();
    final List<Thread> threads = new CopyOnWriteArrayList<>();
    /**
     * Counted down once per call, so a missing call fails the await after five seconds instead of
     * hanging the test.
     */
    final CountDownLatch latch;
    Recorder(int calls) { latch = new CountDownLatch(calls); }
    @Override public void performRequest(RequestMessage m) {
      heard.add(m);
      threads.add(Thread.currentThread());
      latch.countDown();
    }
  }

  /**
   * Wraps a message in the envelope notifyOfRequest takes and copies the message's process id onto
   * it, so both carry the same id.
   */
  private static BusinessProcessRequestMessage request(RequestMessage m) {
    BusinessProcessRequestMessage r = new BusinessProcessRequestMessage();
    r.setBusinessProcessId(m.getBusinessProcessId());
    r.setRequestMessage(m);
    return r;
  }

  @Test
  public void notifyOfRequestReachesAddedListenersOnly() throws Exception {
    SimpleEngine engine = new SimpleEngine();
    Recorder kept = new Recorder(2);
    // Removed before any request is sent, so the test only checks that its list stays empty; its
    // latch is never awaited.
    Recorder removed = new Recorder(1);
    engine.addActionListener(kept);
    engine.addActionListener(removed);
    engine.removeActionListener(removed);
    SimpleRequestMessage first = new SimpleRequestMessage();
    first.setBusinessProcessId(7);
    engine.notifyOfRequest(request(first));
    engine.notifyOfRequest(request(new SimpleRequestMessage()));
    // one worker runs the tasks in order: once the second call arrived, any task of the first has run
    assertTrue(kept.latch.await(5, TimeUnit.SECONDS));
    assertSame(first, kept.heard.get(0));
    // A thread other than the test's ran the listener, so delivery is asynchronous.
    assertNotSame(Thread.currentThread(), kept.threads.get(0));
    assertTrue(removed.heard.isEmpty());
    engine.stop();
  }

  @Test
  public void resourceAvailableReachesListenersOfActiveProcessWithAcceptingCapability() throws Exception {
    SimpleEngine engine = new SimpleEngine();
    // The handler ignores which method is called and what arguments it gets, and returns the same
    // list every time: capability 1 of type 10 and capability 2 of type 20.
    engine.capabilityRegistry = (CapabilityRegistry) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[]{CapabilityRegistry.class}, (p, m, a) ->
            new CapabilityList().withCapabilities(new Capability().withId(1).withCteId(10), new Capability().withId(2).withCteId(20)));
    // Only the first argument is looked at: type id 20 yields ResourceAvailableNotification as the
    // request message type, and any other id yields SimpleRequestMessage.
    engine.capabilityTypeRegistry = (CapabilityTypeRegistry) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[]{CapabilityTypeRegistry.class}, (p, m, a) ->
            new CapabilityType().withRequestMessageType(a[0].equals(20) ? "ResourceAvailableNotification" : "SimpleRequestMessage"));
    // Two calls are expected: the request for process 5 and the later notification for process 5.
    Recorder listener = new Recorder(2);
    engine.addActionListener(listener);
    AvailableResource resource = new AvailableResource().withBusinessProcessId(5).withUri("http://example.org/r");
    // process 6 was never requested: its notification is dropped
    engine.notifyResourceAvailable(new ResourceAvailableNotification().withBusinessProcessId(6).withAvailableResource(resource));
    SimpleRequestMessage start = new SimpleRequestMessage();
    start.setBusinessProcessId(5);
    engine.notifyOfRequest(request(start));
    engine.notifyResourceAvailable(new ResourceAvailableNotification().withBusinessProcessId(5).withAvailableResource(resource));
    assertTrue(listener.latch.await(5, TimeUnit.SECONDS));
    assertEquals(2, listener.heard.size());
    // The second message heard must be the notification, with process 5 and the very resource
    // object that was sent.
    ResourceAvailableNotification told = (ResourceAvailableNotification) listener.heard.get(1);
    assertEquals(5, told.getBusinessProcessId());
    assertSame(resource, told.getAvailableResource());
    engine.stop();
  }
}
