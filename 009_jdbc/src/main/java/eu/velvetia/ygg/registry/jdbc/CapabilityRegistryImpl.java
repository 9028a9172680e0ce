/*
 * Stores and reads capabilities in a relational database through Spring JDBC, on top of a base
 * registry that supplies the data source, JDBC template, access-token context, user profile
 * handler, permission checks and transaction commits. On start it first adds scanned capability
 * types whose names are not yet known, then runs a Liquibase changelog of initial data, then
 * starts the base registry. List lookups map rows with one shared capability mapper and turn an
 * empty-result exception into an empty list, while single lookups turn it into a NOT_FOUND error.
 * Adding and removing validate, check access, write, commit and only then send a create or delete
 * notification.
 */
package eu.velvetia.ygg.registry.jdbc;

import eu.velvetia.ygg.api.Capability;
import eu.velvetia.ygg.api.CapabilityList;
import eu.velvetia.ygg.api.CapabilityRegistry;
import eu.velvetia.ygg.api.CapabilityTypeList;
import eu.velvetia.ygg.api.CapabilityTypeRegistry;
import eu.velvetia.ygg.api.CapabilityTypeScanner;
import eu.velvetia.ygg.api.Notifier;
import eu.velvetia.ygg.api.RegistryException;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import liquibase.exception.LiquibaseException;
import liquibase.integration.spring.SpringLiquibase;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * JDBC implementation of the capability registry.
 */
@Service
public class CapabilityRegistryImpl extends AbstractRegistry
        implements CapabilityRegistry {

    private final Logger log = LoggerFactory.getLogger(CapabilityRegistryImpl.class);
    /**
     * Count of business-process links to a capability; removeCapability refuses to delete while
     * this is above zero.
     */
    private static final String QUERY_CAPABILITY_BUSINESS_PROCESS_COUNT = "select count(*) from bps_cap where cap_id = ?";
    /**
     * Count of available-resource rows using a capability; a value above zero also blocks
     * removeCapability.
     */
    private static final String QUERY_AVAILABLE_RESOURCE_CAP_COUNT = "select count(*) from available_resource where cap_id = ?";

    /**
     * Changelog location taken from the changelog.data property and handed to Liquibase by
     * loadInitialData.
     */
    @Value("${changelog.data}")
    String changelogData;

    @Autowired
    SpringLiquibase springLiquibase;

    @Autowired
    Notifier notifier;

    @Autowired
    CapabilityTypeRegistry capabilityTypeRegistry;

    /**
     * The order matters: registered capability types are added before the data changelog runs, and
     * the base registry starts only after both.
     */
    @Override
    public void start() {
        applyRegistration();
        loadInitialData();
        super.start();
    }

    /**
     * Add found @CapabilityTypeRegistration(s)
     */
    final void applyRegistration() {
        log.info("scanning for @CapabilityTypeRegistration(s)");

        // Registry calls below run under the context's access token, so when none is set an
        // AdminToken is put in place and cleared again at the end; an existing token is left
        // untouched.
        boolean tokenPresent = context.getAccessToken() != null;
        if (!tokenPresent) {
            context.setAccessToken(new AdminToken());
        }
        CapabilityTypeList existing = capabilityTypeRegistry.getCapabilityTypes();

        // Names of types already stored, used to skip duplicates by name rather than by id.
        Set<String> existingTypeNames = new HashSet<>();
        existing.getCapabilityTypes().stream().forEach(existingType -> existingTypeNames.add(existingType.getName()));

        // Each scanned type whose name is already stored is logged as a warning and skipped. Every
        // other type is added. Two scanned types with the same new name would both be added,
        // because the name set is not updated inside the loop.
        CapabilityTypeScanner.scan().stream()
                .forEach(capabilityType -> {
                    if (existingTypeNames.contains(capabilityType.getName())) {
                        log.warn("capability type with name {} already exists! skipping adding from registration.",
                                capabilityType.getName());
                    } else {
                        log.info("adding capability type {}", capabilityType.getName());
                        capabilityTypeRegistry.addCapabilityType(capabilityType);
                    }
                });
        if (!tokenPresent) {
            context.setAccessToken(null);
        }
    }

    /**
     * Runs the initial-data changelog at start. Failures are only logged, so start goes on without
     * the data.
     */
    private void loadInitialData() {
        try {
            // With dropFirst off, the existing schema and data stay in place. afterPropertiesSet
            // is what makes SpringLiquibase run the update against the configured changelog.
            springLiquibase.setDropFirst(false);
            springLiquibase.setChangeLog(changelogData);
            springLiquibase.afterPropertiesSet();
        } catch (LiquibaseException e) {
            log.error("Failed to load initial data into registry", e);
        }
    }

    @Override
    public CapabilityList getCapabilities() {
        log.trace("getCapabilities");
        log.debug("used with access token {}", context.getAccessToken());
        try {
            // All capabilities come from CapabilityQuery over the raw data source, not from the
            // JDBC template used by the other lookups.
            CapabilityQuery capabilityQuery = new CapabilityQuery(dataSource);
            return new CapabilityList().withCapabilities(capabilityQuery.execute());
        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for non existing capabilities::getCapabilities()");
        }
        return new CapabilityList();
    }

    @Override
    public CapabilityList getCapabilitiesForRequest(String requestMessageType) {
        log.trace("getCapabilitiesForRequest({})", requestMessageType);
        try {
            // Joins each capability to its type and keeps those whose type has the given
            // requestMessageType.
            CapabilityList result = new CapabilityList().withCapabilities(
                    getJdbcTemplate()
                            .query("select cap.id, cap.cte_id, cap.bps_id, cap.description,cap.uri "
                                    + "from capability cap JOIN capability_type cte on cap.cte_id = cte.id "
                                    + "where cte.requestMessageType = ? ",
                                    new Object[]{requestMessageType}, Mappers.CAPABILITY));
            log.trace("found {} capabilities matching the request", result.getCapabilities().size());
            return result;
        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for no existing capabilities for the request::getCapabilitiesForRequest");
        }
        return new CapabilityList();
    }

    @Override
    public CapabilityList getCapabilitiesForCapabilityType(Integer capabilityTypeId) {
        log.trace("getCapabilitiesForCapabilityType({})", capabilityTypeId);
        try {
            // Matches directly on the capability's own type id, with no business-process link
            // involved.
            CapabilityList result = new CapabilityList().withCapabilities(
                    getJdbcTemplate()
                            .query("select cap.id, cap.cte_id, cap.bps_id, cap.description,cap.uri "
                                    + "from capability cap "
                                    + "where cap.cte_id = ? ",
                                    new Object[]{capabilityTypeId}, Mappers.CAPABILITY));
            log.trace("found {} capabilities matching the request", result.getCapabilities().size());
            return result;
        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for no existing capabilities for the request::getCapabilitiesForCapabilityType({})", capabilityTypeId);
        }
        return new CapabilityList();
    }

    @Override
    public CapabilityList getCapabilitiesForBusinessProcess(Integer businessProcessId) {
        log.trace("getCapabilitiesForBusinessProcess({})", businessProcessId);
        try {
            // Only links with a null role count here.
            // getCapabilitiesForBusinessProcessAndCapabilityType, which passes a null role to
            // getCapabilitiesBy, adds no role condition at all and so also returns links that have
            // a role.
            CapabilityList result = new CapabilityList().withCapabilities(
                    getJdbcTemplate()
                            .query("select cap.id, cap.cte_id, cap.bps_id, cap.description, cap.uri "
                                    + "from capability cap "
                                    + "inner join bps_cap bc on cap.id = bc.cap_id "
                                    + "where bc.role_id is null "
                                    + "and bc.bps_id = ? ",
                                    new Object[]{businessProcessId}, Mappers.CAPABILITY));
            log.trace("found {} capabilities matching the request", result.getCapabilities().size());
            return result;
        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for no existing capabilities for the request::getCapabilitiesForBusinessProcess");
        }
        return new CapabilityList();
    }

    @Override
    public CapabilityList getCapabilitiesForBusinessProcessAndCapabilityType(Integer businessProcessId, Integer capabilityTypeId) {
        log.trace("getCapabilitiesForBusinessProcessAndCapabilityType({}, {})", businessProcessId, capabilityTypeId);

        // A null roleId means getCapabilitiesBy adds no role filter.
        return getCapabilitiesBy(businessProcessId, null, capabilityTypeId);
    }

    @Override
    public CapabilityList getCapabilitiesForBusinessProcessAndRequestMessageType(Integer businessProcessId, String requestMessageType) {
        log.trace("getCapabilitiesForBusinessProcessAndRequestMessageType({}, {})", businessProcessId, requestMessageType);
        try {
            // Needs both a bps_cap link to the process and a type whose requestMessageType
            // matches. The link's role is not looked at.
            CapabilityList result = new CapabilityList().withCapabilities(
                    getJdbcTemplate()
                            .query("select cap.id, cap.cte_id, cap.bps_id, cap.description, cap.uri "
                                    + "from capability cap "
                                    + "inner join bps_cap bc on cap.id = bc.cap_id "
                                    + "inner join capability_type cte on cap.cte_id = cte.id "
                                    + "where bc.bps_id = ? "
                                    + "and cte.requestMessageType = ? ",
                                    new Object[]{businessProcessId, requestMessageType}, Mappers.CAPABILITY));
            log.trace("found {} capabilities matching the request", result.getCapabilities().size());
            return result;
        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for no existing capabilities for the request::getCapabilitiesForBusinessProcessAndRequestMessageType");
        }
        return new CapabilityList();
    }

    @Override
    public CapabilityList getCapabilitiesForBusinessProcessAndRole(Integer businessProcessId, String roleId) {
        log.trace("getCapabilitiesForBusinessProcessAndRole({}, {})", businessProcessId, roleId);

        // A null capabilityTypeId means getCapabilitiesBy adds no type filter.
        return getCapabilitiesBy(businessProcessId, roleId, null);
    }

    @Override
    public CapabilityList getCapabilitiesForBusinessProcessAndRoleAndCapabilityType(Integer businessProcessId,
            String roleId,
            Integer capabilityTypeId) {
        log.trace("getCapabilitiesForBusinessProcessAndRoleAndCapabilityType({}, {}, {})", new Object[]{businessProcessId,
            roleId, capabilityTypeId});

        return getCapabilitiesBy(businessProcessId, roleId, capabilityTypeId);
    }

    /**
     * Get Capabilities by businessProcessId and, when given, roleId and capabilityTypeId
     */
    private CapabilityList getCapabilitiesBy(Integer businessProcessId, String roleId, Integer capabilityTypeId) {
        // The trailing space after the first placeholder lets the optional "and ..." clauses be
        // appended straight on. Each clause's placeholder is added in the same order as its
        // argument. For example, with process 3, role "r1" and type 5, the args are [3, "r1", 5]
        // for the three placeholders.
        String queryString = "select cap.id, cap.cte_id, cap.bps_id,"
                + " cap.description, cap.uri"
                + " from capability cap"
                + " inner join bps_cap bc on cap.id = bc.cap_id"
                + " where bc.bps_id = ?"
                + " ";

        List<Object> argsObjectList = new ArrayList<>();
        argsObjectList.add(businessProcessId);

        if (roleId != null) {
            queryString += "and bc.role_id = ? ";
            argsObjectList.add(roleId);
        }

        if (capabilityTypeId != null) {
            queryString += "and cap.cte_id = ? ";
            argsObjectList.add(capabilityTypeId);
        }

        try {
            CapabilityList result = new CapabilityList()
                    .withCapabilities(getJdbcTemplate().query(queryString, argsObjectList.toArray(), Mappers.CAPABILITY));
            log.trace("found {} capabilities matching the request", result.getCapabilities().size());
            return result;
        } catch (EmptyResultDataAccessException ex) {
            // The logged text names the role variant, whichever public method called in.
            log.warn("no existing capabilities for the request::getCapabilitiesForBusinessProcessAndRole({}, {})", businessProcessId, roleId);
        }
        return new CapabilityList();
    }

    @Override
    public Capability getCapability(Integer id) {
        log.trace("getCapability({})", id);
        try {
            StringBuilder queryBuilder = new StringBuilder();
            queryBuilder.append("select id");
            queryBuilder.append(",cte_id");
            queryBuilder.append(",bps_id");
            queryBuilder.append(",description");
            queryBuilder.append(",uri");
            queryBuilder.append(" from capability");
            queryBuilder.append(" where id = ?");

            // queryForObject throws EmptyResultDataAccessException when no row matches. That
            // exception is caught below, so a missing id ends in the NOT_FOUND error rather than a
            // null.
            return getJdbcTemplate().queryForObject(queryBuilder.toString(), Mappers.CAPABILITY, new Object[]{id});
        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for non existing capability with id: {}", id);
        }

        throw new RegistryException(RegistryException.Type.NOT_FOUND);
    }

    @Override
    public URI getURIForCapability(Integer capabilityId) {
        log.trace("getURIForCapability({})", capabilityId);
        try {
            String query = "select cap.uri "
                    + "from capability cap "
                    + "where cap.id = ?";
            // A missing row leads to NOT_FOUND. A stored value that is not valid URI syntax makes
            // URI.create throw IllegalArgumentException, which is not caught here.
            String result = getJdbcTemplate().queryForObject(query, String.class, new Object[]{capabilityId});
            return URI.create(result);
        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for non existing capability with id: {}", capabilityId);
        }
        throw new RegistryException(RegistryException.Type.NOT_FOUND);
    }

    @Override
    public Capability addCapability(Capability capability) {
        log.debug("addCapability({})", capability);
        try {
            // Validation and the access check run before anything is written, so a rejected
            // capability leaves no row behind.
            validate(capability);
            String uid = context.getAccessToken().getId();
            userProfileHandler.validateCapabilityAccess(uid, capability);
            String companyId = userProfileHandler.getCompanyId(context.getAccessToken().getUserProfilePage());

            // The database generates the id column and returns it as the key. Ownership is stored
            // as the caller's token id with default permissions. The group column is set only when
            // the user's profile yields a company id.
            SimpleJdbcInsert jdbcInsert = new SimpleJdbcInsert(getJdbcTemplate());
            jdbcInsert.withTableName("capability")
                    .usingGeneratedKeyColumns("id");
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("cte_id", capability.getCteId());
            parameters.put("description", capability.getDescription());
            parameters.put("uri", capability.getUri());
            parameters.put("ugo_uid", uid);
            parameters.put("ugo_permissions", Permissions.DEFAULT_PERMISSIONS);
            if (companyId != null) {
                parameters.put("ugo_gid", companyId);
            }
            Number key = jdbcInsert.executeAndReturnKey(new MapSqlParameterSource(parameters));
            int id = key.intValue();

            // The commit comes before the new row is read back through getCapability, so the
            // returned and notified capability carries the stored values and the generated id.
            commitTransaction();
            Capability result = getCapability(id);
            notifier.notifyCreate(result);
            return result;
        } catch (RegistryException e) {
            log.error(e.getDescription());
            throw e;
        } catch (SQLException e) {
            log.error("addCapability({})", capability, e);
            throw new RegistryException(e, RegistryException.Type.UNKNOWN_TECHNICAL);
        }
    }

    @Override
    public void removeCapability(Integer id) {
        log.trace("removeCapability({})", id);
        try {
            // Write permission on this capability row is checked before any lookups or changes.
            checkPermissions("capability", id, Permissions.Operation.WRITE);

            boolean isLinkedToBussinesProcess = getJdbcTemplate().queryForObject(QUERY_CAPABILITY_BUSINESS_PROCESS_COUNT, new Object[]{id}, Integer.class) > 0;
            boolean isLinkedToAvailableResource = getJdbcTemplate().queryForObject(QUERY_AVAILABLE_RESOURCE_CAP_COUNT, new Object[]{id}, Integer.class) > 0;

            // Any link in either table, even a single row, aborts with CHILDREN_FOUND and nothing
            // is deleted.
            if (isLinkedToBussinesProcess || isLinkedToAvailableResource) {
                log.error("Error while deleting Capability due to FK restriction. "
                        + "Elements found in bps_cap Table: " + isLinkedToBussinesProcess + ". "
                        + "Elements found in available_resource Table: " + isLinkedToAvailableResource);
                throw new RegistryException(RegistryException.Type.CHILDREN_FOUND);
            }

            // The capability is read before the delete because it can no longer be read afterwards
            // and the delete notification needs it. A missing id fails here with NOT_FOUND.
            Capability capability = getCapability(id);
            getJdbcTemplate().update("DELETE FROM capability WHERE id = ?", new Object[]{id});
            commitTransaction();
            notifier.notifyDelete(capability);
        } catch (SQLException e) {
            log.error("removeCapability({})", id, e);
            throw new RegistryException(e, RegistryException.Type.UNKNOWN_TECHNICAL);
        }
    }

    @Override
    public Capability getCapabilitiesForIdentifier(String capabilityTypeIdentifier) {
        log.trace("getCapabilitiesForIdentifier({})", capabilityTypeIdentifier);
        // The first capability of the capability type with this identifier; none gives NOT_FOUND.
        List<Capability> result = getJdbcTemplate()
                .query("select cap.id, cap.cte_id, cap.bps_id, cap.description, cap.uri "
                        + "from capability cap JOIN capability_type cte on cap.cte_id = cte.id "
                        + "where cte.identifier = ? order by cap.id",
                        new Object[]{capabilityTypeIdentifier}, Mappers.CAPABILITY);
        if (result.isEmpty()) {
            throw new RegistryException(RegistryException.Type.NOT_FOUND);
        }
        // Because of the ordering by cap.id, this is the match with the lowest id when several
        // capabilities share the type.
        return result.get(0);
    }

    @Override
    public void applyForUsage(Integer id) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Validate the capability before it is stored
     */
    private void validate(Capability capability) {
        // Checks run in a fixed order and the first failure decides the error type: missing
        // content, then description length, then URI presence and syntax, then capability type.
        if (capability == null) {
            throw new RegistryException(RegistryException.Type.NO_CONTENT);
        }

        // Up to 100 characters are accepted; a 101-character description is rejected. A null
        // description is allowed.
        if (capability.getDescription() != null && capability.getDescription().length() > 100) {
            throw new RegistryException(RegistryException.Type.MAX_DESC_LENGTH_VIOLATION);
        }

        if (!StringUtils.hasText(capability.getUri())) {
            throw new RegistryException(RegistryException.Type.MISSING_URI);
        }
        try {
            new URL(capability.getUri());
        } catch (MalformedURLException e) {
            throw new RegistryException(RegistryException.Type.MALFORMED_URI);
        }

        // A type id of zero or below fails without a lookup, because the positive check
        // short-circuits before capabilityTypeExists is called.
        if (!(capability.getCteId() > 0 && capabilityTypeExists(capability.getCteId()))) {
            throw new RegistryException(RegistryException.Type.NON_EXISTING_CAP_TYPE);
        }
    }

    /**
     * Existence is tested by fetching the type. Only a NOT_FOUND code counts as absent. Any other
     * registry error propagates to the caller instead of being read as "does not exist".
     */
    private boolean capabilityTypeExists(int id) {
        try {
            capabilityTypeRegistry.getCapabilityType(id);
            return true;
        } catch (RegistryException e) {
            if (RegistryException.Type.NOT_FOUND.getCode() == e.getCode()) {
                return false;
            } else {
                throw e;
            }
        }
    }

}
