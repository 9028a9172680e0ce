package eu.velvetia.ygg.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Used within modules so that YGG can show details of actions taken via the
 * engine
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RegistryMethod {

	/**
	 * Kept at runtime for reflection; when left unset, the value is "noop".
	 */
	String businessProcessMethod() default "noop";

}
