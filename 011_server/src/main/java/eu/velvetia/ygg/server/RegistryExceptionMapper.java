package eu.velvetia.ygg.server;

import eu.velvetia.ygg.api.RegistryException;
import eu.velvetia.ygg.server.camel.ErrorMessageBuilder;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

/**
 * Answers a RegistryException on /api with its HTTP code and an ErrorMessage body, JSON when the
 * request accepts it, else XML.
 */
public class RegistryExceptionMapper extends ErrorMessageBuilder implements ExceptionMapper<RegistryException> {

    @Context
    HttpHeaders headers;

    @Override
    public Response toResponse(RegistryException exception) {
        boolean json = headers.getAcceptableMediaTypes().stream()
                .anyMatch(type -> type.isCompatible(MediaType.APPLICATION_JSON_TYPE) && !type.isWildcardType());
        return Response.status(exception.getCode())
                .type(json ? MediaType.APPLICATION_JSON_TYPE : MediaType.APPLICATION_XML_TYPE)
                .entity(buildErrorMessage(exception))
                .build();
    }
}
