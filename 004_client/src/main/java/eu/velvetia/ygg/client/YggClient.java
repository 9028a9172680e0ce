package eu.velvetia.ygg.client;

import eu.velvetia.ygg.api.Capability;
import eu.velvetia.ygg.api.CapabilityType;
import eu.velvetia.ygg.api.CapabilityTypeList;
import eu.velvetia.ygg.api.CapabilityTypeRegistry;
import eu.velvetia.ygg.api.ErrorMessage;
import eu.velvetia.ygg.api.Messages;
import eu.velvetia.ygg.api.ObjectFactory;
import eu.velvetia.ygg.api.RequestMessage;
import eu.velvetia.ygg.api.ResponseMessage;

import java.io.StringReader;
import java.io.StringWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import javax.ws.rs.ProcessingException;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.JAXBIntrospector;

/**
 * A MessageSender over HTTP. Every request carries "Authorization: Bearer " + getTokenString(),
 * the token of the login a subclass makes (YggClientInstalled logs in through Keycloak). Request
 * messages go as XML to the capability's uri, resolved against the base URL of the call. An answer
 * without content is Messages.VOID, an XML message is unmarshalled, any other answer is
 * Messages.Untyped; an error answer (4xx, 5xx) throws YggClientException.
 */
public abstract class YggClient extends MessageSenderAdapter {

    private final URI baseUrl;
    private final String adminUrl;
    private final JAXBContext context;
    private final Client client = ClientBuilder.newClient();

    /**
     * @param baseUrl the server, e.g. http://localhost:8080: capability URIs are resolved against
     * it when a call gives no base URL
     * @param adminUrl the registry, e.g. http://localhost:8080/api: getCapabilities asks it when
     * called without a base URL
     */
    public YggClient(String baseUrl, String adminUrl) throws YggClientException {
        try {
            this.baseUrl = new URI(baseUrl);
            this.adminUrl = new URI(adminUrl).toString().replaceAll("/+$", "");
            context = JAXBContext.newInstance(ObjectFactory.class);
        } catch (URISyntaxException | JAXBException ex) {
            throw new YggClientException(ex);
        }
    }

    /**
     * The bearer token sent with every request.
     */
    public abstract String getTokenString() throws AuthenticationException;

    /**
     * Logs in, with a browser where the login needs one.
     */
    public abstract void authenticate() throws AuthenticationException;

    /**
     * Logs in without a desktop, e.g. with a code typed in.
     */
    public abstract void authenticateManual() throws AuthenticationException;

    /**
     * The capability types of the registry at baseurl (adminUrl when null), e.g.
     * http://localhost:8080/api.
     */
    @Override
    public List<CapabilityType> getCapabilities(String baseurl) {
        String registry = baseurl == null ? adminUrl : baseurl.replaceAll("/+$", "");
        try {
            Response response = client.target(registry + CapabilityTypeRegistry.RESOURCE_CAPABILITY_TYPES)
                    .request(MediaType.APPLICATION_XML_TYPE)
                    .header(HttpHeaders.AUTHORIZATION, "Bearer " + getTokenString())
                    .get();
            check(response);
            return ((CapabilityTypeList) unmarshal(response.readEntity(String.class))).getCapabilityTypes();
        } catch (ProcessingException | JAXBException | ClassCastException ex) {
            throw new YggClientException(ex);
        }
    }

    @Override
    public ResponseMessage get(Capability capability, String baseurl) {
        return send("GET", capability, null, baseurl);
    }

    @Override
    public ResponseMessage put(Capability capability, RequestMessage request, String baseurl) {
        return send("PUT", capability, request, baseurl);
    }

    @Override
    public ResponseMessage post(Capability capability, RequestMessage request, String baseurl) {
        return send("POST", capability, request, baseurl);
    }

    @Override
    public ResponseMessage delete(Capability capability, RequestMessage request, String baseurl) {
        return send("DELETE", capability, request, baseurl);
    }

    private ResponseMessage send(String method, Capability capability, RequestMessage request, String baseurl) {
        try {
            URI target = (baseurl == null ? baseUrl : new URI(baseurl)).resolve(capability.getUri());
            Invocation.Builder builder = client.target(target)
                    .request(MediaType.APPLICATION_XML_TYPE, MediaType.WILDCARD_TYPE)
                    .header(HttpHeaders.AUTHORIZATION, "Bearer " + getTokenString());
            Response response;
            if (request == null) {
                response = builder.method(method);
            } else {
                StringWriter xml = new StringWriter();
                context.createMarshaller().marshal(request, xml);
                response = builder.method(method, Entity.xml(xml.toString()));
            }
            check(response);
            if (response.getStatus() == Response.Status.NO_CONTENT.getStatusCode() || !response.hasEntity()) {
                return Messages.VOID;
            }
            response.bufferEntity();
            if (isXml(response)) {
                try {
                    Object message = unmarshal(response.readEntity(String.class));
                    if (message instanceof ResponseMessage) {
                        return (ResponseMessage) message;
                    }
                } catch (JAXBException notAMessage) {
                    // answered as Untyped below
                }
            }
            return new Messages.Untyped(response);
        } catch (ProcessingException | URISyntaxException | JAXBException ex) {
            throw new YggClientException(ex);
        }
    }

    /**
     * Turns an error answer into YggClientException, with the ErrorMessage's text where the answer
     * carries one.
     */
    private void check(Response response) {
        if (response.getStatus() < 400) {
            return;
        }
        String body = response.hasEntity() ? response.readEntity(String.class) : "";
        String detail = body;
        if (isXml(response)) {
            try {
                Object error = unmarshal(body);
                if (error instanceof ErrorMessage) {
                    detail = ((ErrorMessage) error).getType() + ": " + ((ErrorMessage) error).getMessage();
                }
            } catch (JAXBException notAnErrorMessage) {
                // the body as it is
            }
        }
        throw new YggClientException(response.getStatus(),
                response.getStatus() + " " + response.getStatusInfo().getReasonPhrase() + (detail.isEmpty() ? "" : ": " + detail));
    }

    private static boolean isXml(Response response) {
        MediaType type = response.getMediaType();
        return type != null && (type.getSubtype().equals("xml") || type.getSubtype().endsWith("+xml"));
    }

    private Object unmarshal(String xml) throws JAXBException {
        return JAXBIntrospector.getValue(context.createUnmarshaller().unmarshal(new StringReader(xml)));
    }
}
