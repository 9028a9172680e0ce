/*
 * Sample client that binds itself to a local server address, declares one cropfield-details
 * capability and, in test, passes that capability with the argument "1" to the inherited get.
 */
package eu.velvetia.ygg.client;

import eu.velvetia.ygg.api.Capability;
import eu.velvetia.ygg.api.CapabilityType;

import java.util.Arrays;
import java.util.List;

public class ExampleClient extends YggClient {

    
    public static final String DOMAIN = "domain/ag";
    
    public static final Capability CAP_CROPFIELD_DETAILS = new Capability()
            .withName("cropfield details")
            .withResponseMessageType("ResponseMessage");

    /**
     * Holds only the one capability; Arrays.asList gives a fixed-size list, so add or remove calls
     * throw, and this initializer must be edited instead.
     */
    static final List<CapabilityType> capabilities = Arrays.asList(
            CAP_CROPFIELD_DETAILS
    );
    

    public ExampleClient() {
        super("http://localhost:8080");
    }
    
    
    public void test() {
        
        get(CAP_CROPFIELD_DETAILS, "1");
    }
}
