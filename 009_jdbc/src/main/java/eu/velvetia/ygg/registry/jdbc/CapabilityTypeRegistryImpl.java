/*
 * Keeps capability types in the capability_type table, using the JDBC template, the context's
 * access token, the user profile handler and the commit helper inherited from AbstractRegistry.
 * Every capability type read maps rows with Mappers.CAPABILITY_TYPE. Single-row lookups turn an
 * empty result into a NOT_FOUND RegistryException, while list lookups return an empty list. Adding
 * runs validate, checks the caller's access, inserts with the caller as owner, commits, re-reads
 * the row by its generated id and hands it to the notifier. Removal refuses types still referenced
 * from the capability or bpt_cty tables, and the lookup by identifier doubles as the duplicate
 * check in validate.
 */
package eu.velvetia.ygg.registry.jdbc;

import eu.velvetia.ygg.api.CapabilityType;
import eu.velvetia.ygg.api.CapabilityTypeList;
import eu.velvetia.ygg.api.CapabilityTypeRegistry;
import eu.velvetia.ygg.api.NameTranslator;
import eu.velvetia.ygg.api.Notifier;
import eu.velvetia.ygg.api.RegistryException;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
/**
 * Registry for retrieving capability types
 */
public class CapabilityTypeRegistryImpl extends AbstractRegistry implements CapabilityTypeRegistry{

    private final Logger log = LoggerFactory.getLogger(CapabilityTypeRegistryImpl.class);
    /**
     * These count rows that point at a capability type through their cte_id column;
     * removeCapabilityType treats any count above zero as a reference that blocks deletion.
     */
    private static final String QUERY_CAPABILITY_BY_CPT_COUNT = "select count(*) from capability where cte_id = ?";
    private static final String QUERY_CAPABILITY_BY_BPT_COUNT = "select count(*) from bpt_cty where cte_id = ?";


    @Autowired
    Notifier notifier;

    /**
     * Returns every capability type with no filter; an empty table gives an empty list inside the
     * wrapper.
     */
    @Override
    public CapabilityTypeList getCapabilityTypes() {
        log.trace("getCapabilityTypes");
        log.debug("used with access token {}", context.getAccessToken());

        try {
            String query = "select id, name,identifier,requestMessageType,responseMessageType,schemaLocation,contextPath from capability_type";

            return new CapabilityTypeList()
                    .withCapabilityTypes(getJdbcTemplate().query(query, Mappers.CAPABILITY_TYPE));
        } catch(EmptyResultDataAccessException ex) {
            log.warn("queries for non existing capability types::getCapabilityTypes()");
            return new CapabilityTypeList();
        }
    }

    /**
     * queryForObject expects exactly one row, so an unknown id surfaces as
     * EmptyResultDataAccessException and becomes NOT_FOUND; addCapabilityType relies on this
     * method to re-read the row it just inserted.
     */
    @Override
    public CapabilityType getCapabilityType(Integer id) {
        log.trace("getCapabilityType({})", id);
        try {
            String query = "select id, name, identifier, requestMessageType, responseMessageType, schemaLocation, contextPath" +
                    " from capability_type where id = ?";

            return getJdbcTemplate().queryForObject(query, Mappers.CAPABILITY_TYPE, id);
        }
        catch(EmptyResultDataAccessException ex) {
            log.warn("queries for non existing capabilityType with id: {}",id);
            throw new RegistryException(RegistryException.Type.NOT_FOUND);
        }
    }

    /**
     * Looks a type up by its identifier column; identifierAlreadyExists reads the NOT_FOUND thrown
     * here as "no such identifier", so the exception type must stay NOT_FOUND.
     */
    public CapabilityType getCapabilityType(String identifier) {
        log.trace("getCapabilityType({})", identifier);
        try {
            String query = "select id, name, identifier, requestMessageType, responseMessageType, schemaLocation, contextPath" +
                    " from capability_type where identifier = ?";

            return getJdbcTemplate().queryForObject(query, Mappers.CAPABILITY_TYPE, identifier);
        }
        catch(EmptyResultDataAccessException ex) {
            log.warn("queries for non existing capabilityType with identifier: {}",identifier);
            throw new RegistryException(RegistryException.Type.NOT_FOUND);
        }
    }

    /**
     * Joins capability_type with the bpt_cty link table and keeps links whose template id and role
     * id both match, so a type appears once per matching link row; no match gives an empty list.
     */
    @Override
    public CapabilityTypeList getCapabilityTypesForBusinessProcessTemplateAndRole(Integer businessProcessTemplateId,
                                                                                    String roleId) {
        log.trace("getCapabilityTypesForBusinessProcessTemplateAndRole({}, {})", businessProcessTemplateId, roleId);
        try {
            CapabilityTypeList result = new CapabilityTypeList()
                    .withCapabilityTypes(getJdbcTemplate().query("select ct.id, ct.name, ct.identifier, ct.requestMessageType," +
                                    " ct.responseMessageType, ct.schemaLocation, ct.contextPath" +
                                    " from capability_type ct inner join bpt_cty bc on ct.id = bc.cte_id" +
                                    " where bc.bpt_id = ? and bc.role_id = ?",
                            new Object[] {businessProcessTemplateId, roleId},
                            Mappers.CAPABILITY_TYPE));

            log.trace("found {} capabilityTypes matching the request", result.getCapabilityTypes().size());
            return result;
        } catch(EmptyResultDataAccessException ex) {
            log.warn("queries for non existing capabilityType for businessProcessTemplateId {} and roleId {}",
                    businessProcessTemplateId, roleId);
            return new CapabilityTypeList();
        }
    }

    @Override
    /**
     * Validate and add captype to repo
     */
    public CapabilityType addCapabilityType(CapabilityType capabilityType) {
        log.debug("addCapabilityType({})", capabilityType);

        try {
            // Validation runs first, so a null, incomplete or duplicate type fails before any
            // access check or database write; it may also fill in a missing identifier on the
            // passed object.
            validate(capabilityType);
            // The caller's token id is checked for access and then stored as the ugo_uid owner of
            // the new row.
            String uid = context.getAccessToken().getId();
            userProfileHandler.validateCapabilityTypeAccess(uid, capabilityType);
            String companyId = userProfileHandler.getCompanyId(context.getAccessToken().getUserProfilePage());
            // SimpleJdbcInsert builds the INSERT from the table name and the parameter map, and
            // usingGeneratedKeyColumns lets executeAndReturnKey return the id the database
            // assigns.
            SimpleJdbcInsert jdbcInsert = new SimpleJdbcInsert(getJdbcTemplate());
            jdbcInsert.withTableName("capability_type").usingGeneratedKeyColumns("id");
            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("name", capabilityType.getName());
            parameters.put("identifier", capabilityType.getIdentifier());
            parameters.put("requestMessageType", capabilityType.getRequestMessageType());
            parameters.put("responseMessageType", capabilityType.getResponseMessageType());
            parameters.put("schemaLocation", capabilityType.getSchemaLocation());
            parameters.put("contextPath", capabilityType.getContextPath());
            parameters.put("ugo_uid",uid);
            // ugo_gid is put in the map only when the profile yields a company id; with null it is
            // left out of the parameters entirely.
            if (companyId !=null){
                parameters.put("ugo_gid", companyId);
            }
            Number key = jdbcInsert.executeAndReturnKey(new MapSqlParameterSource(parameters));
            int id = key.intValue();

            // The commit comes before the re-read and the notification, so listeners hear only
            // about a committed row, and the returned type holds the stored values, including any
            // identifier that validate generated.
            commitTransaction();
            CapabilityType result = getCapabilityType(id);
            notifier.notifyCreate(result);
            return result;
        }
        catch (RegistryException e) {
            log.error(e.getDescription());
            throw e;
        }
        catch (SQLException e) {
            log.error("addCapabilityType({}", capabilityType, e);
            throw new RegistryException(e,RegistryException.Type.UNKNOWN_TECHNICAL);
        }
    }

    /**
     * If captype is referenced by some capability or business process template, throw an error
     * @param id
     *        the identifier of the capability type to delete
     */
    public void removeCapabilityType(Integer id) {
        log.trace("removeCapabilityType({})", id);
        try {
            // Both reference counts are taken before anything is read or deleted; for example, 2
            // capabilities and 0 template links give true || false, so the call ends with
            // CHILDREN_FOUND and the type stays.
            boolean isLinkedToCapability = getJdbcTemplate().queryForObject(QUERY_CAPABILITY_BY_CPT_COUNT, new Object[] {id}, Integer.class) > 0;
            boolean isLinkedToBusinessProcessTemplate = getJdbcTemplate().queryForObject(QUERY_CAPABILITY_BY_BPT_COUNT, new Object[] {id}, Integer.class) > 0;

            if (isLinkedToCapability || isLinkedToBusinessProcessTemplate) {
                log.error("Error while deleting Capability Type due to FK restriction. " +
                        "Elements found in CAPABILITY Table: " + isLinkedToCapability + ". " +
                        "Elements found in BTP_CTY Table: " + isLinkedToBusinessProcessTemplate);
                throw new RegistryException(RegistryException.Type.CHILDREN_FOUND);
            }

            // Fetching first means an unknown id fails with NOT_FOUND before the DELETE runs, and
            // the notifier still receives the type's data after its row is gone.
            CapabilityType capabilityType = getCapabilityType(id);
            getJdbcTemplate().update( "DELETE FROM capability_type WHERE id = ?", new Object[] { id });
            commitTransaction();
            notifier.notifyDelete(capabilityType);
        }
        catch (SQLException e) {
            log.error("removeCapabilityType({})", id, e);
            Exceptions.printStackTrace(e);
            throw new RegistryException(e, RegistryException.Type.UNKNOWN_TECHNICAL);
        }
    }

    /**
     * Validate captype info before adding it to repo
     * @param capabilityType
     */
    private void validate(CapabilityType capabilityType) {
        // Each required field is checked in turn, first for text (null, empty or whitespace-only
        // fails) and then for at most 100 characters; the first failing check decides the error
        // type, so a blank name is reported even when other fields are also wrong.
        if (capabilityType == null)
            throw new RegistryException(RegistryException.Type.NO_CONTENT);

        if (!StringUtils.hasText(capabilityType.getName()))
            throw new RegistryException(RegistryException.Type.MISSING_NAME);

        // Example: a name of 101 characters passes hasText but fails here with
        // MAX_NAME_LENGTH_VIOLATION.
        if (capabilityType.getName().length() > 100) {
            throw new RegistryException(RegistryException.Type.MAX_NAME_LENGTH_VIOLATION);
        }

        if (!StringUtils.hasText(capabilityType.getRequestMessageType()))
            throw new RegistryException(RegistryException.Type.MISSING_REQUEST_TYPE);

        if (capabilityType.getRequestMessageType().length() > 100) {
            throw new RegistryException(RegistryException.Type.MAX_REQUEST_TYPE_LENGTH_VIOLATION);
        }

        if (!StringUtils.hasText(capabilityType.getResponseMessageType()))
            throw new RegistryException(RegistryException.Type.MISSING_RESPONSE_TYPE);

        if (capabilityType.getResponseMessageType().length() > 100) {
            throw new RegistryException(RegistryException.Type.MAX_RESPONSE_TYPE_LENGTH_VIOLATION);
        }

        if (!StringUtils.hasText(capabilityType.getContextPath()))
            throw new RegistryException(RegistryException.Type.MISSING_CONTEXT_PATH);

        if (capabilityType.getContextPath().length() > 100) {
            throw new RegistryException(RegistryException.Type.MAX_CONTEXT_PATH_LENGTH_VIOLATION);
        }

        if (!StringUtils.hasText(capabilityType.getSchemaLocation()))
            throw new RegistryException(RegistryException.Type.MISSING_SCHEMA_LOC);

        if (capabilityType.getSchemaLocation().length() > 100) {
            throw new RegistryException(RegistryException.Type.MAX_SCHEMA_LOC_LENGTH_VIOLATION);
        }

        // if identifier is missing generate one from captype name
        if (!StringUtils.hasText(capabilityType.getIdentifier()))
            capabilityType.setIdentifier(NameTranslator.translateForURI(capabilityType.getName()));

        // The duplicate check runs after the identifier is filled in, so an identifier generated
        // from the name is checked too, and any existing row with that identifier makes the add
        // fail.
        if (identifierAlreadyExists(capabilityType.getIdentifier())) {
            throw new RegistryException("Duplicate capability type name or identifier: "
                    + capabilityType.getIdentifier(),
                    RegistryException.Type.CAP_TYPE_IDENTIFIER_ALREADY_EXISTS);
        }
    }

    /**
     * Check if identifier already exists
     * @param identifier
     * @return true if a capability type with this identifier exists
     */
    private boolean identifierAlreadyExists(final String identifier) {
        // Existence is learned from whether getCapabilityType(identifier) returns or throws; only
        // the NOT_FOUND code means the identifier is free, and any other RegistryException is
        // rethrown rather than read as false.
        try {
            return getCapabilityType(identifier) != null;
        }
        catch(RegistryException e) {
            if (e.getCode() == RegistryException.Type.NOT_FOUND.getCode())
                return false;
            throw e;
        }
    }
}
