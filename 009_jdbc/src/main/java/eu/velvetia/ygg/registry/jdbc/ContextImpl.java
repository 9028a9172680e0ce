package eu.velvetia.ygg.registry.jdbc;

import eu.velvetia.ygg.api.AccessToken;
import eu.velvetia.ygg.api.Context;

import org.springframework.stereotype.Component;

/**
 * The one Context of the application: the current access token in a volatile field, so the
 * notifier's worker thread reads the token last set on any thread (no ThreadLocal).
 */
@Component
public class ContextImpl implements Context {

    private volatile AccessToken accessToken;

    @Override
    public AccessToken getAccessToken() {
        return accessToken;
    }

    @Override
    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }
}
