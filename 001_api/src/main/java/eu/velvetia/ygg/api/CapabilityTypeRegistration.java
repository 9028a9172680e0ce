package eu.velvetia.ygg.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *  This annotation is used for the registration of capabilities in the YGG environment.
 *
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CapabilityTypeRegistration {

    /**
     * The name of the capability type that will be registered in the YGG environment.
     */
    String name() default "";

    /**
     * The name of the request message
     */
    String requestMessageType() default "RequestMessage";

    /**
     * The name of the response message
     */
    String responseMessageType() default "ResponseMessage";

    /**
     * The location of the schema with all the element definitions
     */
    String schemaLocation() default "classpath:/eu/velvetia/ygg/schema/yggModel.xsd";

    /**
     * The JAXB2 context path where all the definitions are located
     */
    String contextPath() default "eu.velvetia.ygg.api";
}
