/*
 * Reads and writes business processes in the business_process table, together with their
 * capability links in bps_cap. Direct capabilities are stored there without a role id, and a
 * role's capabilities are stored with the role id. Every read maps process rows with
 * Mappers.BUSINESS_PROCESS and then fills in capabilities from the CapabilityRegistry and roles
 * from bps_cap. Adding a process validates it against its referenced template, checks access,
 * inserts the process and its links, commits, then re-reads and notifies. Removing a process is
 * refused while triggers, available resources or capabilities still reference it; otherwise its
 * links are deleted before the process row.
 */
package eu.velvetia.ygg.registry.jdbc;

import eu.velvetia.ygg.api.BusinessProcess;
import eu.velvetia.ygg.api.BusinessProcessList;
import eu.velvetia.ygg.api.BusinessProcessRegistry;
import eu.velvetia.ygg.api.BusinessProcessRole;
import eu.velvetia.ygg.api.BusinessProcessTemplate;
import eu.velvetia.ygg.api.BusinessProcessTemplateRegistry;
import eu.velvetia.ygg.api.BusinessProcessTemplateRole;
import eu.velvetia.ygg.api.Capability;
import eu.velvetia.ygg.api.CapabilityRegistry;
import eu.velvetia.ygg.api.CapabilityType;
import eu.velvetia.ygg.api.CapabilityTypeRegistry;
import eu.velvetia.ygg.api.Notifier;
import eu.velvetia.ygg.api.RegistryException;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service("businessProcessRegistry")
public class BusinessProcessRegistryImpl extends AbstractRegistry implements
        BusinessProcessRegistry {

    private final Logger log = LoggerFactory
            .getLogger(BusinessProcessRegistryImpl.class);

    /**
     * These three counts are used only by removeBusinessProcess to detect rows that still depend
     * on a process.
     */
    private static final String QUERY_CAPABILITY_BY_BP_COUNT = "select count(*) from capability where bps_id = ?";
    private static final String QUERY_TRIGGER_COUNT = "select count(*) from triggers where bps_id = ?";
    private static final String QUERY_AVAILABLE_RESOURCE_BP_COUNT = "select count(*) from available_resource where bps_id = ?";

    @Autowired
    Notifier notifier;

    @Autowired
    BusinessProcessTemplateRegistry businessProcessTemplateRegistry;

    @Autowired
    CapabilityRegistry capabilityRegistry;

    @Autowired
    CapabilityTypeRegistry capabilityTypeRegistry;
    @Override
    public BusinessProcessList getBusinessProcesses() {
        log.trace("getBusinessProcesses");

        try {
            final String query = "select bp.id, bp.name, bp.bpt_id from business_process bp ";
            BusinessProcessList businessProcessList = new BusinessProcessList()
                    .withBusinessProcesses(getJdbcTemplate().query(query, Mappers.BUSINESS_PROCESS));
            // Each listed process triggers more lookups: one for its direct capabilities, one for
            // its role ids and one more for each role.
            businessProcessList.getBusinessProcesses().forEach(this::fillCapabilitiesAndRoles);
            return  businessProcessList;
        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for non existing business processes::getBusinessProcesses()");
        }
        // Reached only through the catch, so callers get an empty list instead of an error.
        return new BusinessProcessList();
    }

    @Override
    public BusinessProcessList getBusinessProcessesForTemplate(Integer businessProcessTemplateId) {
        log.trace("getBusinessProcessesForTemplate({})", businessProcessTemplateId);

        try {
            final String query = "select bp.id, bp.name, bp.bpt_id from business_process bp where bp.bpt_id = ?";
            BusinessProcessList businessProcessList = new BusinessProcessList()
                    .withBusinessProcesses(getJdbcTemplate().query(query, Mappers.BUSINESS_PROCESS, businessProcessTemplateId));
            businessProcessList.getBusinessProcesses().forEach(this::fillCapabilitiesAndRoles);
            return  businessProcessList;
        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for non existing business processes::getBusinessProcessesForTemplate({})", businessProcessTemplateId);
        }
        return new BusinessProcessList();
    }

    @Override
    public BusinessProcess getBusinessProcess(Integer id) {
        log.trace("getBusinessProcess({})", id);
        try {
            final String query = "select bp.id, bp.name, bp.bpt_id from business_process bp where bp.id = ?";
            // Zero rows raise EmptyResultDataAccessException, which ends in the NOT_FOUND thrown
            // below.
            BusinessProcess bp = getJdbcTemplate().queryForObject(query, Mappers.BUSINESS_PROCESS, id);

            if (bp != null) {
                fillCapabilitiesAndRoles(bp);
            }

            return bp;
        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for non existing business process with id: {}", id);
        }
        throw new RegistryException(RegistryException.Type.NOT_FOUND);
    }

    @Override
    public BusinessProcess addBusinessProcess(BusinessProcess businessProcess) {
        log.debug("addBusinessProcess({})", businessProcess);

        try {
            // validate queries the template, capability and capability type registries, so an
            // invalid process fails before the access check and before any insert.
            validate(businessProcess);

            final SimpleJdbcInsert jdbcInsert = new SimpleJdbcInsert(
                    getJdbcTemplate());
            jdbcInsert.withTableName("business_process").usingGeneratedKeyColumns("ID");

            final String uid = context.getAccessToken().getId();
            userProfileHandler.validateBusinessProcessAccess(uid, businessProcess);

            // The company id comes from the user profile page of the access token, and ugo_gid is
            // only supplied when one is found.
            String companyId = userProfileHandler.getCompanyId(context.getAccessToken().getUserProfilePage());

            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("name", businessProcess.getName());
            parameters.put("bpt_id", businessProcess.getBptId());
            parameters.put("ugo_uid",uid);
            if (companyId != null) {
                parameters.put("ugo_gid", companyId);
            }
            Number key = jdbcInsert.executeAndReturnKey(new MapSqlParameterSource(parameters));
            int id = key.intValue();
            log.debug("generated id {} for new business process", id);

            // Direct capability links are written without a role_id, which is how
            // initializeBusinessProcessRoles later tells them apart from role links.
            for (Capability relatedCap : businessProcess.getCapabilities()) {
                getJdbcTemplate().update("INSERT INTO bps_cap (bps_id, cap_id) VALUES (?, ?)", id, relatedCap.getId());
            }

            //Fill all roles related to this BusinessProcess
            for (BusinessProcessRole bpRole : businessProcess.getRoles()) {
                // One link row is written for each capability of each role, carrying the role id,
                // so the same capability may appear in several rows for one process.
                for (Capability relatedCap : bpRole.getCapabilities()) {
                    getJdbcTemplate().update("INSERT INTO bps_cap (bps_id, cap_id, role_id) VALUES (?, ?, ?)", id, relatedCap.getId(), bpRole.getId());
                }
            }

            // The commit comes before getBusinessProcess, so the result and the notification are
            // built from the stored process and links.
            commitTransaction();

            BusinessProcess result = getBusinessProcess(id);
            log.debug("new business process {}", result);
            notifier.notifyCreate(result);
            return result;
        } catch (RegistryException e) {
            log.error(e.getDescription());
            throw e;
        } catch (SQLException e) {
            log.error("addBusinessProcess({})", businessProcess, e);
            throw new RegistryException(e, RegistryException.Type.UNKNOWN_TECHNICAL);
        }
    }

    @Override
    public void removeBusinessProcess(Integer id) {
        log.debug("removeBusinessProcess({})", id);
        try {
            // A single dependent row makes its flag true; for example, one trigger with this
            // bps_id blocks the delete.
            boolean isLinkedToTrigger = getJdbcTemplate().queryForObject(QUERY_TRIGGER_COUNT, new Object[]{id}, Integer.class) > 0;
            boolean isLinkedToAvailableResource = getJdbcTemplate().queryForObject(QUERY_AVAILABLE_RESOURCE_BP_COUNT, new Object[]{id}, Integer.class) > 0;
            boolean isLinkedToCapability = getJdbcTemplate().queryForObject(QUERY_CAPABILITY_BY_BP_COUNT, new Object[]{id}, Integer.class) > 0;
            log.debug("isLinkedToTrigger {},  isLinkedToAvailableResource {}, isLinkedToCapability {}", isLinkedToTrigger, isLinkedToAvailableResource, isLinkedToCapability);

            // Any dependency stops the delete with CHILDREN_FOUND before anything is removed.
            if( isLinkedToTrigger || isLinkedToAvailableResource || isLinkedToCapability) {
                log.error("Error while deleting Business Process due to FK restriction: Elements found in trigger Table: " + isLinkedToTrigger + ". Elements found in available_resource Table: " + isLinkedToAvailableResource + ". Elements found in capability Table: " + isLinkedToCapability);
                throw new RegistryException(RegistryException.Type.CHILDREN_FOUND);
            }

            // The process is loaded before the deletes so the notification can still carry its
            // full data; an unknown id fails here with NOT_FOUND, and that exception is not caught
            // below.
            BusinessProcess businessProcess = getBusinessProcess(id);
            // Link rows go first, so no bps_cap row is left pointing at a removed process id.
            getJdbcTemplate().update("DELETE FROM bps_cap WHERE bps_id = ?", id);
            getJdbcTemplate().update("DELETE FROM business_process WHERE id = ?", id);

            commitTransaction();

            notifier.notifyDelete(businessProcess);
        } catch (SQLException e) {
            log.error("removeBusinessProcess({})", id, e);
            throw new RegistryException(RegistryException.Type.UNKNOWN_TECHNICAL);
        }
    }

    private void fillCapabilitiesAndRoles(BusinessProcess bp) {
        Collection<Capability> relatedCaps = capabilityRegistry.getCapabilitiesForBusinessProcess(bp.getId()).getCapabilities();
        bp.getCapabilities().addAll(relatedCaps);

        //Get all roles related and build the whole Composed BusinessProcess (if applied)
        initializeBusinessProcessRoles(bp);
    }

    private void initializeBusinessProcessRoles(BusinessProcess bp) {
        // Only rows with a role_id count, and distinct collapses the several link rows of one role
        // into a single role object.
        List<BusinessProcessRole> rolesForBusinessProcess = getJdbcTemplate().query("select distinct bc.role_id from bps_cap bc where bc.role_id is not null and bc.bps_id = ? ", new Object[]{bp.getId()}, Mappers.PROCESS_ROLE);
        bp.getRoles().addAll(rolesForBusinessProcess);
        for (BusinessProcessRole bpr : bp.getRoles()) {
            // The role list is read back from bp, so roles already on the object are filled as
            // well as the ones just loaded.
            Collection<Capability> capsForRole = capabilityRegistry.getCapabilitiesForBusinessProcessAndRole(bp.getId(), bpr.getId()).getCapabilities();
            bpr.getCapabilities().addAll(capsForRole);
        }
    }

    private void validate(BusinessProcess businessProcess)
            throws RegistryException {
        if (businessProcess == null) {
            throw new RegistryException(RegistryException.Type.NO_CONTENT);
        }

        if (!StringUtils.hasText(businessProcess
                .getName())) {
            throw new RegistryException(RegistryException.Type.MISSING_NAME);
        }
        if (businessProcess.getName().length() > 100) {
            throw new RegistryException(RegistryException.Type.MAX_NAME_LENGTH_VIOLATION);
        }
        // A template id of zero or less is treated as missing, without a lookup.
        if (businessProcess.getBptId() <= 0) {
            throw new RegistryException(RegistryException.Type.MISSING_BPT_ID);
        }
        // At least one of capabilities or roles must be set; their contents are checked in the
        // blocks that follow.
        if (!businessProcess.isSetCapabilities() && !businessProcess.isSetRoles()) {
            throw new RegistryException(RegistryException.Type.MISSING_CAPABILITIES);
        }
        if (businessProcess.isSetCapabilities()) {
            if (hasNonExistingCapability(businessProcess.getCapabilities())) {
                throw new RegistryException(RegistryException.Type.NON_EXISTING_CAPABILITY);
            }
            if (hasCapabilityWithNonExistingCapType(businessProcess.getCapabilities())) {
                throw new RegistryException(RegistryException.Type.CAP_WITH_NON_EXISTING_CAP_TYPE);
            }
        }
        if (businessProcess.isSetRoles()) {
            // Every role must carry at least one capability; a single empty role fails the whole
            // process.
            if (businessProcess.getRoles().stream().map(r -> r.getCapabilities().size())
                    .anyMatch(size -> size == 0)) {
                throw new RegistryException(RegistryException.Type.MISSING_CAPABILITIES);
            }
            if (businessProcess.getRoles().stream()
                    .map(r -> hasNonExistingCapability(r.getCapabilities()))
                    .anyMatch(b -> b)) {
                throw new RegistryException(RegistryException.Type.NON_EXISTING_CAPABILITY);
            }

            if (businessProcess.getRoles().stream()
                    .map(r -> hasCapabilityWithNonExistingCapType(r.getCapabilities()))
                    .anyMatch(b -> b)) {
                throw new RegistryException(RegistryException.Type.CAP_WITH_NON_EXISTING_CAP_TYPE);
            }
        }


        BusinessProcessTemplate bpt;
        try {
            // A NOT_FOUND from the template registry is reported as BPT_NOT_FOUND; any other error
            // passes through unchanged.
            bpt = businessProcessTemplateRegistry
                    .getBusinessProcessTemplate(businessProcess.getBptId());
        } catch (RegistryException e) {
            if (RegistryException.Type.NOT_FOUND.getCode() == e.getCode()) {
                throw new RegistryException(RegistryException.Type.BPT_NOT_FOUND);
            } else {
                throw e;
            }
        }
        // The counts must be equal: a template with 3 capability types needs exactly 3 direct
        // capabilities, and the role count must likewise equal the template's.
        if (bpt.getCapabilityTypes().size() != businessProcess.getCapabilities().size()) {
            throw new RegistryException(RegistryException.Type.NO_OF_CAPABILITIES_DOES_NOT_MATCH);
        }
        if (bpt.getRoles().size() != businessProcess.getRoles().size()) {
            throw new RegistryException(RegistryException.Type.ROLE_MISSING);
        }

        if (notAllCapTypesMatch(businessProcess.getCapabilities(), bpt.getCapabilityTypes())) {
            throw new RegistryException(RegistryException.Type.CAPABILITIES_DO_NOT_MATCH_EXPECTED_CAPABILITY_TYPES);
        }

        // Collectors.toMap throws IllegalStateException if two roles share an id, so duplicate
        // role ids fail here.
        Map<String, List<CapabilityType>> templateRoles = bpt.getRoles().stream().collect(Collectors.toMap(BusinessProcessTemplateRole::getId, BusinessProcessTemplateRole::getCapabilityTypes));
        Map<String, List<Capability>> roles = businessProcess.getRoles().stream().collect(Collectors.toMap(BusinessProcessRole::getId, BusinessProcessRole::getCapabilities));
        // Role ids must match in both directions: every template role must be present, and no
        // extra role may appear.
        if (templateRoles.keySet().stream().map(roles::containsKey)
                .anyMatch(b -> b == false)
                || roles.keySet().stream().map(templateRoles::containsKey)
                .anyMatch(b -> b == false)) {
            throw new RegistryException(RegistryException.Type.ROLE_MISSING);
        }
        // Each template role is matched with the process role that has the same id, which the
        // previous check guarantees exists.
        if (templateRoles.entrySet().stream()
                .map(e ->  notAllCapTypesMatch(roles.get(e.getKey()), e.getValue()))
                .anyMatch(b -> b)) {
            throw new RegistryException(RegistryException.Type.CAPABILITIES_DO_NOT_MATCH_EXPECTED_CAPABILITY_TYPES);
        }
    }

    private boolean hasCapabilityWithNonExistingCapType(List<Capability> capabilities) {
        return capabilities.stream().anyMatch(cap -> {
            // A capability type id of zero or less counts as missing without asking the registry.
            return cap.getCteId() <= 0
                    || !capabilityTypeExists(cap.getCteId());
        });
    }

    /**
     * Only NOT_FOUND means absent; other registry errors propagate rather than being turned into a
     * validation failure.
     */
    private boolean capabilityTypeExists(int id) {
        try {
            capabilityTypeRegistry.getCapabilityType(id);
        } catch (RegistryException e) {
            if (RegistryException.Type.NOT_FOUND.getCode() == e.getCode()) {
                return false;
            } else {
                throw e;
            }
        }
        return true;
    }

    private boolean hasNonExistingCapability(List<Capability> capabilities) {
        return capabilities.stream().anyMatch(cap -> {
            // A capability with no id counts as non-existing without a lookup.
            return cap.getId() == null
                    || !capabilityExists(cap.getId());
        });
    }

    /**
     * Same rule as capabilityTypeExists: NOT_FOUND gives false, and any other RegistryException is
     * rethrown.
     */
    private boolean capabilityExists(Integer id) {
        try {
            capabilityRegistry.getCapability(id);
        } catch (RegistryException e) {
            if (RegistryException.Type.NOT_FOUND.getCode() == e.getCode()) {
                return false;
            } else {
                throw e;
            }
        }
        return true;
    }

    /**
     * Each template type must match exactly one capability by type id. For example, template types
     * [1, 2] against capabilities with type ids [1, 1] give a count of 2 for type 1 and 0 for type
     * 2, so the result is true. Together with the size checks, this pairs capabilities with
     * distinct template types one to one.
     */
    private boolean notAllCapTypesMatch(List<Capability> bpCaps, List<CapabilityType> templateCapTypes) {
        final List<Integer> bpCapTypeIds = bpCaps.stream().map(Capability::getCteId).collect(Collectors.toList());
        return templateCapTypes.stream().map(templateCapType -> bpCapTypeIds.stream().filter(bpCapTypeId -> templateCapType.getId().equals(bpCapTypeId)).count())
                .anyMatch(noOfBPCapTypes -> noOfBPCapTypes != 1);
    }

}
