/*
 * Relays business-process messages to registered listeners on one background thread, as a
 * Spring-managed lifecycle bean. notifyOfRequest passes the inner request message to every
 * listener and records the process id; notifyResourceAvailable acts only for ids recorded that
 * way. It checks whether any of the process's capabilities has a type accepting
 * ResourceAvailableNotification, and if so sends every listener a fresh notification. Listener
 * callbacks run on the executor thread in submission order, never on the caller's thread. The
 * lifecycle methods shut the executor down on stop and replace it on start.
 */
package eu.velvetia.ygg.engine.simple;

import eu.velvetia.ygg.api.BusinessProcessActionListener;
import eu.velvetia.ygg.api.BusinessProcessEngine;
import eu.velvetia.ygg.api.BusinessProcessRequestMessage;
import eu.velvetia.ygg.api.Capability;
import eu.velvetia.ygg.api.CapabilityList;
import eu.velvetia.ygg.api.CapabilityRegistry;
import eu.velvetia.ygg.api.CapabilityType;
import eu.velvetia.ygg.api.CapabilityTypeRegistry;
import eu.velvetia.ygg.api.RequestMessage;
import eu.velvetia.ygg.api.ResourceAvailableNotification;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.SmartLifecycle;
import org.springframework.stereotype.Service;

@Service("businessProcessEngine")
public class SimpleEngine implements BusinessProcessEngine, SmartLifecycle {
    private static final Logger   log             = LoggerFactory.getLogger(SimpleEngine.class);

    /**
     * A set, so adding the same listener twice still delivers each message to it once.
     */
    private final Set<BusinessProcessActionListener> listeners = Collections.synchronizedSet(new HashSet<>());
    /**
     * Created eagerly so notifications work before start is called; volatile because start may
     * swap in a new executor that notifying threads must see.
     */
    private volatile ExecutorService   executorService = Executors.newSingleThreadExecutor();
    private boolean running;

    @Autowired
    CapabilityRegistry                 capabilityRegistry;

    @Autowired
    CapabilityTypeRegistry             capabilityTypeRegistry;

    /**
     * Ids of processes that have had at least one request; this class only adds to it, so a
     * process stays active once seen.
     */
    private final Set<Integer> runningBusinessProcesses = new HashSet<>();

    @Override
    public void notifyOfRequest( BusinessProcessRequestMessage requestMessage ) {
        log.info("SimpleEngine:notifyOfRequest {} for business process {}",requestMessage,requestMessage.getBusinessProcessId());
        for ( BusinessProcessActionListener listener : listeners ) {
            // Each listener gets its own queued task with the unwrapped request message; with no
            // listeners nothing is sent, but the id is still recorded below.
            executorService.execute(new Notificator(listener,requestMessage.getRequestMessage()));
        }
        if ( ! runningBusinessProcesses.contains(requestMessage.getBusinessProcessId()) ) {
            runningBusinessProcesses.add(requestMessage.getBusinessProcessId());
        }
    }

    @Override
    public void notifyResourceAvailable( ResourceAvailableNotification resourceAvailableNotification ) {
        log.info("SimpleEngine:notifyResourceAvailable for business process {}",resourceAvailableNotification.getBusinessProcessId());
        // For example, a resource notification for process 7 arriving before any request for 7
        // only logs this warning and dispatches nothing.
        if ( ! runningBusinessProcesses.contains(resourceAvailableNotification.getBusinessProcessId()) ) {
            log.warn("Received resource available notification for business process id {}, but the process is not active!",resourceAvailableNotification.getBusinessProcessId());
        } else {
            CapabilityList capabilityList = capabilityRegistry.getCapabilitiesForBusinessProcess(resourceAvailableNotification.getBusinessProcessId());
            if ( capabilityList.getCapabilities().isEmpty() ) {
                log.warn("No capabilities found linked to business process {}",resourceAvailableNotification.getBusinessProcessId());
            } else {
                Capability receivingCapability = null;
                for ( Capability capability : capabilityList.getCapabilities() ) {
                    CapabilityType capabilityType = capabilityTypeRegistry.getCapabilityType(capability.getCteId());
                    // If several capabilities match, the last one in list order is kept; it serves
                    // only as a gate and for the log line, since the notification goes to all
                    // listeners.
                    if ( ResourceAvailableNotification.class.getSimpleName().equals(capabilityType.getRequestMessageType()) ) {
                        log.debug("found capability accepting ResourceAvailableNotification with id {}",capability.getId());
                        receivingCapability = capability;
                    }
                }
                if ( receivingCapability == null ) {
                    log.warn("No capability found accepting ResourceAvailableNotification for business process {}",resourceAvailableNotification.getBusinessProcessId());
                } else {
                    log.debug("informing capability {} of available resource",receivingCapability.getId());
                    for ( BusinessProcessActionListener listener : listeners ) {
                        // A new notification is built carrying only the available resource and the
                        // process id from the incoming one.
                        executorService.execute(new Notificator(listener,
                                                new ResourceAvailableNotification()
                                                          .withAvailableResource(resourceAvailableNotification.getAvailableResource())
                                                          .withBusinessProcessId(resourceAvailableNotification.getBusinessProcessId())));
                    }
                }
            }
        }

    }

    @Override
    public void addActionListener( BusinessProcessActionListener actionListener ) {
        listeners.add(actionListener);
    }

    @Override
    public void removeActionListener( BusinessProcessActionListener actionListener ) {
        if ( listeners.contains(actionListener) ) {
            listeners.remove(actionListener);
        }
    }

    @Override
    public void noop() {
    }

    @Override
    public boolean isAutoStartup() {
        // Lets Spring start this bean on context refresh without an explicit start call.
        return true;
    }

    @Override
    public void stop( Runnable callback ) {
        // The callback runs as soon as shutdown is requested, without waiting for queued
        // notifications to finish.
        stop();
        callback.run();
    }

    @Override
    public void start() {
        // The first start keeps the eagerly created executor; only a restart after stop needs a
        // new one, since a shut-down executor cannot be reused.
        if ( executorService.isShutdown() ) {
            executorService = Executors.newSingleThreadExecutor();
        }
        running = true;
    }

    @Override
    public void stop() {
        // Queued notifications still run, but any later notify call makes execute throw
        // RejectedExecutionException until start makes a new executor.
        executorService.shutdown();
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public int getPhase() {
        // The lowest phase, so Spring starts this bean before other phased beans and stops it
        // after them.
        return Integer.MIN_VALUE;
    }

    /**
     * Binds one listener to one message so each delivery is a separate executor task.
     */
    private class Notificator implements Runnable {
        private final BusinessProcessActionListener listener;
        private final RequestMessage                message;

        public Notificator( BusinessProcessActionListener listener, RequestMessage message ) {
            this.listener = listener;
            this.message = message;
        }

        @Override
        public void run() {
            listener.performRequest(message);
        }
    }
}
