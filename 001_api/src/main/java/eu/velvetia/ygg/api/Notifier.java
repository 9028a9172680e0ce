package eu.velvetia.ygg.api;

/**
 * Contract for announcing that an object was created, updated or deleted.
 */
public interface Notifier {

  void notifyCreate(Object object);

  void notifyUpdate(Object object);

  void notifyDelete(Object object);

}
