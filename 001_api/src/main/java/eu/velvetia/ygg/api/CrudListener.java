package eu.velvetia.ygg.api;

/**
 * Callback contract invoked on create, update or delete of an object of type O.
 */
public interface CrudListener<O> {

  void onCreate(O object);

  void onUpdate(O object);

  void onDelete(O object);
}
