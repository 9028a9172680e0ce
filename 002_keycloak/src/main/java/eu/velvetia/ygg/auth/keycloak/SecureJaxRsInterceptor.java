/*
 * Runs as a JAX-RS request filter before resource methods, extracts the caller's token from the
 * servlet request and stores it in the shared Context bean for resource code to read.
 */
package eu.velvetia.ygg.auth.keycloak;

import eu.velvetia.ygg.api.Context;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.ext.Provider;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Provider
@Component
public class SecureJaxRsInterceptor implements ContainerRequestFilter{

	@Autowired
	private Context context;

	@Autowired
	AccessTokenExtractor accessTokenExtractor;
	
	/**
	 * Injected by the JAX-RS runtime rather than Spring, and gives access to the servlet request
	 * where Keycloak keeps its security context.
	 */
	@javax.ws.rs.core.Context
    HttpServletRequest httpServletRequest;
	
	@Override
	public void filter(ContainerRequestContext requestContext)
			throws IOException {
		context.setAccessToken( accessTokenExtractor.retrieveAccessTokenFromRequest(httpServletRequest) );
	}
}
