/*
 * Collects capability type descriptions declared by annotations in classes under the eu package
 * prefix, using the Reflections library. scan first reads fields carrying
 * @CapabilityTypeRegistration and completes each field's CapabilityType from its annotation. It
 * then reads classes carrying @CapabilityTypesRegistration and builds one new CapabilityType per
 * listed entry, so field-based types come before class-based ones in the result. The static
 * initializer runs when the class is initialized, before scan can be called, and tries to register
 * an optional JBoss VFS type by name.
 */
package eu.velvetia.ygg.api;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.openide.util.Exceptions;
import org.reflections.Reflections;
import org.reflections.scanners.FieldAnnotationsScanner;
import org.reflections.scanners.Scanner;
import org.reflections.scanners.TypeAnnotationsScanner;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CapabilityTypeScanner {

  private static final Logger log = LoggerFactory.getLogger(CapabilityTypeScanner.class);

  // registers JBoss VFS support with Reflections when the optional module is on the classpath
  static {
    try {
      // Looked up by name so there is no compile-time dependency on the optional module; when it
      // is absent the ClassNotFoundException branch only logs a warning.
      Class jbossClass = Class.forName("eu.velvetia.platform.jboss.JBossVFsType");
      log.debug("eu.velvetia.platform:jboss-support found");
      Method registerMethod = jbossClass.getMethod("register");
      // register is invoked as a static method, hence the null receiver; any reflection failure is
      // logged and class initialization still completes.
      registerMethod.invoke(null);
    } catch (ClassNotFoundException ex) {
      log.warn("eu.velvetia.platform:jboss-support not found");
    } catch (NoSuchMethodException | SecurityException | IllegalAccessException |
            IllegalArgumentException | InvocationTargetException ex) {
      log.error("unable to register JBossVFsType:{}", ex);
    }
  }

  public static List<CapabilityType> scan() {
    // A new list on each call, empty when no annotations are found, never null.
    List<CapabilityType> capabilityTypes = new ArrayList<>();
    // Covers every class under the eu prefix; the field annotations scanner is what lets
    // getFieldsAnnotatedWith find annotated fields.
    Set<Field> fields = new Reflections("eu", new Scanner[]{new TypeAnnotationsScanner(), new FieldAnnotationsScanner()}).
            getFieldsAnnotatedWith(CapabilityTypeRegistration.class);
    log.debug("found {} fields annotated with @CapabilityTypeRegistration", fields.size());
    for (Field field : fields) {
      // A field whose value cannot be read is logged and skipped, so one bad registration does not
      // stop the rest of the scan.
      try {
        CapabilityTypeRegistration reg = field.getAnnotation(CapabilityTypeRegistration.class);
        CapabilityType capabilityType = getCapabilityTypeFromAnnotatedField(reg, field);
        capabilityTypes.add(capabilityType);
      } catch (IllegalArgumentException | IllegalAccessException ex) {
        log.error(ex.getMessage());
        Exceptions.printStackTrace(ex);
      }
    }
    Set<Class<?>> classes = new Reflections("eu", new Scanner[0]).getTypesAnnotatedWith(CapabilityTypesRegistration.class);
    log.debug("found {} classes annotated with @CapabilityTypesRegistration", classes.size());
    for (Class<?> clazz : classes) {
      CapabilityTypesRegistration capabilitiesRegistration = clazz.getAnnotation(CapabilityTypesRegistration.class);
      // Each entry yields a fresh CapabilityType built only from annotation values; two classes
      // listing the same name give two entries, since nothing is deduplicated.
      for (CapabilityTypeRegistration reg : capabilitiesRegistration.value()) {
        CapabilityType capabilityType = new CapabilityType().
                withName(reg.name()).
                withRequestMessageType(reg.requestMessageType()).
                withResponseMessageType(reg.responseMessageType()).
                withContextPath(reg.contextPath()).
                withSchemaLocation(reg.schemaLocation());
        capabilityTypes.add(capabilityType);
      }
    }
    return capabilityTypes;
  }

  // fills properties left empty on the field's value from its annotation
  private static CapabilityType getCapabilityTypeFromAnnotatedField(CapabilityTypeRegistration reg, Field field) throws IllegalArgumentException, IllegalAccessException {
    // The field must be static (null receiver) and hold a CapabilityType; a private field raises
    // IllegalAccessException, which scan logs. The object is updated in place, so the field itself
    // keeps the filled values.
    CapabilityType capabilityType = (CapabilityType) field.get(null);
    // A non-empty value on the object always wins over the annotation. Example: a field value
    // named "Echo" with an empty contextPath and an annotation contextPath of "a.b" ends up named
    // "Echo" with contextPath "a.b".
    if (capabilityType.getName() == null || capabilityType.getName().isEmpty()) {
      capabilityType.setName(reg.name());
    }
    if (capabilityType.getRequestMessageType() == null || capabilityType.getRequestMessageType().isEmpty()) {
      capabilityType.setRequestMessageType(reg.requestMessageType());
    }
    if (capabilityType.getResponseMessageType() == null || capabilityType.getResponseMessageType().isEmpty()) {
      capabilityType.setResponseMessageType(reg.responseMessageType());
    }
    if (capabilityType.getContextPath() == null || capabilityType.getContextPath().isEmpty()) {
      capabilityType.setContextPath(reg.contextPath());
    }
    if (capabilityType.getSchemaLocation() == null || capabilityType.getSchemaLocation().isEmpty()) {
      capabilityType.setSchemaLocation(reg.schemaLocation());
    }
    return capabilityType;
  }

}
