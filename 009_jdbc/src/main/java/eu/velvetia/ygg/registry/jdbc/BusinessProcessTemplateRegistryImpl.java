/*
 * Stores business process templates in business_process_template and links them to capability
 * types through bpt_cty rows. Reads return each template with its own capability types, found
 * through a join, and its roles, whose capability types come from the capability type registry.
 * Adding first validates the template. It then inserts the template row with the caller's uid and
 * company, inserts the link rows, commits, reads the template back and notifies listeners. Removal
 * is refused while a business process uses the template. Otherwise the link rows are deleted
 * before the template row, then the change is committed and announced.
 */
package eu.velvetia.ygg.registry.jdbc;

import eu.velvetia.ygg.api.BusinessProcessTemplate;
import eu.velvetia.ygg.api.BusinessProcessTemplateCreator;
import eu.velvetia.ygg.api.BusinessProcessTemplateList;
import eu.velvetia.ygg.api.BusinessProcessTemplateRegistry;
import eu.velvetia.ygg.api.BusinessProcessTemplateRole;
import eu.velvetia.ygg.api.CapabilityType;
import eu.velvetia.ygg.api.CapabilityTypeRegistry;
import eu.velvetia.ygg.api.Notifier;
import eu.velvetia.ygg.api.RegistryException;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Registry of business process templates. A template's own capability types are bpt_cty rows with
 * a null role_id; a role's capability types are bpt_cty rows carrying that role_id.
 */
@Service("businessProcessTemplateRegistry")
public class BusinessProcessTemplateRegistryImpl extends AbstractRegistry implements BusinessProcessTemplateRegistry {

    private final Logger log = LoggerFactory.getLogger(BusinessProcessTemplateRegistryImpl.class);

    /**
     * Number of business processes built on a template; any count above zero blocks its removal.
     */
    private static final String QUERY_BUSINESS_PROCESS_BY_BPT_COUNT = "select count(*) from business_process where bpt_id = ?";

    /**
     * Told of each template created or removed, only after that change has been committed.
     */
    @Autowired
    Notifier notifier;

    /**
     * Supplies each role's capability types when a template is read, and answers whether a
     * referenced capability type exists when one is added.
     */
    @Autowired
    CapabilityTypeRegistry capabilityTypeRegistry;

    @Override
    public BusinessProcessTemplateList getBusinessProcessTemplates() {
        log.trace("getBusinessProcessTemplates");
        // One query reads all template rows; then each template costs two more queries plus one
        // registry call per role. An empty table gives an empty list.
        BusinessProcessTemplateList result = new BusinessProcessTemplateList().withBusinessProcessTemplates(
                getJdbcTemplate().query("select id, name from business_process_template", Mappers.BUSINESS_PROCESS_TEMPLATE));
        result.getBusinessProcessTemplates().forEach(this::fillCapabilityTypesAndRoles);
        return result;
    }

    @Override
    public BusinessProcessTemplate getBusinessProcessTemplate(Integer id) {
        log.trace("getBusinessProcessTemplate({})", id);
        try {
            // queryForObject throws EmptyResultDataAccessException when no row has this id, which
            // is turned into NOT_FOUND.
            BusinessProcessTemplate bpt = getJdbcTemplate().queryForObject(
                    "select id, name from business_process_template where id = ?", Mappers.BUSINESS_PROCESS_TEMPLATE, id);
            fillCapabilityTypesAndRoles(bpt);
            return bpt;
        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for non existing business process template with id: {}", id);
            throw new RegistryException(RegistryException.Type.NOT_FOUND);
        }
    }

    @Override
    public BusinessProcessTemplateCreator getTemplateCreator(Integer id) {
        log.trace("getTemplateCreator({})", id);
        try {
            // Reads only the owner's uid; the template's content is not loaded.
            String uid = getJdbcTemplate().queryForObject(
                    "select ugo_uid from business_process_template where id = ?", String.class, id);
            return new BusinessProcessTemplateCreator().withBusinessProcessTemplateId(id).withUserId(uid);
        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for the creator of non existing business process template with id: {}", id);
            throw new RegistryException(RegistryException.Type.NOT_FOUND);
        }
    }

    @Override
    public BusinessProcessTemplate addBusinessProcessTemplate(BusinessProcessTemplate businessProcessTemplate) {
        log.debug("addBusinessProcessTemplate({})", businessProcessTemplate);
        try {
            // Validation runs before any database access, so a refused template writes nothing.
            validate(businessProcessTemplate);
            // The owner is the current access token's id, and the company is looked up from that
            // token's profile page.
            String uid = context.getAccessToken().getId();
            String companyId = userProfileHandler.getCompanyId(context.getAccessToken().getUserProfilePage());

            SimpleJdbcInsert jdbcInsert = new SimpleJdbcInsert(getJdbcTemplate());
            jdbcInsert.withTableName("business_process_template").usingGeneratedKeyColumns("id");
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("name", businessProcessTemplate.getName());
            parameters.put("ugo_uid", uid);
            parameters.put("ugo_permissions", Permissions.DEFAULT_PERMISSIONS);
            // Without a company the ugo_gid column is left out of the insert altogether.
            if (companyId != null) {
                parameters.put("ugo_gid", companyId);
            }
            // The key generated for the id column becomes the template id used by every link row
            // below.
            int id = jdbcInsert.executeAndReturnKey(new MapSqlParameterSource(parameters)).intValue();
            log.debug("generated id {} for new business process template", id);

            // Own capability types are linked with no role_id, which is how
            // fillCapabilityTypesAndRoles tells them apart from role types.
            for (CapabilityType capabilityType : businessProcessTemplate.getCapabilityTypes()) {
                getJdbcTemplate().update("INSERT INTO bpt_cty (bpt_id, cte_id) VALUES (?, ?)", id, capabilityType.getId());
            }
            for (BusinessProcessTemplateRole role : businessProcessTemplate.getRoles()) {
                for (CapabilityType capabilityType : role.getCapabilityTypes()) {
                    // One row per role and capability type; a role exists only through these rows,
                    // so its id repeats once per type.
                    getJdbcTemplate().update("INSERT INTO bpt_cty (bpt_id, cte_id, role_id) VALUES (?, ?, ?)",
                            id, capabilityType.getId(), role.getId());
                }
            }

            // Committed before the read-back and the notification, so both see the stored rows.
            commitTransaction();
            // The template is read back from the database rather than echoing the request, so its
            // capability types arrive with all their stored fields.
            BusinessProcessTemplate result = getBusinessProcessTemplate(id);
            notifier.notifyCreate(result);
            return result;
        } catch (RegistryException e) {
            log.error(e.getDescription());
            throw e;
        } catch (SQLException e) {
            log.error("addBusinessProcessTemplate({})", businessProcessTemplate, e);
            throw new RegistryException(e, RegistryException.Type.UNKNOWN_TECHNICAL);
        }
    }

    @Override
    public void removeBusinessProcessTemplate(Integer id) {
        log.trace("removeBusinessProcessTemplate({})", id);
        try {
            // A template still used by any business process is refused with CHILDREN_FOUND before
            // anything is deleted.
            if (getJdbcTemplate().queryForObject(QUERY_BUSINESS_PROCESS_BY_BPT_COUNT, Integer.class, id) > 0) {
                log.error("Error while deleting Business Process Template due to FK restriction. Elements found in business_process Table!");
                throw new RegistryException(RegistryException.Type.CHILDREN_FOUND);
            }
            // Loaded before deleting, both so an unknown id raises NOT_FOUND and so the full
            // template can be passed to notifyDelete.
            BusinessProcessTemplate businessProcessTemplate = getBusinessProcessTemplate(id);
            // The link rows go first, since they refer to the template row through bpt_id.
            getJdbcTemplate().update("DELETE FROM bpt_cty WHERE bpt_id = ?", id);
            getJdbcTemplate().update("DELETE FROM business_process_template WHERE id = ?", id);
            commitTransaction();
            notifier.notifyDelete(businessProcessTemplate);
        } catch (SQLException e) {
            log.error("removeBusinessProcessTemplate({})", id, e);
            throw new RegistryException(e, RegistryException.Type.UNKNOWN_TECHNICAL);
        }
    }

    private void fillCapabilityTypesAndRoles(BusinessProcessTemplate bpt) {
        // Own capability types are this template's bpt_cty rows with a null role_id, joined to
        // capability_type to get the full record.
        bpt.getCapabilityTypes().addAll(getJdbcTemplate().query("select ct.id, ct.name, ct.identifier, ct.requestMessageType,"
                + " ct.responseMessageType, ct.schemaLocation, ct.contextPath"
                + " from capability_type ct inner join bpt_cty bc on ct.id = bc.cte_id"
                + " where bc.bpt_id = ? and bc.role_id is null", Mappers.CAPABILITY_TYPE, bpt.getId()));
        // Each distinct non-null role_id becomes one role; for example, rows (buyer, type 1) and
        // (buyer, type 2) give a single role, buyer.
        bpt.getRoles().addAll(getJdbcTemplate().query(
                "select distinct role_id from bpt_cty where bpt_id = ? and role_id is not null", Mappers.TEMPLATE_ROLE, bpt.getId()));
        // Role capability types come from the capability type registry, one call per role.
        for (BusinessProcessTemplateRole role : bpt.getRoles()) {
            role.getCapabilityTypes().addAll(capabilityTypeRegistry
                    .getCapabilityTypesForBusinessProcessTemplateAndRole(bpt.getId(), role.getId()).getCapabilityTypes());
        }
    }

    /**
     * Like a business process, a template needs its own capability types, roles, or both; each role
     * needs capability types. Every capability type must exist and occur once in its list.
     */
    private void validate(BusinessProcessTemplate businessProcessTemplate) {
        if (businessProcessTemplate == null) {
            throw new RegistryException(RegistryException.Type.NO_CONTENT);
        }
        if (!StringUtils.hasText(businessProcessTemplate.getName())) {
            throw new RegistryException(RegistryException.Type.MISSING_NAME);
        }
        // A name of exactly 100 characters passes; 101 characters fails.
        if (businessProcessTemplate.getName().length() > 100) {
            throw new RegistryException(RegistryException.Type.MAX_NAME_LENGTH_VIOLATION);
        }
        // The template is refused only when neither list is set; either one is enough.
        if (!businessProcessTemplate.isSetCapabilityTypes() && !businessProcessTemplate.isSetRoles()) {
            throw new RegistryException(RegistryException.Type.MISSING_CAPABILITY_TYPES);
        }
        // The template's own list is checked even when only roles were given.
        validateCapabilityTypes(businessProcessTemplate.getCapabilityTypes());
        for (BusinessProcessTemplateRole role : businessProcessTemplate.getRoles()) {
            if (!StringUtils.hasText(role.getId()) || role.getId().length() > 100) {
                throw new RegistryException("A role needs an id of at most 100 characters", RegistryException.Type.BAD_REQUEST);
            }
            if (!role.isSetCapabilityTypes()) {
                throw new RegistryException(RegistryException.Type.MISSING_CAPABILITY_TYPES);
            }
            validateCapabilityTypes(role.getCapabilityTypes());
        }
        // Duplicates are found by comparing the number of distinct ids with the list size; for
        // example, roles buyer, buyer and seller give 2 against 3, so the template is refused.
        if (businessProcessTemplate.getRoles().stream().map(BusinessProcessTemplateRole::getId).distinct().count()
                != businessProcessTemplate.getRoles().size()) {
            throw new RegistryException("A role occurs more than once", RegistryException.Type.BAD_REQUEST);
        }
    }

    private void validateCapabilityTypes(List<CapabilityType> capabilityTypes) {
        // A null id, or one the registry reports as NOT_FOUND, makes the whole list invalid;
        // existence is checked before duplicates.
        if (capabilityTypes.stream().anyMatch(ct -> ct.getId() == null || !capabilityTypeExists(ct.getId()))) {
            throw new RegistryException(RegistryException.Type.NON_EXISTING_CAP_TYPE);
        }
        // For example, types 4 and 4 give one distinct id against a list size of two.
        if (capabilityTypes.stream().map(CapabilityType::getId).distinct().count() != capabilityTypes.size()) {
            throw new RegistryException(RegistryException.Type.CAP_TYPES_OCCUR_MORE_THAN_ONCE);
        }
    }

    /**
     * Only NOT_FOUND means the capability type does not exist; other errors propagate.
     */
    private boolean capabilityTypeExists(Integer id) {
        try {
            capabilityTypeRegistry.getCapabilityType(id);
            return true;
        } catch (RegistryException e) {
            if (RegistryException.Type.NOT_FOUND.getCode() == e.getCode()) {
                return false;
            }
            throw e;
        }
    }
}
