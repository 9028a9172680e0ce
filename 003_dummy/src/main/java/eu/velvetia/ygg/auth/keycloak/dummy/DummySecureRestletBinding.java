/*
 * Fills each Camel exchange from its Restlet request, then attaches a fixed placeholder
 * AccessToken both as exchange property "access-token" and on the shared Context, so every request
 * carries the same identity.
 */
package eu.velvetia.ygg.auth.keycloak.dummy;

import eu.velvetia.ygg.api.AccessToken;
import eu.velvetia.ygg.api.Context;

import org.apache.camel.Exchange;
import org.apache.camel.component.restlet.DefaultRestletBinding;
import org.restlet.Request;
import org.restlet.Response;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Securized RestletBinding that INSERTS a FAKE AccessToken object as exchange property "access-token"
 */
@Component("authBinding")
public class DummySecureRestletBinding extends DefaultRestletBinding {
	private static final Logger log = LoggerFactory.getLogger(DummySecureRestletBinding.class);

	/**
	 * Injected by Spring and replaceable through setContext; it must be non-null when a request
	 * arrives, because populateExchangeFromRestletRequest calls it.
	 */
	@Autowired
	private Context context;

	//allows to override the context from outside
	public void setContext(Context context) {
		this.context = context;
	}

	public DummySecureRestletBinding() {
		super();
	}

	@Override
	public void populateExchangeFromRestletRequest(Request request, Response response, Exchange exchange) throws Exception {
		// The default copying from the request into the exchange runs first, and the token is then
		// added on top.
		super.populateExchangeFromRestletRequest(request, response, exchange);

		// A new instance is made for each request, but every instance returns the same values.
		AccessToken accessToken = new DummyKeycloakAccessToken();

		exchange.setProperty("access-token", accessToken);
		context.setAccessToken(accessToken);
	}

	static class DummyKeycloakAccessToken implements AccessToken {

		@Override
		public boolean hasRole(String role) {
			// Grants every role, so any role check passes.
			return true;
		}

		@Override
		public String getUserName() {
			return "humpty-dumpty";
		}

		@Override
		public String getFirstName() {
			return "Humpty";
		}

		@Override
		public String getLastName() {
			return "Dumpty";
		}

		@Override
		public String getId() {
			return "nouser";
		}

		@Override
		public String getUserProfilePage() {
			// There is no profile page, so callers receive null.
			return null;
		}
	}
}
