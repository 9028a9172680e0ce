package eu.velvetia.ygg.api;

/**
 * Is told by a business process engine of each request that it has to act upon.
 */
public interface BusinessProcessActionListener {

  void performRequest(RequestMessage requestMessage);
}
