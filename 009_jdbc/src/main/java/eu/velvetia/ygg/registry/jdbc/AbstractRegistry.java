/*
 * Base for JDBC-backed registries that join the Spring lifecycle and check per-record permissions
 * for the current user. The lifecycle methods only toggle a running flag, and the lowest possible
 * phase makes this bean start first and stop last. AdminToken is an access token with a fixed
 * admin identity. checkPermissions loads a record's permissions through the inherited dataSource
 * and throws FORBIDDEN when they deny the operation.
 */
package eu.velvetia.ygg.registry.jdbc;

import eu.velvetia.ygg.api.AccessToken;
import eu.velvetia.ygg.api.Context;
import eu.velvetia.ygg.api.RegistryException;
import eu.velvetia.ygg.api.UserProfileHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.SmartLifecycle;

public abstract class AbstractRegistry extends DatabaseService implements SmartLifecycle {

    private static final Logger log = LoggerFactory.getLogger(AbstractRegistry.class);

    @Autowired
    Context context;

    @Autowired
    UserProfileHandler userProfileHandler;

    private boolean running = false;

    @Override
    public boolean isAutoStartup() {
	return true;
    }

    @Override
    public void stop(Runnable callback) {
	stop();
	// Spring waits for this callback during asynchronous shutdown, so it must run even though
	// stopping only clears the flag.
	callback.run();
    }

    @Override
    public void start() {
	running = true;
    }

    @Override
    public void stop() {
	running = false;
    }

    @Override
    public boolean isRunning() {
	return running;
    }

    @Override
    public int getPhase() {
	return Integer.MIN_VALUE;
    }

    protected class AdminToken implements AccessToken
    {

	public boolean hasRole(String role) {
	    // Returns true for any role name, so every role check passes.
	    return true;
	}

	@Override
	public String getUserName() {
	    return "admin";
	}

	public String getFirstName() {
	    return "admin";
	}

	public String getLastName() {
	    return "admin";
	}

	@Override
	public String getId() {
	    return "admin";
	}

	@Override
	public String getUserProfilePage() {
	    return null;
	}
    }

    protected void checkPermissions(String table, Integer id, Permissions.Operation operation) throws RegistryException {
	PermissionsQuery permissionsQuery = new PermissionsQuery(dataSource, table, id);
	Permissions permissions = permissionsQuery.findObject(id);
	// The check uses the id of the token currently held by the injected context.
	if (!permissions.isAllowed(operation, context.getAccessToken().getId(), null)) {
	    log.info("remove capability operation not allowed, user does not have {} permission on record {} in table {}", operation, id, table);
	    throw new RegistryException(RegistryException.Type.FORBIDDEN);
	}
    }


}
