package eu.velvetia.ygg.api;

import java.util.Map;

/**
 * Utility to help resolve specific usage of certain capability types or venues.
 */
@Deprecated
public interface CapabilityUsageRouter {

	/**
	 * Deprecated; maps a request and its parameter map to one string.
	 */
	String slip(RequestMessage request, Map<String, Object> parameters);

}
