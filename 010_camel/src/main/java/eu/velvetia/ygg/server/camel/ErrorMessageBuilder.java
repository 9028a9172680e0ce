package eu.velvetia.ygg.server.camel;

import eu.velvetia.ygg.api.ErrorMessage;
import eu.velvetia.ygg.api.RegistryException;

/**
 * Turns a RegistryException into the ErrorMessage body of an error answer.
 */
public class ErrorMessageBuilder {

    public ErrorMessage buildErrorMessage(RegistryException exception) {
        return new ErrorMessage()
                .withCode(exception.getCode())
                .withType(exception.getType().name())
                .withDescription(exception.getDescription())
                .withMessage(exception.getMessage());
    }
}
