package eu.velvetia.ygg.api;

public class PlatformConstants {

    public static final String HEADER_CAPABILITY_ID = "capabilityId";
    public static final String PROP_CAPABILITY = "capability";
    public static final String HEADER_PROP_ID = "id";

    /**
     * Yields "eu.velvetia.ygg.api.PlatformConstants-sendNotification", which differs from a bare
     * "sendNotification" command name.
     */
    public static final String CMD_SEND_NOTIFICATION = unique("sendNotification");

    /**
     * Prefixes the given part with this class's fully qualified name.
     */
    public static String unique(String string) {
        return PlatformConstants.class.getName() + "-" + string;
    }
}
