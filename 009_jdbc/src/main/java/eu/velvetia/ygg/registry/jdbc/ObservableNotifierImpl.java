/*
 * Keeps CRUD listeners keyed by entity class and delivers create, update and delete events to them
 * asynchronously on one background thread. A notify call looks up the Object.class list and the
 * list for the object's exact runtime class, then queues one Notificator per listener. Keys for
 * other superclasses or interfaces are never consulted, and a listener stored under both keys
 * hears the event twice. The Spring lifecycle shuts the executor down on stop and recreates it on
 * start.
 */
package eu.velvetia.ygg.registry.jdbc;

import eu.velvetia.ygg.api.CrudListener;
import eu.velvetia.ygg.api.Notifier;
import eu.velvetia.ygg.api.ObservableRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.springframework.context.SmartLifecycle;
import org.springframework.stereotype.Service;

@Service
public class ObservableNotifierImpl implements ObservableRegistry, Notifier, SmartLifecycle {

	/**
	 * The lists are plain ArrayLists guarded only by synchronizing on this map, which is the same
	 * lock the synchronized wrapper uses internally.
	 */
	private final Map<Class, List<CrudListener>> listenerMap = Collections
			.synchronizedMap(new HashMap<Class, List<CrudListener>>());
	/**
	 * An exception thrown by a listener stays in the discarded Future and is not reported. Shut
	 * down at stop, made anew at start.
	 */
	private volatile ExecutorService executorService = Executors.newSingleThreadExecutor();

	private boolean running = false;

	@Override
	public boolean isAutoStartup() {
		return true;
	}

	/**
	 * shutdown lets queued notifications still run but does not wait for them, so the callback may
	 * run before they finish.
	 */
	@Override
	public void stop(Runnable callback) {
		stop();
		callback.run();
	}

	@Override
	public void start() {
		// A stopped executor cannot accept tasks, so start replaces it. Notify calls made between
		// stop and start reach a shut-down executor and throw RejectedExecutionException.
		if (executorService.isShutdown()) {
			executorService = Executors.newSingleThreadExecutor();
		}
		running = true;
	}

	@Override
	public void stop() {
		executorService.shutdown();
		running = false;
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	/**
	 * The lowest phase makes Spring start this bean before, and stop it after, every bean with a
	 * higher phase.
	 */
	@Override
	public int getPhase() {
		return Integer.MIN_VALUE;
	}

	/**
	 * Listeners added this way sit under Object.class and so receive events for every entity type.
	 */
	@Override
	public void addCrudListener(CrudListener<Object> listener) {
		addCrudListener(listener, Object.class);
	}

	@Override
	public <T> void addCrudListener(CrudListener<T> listener, Class<T> type) {
		synchronized (listenerMap) {
			List<CrudListener> listeners = listenerMap.get(type);
			if (listeners == null) {
				listeners = new ArrayList<>();
				listenerMap.put(type, listeners);
			}
			listeners.add(listener);
		}
	}

	/**
	 * List.remove drops one occurrence per class list, so a listener added twice under one class
	 * stays registered once. Emptied lists remain in the map.
	 */
	@Override
	public void removeCrudListener(CrudListener listener) {
		synchronized (listenerMap) {
			for (@SuppressWarnings("rawtypes")
			Class type : listenerMap.keySet()) {
				if (listenerMap.containsKey(type) && listenerMap.get(type) != null
						&& listenerMap.get(type).contains(listener)) {
					listenerMap.get(type).remove(listener);
				}
			}
		}
	}

	@Override
	public void notifyCreate(Object created) {
		// Tasks are submitted under the lock, but the listener callbacks run later on the executor
		// thread, in submission order and outside the lock.
		synchronized (listenerMap) {
			if (listenerMap.containsKey(Object.class)) {
				for (@SuppressWarnings("rawtypes")
				CrudListener crudListener : listenerMap.get(Object.class)) {
					executorService.submit(new Notificator(crudListener, created, NotificationMethod.ON_CREATE));
				}
			}
			if (listenerMap.containsKey(created.getClass())) {
				for (@SuppressWarnings("rawtypes")
				CrudListener crudListener : listenerMap.get(created.getClass())) {
					executorService.submit(new Notificator(crudListener, created, NotificationMethod.ON_CREATE));
				}
			}
		}
	}

	@Override
	public void notifyUpdate(Object updated) {
		synchronized (listenerMap) {
			if (listenerMap.containsKey(Object.class)) {
				for (@SuppressWarnings("rawtypes")
				CrudListener crudListener : listenerMap.get(Object.class)) {
					executorService.submit(new Notificator(crudListener, updated, NotificationMethod.ON_UPDATE));
				}
			}
			if (listenerMap.containsKey(updated.getClass())) {
				for (@SuppressWarnings("rawtypes")
				CrudListener crudListener : listenerMap.get(updated.getClass())) {
					executorService.submit(new Notificator(crudListener, updated, NotificationMethod.ON_UPDATE));
				}
			}
		}
	}

	@Override
	public void notifyDelete(Object deleted) {
		synchronized (listenerMap) {
			if (listenerMap.containsKey(Object.class)) {
				for (CrudListener crudListener : listenerMap.get(Object.class)) {
					executorService.submit(new Notificator(crudListener, deleted, NotificationMethod.ON_DELETE));
				}
			}
			if (listenerMap.containsKey(deleted.getClass())) {
				for (@SuppressWarnings("unchecked")
				CrudListener<Object> crudListener : listenerMap.get(deleted.getClass())) {
					executorService.submit(new Notificator(crudListener, deleted, NotificationMethod.ON_DELETE));
				}
			}
		}
	}

	private enum NotificationMethod {
		ON_CREATE, ON_UPDATE, ON_DELETE;
	}

	private class Notificator implements Runnable {
		private final CrudListener listener;
		private final Object object;
		private final NotificationMethod method;

		public Notificator(final CrudListener listener, final Object object, final NotificationMethod method) {
			this.listener = listener;
			this.object = object;
			this.method = method;
		}

		@Override
		public void run() {
			switch (method) {
			case ON_CREATE:
				listener.onCreate(object);
				break;
			case ON_DELETE:
				listener.onDelete(object);
				break;
			case ON_UPDATE:
				listener.onUpdate(object);
				break;
			default:
				break;
			}
		}
	}
}
