/*
 * Contract for adding CRUD listeners, for all objects or one type, and removing them.
 */
package eu.velvetia.ygg.api;

public interface ObservableRegistry {

  void addCrudListener(CrudListener<Object> listener);

  <T> void addCrudListener(CrudListener<T> listener, Class<T> forType);

  void removeCrudListener(CrudListener listener);

}
