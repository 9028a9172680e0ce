/*
 * Stores and reads the registry's business process templates, business processes, capability
 * types, capabilities, channels, triggers and available resources in relational tables through
 * Spring's JdbcTemplate, and keeps the users and acls rows that grant access to a channel's topic.
 * As a Spring lifecycle bean it starts early: it samples the connection's autocommit mode, inserts
 * scanned capability types not yet stored by name, and then runs a Liquibase changelog for initial
 * data. Write methods insert rows, link them through the bps_cap and bpt_cty tables, call
 * commitTransaction when autocommit is off, and mostly read the stored object back before
 * returning it. Removing a process, template, capability or capability type first counts the rows
 * that refer to it and refuses with CHILDREN_FOUND if any exist. Created and deleted objects are
 * handed to registered CrudListeners on a single background thread, keyed by the object's class.
 */
package eu.velvetia.ygg.registry.jdbc;

import eu.velvetia.ygg.api.AccessToken;
import eu.velvetia.ygg.api.AvailableResource;
import eu.velvetia.ygg.api.AvailableResourceList;
import eu.velvetia.ygg.api.BusinessProcess;
import eu.velvetia.ygg.api.BusinessProcessList;
import eu.velvetia.ygg.api.BusinessProcessTemplate;
import eu.velvetia.ygg.api.BusinessProcessTemplateList;
import eu.velvetia.ygg.api.Capability;
import eu.velvetia.ygg.api.CapabilityList;
import eu.velvetia.ygg.api.CapabilityType;
import eu.velvetia.ygg.api.CapabilityTypeList;
import eu.velvetia.ygg.api.CapabilityTypeScanner;
import eu.velvetia.ygg.api.Channel;
import eu.velvetia.ygg.api.ChannelList;
import eu.velvetia.ygg.api.Context;
import eu.velvetia.ygg.api.CrudListener;
import eu.velvetia.ygg.api.NameTranslator;
import eu.velvetia.ygg.api.ObservableRegistry;
import eu.velvetia.ygg.api.Registry;
import eu.velvetia.ygg.api.RegistryException;
import eu.velvetia.ygg.api.Trigger;
import eu.velvetia.ygg.api.TriggerList;
import eu.velvetia.ygg.api.UserProfileHandler;

import java.net.URI;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import liquibase.exception.LiquibaseException;
import liquibase.integration.spring.SpringLiquibase;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.SmartLifecycle;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.stereotype.Service;

/**
 * Registry implementation backed by plain JDBC.
 */

@Service("businessProcessRegistry")
public class JdbcRegistry extends DatabaseService implements Registry, ObservableRegistry, SmartLifecycle {

    private final Logger log = LoggerFactory.getLogger(JdbcRegistry.class);

    /**
     * regular (non-super) user code
     */
    private static final int REGULAR_USER_CODE = 0;
    /**
     * Read write permission
     */
    private static final int READ_WRITE_ACCESS = 2;
    /**
     * Written unchanged into the ugo_permissions column of every channel that addChannel creates;
     * no other method here reads it.
     */
    private static final int DEFAULT_PERMISSIONS = 640;

    /**
     * Maps a registered type to its listeners; the Object.class key holds listeners that want
     * every created or deleted object. Compound updates lock on the map itself, which is the
     * monitor Collections.synchronizedMap uses, so a get-then-put or an iteration cannot
     * interleave with another thread's change. The inner ArrayLists are guarded only by that lock.
     */
    private final Map<Class, List<CrudListener>> listenerMap = Collections.synchronizedMap(new HashMap<Class, List<CrudListener>>());
    /**
     * Single thread, so listener notifications run one at a time in submission order and never on
     * the caller's thread. Volatile because start() may replace an executor that stop() has shut
     * down.
     */
    private volatile ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Each count query returns how many rows still refer to the given id, and the remove methods
     * treat any count above zero as blocking. For example removeBusinessProcess(7) runs the
     * trigger, available_resource and capability counts with 7, and a single trigger row with
     * bps_id 7 is enough to throw CHILDREN_FOUND.
     */
    private static final String QUERY_CAPABILITY_BY_BP_COUNT = "select count(*) from capability where bps_id = ?";
    private static final String QUERY_BUSINESS_PROCESS_COUNT = "select count(*) from business_process where bpt_id = ?";
    private static final String QUERY_TRIGGER_COUNT = "select count(*) from triggers where bps_id = ?";
    private static final String QUERY_AVAILABLE_RESOURCE_BP_COUNT = "select count(*) from available_resource where bps_id = ?";
    private static final String QUERY_CAPABILITY_BUSINESS_PROCESS_COUNT = "select count(*) from bps_cap where cap_id = ?";
    private static final String QUERY_AVAILABLE_RESOURCE_CAP_COUNT = "select count(*) from available_resource where cap_id = ?";

    /**
     * Counts used by removeCapabilityType: capabilities of the type, and template links in bpt_cty
     * that name it.
     */
    private static final String QUERY_CAPABILITY_BY_CPT_COUNT = "select count(*) from capability where cte_id = ?";
    private static final String QUERY_CAPABILITY_BY_BPT_COUNT = "select count(*) from bpt_cty where cte_id = ?";

    /**
     * Holds the current access token. Many methods dereference it without a null check to get the
     * owner id, so a token must be set before they are called; applyRegistration installs one
     * itself when none is present.
     */
    @Autowired
    Context context;

    /**
     * Changelog location handed to Liquibase by loadInitialData.
     */
    @Value("${changelog.data}")
    String changelogData;
    @Autowired
    SpringLiquibase springLiquibase;

    /**
     * Turns the token's user profile page into a company id, which becomes ugo_gid on inserts when
     * it is not null.
     */
    @Autowired
    UserProfileHandler userProfileHandler;

    /**
     * Set by start() and cleared by stop(); Spring reads it through isRunning() to decide whether
     * stop must be called.
     */
    private boolean running = false;

    /**
     * Autocommit mode of one connection sampled in start(); when false, commitTransaction commits
     * explicitly after each write. It keeps its false value if sampling fails, so explicit commits
     * are then attempted.
     */
    private boolean autocommit = false;

    @Override
    public boolean isAutoStartup() {
        // Makes Spring call start() when the application context is refreshed, without an explicit
        // start request.
        return true;
    }

    @Override
    public void stop(Runnable callback) {
        // Stops synchronously and only then tells Spring this bean has finished stopping; queued
        // notifications are not awaited because shutdown() does not block.
        stop();
        callback.run();
    }

    @Override
    public void start() {
        // A shut-down executor rejects new tasks, so after a stop() a fresh one is needed before
        // any notification can be submitted.
        if (executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor();
        }
        running = true;
        try {
            // Borrows a connection only to read its autocommit flag; try-with-resources returns it
            // to the pool right away.
            try (Connection connection = getJdbcTemplate().getDataSource().getConnection()) {
                autocommit = connection.getAutoCommit();
            }
        } catch (SQLException e) {
            log.warn(" error while retrieving connection - autocommit true/false");
        }

        // Must follow the autocommit sample because addCapabilityType commits through
        // commitTransaction, which reads that flag.
        applyRegistration();
        loadInitialData();
    }

    @Override
    public void stop() {
        // Already submitted notifications still run, but until the next start() any notifyCreate
        // or notifyDelete submit is rejected by the executor.
        executorService.shutdown();
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public int getPhase() {
        // Lowest possible phase: Spring starts this bean before, and stops it after, every
        // SmartLifecycle bean with a higher phase.
        return Integer.MIN_VALUE;
    }

    public UserProfileHandler getUserProfileHandler() {
        return userProfileHandler;
    }

    /**
     * Inserts each capability type returned by CapabilityTypeScanner.scan() unless a stored type
     * already has the same name. getCapabilityTypes and addCapabilityType read the context's
     * access token, so when none is set an AdminToken is installed for the run and cleared
     * afterwards; a token that was already present is left in place. Example: with stored types
     * named A and B and scanned types B and C, B is logged as skipped and only C is added.
     */
    final void applyRegistration(){
        log.info("scanning for @CapabilityTypeRegistration(s)");
        // Records whether this method installs the admin token, so that only in that case is the
        // token reset to null at the end.
        boolean adminTokenSet = context.getAccessToken() == null;
        if(context.getAccessToken() == null) context.setAccessToken(new AdminToken());

        CapabilityTypeList existing = getCapabilityTypes();
        Set<String> existingTypeNames = new HashSet<>();
        // Matching is by name alone: a scanned type is skipped even if its identifier or message
        // types differ from the stored one.
        existing.getCapabilityTypes().stream().forEach(existingType -> existingTypeNames.add(existingType.getName()));

        CapabilityTypeScanner.scan().stream().forEach(capabilityType -> {
            if(existingTypeNames.contains(capabilityType.getName())) {
                log.warn("capability type with name {} already exists! skipping adding from registration.",capabilityType.getName());
            } else {
                log.info("adding capability type {}",capabilityType.getName());
                addCapabilityType(capabilityType);
            }
        });

        if(adminTokenSet) context.setAccessToken(null);
    }

    /**
     * Runs the data changelog by reconfiguring the injected SpringLiquibase bean and calling
     * afterPropertiesSet, which performs the Liquibase update. A LiquibaseException is only
     * logged, so start() still completes and the registry runs without the initial data.
     */
    private void loadInitialData() {
        try {
            // Keeps existing tables and rows; with dropFirst off, Liquibase's own record of
            // executed changesets decides what still runs on each start.
            springLiquibase.setDropFirst(false);
            springLiquibase.setChangeLog(changelogData);
            springLiquibase.afterPropertiesSet();
        } catch (LiquibaseException ex) {
            log.error("Failed to load initial data into registry", ex);
        }
    }

    @Override
    public CapabilityTypeList getCapabilityTypes() {
        log.trace("getCapabilityTypes");
        log.debug("used with access token {}",context.getAccessToken());

        String query = "select id, name,identifier,requestMessageType,responseMessageType,schemaLocation,contextPath"
                + " from capability_type";
        try {
            // query returns an empty list when no rows match, so the catch is a fallback that also
            // yields an empty list.
            return new CapabilityTypeList().withCapabilityTypes(getJdbcTemplate().query(query, Mappers.CAPABILITY_TYPE));
        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for non existing capability types::getCapabilityTypes()");
            return new CapabilityTypeList();
        }
    }


    @Override
    public BusinessProcessList getBusinessProcesses() {
        log.trace("getBusinessProcesses");

        String query = "select bp.id, bp.name, bp.bpt_id from business_process bp ";

        try {
            BusinessProcessList businessProcessList = new BusinessProcessList().withBusinessProcesses(getJdbcTemplate().query(query, Mappers.BUSINESS_PROCESS));
            // One extra capability query per process through the bps_cap link table, so N
            // processes cost N+1 queries.
            for (BusinessProcess bp : businessProcessList.getBusinessProcesses()) {
                Collection<Capability> relatedCaps = getCapabilitiesForBusinessProcess(bp.getId()).getCapabilities();
                bp.getCapabilities().addAll(relatedCaps);
            }
            return businessProcessList;
        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for non existing business processes::getBusinessProcesses()");
            return new BusinessProcessList();
        }
    }

    @Override
    public BusinessProcessTemplateList getBusinessProcessTemplates() {
        log.trace("getBusinessProcessTemplates");
        try {
            String query = "select id, name from business_process_template";
            BusinessProcessTemplateList businessProcessTemplatesList = new BusinessProcessTemplateList().withBusinessProcessTemplates(getJdbcTemplate().query(query, Mappers.BUSINESS_PROCESS_TEMPLATE));
            for (BusinessProcessTemplate bpt : businessProcessTemplatesList.getBusinessProcessTemplates()) {
                // Each template's capability types come from the bpt_cty link table, one query per
                // template.
                bpt.getCapabilityTypes().addAll(findCapabilityTypesForBusinessProcessTemplate(bpt.getId()));
            }
            return businessProcessTemplatesList;
        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for non existing business process templates list::getBusinessProcessTemplates()");
            return new BusinessProcessTemplateList();
        }
    }

    @Override
    public Capability getCapability(@org.apache.camel.Header("id") Integer id) {
        log.trace("getCapability({})", id);

        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append("select id");
        queryBuilder.append(",cte_id");
        queryBuilder.append(",bps_id");
        queryBuilder.append(",description");
        queryBuilder.append(",uri");
        queryBuilder.append(" from capability");
        queryBuilder.append(" where id = ?");

        Capability cap = null;
        try {
            // queryForObject throws EmptyResultDataAccessException when no row matches, and that
            // becomes a NOT_FOUND RegistryException; addCapability relies on this when it reads
            // back a new row.
            cap = getJdbcTemplate().queryForObject(queryBuilder.toString(), Mappers.CAPABILITY, id);
            return cap;
        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for non existing capability with id: {}", id);
            throw new RegistryException(RegistryException.Type.NOT_FOUND);
        }
    }

    @Override
    public BusinessProcess getBusinessProcess(@org.apache.camel.Header("id") Integer id) {
        log.trace("getBusinessProcess({})", id);

        String query = "select bp.id, bp.name, bp.bpt_id from business_process bp where bp.id = ?";
        BusinessProcess bp = null;
        try {
            bp = getJdbcTemplate().queryForObject(query, Mappers.BUSINESS_PROCESS, id);
            if (bp != null) {
                // Capabilities are attached from the bps_cap links, not from the capability
                // table's bps_id column.
                Collection<Capability> relatedCaps = getCapabilitiesForBusinessProcess(bp.getId()).getCapabilities();
                bp.getCapabilities().addAll(relatedCaps);
            }
            return bp;
        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for non existing business process with id: {}", id);
            throw new RegistryException(RegistryException.Type.NOT_FOUND);
        }
    }

    @Override
    public URI getURIForCapability(@org.apache.camel.Header("id") Integer id) {
        log.trace("getURIForCapability({})", id);

        String query = "select cap.uri from capability cap where cap.id = ?";
        URI uri = null;
        String result = "";
        try {
            // Unlike getCapability, a missing row yields null instead of an exception. URI.create
            // throws IllegalArgumentException for a stored value that is not a valid URI, and that
            // is not caught here.
            result = getJdbcTemplate().queryForObject(query, String.class, id);
            uri = URI.create(result);
        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for non existing capability with id: {}", id);
        }
        return uri;
    }

    @Override
    public void removeBusinessProcess(@org.apache.camel.Header("id") Integer id) {
        log.debug("removeBusinessProcess({})", id);


        // All three counts run before anything is deleted; a reference from triggers,
        // available_resource or capability.bps_id blocks removal, while links in bps_cap do not
        // block and are deleted below.
        boolean isLinkedToTrigger = (getJdbcTemplate().queryForObject(QUERY_TRIGGER_COUNT, new Object[]{id}, Integer.class) > 0);
        boolean isLinkedToAvailableResource = (getJdbcTemplate().queryForObject(QUERY_AVAILABLE_RESOURCE_BP_COUNT, new Object[]{id}, Integer.class) > 0);
        boolean isLinkedToCapability = (getJdbcTemplate().queryForObject(QUERY_CAPABILITY_BY_BP_COUNT, new Object[]{id}, Integer.class) > 0);
        log.debug("isLinkedToTrigger {},  isLinkedToAvailableResource {}, isLinkedToCapability {}", new Object[]{isLinkedToTrigger, isLinkedToAvailableResource, isLinkedToCapability});

        if (isLinkedToTrigger || isLinkedToAvailableResource || isLinkedToCapability) {
            log.error("Error while deleting Business Process due to FK restriction: " + "Elements found in trigger Table: " + isLinkedToTrigger + ". Elements found in available_resource Table: " + isLinkedToAvailableResource + ". Elements found in capability Table: " + isLinkedToCapability);
            throw new RegistryException(RegistryException.Type.CHILDREN_FOUND);
        }

        try {
            // Link rows go first so that no bps_cap row still points at the process when its own
            // row is deleted.
            getJdbcTemplate().update("DELETE FROM bps_cap WHERE bps_id = ?", id);
            getJdbcTemplate().update("DELETE FROM business_process WHERE id = ?", id);
            commitTransaction();
        } catch (SQLException e) {
            log.error("removeBusinessProcess({})", e);
            // Only the SQLException from commitTransaction is caught; data access exceptions from
            // the counts or deletes reach the caller as Spring's unchecked types.
            throw new RegistryException(RegistryException.Type.UNKNOWN_TECHNICAL);
        }
    }

    @Override
    public void removeBusinessProcessTemplate(@org.apache.camel.Header("id") Integer id) {
        log.trace("removeBusinessProcessTemplate({})", id);

        // Only business processes built from the template block its removal; the template's own
        // links in bpt_cty are deleted first, then the template row.
        boolean isLinkedToBussinesProcess = (getJdbcTemplate().queryForObject(QUERY_BUSINESS_PROCESS_COUNT, new Object[]{id}, Integer.class) > 0);
        if (isLinkedToBussinesProcess) {
            log.error("Error while deleting Business Process Template due to FK restriction. Elements found in business_process Table!");
            throw new RegistryException(RegistryException.Type.CHILDREN_FOUND);
        }

        try {

            getJdbcTemplate().update("DELETE FROM bpt_cty WHERE bpt_id = ?", id);
            getJdbcTemplate().update("DELETE FROM business_process_template WHERE id = ?", id);
            commitTransaction();

        } catch (SQLException e) {
            log.error("removeBusinessProcess({})", e);
            throw new RegistryException(e, RegistryException.Type.UNKNOWN_TECHNICAL);
        }

    }

    @Override
    public void removeCapability(@org.apache.camel.Header("id") Integer id) {
        log.trace("removeCapability({})", id);
        // A capability stays while any process links it through bps_cap or any available_resource
        // row names it.
        boolean isLinkedToBussinesProcess = (getJdbcTemplate().queryForObject(QUERY_CAPABILITY_BUSINESS_PROCESS_COUNT, new Object[]{id}, Integer.class) > 0);
        boolean isLinkedToAvailableResource = (getJdbcTemplate().queryForObject(QUERY_AVAILABLE_RESOURCE_CAP_COUNT, new Object[]{id}, Integer.class) > 0);
        if (isLinkedToBussinesProcess || isLinkedToAvailableResource) {
            log.error("Error while deleting Capability due to FK restriction. Elements found in bps_cap Table: " + isLinkedToBussinesProcess + ". Elements found in available_resource Table: " + isLinkedToAvailableResource);
            throw new RegistryException(RegistryException.Type.CHILDREN_FOUND);
        }

        try {
            getJdbcTemplate().update("DELETE FROM capability WHERE id = ?", id);
            commitTransaction();

        } catch (SQLException e) {
            log.error("removeCapability({})", e);
            Exceptions.printStackTrace(e);
            throw new RegistryException(e, RegistryException.Type.UNKNOWN_TECHNICAL);
        }
    }

    @Override
    public void removeCapabilityType(@org.apache.camel.Header("id") Integer id) {
        log.trace("removeCapabilityType({})", id);

        // A capability type stays while any capability uses it or any template lists it in
        // bpt_cty.
        boolean isLinkedToCapability = (getJdbcTemplate().queryForObject(QUERY_CAPABILITY_BY_CPT_COUNT, new Object[]{id}, Integer.class) > 0);
        boolean isLinkedToBusinessProcessTemplate = (getJdbcTemplate().queryForObject(QUERY_CAPABILITY_BY_BPT_COUNT, new Object[]{id}, Integer.class) > 0);
        if (isLinkedToCapability || isLinkedToBusinessProcessTemplate) {
            log.error("Error while deleting Capability Type due to FK restriction. Elements found in CAPABILITY Table: " + isLinkedToCapability + ". Elements found in BTP_CTY Table: " + isLinkedToBusinessProcessTemplate);
            throw new RegistryException(RegistryException.Type.CHILDREN_FOUND);

        }
        try {
            getJdbcTemplate().update("DELETE FROM capability_type WHERE id = ?", id);
            commitTransaction();

        } catch (SQLException e) {
            log.error("removeCapabilityType({})", e);
            Exceptions.printStackTrace(e);
            throw new RegistryException(e, RegistryException.Type.UNKNOWN_TECHNICAL);
        }

    }

    @Override
    public BusinessProcess addBusinessProcess(BusinessProcess businessProcess) {
        log.debug("addBusinessProcess({})", businessProcess);
        // Validation runs before any insert, so a rejected process leaves no rows behind.
        validateBusinessProcess(businessProcess);

        // Owner columns: ugo_uid is the token's id, and ugo_gid is the company id, put into the
        // parameters only when one is found.
        String uid = context.getAccessToken().getId();
        String companyId = userProfileHandler.getCompanyId(context.getAccessToken().getUserProfilePage());


        SimpleJdbcInsert jdbcInsert = new SimpleJdbcInsert(getJdbcTemplate());
        // SimpleJdbcInsert builds the INSERT from the table's column metadata and returns the key
        // the database generated for the ID column.
        jdbcInsert.withTableName("business_process").usingGeneratedKeyColumns("ID");

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("name", businessProcess.getName());
        parameters.put("bpt_id", businessProcess.getBptId());
        parameters.put("ugo_uid", uid);

        if (companyId != null) parameters.put("ugo_gid", companyId);


        Number key = jdbcInsert.executeAndReturnKey(new MapSqlParameterSource(parameters));
        int id = key.intValue();
        log.debug("generated id {} for new business process", id);

        // Each listed capability is linked by id only; the capability row itself, including its
        // bps_id column, is not changed.
        for (Capability relatedCap : businessProcess.getCapabilities()) {
            getJdbcTemplate().update("INSERT INTO bps_cap (bps_id, cap_id) VALUES (?, ?)", id, relatedCap.getId());
        }

        try {
            commitTransaction();
            // Read back after the commit so the returned object carries the generated id and the
            // capabilities as linked; listeners are notified only if the commit succeeded.
            BusinessProcess newProcess = getBusinessProcess(id);
            log.debug("new business process {}", newProcess);
            notifyCreate(newProcess);
            return newProcess;
        } catch (SQLException e) {
            log.error("addBusinessProcess({})", e);
            throw new RegistryException(e, RegistryException.Type.UNKNOWN_TECHNICAL);
        }
    }

    /**
     * Accepts a template only when it has a name and a capability type list, each type carries an
     * id, and no id is listed twice. The null-id check must come first because
     * Collectors.groupingBy throws NullPointerException on a null key. Example: ids [3, 5, 3]
     * group to {3: two entries, 5: one entry}, so the template is rejected with
     * CAP_TYPES_OCCUR_MORE_THAN_ONCE.
     */
    private void validateBusinessProcessTemplate(BusinessProcessTemplate businessProcessTemplate) throws RegistryException {

        if (!businessProcessTemplate.isSetName()) {
            throw new RegistryException(RegistryException.Type.BAD_REQUEST);
        }

        if (!businessProcessTemplate.isSetCapabilityTypes()) {
            throw new RegistryException(RegistryException.Type.MISSING_CAPABILITY_TYPES);
        }

        boolean containsNonExistingCapTypes = businessProcessTemplate.getCapabilityTypes().stream().filter(ct -> ct.getId() == null).count() > 0;

        if (containsNonExistingCapTypes) {
            throw new RegistryException(RegistryException.Type.NON_EXISTING_CAP_TYPE);
        }

        boolean capTypesOccurringMoreThanOnce = businessProcessTemplate.getCapabilityTypes().stream().collect(Collectors.groupingBy(CapabilityType::getId)).values().stream().anyMatch(list -> list.size() > 1);

        if (capTypesOccurringMoreThanOnce) {
            throw new RegistryException(RegistryException.Type.CAP_TYPES_OCCUR_MORE_THAN_ONCE);
        }

    }

    /**
     * Accepts a process only if it has a name, a positive template id, a capability list, a
     * template that exists, and capabilities whose type ids match the template's capability types
     * one to one.
     */
    private void validateBusinessProcess(BusinessProcess businessProcess) throws RegistryException {

        if (!businessProcess.isSetName()) {
            throw new RegistryException(RegistryException.Type.BAD_REQUEST);
        }

        if (businessProcess.getBptId() <= 0) {
            throw new RegistryException(RegistryException.Type.MISSING_BPT_ID);
        }

        if (!businessProcess.isSetCapabilities()) {
            throw new RegistryException(RegistryException.Type.MISSING_CAPABILITIES);
        }

        BusinessProcessTemplate bpt;

        try {
            // Only a NOT_FOUND from the lookup is reported as BPT_NOT_FOUND; any other
            // RegistryException is rethrown unchanged.
            bpt = getBusinessProcessTemplate(businessProcess.getBptId());
        } catch (RegistryException e) {
            if (RegistryException.Type.NOT_FOUND.getCode() == e.getCode()) {
                throw new RegistryException(RegistryException.Type.BPT_NOT_FOUND);
            } else {
                throw e;
            }
        }


        // The size check plus the exactly-once check below together make the match one to one:
        // equal counts and each template type used once leave no room for an extra capability.
        if (bpt.getCapabilityTypes().size() != businessProcess.getCapabilities().size()) {
            throw new RegistryException(RegistryException.Type.NO_OF_CAPABILITIES_DOES_NOT_MATCH);
        }

        List<Integer> bpCapTypeIds = businessProcess.getCapabilities()
                .stream()
                .map(Capability::getCteId)
                .collect(Collectors.toList());

        // For each template type, counts the capabilities whose cteId equals its id; any count
        // other than 1 fails. Example: template types [1, 2] and capabilities with cteIds [1, 1]
        // pass the size check (2 = 2), but type 1 counts 2 and type 2 counts 0, so
        // CAPABILITIES_DO_NOT_MATCH_EXPECTED_CAPABILITY_TYPES is thrown.
        boolean invalid = bpt.getCapabilityTypes().stream()
                .map(templateCapType -> bpCapTypeIds.stream().filter(bpCapTypeId -> templateCapType.getId().equals(bpCapTypeId)).count())
                .anyMatch(noOfBPCapTypes -> noOfBPCapTypes != 1);

        if (invalid) {
            throw new RegistryException(RegistryException.Type.CAPABILITIES_DO_NOT_MATCH_EXPECTED_CAPABILITY_TYPES);
        }

    }

    @Override
    public BusinessProcessTemplate addBusinessProcessTemplate(BusinessProcessTemplate businessProcessTemplate) {
        log.debug("addBusinessProcessTemplate({})", businessProcessTemplate);

        try {
            // Validation throws RegistryException, which the SQLException catch below does not
            // intercept, so callers see the specific validation type.
            validateBusinessProcessTemplate(businessProcessTemplate);

            String uid = context.getAccessToken().getId();
            String companyId = userProfileHandler.getCompanyId(context.getAccessToken().getUserProfilePage());

            SimpleJdbcInsert jdbcInsert = new SimpleJdbcInsert(getJdbcTemplate());
            jdbcInsert.withTableName("business_process_template").usingGeneratedKeyColumns("id");

            Map<String, Object> parameters = new HashMap<>();
            parameters.put("name", businessProcessTemplate.getName());
            parameters.put("ugo_uid", uid);
            if (companyId != null) parameters.put("ugo_gid", companyId);

            Number key = jdbcInsert.executeAndReturnKey(new MapSqlParameterSource(parameters));
            int id = key.intValue();
            log.debug("generated id {} for new business process", id);

            // Links each capability type by id in bpt_cty; validation has ensured each id is
            // non-null and appears once.
            for (CapabilityType relatedCapType : businessProcessTemplate.getCapabilityTypes()) {
                getJdbcTemplate().update("INSERT INTO bpt_cty (bpt_id, cte_id) VALUES (?, ?)", id, relatedCapType.getId());
            }
            // Read back before the commit, then committed, then listeners are told; a failed
            // commit throws before any notification.
            BusinessProcessTemplate result = getBusinessProcessTemplate(id);

            commitTransaction();
            notifyCreate(result);
            return result;
        } catch (SQLException e) {
            log.error("addBusinessProcessTemplate({})", e);
            throw new RegistryException(e, RegistryException.Type.UNKNOWN_TECHNICAL);
        }
    }

    @Override
    public BusinessProcessTemplate getBusinessProcessTemplate(Integer id) {
        log.trace("getBusinessProcessTemplate({})", id);

        String query = "select bpt.id, bpt.name from business_process_template bpt where bpt.id = ?";
        try {
            // A missing row raises NOT_FOUND; validateBusinessProcess depends on that code to
            // report BPT_NOT_FOUND.
            BusinessProcessTemplate bpt = getJdbcTemplate().queryForObject(query, Mappers.BUSINESS_PROCESS_TEMPLATE, id);
            bpt.getCapabilityTypes().addAll(findCapabilityTypesForBusinessProcessTemplate(bpt.getId()));
            return bpt;
        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for non existing business process template with id: {}", id);
            throw new RegistryException(RegistryException.Type.NOT_FOUND);
        }
    }

    @Override
    public Capability addCapability(Capability capability) {
        log.debug("addCapability({})", capability);

        try {
            String uid = context.getAccessToken().getId();
            String companyId = userProfileHandler.getCompanyId(context.getAccessToken().getUserProfilePage());

            SimpleJdbcInsert jdbcInsert = new SimpleJdbcInsert(getJdbcTemplate());
            jdbcInsert.withTableName("capability").usingGeneratedKeyColumns("id");

            Map<String, Object> parameters = new HashMap<>();
            // Only type, description, uri and owner are written; the bps_id column is not set
            // here, and links to processes are made in bps_cap by addBusinessProcess.
            parameters.put("cte_id", capability.getCteId());
            parameters.put("description", capability.getDescription());
            parameters.put("uri", capability.getUri());
            parameters.put("ugo_uid", uid);
            if (companyId != null)
                parameters.put("ugo_gid", companyId);

            Number key = jdbcInsert.executeAndReturnKey(new MapSqlParameterSource(parameters));
            int id = key.intValue();

            // getCapability throws NOT_FOUND if the row cannot be read back, in which case the
            // commit and notification below are skipped.
            Capability result = getCapability(id);
            commitTransaction();
            notifyCreate(result);
            return result;
        } catch (SQLException e) {
            log.error("addCapability({})", e);
            throw new RegistryException(e, RegistryException.Type.UNKNOWN_TECHNICAL);
        }
    }

    @Override
    public CapabilityType addCapabilityType(CapabilityType capabilityType) {
        log.trace("addCapabilityType({})", capabilityType);
        try {
            String uid = context.getAccessToken().getId();
            String companyId = userProfileHandler.getCompanyId(context.getAccessToken().getUserProfilePage());


            SimpleJdbcInsert jdbcInsert = new SimpleJdbcInsert(getJdbcTemplate());
            jdbcInsert.withTableName("capability_type").usingGeneratedKeyColumns("id");

            Map<String, Object> parameters = new HashMap<>();
            parameters.put("name", capabilityType.getName());
            // When no identifier is given, one is derived from the name with
            // NameTranslator.translateForURI; getCapabilityType(String) looks types up by this
            // column.
            parameters.put("identifier",capabilityType.getIdentifier() == null ? NameTranslator.translateForURI(capabilityType.getName()): capabilityType.getIdentifier());
            parameters.put("requestMessageType", capabilityType.getRequestMessageType());
            parameters.put("responseMessageType", capabilityType.getResponseMessageType());
            parameters.put("schemaLocation", capabilityType.getSchemaLocation());
            parameters.put("contextPath", capabilityType.getContextPath());
            parameters.put("ugo_uid", uid);
            if (companyId != null)
                parameters.put("ugo_gid", companyId);


            Number key = jdbcInsert.executeAndReturnKey(new MapSqlParameterSource(parameters));

            int id = key.intValue();

            CapabilityType result = getCapabilityType(id);
            commitTransaction();
            notifyCreate(result);
            return result;

        } catch (SQLException e) {
            throw new RegistryException(e, RegistryException.Type.UNKNOWN_TECHNICAL);
        }
    }

    @Override
    public CapabilityList getCapabilities() {
        log.trace("getCapabilities");

        log.debug("used with access token {}",context.getAccessToken());

        try {
            // ugo_uid is always bound to the token id; when a company id exists, the query variant
            // returned by withCompanyIdParam is used and ugo_gid is bound as well.
            String companyId = userProfileHandler.getCompanyId(context.getAccessToken().getUserProfilePage());

            CapabilityQuery capabilityQuery = new CapabilityQuery(dataSource);
            Map<String, Object> params = new HashMap<>();
            params.put("ugo_uid", context.getAccessToken().getId());
            if (companyId != null) {
                capabilityQuery = capabilityQuery.withCompanyIdParam();
                params.put("ugo_gid", companyId);
            }

            return new CapabilityList().withCapabilities(capabilityQuery.executeByNamedParam(params));

        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for non existing capabilities::getCapabilities()");
            return new CapabilityList();
        }
    }

    public Channel getChannel(@org.apache.camel.Header("id") Integer id) {
        log.debug("getChannel({})", id);

        // Filtered by ugo_uid, so a channel owned by another user is reported as NOT_FOUND exactly
        // like a missing one.
        String queryWithUserId = "select id,name,format,contextPath from channel where id=? and ugo_uid=?";
        try {
            return getJdbcTemplate().queryForObject(queryWithUserId, Mappers.CHANNEL, id,context.getAccessToken().getId());
        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for non existing channel with id: {}", id);
            throw new RegistryException("Channel does not exist", RegistryException.Type.NOT_FOUND);
        }
    }

    @Override
    public Channel getChannelByName(@org.apache.camel.Header("name") String name) {
        log.trace("getChannelName({})", name);
        // Name lookup is also per owner; two channels of one owner with the same name make
        // queryForObject throw IncorrectResultSizeDataAccessException, which this catch for the
        // empty case does not cover.
        String queryWithUserId = "select id, name, format,contextPath from channel where name = ? and ugo_uid=? ";
        try {
            return getJdbcTemplate().queryForObject(queryWithUserId, Mappers.CHANNEL, name,context.getAccessToken().getId());
        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for non existing channel with name: {}", name);
            throw new RegistryException("Channel does not exist", RegistryException.Type.NOT_FOUND);
        }
    }

    public Trigger getTrigger(@org.apache.camel.Header("id") Integer id) {
        log.trace("getTrigger({})", id);
        // Like getChannel, a trigger of another user is treated as not found.
        String queryWithUserId = "select id, name, triggerCondition, bps_id, cnl_id from triggers where id = ? and ugo_uid=?";
        try {
            return getJdbcTemplate().queryForObject(queryWithUserId, Mappers.TRIGGER, id,context.getAccessToken().getId());
        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for non existing trigger with id: {}", id);
            throw new RegistryException("Trigger does not exist", RegistryException.Type.NOT_FOUND);
        }
    }

    @Override
    public ChannelList getChannels() {
        log.trace("getChannels");
        try {
            ChannelQuery channelQuery = new ChannelQuery(dataSource);
            Map<String, Object> params = new HashMap<>();
            params.put("ugo_uid", context.getAccessToken().getId());
            // Only channels whose ugo_uid equals the token's id are returned.
            return new ChannelList().withChannels(channelQuery.executeByNamedParam(params));

        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for non existing channels::getChannels()");
            return new ChannelList();
        }

    }

    @Override
    public TriggerList getTriggers() {
        log.trace("getTriggers");
        try {
            TriggerQuery triggerQuery = new TriggerQuery(dataSource);
            Map<String, Object> params = new HashMap<>();
            params.put("ugo_uid", context.getAccessToken().getId());
            return new TriggerList().withTriggers(triggerQuery.executeByNamedParam(params));
        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for non existing triggers::getTriggers()");
            return new TriggerList();
        }

    }

    public TriggerList getTriggersForChannel(@org.apache.camel.Header("id") Integer channelId) {
        log.trace("getTriggersForChannel");
        // Both the channel id and the owner must match; no match gives an empty list rather than
        // an exception.
        return new TriggerList().withTriggers(getJdbcTemplate().query("select tgg.id, tgg.name, tgg.triggerCondition, tgg.bps_id, tgg.cnl_id from triggers tgg where tgg.cnl_id = ? and tgg.ugo_uid=?", Mappers.TRIGGER, channelId,context.getAccessToken().getId()));
    }

    /**
     * Removes the ACL row for one topic and user name and commits on its own.
     */
    public void deleteAccessListRecord(String topicName, String username) {
        log.trace("deleteAccessListRecord");
        getJdbcTemplate().update("DELETE FROM acls WHERE topic=? and username=?", topicName, username);

        try {
            commitTransaction();
        } catch (SQLException e) {
            log.error("deleteAccessListRecord({})", e);
            throw new RegistryException(e, RegistryException.Type.UNKNOWN_TECHNICAL);
        }
    }

    @Override
    public void removeChannel(@org.apache.camel.Header("id") Integer id) {
        log.trace("removeChannel({})", id);
        // getChannel throws NOT_FOUND for a missing or foreign channel, so nothing is deleted in
        // that case.
        Channel channel = getChannel(id);
        TriggerList channelTriggers = getTriggersForChannel(channel.getId());

        if (channelTriggers != null) {
            // Each trigger of the channel is removed through removeTrigger, which commits and
            // notifies on its own, before the channel row is deleted.
            for (Trigger tr : channelTriggers.getTriggers()) {
                                removeTrigger(tr.getId());
            }
        }
        getJdbcTemplate().update("DELETE FROM channel WHERE id = ? and ugo_uid=? ", id,context.getAccessToken().getId());
        try {
            // The ACL row is matched by the channel's name and the token's user name; listeners
            // hear of the deletion only after both commits succeed.
            deleteAccessListRecord(channel.getName(), context.getAccessToken().getUserName());
            commitTransaction();
            notifyDelete(channel);
        } catch (SQLException e) {
            log.error("removeChannel({})", e);
            throw new RegistryException(e, RegistryException.Type.UNKNOWN_TECHNICAL);
        }
    }

    public void removeTrigger(@org.apache.camel.Header("id") Integer id) {
        log.trace("removeTrigger({})", id);
        // Read before deleting so the removed trigger can be handed to listeners.
        Trigger trigger = getTrigger(id);
        if (trigger == null) throw new RegistryException("Trigger does not exist", RegistryException.Type.NOT_FOUND);
        getJdbcTemplate().update("DELETE FROM triggers WHERE id = ? and ugo_uid=?", id,context.getAccessToken().getId());

        try {
            commitTransaction();
            notifyDelete(trigger);

        } catch (SQLException e) {
            log.error("removeTrigger({})", e);
            throw new RegistryException("Trigger could not be removed", RegistryException.Type.UNKNOWN_TECHNICAL);
        }
    }

    private void secureMqttUser(String username, String password) {
        log.debug("secureMqttUser({})", username);
        // The super column is written as 0; INSERT IGNORE lets a call for an existing user name
        // pass without a duplicate-key error.
        getJdbcTemplate().update("INSERT IGNORE INTO users (username,pw,super) VALUES (?,?,?)", username, password, 0);

        try {
            commitTransaction();
        } catch (SQLException e) {
            log.error("secureChannel({})", e);
            throw new RegistryException(e, RegistryException.Type.UNKNOWN_TECHNICAL);
        }

    }

    /**
     * Grants a user read-write access to a channel's topic: first the user row, then an ACL row
     * whose topic is NameTranslator.translateForURI(channel) and whose rw column is
     * READ_WRITE_ACCESS. The two steps commit separately, so if the ACL insert fails the user row
     * is already committed.
     */
    public void secureChannel(Channel channel, String username, String password) {
        log.debug("secureChannel({})", channel);
        secureMqttUser(username, password);

        getJdbcTemplate().update("INSERT IGNORE INTO acls (username,topic,rw) VALUES (?,?,?)",
                username, NameTranslator.translateForURI(channel), READ_WRITE_ACCESS);

        try {
            commitTransaction();
        } catch (SQLException e) {
            log.error("secureChannel({})", e);
            throw new RegistryException(e, RegistryException.Type.UNKNOWN_TECHNICAL);
        }


    }

    @Override
    public Channel addChannel(Channel channel) {
        log.trace("addChannel({})", channel);

        String uid = context.getAccessToken().getId();

        SimpleJdbcInsert jdbcInsert = new SimpleJdbcInsert(getJdbcTemplate());
        jdbcInsert.withTableName("channel").usingGeneratedKeyColumns("id");

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("name", channel.getName());
        parameters.put("format", channel.getFormat());
        parameters.put("contextpath", channel.getContextPath());
        parameters.put("ugo_uid", uid);
        // Every channel gets the same permission value, and no ugo_gid is written for channels.
        parameters.put("ugo_permissions", DEFAULT_PERMISSIONS);

        Number key = jdbcInsert.executeAndReturnKey(new MapSqlParameterSource(parameters));

        int id = key.intValue();
        try {
            commitTransaction();
        } catch (SQLException e) {
            log.error("addChannel({})", e);
            throw new RegistryException(e, RegistryException.Type.UNKNOWN_TECHNICAL);
        }
        // Read back after the commit; getChannel filters by owner, and the row was written with
        // this same token id, so it is found.
        Channel newChannel = getChannel(id);
        notifyCreate(newChannel);
        return newChannel;
    }

    @Override
    public Trigger addTrigger(Trigger trigger) {
        log.trace("addTrigger({})", trigger);

        String uid = context.getAccessToken().getId();

        SimpleJdbcInsert jdbcInsert = new SimpleJdbcInsert(getJdbcTemplate());
        jdbcInsert.withTableName("triggers").usingGeneratedKeyColumns("ID");

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("name", trigger.getName());
        parameters.put("triggerCondition", trigger.getTriggerCondition());
        parameters.put("bps_id", trigger.getBusinessProcessId());
        parameters.put("cnl_id", trigger.getChannelId());
        // Trigger rows carry only the owner uid, no ugo_gid.
        parameters.put("ugo_uid", uid);

        Number key = jdbcInsert.executeAndReturnKey(new MapSqlParameterSource(parameters));

        int id = key.intValue();


        try {
            commitTransaction();
            Trigger newTrigger = getTrigger(id);
            notifyCreate(newTrigger);
            return newTrigger;
        } catch (SQLException e) {
            log.error("addTrigger({})", e);
            throw new RegistryException(e, RegistryException.Type.UNKNOWN_TECHNICAL);
        }

    }

    @Override
    public void addAvailableResource(AvailableResource availableResource) {
        // Only bps_id and uri are written; cap_id is not set by this insert. Listeners receive the
        // caller's own object, since nothing is read back.
        getJdbcTemplate().update("INSERT INTO available_resource (bps_id,uri) VALUES (?,?)",
                availableResource.getBusinessProcessId(), availableResource.getUri());
        try {
            commitTransaction();
            notifyCreate(availableResource);
        } catch (SQLException e) {
            log.error("addAvailableResource({})", e);
            throw new RegistryException("Error storing available resource " + availableResource, e, RegistryException.Type.UNKNOWN_TECHNICAL);
        }
    }

    @Override
    public AvailableResource getAvailableResource(@org.apache.camel.Header("capabilityId") Integer capabilityId, @org.apache.camel.Header("businessProcessId") Integer businessProcessId) {
        return getAvailableResource(businessProcessId);
    }

    @Override
    public AvailableResource getAvailableResource(@org.apache.camel.Header("businessProcessId") Integer businessProcessId) {
        log.trace("getAvailableResource(bpsId:{})", businessProcessId);

        String query = "select id, cap_id, bps_id, uri from available_resource "
                + " where bps_id = ?";

        AvailableResource resource = null;

        try {
            // A process with no resource gives null; with more than one resource queryForObject
            // throws IncorrectResultSizeDataAccessException, which this catch does not cover.
            resource = getJdbcTemplate().queryForObject(query, Mappers.AVAILABLE_RESOURCE, businessProcessId);

        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for non existing business process with capId:{},bpsId:{}", businessProcessId);
        }

        return resource;
    }

    @Override
    public CapabilityType getCapabilityType(@org.apache.camel.Header("id") Integer id) {
        log.trace("getCapabilityType({})", id);
        String query = "select id,name,identifier,requestMessageType,responseMessageType,schemaLocation,contextPath"
                + " from capability_type where id = ?";

        CapabilityType capabilityType = null;
        try {
            // Returns null for a missing id, whereas getCapability and getBusinessProcessTemplate
            // throw NOT_FOUND.
            capabilityType = getJdbcTemplate().queryForObject(query, Mappers.CAPABILITY_TYPE, id);
        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for non existing capabilityType with id: {}", id);
        }
        return capabilityType;
    }

    @Override
    public CapabilityList getCapabilitiesForRequest(@org.apache.camel.Header("requestMessageType") String requestMessageType) {
        log.trace("getCapabilitiesForRequest({})", requestMessageType);
        try {
            // Selects capabilities whose type has the given requestMessageType by joining
            // capability_type on cte_id.
            CapabilityList result = new CapabilityList().withCapabilities(getJdbcTemplate().query("select cap.id, cap.cte_id, cap.bps_id, cap.description,cap.uri from capability cap " + "JOIN capability_type cte on cap.cte_id = cte.id where cte.requestMessageType = ? ", new Object[]{requestMessageType}, Mappers.CAPABILITY));
            log.trace("found {} capabilities matching the request", result.getCapabilities().size());
            return result;

        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for no existing capabilities for the request::getCapabilitiesForRequest");
        }
        return new CapabilityList();
    }

    @Override
    public AvailableResourceList getAvailableResources() {
        log.trace("getAvailableResources");
        String query = "select id, cap_id, bps_id, uri from available_resource ";
        try {
            AvailableResourceList availableResourceList = new AvailableResourceList().withAvailableResources(getJdbcTemplate().query(query, Mappers.AVAILABLE_RESOURCE));
            return availableResourceList;
        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for non existing availableResources::getAvailableResources()");
            return new AvailableResourceList();
        }
    }

    @Override
    public CapabilityList getCapabilitiesForBusinessProcess(@org.apache.camel.Header("businessProcessId") Integer businessProcessId) {
        log.trace("getCapabilitiesForBusinessProcess({})", businessProcessId);

        try {
            // Goes through the bps_cap link table, so it returns the capabilities linked by
            // addBusinessProcess rather than rows chosen by capability.bps_id.
            CapabilityList result = new CapabilityList().withCapabilities(getJdbcTemplate().query("select cap.id, cap.cte_id, cap.bps_id, cap.description, cap.uri from capability cap "
                    + "inner join bps_cap bc on cap.id = bc.cap_id where bc.bps_id = ? ", new Object[]{businessProcessId}, Mappers.CAPABILITY));
            log.trace("found {} capabilities matching the request", result.getCapabilities().size());
            return result;
        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for no existing capabilities for the request::getCapabilitiesForBusinessProcess");
            return new CapabilityList();
        }
    }

    /**
     * Returns the capability types linked to a template in bpt_cty; an unknown template id gives
     * an empty list.
     */
    private List<CapabilityType> findCapabilityTypesForBusinessProcessTemplate(Integer businessProcessTemplateId) {
        return getJdbcTemplate().query("select cpt.id, cpt.name, cpt.identifier, cpt.requestMessageType, cpt.responseMessageType, cpt.schemaLocation, cpt.contextPath from capability_type cpt "
                + "inner join bpt_cty bc on cpt.id = bc.cte_id where bc.bpt_id = ? ", new Object[]{businessProcessTemplateId}, Mappers.CAPABILITY_TYPE);
    }

    @Override
    public CapabilityList getCapabilitiesForBusinessProcessAndRequestMessageType(Integer businessProcessId, String requestMessageType) {
        log.trace("getCapabilitiesForBusinessProcessAndRequestMessageType({}, {})", businessProcessId, requestMessageType);
        try {
            // Combines both filters: linked to the process through bps_cap and of a type whose
            // requestMessageType matches.
            CapabilityList result = new CapabilityList().withCapabilities(getJdbcTemplate().query("select cap.id, cap.cte_id, cap.bps_id, cap.description, cap.uri from capability cap "
                    + "inner join bps_cap bc on cap.id = bc.cap_id inner join capability_type cte on cap.cte_id = cte.id where bc.bps_id = ? and cte.requestMessageType = ? ", new Object[]{businessProcessId, requestMessageType}, Mappers.CAPABILITY));
            log.trace("found {} capabilities matching the request", result.getCapabilities().size());
            return result;
        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for no existing capabilities for the request::getCapabilitiesForBusinessProcessAndRequestMessageType");
        }
        return new CapabilityList();
    }

    @Override
    public void addCrudListener(CrudListener<Object> listener) {
        // Registering under Object.class makes the listener receive every created and deleted
        // object.
        addCrudListener(listener, Object.class);
    }

    @Override
    public <T> void addCrudListener(CrudListener<T> listener, Class<T> type) {
        // The map's own monitor makes the lookup, the creation of a missing list and the append
        // one atomic step. Registering the same listener twice for a type adds it twice, so it is
        // notified twice.
        synchronized (listenerMap) {
            List<CrudListener> listeners = listenerMap.get(type);
            if (listeners == null) {
                listeners = new ArrayList<>();
                listenerMap.put(type, listeners);
            }
            listeners.add(listener);
        }
    }

    @Override
    public void removeCrudListener(CrudListener listener) {
        synchronized (listenerMap) {
            for (Class type : listenerMap.keySet()) {
                if (listenerMap.containsKey(type) && listenerMap.get(type) != null && listenerMap.get(type).contains(listener)) {
                    listenerMap.get(type).remove(listener);
                }
            }
        }
    }

    /**
     * Submits one task per matching listener: first those under Object.class, then those
     * registered for the object's exact runtime class, so a registration for any other superclass
     * or interface does not match. Holding the lock while submitting keeps the lists from changing
     * mid-iteration, while the listeners themselves run later on the executor thread. An exception
     * thrown by a listener is captured in the discarded Future and is not logged here.
     */
    private void notifyCreate(final Object created) {
        synchronized (listenerMap) {
            if (listenerMap.containsKey(Object.class)) {
                for (CrudListener crudListener : listenerMap.get(Object.class)) {
                    executorService.submit(new Notificator(crudListener, created, NotificationMethod.ON_CREATE));
                }
            }
            if (listenerMap.containsKey(created.getClass())) {
                for (CrudListener crudListener : listenerMap.get(created.getClass())) {
                    executorService.submit(new Notificator(crudListener, created, NotificationMethod.ON_CREATE));
                }
            }
        }
    }

    /**
     * Same dispatch as notifyCreate but with ON_DELETE; the parameter is the removed object.
     */
    private void notifyDelete(final Object created) {
        synchronized (listenerMap) {
            if (listenerMap.containsKey(Object.class)) {
                for (CrudListener crudListener : listenerMap.get(Object.class)) {
                    executorService.submit(new Notificator(crudListener, created, NotificationMethod.ON_DELETE));
                }
            }
            if (listenerMap.containsKey(created.getClass())) {
                for (CrudListener crudListener : listenerMap.get(created.getClass())) {
                    executorService.submit(new Notificator(crudListener, created, NotificationMethod.ON_DELETE));
                }
            }
        }
    }

    /**
     * Carries one listener call to the executor thread; it holds the same instance passed to
     * notifyCreate or notifyDelete, not a copy.
     */
    private class Notificator implements Runnable {

        private final CrudListener listener;
        private final Object object;
        private final NotificationMethod method;

        public Notificator(CrudListener listener, Object object, NotificationMethod method) {
            this.listener = listener;
            this.object = object;
            this.method = method;
        }

        @Override
        public void run() {
            // Calls the listener method that matches the event kind chosen when the task was
            // built.
            switch (method) {
                case ON_CREATE:
                    listener.onCreate(object);
                    break;
                case ON_DELETE:
                    listener.onDelete(object);
                    break;
                case ON_UPDATE:
                    listener.onUpdate(object);
                    break;
            }
        }
    }

    private enum NotificationMethod {
        ON_CREATE,
        ON_UPDATE,
        ON_DELETE
    }

    @Override
    public Capability getCapabilitiesForIdentifier(String requestMessageType) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void applyForUsage(Integer id) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    /**
     * Commits only when the sampled autocommit flag is false. DataSourceUtils returns the
     * connection bound to the current thread's transaction if there is one, otherwise a new one
     * from the data source; releaseConnection in finally returns it even when the commit fails. A
     * commit failure surfaces as SQLException, which callers wrap as UNKNOWN_TECHNICAL.
     */
    private void commitTransaction() throws SQLException {
        if (!autocommit) {
            Connection connection = DataSourceUtils.getConnection(getJdbcTemplate().getDataSource());
            try {
                connection.commit();
            } finally {
                DataSourceUtils.releaseConnection(connection, getJdbcTemplate().getDataSource());
            }
        }
    }

    @Override
    public CapabilityType getCapabilityType(String identifier) {
        log.trace("getCapabilityType({})", identifier);
        String query = "select id,name,identifier,requestMessageType,responseMessageType,schemaLocation,contextPath"
                + " from capability_type where identifier = ?";

        CapabilityType capabilityType = null;
        try {
            capabilityType = getJdbcTemplate().queryForObject(query, Mappers.CAPABILITY_TYPE, identifier);
        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for non existing capabilityType with identifier: {}", identifier);
        }
        return capabilityType;
    }

    /**
     * Token installed only by applyRegistration when the context holds none: fixed id and user
     * name, every role granted, and a null profile page, so getCompanyId is called with null
     * during registration.
     */
    private class AdminToken implements AccessToken {
        public boolean hasRole(String role) {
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
}
