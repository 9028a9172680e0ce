package eu.velvetia.ygg.api;

/**
 * Runs the business processes: it is told of each capability use and of each available resource,
 * and hands them on to its action listeners.
 */
public interface BusinessProcessEngine {

  void notifyOfRequest(BusinessProcessRequestMessage requestMessage);

  void notifyResourceAvailable(ResourceAvailableNotification resourceAvailableNotification);

  void addActionListener(BusinessProcessActionListener actionListener);

  void removeActionListener(BusinessProcessActionListener actionListener);

  /**
   * The default business process method of a @RegistryMethod: does nothing.
   */
  void noop();
}
