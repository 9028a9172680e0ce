/*
 * Implements every MessageSender operation by throwing UnsupportedOperationException, so any call
 * fails at runtime unless a subclass overrides it. A subclass can therefore override only the
 * operations it needs.
 */
package eu.velvetia.ygg.client;

import eu.velvetia.ygg.api.Capability;
import eu.velvetia.ygg.api.CapabilityType;
import eu.velvetia.ygg.api.RequestMessage;
import eu.velvetia.ygg.api.ResponseMessage;

import java.util.List;

public class MessageSenderAdapter implements MessageSender {

    @Override
    public List<CapabilityType> getCapabilities(String baseurl) {
        // No argument is read, so even a null baseurl gives this same exception.
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    @Override
    public ResponseMessage get(Capability capability, String baseurl) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ResponseMessage put(Capability capability, RequestMessage request, String baseurl) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ResponseMessage post(Capability capability, RequestMessage request, String baseurl) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ResponseMessage delete(Capability capability, RequestMessage request, String baseurl) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
}
