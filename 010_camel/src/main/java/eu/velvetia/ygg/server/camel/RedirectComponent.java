/*
 * Spring-registered Camel component that ignores the URI's remaining part and parameters,
 * returning a fresh RedirectEndpoint for each endpoint request.
 */
package eu.velvetia.ygg.server.camel;

import java.util.Map;

import org.apache.camel.Endpoint;
import org.apache.camel.impl.DefaultComponent;
import org.springframework.stereotype.Component;

@Component
public class RedirectComponent extends DefaultComponent {
	@Override
	protected Endpoint createEndpoint(String uri, String remaining, Map<String, Object> parameters) throws Exception {
		return new RedirectEndpoint(uri, this);
	}
}
