package eu.velvetia.ygg.client;

import eu.velvetia.ygg.api.Capability;
import eu.velvetia.ygg.api.CapabilityType;
import eu.velvetia.ygg.api.RequestMessage;
import eu.velvetia.ygg.api.ResponseMessage;

import java.util.List;

/**
 * Every operation names its target endpoint through baseurl on each call rather than fixing it in
 * the sender.
 */
public interface MessageSender {

    /**
     * Call a service operation given the capability.
     * @param capability
     * @param baseurl
     * @return
     */
    public ResponseMessage get(Capability capability, String baseurl);

    /**
     * Unlike get, put, post and delete each carry a request message.
     */
    public ResponseMessage put(Capability capability, RequestMessage request, String baseurl);

    public ResponseMessage post(Capability capability, RequestMessage request, String baseurl);

    public ResponseMessage delete(Capability capability, RequestMessage request, String baseurl);

    /**
     * Get information about the endpoint providing the services. 
     * The information includes URLs of the web services, the data and request
     * message types being accepted.
     * @param baseurl
     * @return 
     */
    public List<CapabilityType> getCapabilities(String baseurl);
}
