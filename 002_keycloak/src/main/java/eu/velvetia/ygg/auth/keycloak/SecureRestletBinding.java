/*
 * Camel Restlet binding registered as "authBinding"; after the default request mapping it extracts
 * the token from the servlet request behind the Restlet request, stores it in Context and exposes
 * it as the exchange property "access-token" for route processors.
 */
package eu.velvetia.ygg.auth.keycloak;

import eu.velvetia.ygg.api.Context;

import org.apache.camel.Exchange;
import org.apache.camel.component.restlet.DefaultRestletBinding;
import org.restlet.Request;
import org.restlet.Response;
import org.restlet.ext.servlet.ServletUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("authBinding")
public class SecureRestletBinding extends DefaultRestletBinding {

	private static final Logger log = LoggerFactory.getLogger(SecureRestletBinding.class);
	
	@Autowired
	private Context context;

	@Autowired
	AccessTokenExtractor accessTokenExtractor;
	
    /**
     * Lets the Context be supplied directly instead of through autowiring.
     */
    public void setContext(Context context) {
         this.context = context;
     }

     @Override
     public void populateExchangeFromRestletRequest(Request request, Response response, Exchange exchange) throws Exception {
         // The default mapping runs first, so headers and body are already on the exchange before
         // the token is added.
         super.populateExchangeFromRestletRequest(request, response, exchange);

        context.setAccessToken( accessTokenExtractor.retrieveAccessTokenFromRequest(ServletUtils.getRequest(request)) );
		
        // The property value is read back from Context, so it holds whatever Context returns after
        // the set above.
        exchange.setProperty("access-token", context.getAccessToken());
     }

}
