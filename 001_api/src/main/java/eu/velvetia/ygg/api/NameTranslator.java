package eu.velvetia.ygg.api;

/**
 * Lowercases a name and turns each space, slash, double quote, apostrophe or one of !@#$%^&*()
 * into an underscore, so "My Chan/1" becomes "my_chan_1"; the other overloads translate the
 * object's name.
 */
public class NameTranslator {

  public static String translateForURI(String name) {
    return name.toLowerCase().replaceAll("[ \\/\"'!@#$%^&*()]", "_");
  }

  public static String translateForURI(CapabilityType capabilityType) {
    return translateForURI(capabilityType.getName());
  }

  public static String translateForURI(Channel channel) {
    return translateForURI(channel.getName());
  }

}
