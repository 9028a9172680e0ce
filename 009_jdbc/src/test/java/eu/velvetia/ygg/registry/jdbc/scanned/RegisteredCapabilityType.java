/*
 * Declares a capability type under a fixed registration name, kept in a constant so tests can look
 * it up.
 */
package eu.velvetia.ygg.registry.jdbc.scanned;

import eu.velvetia.ygg.api.CapabilityType;
import eu.velvetia.ygg.api.CapabilityTypeRegistration;

/**
 * Found by CapabilityTypeScanner (package eu.*) when CapabilityRegistryImpl starts.
 */
public class RegisteredCapabilityType {

    public static final String NAME = "ygg jdbc test registration";

    @CapabilityTypeRegistration(name = NAME)
    public static final CapabilityType TYPE = new CapabilityType();
}
