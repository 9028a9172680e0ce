package eu.velvetia.ygg.api;

/**
 * Contract for handling a RequestMessage; process returns nothing to its caller.
 */
public interface CapabilityUsageProcessor {

  void process(RequestMessage request);
}
