/*
 * Stores and reads rows of the available_resource table through the JdbcTemplate inherited from
 * AbstractRegistry, and builds each result object with Mappers.AVAILABLE_RESOURCE. A lookup by
 * business process id or by row id turns an empty result into a RegistryException of type
 * NOT_FOUND, while listing everything falls back to an empty list. Adding a resource runs in a
 * fixed order: validate the input, check the caller's access using the id from the access token,
 * insert the row, commit, read the row back by its generated id and pass it to the Notifier. A
 * RegistryException raised by any of these steps is logged and rethrown unchanged, and an
 * SQLException becomes UNKNOWN_TECHNICAL.
 */
package eu.velvetia.ygg.registry.jdbc;

import eu.velvetia.ygg.api.AvailableResource;
import eu.velvetia.ygg.api.AvailableResourceList;
import eu.velvetia.ygg.api.AvailableResourceRegistry;
import eu.velvetia.ygg.api.BusinessProcessRegistry;
import eu.velvetia.ygg.api.Notifier;
import eu.velvetia.ygg.api.RegistryException;

import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class AvailableResourceRegistryImpl extends AbstractRegistry implements AvailableResourceRegistry {

    private final Logger log = LoggerFactory.getLogger(AvailableResourceRegistryImpl.class);

    @Autowired
    Notifier notifier;

    @Autowired
    BusinessProcessRegistry businessProcessRegistry;

    @Override
    public AvailableResourceList getAvailableResources() {
        log.trace("getAvailableResources");

        try {
            final String query = "select id, cap_id, bps_id, uri from available_resource ";
            // Each row becomes one resource, so a table with no rows gives an empty list here.
            return new AvailableResourceList()
                    .withAvailableResources(getJdbcTemplate().query(query, Mappers.AVAILABLE_RESOURCE));
        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for non existing availableResources::getAvailableResources()");
        }
        // Reached only through the catch above, so callers get an empty list rather than an
        // exception.
        return new AvailableResourceList();
    }

    @Override
    public AvailableResource getAvailableResource(Integer capabilityId, Integer businessProcessId) {
        return getAvailableResource(businessProcessId);
    }

    @Override
    public AvailableResource getAvailableResource(Integer businessProcessId) {
        log.trace("getAvailableResource(bpsId:{})", businessProcessId);

        try {
            final String query = "select id, cap_id, bps_id, uri from available_resource where bps_id = ?";
            // queryForObject expects exactly one row, and zero rows raise
            // EmptyResultDataAccessException, which the catch below turns into NOT_FOUND.
            return getJdbcTemplate().queryForObject(query, Mappers.AVAILABLE_RESOURCE,
                    new Object[]{businessProcessId});
        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for non existing business process with capId:{},bpsId:{}", businessProcessId);
        }
        throw new RegistryException(RegistryException.Type.NOT_FOUND);
    }

    @Override
    public void addAvailableResource(AvailableResource availableResource) {
        log.trace("addAvailableResources(availableResource: {}", availableResource);

        try {
            // Validation runs before the access check, so bad input is reported with its own error
            // type even for a caller who may lack access.
            validate(availableResource);
            final String uid = context.getAccessToken().getId();
            userProfileHandler.validateAvailableResourceAccess(uid, availableResource);

            // The insert leaves out the id column because the database generates it, and
            // executeAndReturnKey hands that value back.
            final SimpleJdbcInsert jdbcInsert = new SimpleJdbcInsert(getJdbcTemplate());
            jdbcInsert.withTableName("available_resource").usingGeneratedKeyColumns("id");
            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("bps_id", availableResource.getBusinessProcessId());
            parameters.put("uri", availableResource.getUri());
            Number key = jdbcInsert.executeAndReturnKey(new MapSqlParameterSource(parameters));
            int id = key.intValue();

            log.debug("generated id {} for new availableResource", id);

            // The commit comes before the read-back and the notification, so listeners are only
            // told about a row that has already been stored.
            commitTransaction();

            // The resource is read back by its new id so the notification carries the row as the
            // database holds it, not the caller's input object.
            AvailableResource result = getAvailableResourceById(id);
            notifier.notifyCreate(result);
        } catch (RegistryException e) {
            log.error(e.getDescription());
            throw e;
        } catch (SQLException e) {
            log.error("addAvailableResource({})", availableResource, e);
            throw new RegistryException("Error storing available resource " + availableResource, e,
                    RegistryException.Type.UNKNOWN_TECHNICAL);
        }
    }

    private AvailableResource getAvailableResourceById(Integer id) {
        log.trace("getAvailableResourceById(id:{})", id);

        try {
            final String query  = "select id, cap_id, bps_id, uri from available_resource where id = ?";
            return getJdbcTemplate().queryForObject(query, Mappers.AVAILABLE_RESOURCE, new Object[]{id});

        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for non existing available resource with id:{}",id);
        }
        throw new RegistryException(RegistryException.Type.NOT_FOUND);
    }

    /**
     * The checks run in order and the first failure wins: null gives NO_CONTENT, a blank uri gives
     * MISSING_URI, "abc" gives MALFORMED_URI because java.net.URL needs a protocol, and a
     * parseable uri for an unknown process gives BP_NOT_FOUND.
     */
    private void validate(AvailableResource availableResource) {
        if (availableResource == null) {
            throw new RegistryException(RegistryException.Type.NO_CONTENT);
        }

        if (!StringUtils.hasText(availableResource.getUri())) {
            throw new RegistryException(RegistryException.Type.MISSING_URI);
        }

        // validate uri
        try {
            new URL(availableResource.getUri());
        } catch (MalformedURLException e) {
            throw new RegistryException(RegistryException.Type.MALFORMED_URI);
        }

        if (!businessProcessExists(availableResource.getBusinessProcessId())) {
            throw new RegistryException(RegistryException.Type.BP_NOT_FOUND);
        }
    }

    /**
     * Only a NOT_FOUND from the registry counts as absent; any other RegistryException propagates,
     * so a technical failure is not reported as a missing process.
     */
    private boolean businessProcessExists(int id) {
        try {
            businessProcessRegistry.getBusinessProcess(id);
        } catch (RegistryException e) {
            if (RegistryException.Type.NOT_FOUND.getCode() == e.getCode()) {
                return false;
            } else {
                throw e;
            }
        }
        return true;
    }
}
