/*
 * Runtime-retained type annotation grouping several CapabilityTypeRegistration entries; scan
 * builds one CapabilityType from each entry.
 */
package eu.velvetia.ygg.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CapabilityTypesRegistration {

  CapabilityTypeRegistration value()[];
}
