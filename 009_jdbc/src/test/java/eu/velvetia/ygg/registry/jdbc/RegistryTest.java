/*
 * Integration tests for the JDBC registries as RegistryConfiguration wires them, plus a stub
 * UserProfileHandler that puts every user in one company. Each test instance signs in with its own
 * Token, whose uid is unique, through the shared Context. Tests add records through the
 * registries, check list, get and remove, and expect the RegistryException type each rule or error
 * path raises. The helpers build on each other, so process() yields a full chain from two
 * capability types through a template with a buyer role to a stored process. Other tests cover
 * ownership checks, refusals while records are referenced, a caller-bound connection, asynchronous
 * listener notification and what the changelogs leave at start.
 */
package eu.velvetia.ygg.registry.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import eu.velvetia.ygg.api.AccessToken;
import eu.velvetia.ygg.api.AvailableResource;
import eu.velvetia.ygg.api.AvailableResourceRegistry;
import eu.velvetia.ygg.api.BusinessProcess;
import eu.velvetia.ygg.api.BusinessProcessRegistry;
import eu.velvetia.ygg.api.BusinessProcessRole;
import eu.velvetia.ygg.api.BusinessProcessTemplate;
import eu.velvetia.ygg.api.BusinessProcessTemplateRegistry;
import eu.velvetia.ygg.api.BusinessProcessTemplateRole;
import eu.velvetia.ygg.api.Capability;
import eu.velvetia.ygg.api.CapabilityRegistry;
import eu.velvetia.ygg.api.CapabilityType;
import eu.velvetia.ygg.api.CapabilityTypeRegistry;
import eu.velvetia.ygg.api.Channel;
import eu.velvetia.ygg.api.ChannelRegistry;
import eu.velvetia.ygg.api.ChannelSecurity;
import eu.velvetia.ygg.api.Context;
import eu.velvetia.ygg.api.CrudListener;
import eu.velvetia.ygg.api.NameTranslator;
import eu.velvetia.ygg.api.ObservableRegistry;
import eu.velvetia.ygg.api.RegistryException;
import eu.velvetia.ygg.api.RegistryException.Type;
import eu.velvetia.ygg.api.Trigger;
import eu.velvetia.ygg.api.TriggerRegistry;
import eu.velvetia.ygg.api.UserProfileHandler;
import eu.velvetia.ygg.registry.jdbc.scanned.RegisteredCapabilityType;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.ConnectionHolder;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * The registry beans as RegistryConfiguration wires them, on the MariaDB of ygg.db.url. The
 * database is shared, so every record gets a unique name.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(classes = RegistryTest.TestConfiguration.class)
public class RegistryTest {

    /**
     * Adds the one bean RegistryConfiguration leaves to others: a UserProfileHandler that returns
     * a fixed company and no partner companies, whatever profile page it is given.
     */
    @Configuration
    @Import(RegistryConfiguration.class)
    static class TestConfiguration {
        @Bean
        UserProfileHandler userProfileHandler() {
            return new UserProfileHandler() {
                public String getCompanyId(String userProfilePage) {
                    return "test-company";
                }

                public List<String> getPartnerCompanyIds(String userProfilePage) {
                    return Collections.emptyList();
                }
            };
        }
    }

    /**
     * A signed-in user who holds every role and has a uid unique to each instance. A second
     * instance is therefore a different owner, which the permission tests use to be refused.
     */
    static class Token implements AccessToken {
        private final String id = unique("uid");

        public String getId() { return id; }
        public boolean hasRole(String role) { return true; }
        public String getUserName() { return "user-" + id; }
        public String getFirstName() { return "first"; }
        public String getLastName() { return "last"; }
        public String getUserProfilePage() { return null; }
    }

    @Autowired Context context;
    @Autowired CapabilityTypeRegistry capabilityTypeRegistry;
    @Autowired CapabilityRegistry capabilityRegistry;
    @Autowired BusinessProcessTemplateRegistry templateRegistry;
    @Autowired BusinessProcessRegistry processRegistry;
    @Autowired ChannelRegistry channelRegistry;
    @Autowired ChannelSecurity channelSecurity;
    @Autowired TriggerRegistry triggerRegistry;
    @Autowired AvailableResourceRegistry resourceRegistry;
    @Autowired ObservableRegistry observableRegistry;
    @Autowired DataSource dataSource;

    /**
     * One token per test instance. Tests switch back to it after acting as another user, so the
     * creator regains ownership of its records.
     */
    private final Token token = new Token();

    @Before
    public void signIn() {
        // Each test starts as this token's user, so the records it adds are owned by
        // token.getId().
        context.setAccessToken(token);
    }

    // ---- each registry: add, list, get, remove ----

    @Test
    public void capabilityType() {
        CapabilityType type = type();
        // The stored identifier is derived from the name by NameTranslator, not given by the
        // caller.
        assertEquals(NameTranslator.translateForURI(type.getName()), type.getIdentifier());
        assertTrue(capabilityTypeRegistry.getCapabilityTypes().getCapabilityTypes().contains(type));
        assertEquals(type, capabilityTypeRegistry.getCapabilityType(type.getId()));
        // The same type can also be found by its derived identifier.
        assertEquals(type, capabilityTypeRegistry.getCapabilityType(type.getIdentifier()));
        capabilityTypeRegistry.removeCapabilityType(type.getId());
        // Removal is confirmed by a later read failing with NOT_FOUND.
        expect(Type.NOT_FOUND, () -> capabilityTypeRegistry.getCapabilityType(type.getId()));
    }

    @Test
    public void capability() {
        CapabilityType type = type();
        Capability capability = capability(type);
        assertTrue(capabilityRegistry.getCapabilities().getCapabilities().contains(capability));
        assertEquals(capability, capabilityRegistry.getCapability(capability.getId()));
        // The URI lookup must give back exactly the string the capability was stored with.
        assertEquals(capability.getUri(), capabilityRegistry.getURIForCapability(capability.getId()).toString());
        assertEquals(Collections.singletonList(capability),
                capabilityRegistry.getCapabilitiesForCapabilityType(type.getId()).getCapabilities());
        // The identifier lookup returns this capability, the only one of its freshly made type.
        assertEquals(capability, capabilityRegistry.getCapabilitiesForIdentifier(type.getIdentifier()));
        capabilityRegistry.removeCapability(capability.getId());
        expect(Type.NOT_FOUND, () -> capabilityRegistry.getCapability(capability.getId()));
        // The type can be removed only after its capability, because a referenced type is refused
        // (see removeRefusedWhileReferenced).
        capabilityTypeRegistry.removeCapabilityType(type.getId());
    }

    @Test
    public void templateWithRole() {
        CapabilityType own = type();
        CapabilityType forRole = type();
        // The returned template is its stored form, so its capability types compare equal to those
        // the registry returned when they were added.
        BusinessProcessTemplate template = templateRegistry.addBusinessProcessTemplate(template(own, forRole));
        assertEquals(Collections.singletonList(own), template.getCapabilityTypes());
        // The role comes back with the id it was given, and its capability types are kept apart
        // from the template's own.
        assertEquals("buyer", template.getRoles().get(0).getId());
        assertEquals(Collections.singletonList(forRole), template.getRoles().get(0).getCapabilityTypes());
        assertTrue(templateRegistry.getBusinessProcessTemplates().getBusinessProcessTemplates().contains(template));
        assertEquals(template, templateRegistry.getBusinessProcessTemplate(template.getId()));
        // The creator is the uid of the token signed in when the template was added.
        assertEquals(token.getId(), templateRegistry.getTemplateCreator(template.getId()).getUserId());
        templateRegistry.removeBusinessProcessTemplate(template.getId());
        expect(Type.NOT_FOUND, () -> templateRegistry.getBusinessProcessTemplate(template.getId()));
        capabilityTypeRegistry.removeCapabilityType(own.getId());
    }

    @Test
    public void businessProcess() {
        CapabilityType own = type();
        CapabilityType forRole = type();
        BusinessProcessTemplate template = templateRegistry.addBusinessProcessTemplate(template(own, forRole));
        Capability capability = capability(own);
        Capability roleCapability = capability(forRole);
        // The process's own capability is of the template's own type, and its buyer role's
        // capability is of the role's type, so the add passes the matching rules.
        BusinessProcess process = processRegistry.addBusinessProcess(process(template, capability, roleCapability));
        assertEquals(Collections.singletonList(capability), process.getCapabilities());
        assertEquals(Collections.singletonList(roleCapability), process.getRoles().get(0).getCapabilities());
        assertEquals(process, processRegistry.getBusinessProcess(process.getId()));
        assertTrue(processRegistry.getBusinessProcesses().getBusinessProcesses().contains(process));
        assertEquals(Collections.singletonList(process),
                processRegistry.getBusinessProcessesForTemplate(template.getId()).getBusinessProcesses());
        assertEquals(Collections.singletonList(roleCapability),
                capabilityRegistry.getCapabilitiesForBusinessProcessAndRole(process.getId(), "buyer").getCapabilities());
        processRegistry.removeBusinessProcess(process.getId());
        expect(Type.NOT_FOUND, () -> processRegistry.getBusinessProcess(process.getId()));
        // The template can be removed only after its process, otherwise it is refused with
        // CHILDREN_FOUND.
        templateRegistry.removeBusinessProcessTemplate(template.getId());
    }

    @Test
    public void channelWithUpdateAndAccessList() {
        Channel channel = channelRegistry.addChannel(new Channel().withName(unique("Channel"))
                .withFormat("xml").withContextPath("eu.velvetia.ygg.api").withTopic("t1"));
        assertTrue(channelRegistry.getChannels().getChannels().stream().anyMatch(c -> c.getName().equals(channel.getName())));
        assertEquals(channel, channelRegistry.getChannel(channel.getId()));
        assertEquals(channel, channelRegistry.getChannelByName(channel.getName()));

        // an update that keeps the name
        Channel updated = channelRegistry.updateChannel(new Channel().withName(channel.getName()).withFormat("json").withTopic("t2"), channel.getId());
        // The update did not send a context path, yet the expected channel still has one, so the
        // fields an update leaves out keep their stored values.
        assertEquals(channel.withFormat("json").withTopic("t2"), updated);

        // The ACL topic is the channel's URI form from NameTranslator.
        String topic = NameTranslator.translateForURI(channel);
        String userName = token.getUserName();
        // Securing the channel for this user adds one acls row; removing the channel must delete
        // it.
        channelSecurity.secureChannel(channel, userName, "secret");
        assertEquals(1, aclRows(topic, userName));
        channelRegistry.removeChannel(channel.getId());
        assertEquals(0, aclRows(topic, userName));
        expect(Type.NOT_FOUND, () -> channelRegistry.getChannel(channel.getId()));
    }

    @Test
    public void triggerWithUpdate() {
        BusinessProcess process = process();
        Channel channel = channelRegistry.addChannel(new Channel().withName(unique("trigger-channel")));
        Trigger trigger = triggerRegistry.addTrigger(new Trigger().withName(unique("trigger"))
                .withTriggerCondition("select * from Event").withBusinessProcessId(process.getId()).withChannelId(channel.getId()));
        assertTrue(triggerRegistry.getTriggers().getTriggers().contains(trigger));
        assertEquals(trigger, triggerRegistry.getTrigger(trigger.getId()));
        assertEquals(Collections.singletonList(trigger), triggerRegistry.getTriggersForChannel(channel.getId()).getTriggers());

        Trigger updated = triggerRegistry.updateTrigger(trigger.getId(), new Trigger().withName(trigger.getName())
                .withTriggerCondition("select * from Other").withBusinessProcessId(process.getId()));
        // The update request leaves out the channel id, yet the expected trigger keeps it, so
        // omitted fields keep their stored values.
        assertEquals(trigger.withTriggerCondition("select * from Other"), updated);

        triggerRegistry.removeTrigger(trigger.getId());
        expect(Type.NOT_FOUND, () -> triggerRegistry.getTrigger(trigger.getId()));
        channelRegistry.removeChannel(channel.getId());
        processRegistry.removeBusinessProcess(process.getId());
    }

    @Test
    public void availableResourceKeepsItsProcess() {
        BusinessProcess process = process();
        // The resource is stored under its process, and the process id is then used as the key to
        // read it back.
        resourceRegistry.addAvailableResource(new AvailableResource().withBusinessProcessId(process.getId()).withUri("http://example.org/r"));
        AvailableResource resource = resourceRegistry.getAvailableResource(process.getId());
        assertEquals("http://example.org/r", resource.getUri());
        assertTrue(resourceRegistry.getAvailableResources().getAvailableResources().contains(resource));
        // A process that still has an available resource cannot be removed.
        expect(Type.CHILDREN_FOUND, () -> processRegistry.removeBusinessProcess(process.getId()));
    }

    // ---- rules and error paths ----

    @Test
    public void invalidRecordsAreRefused() {
        // A name of only whitespace counts as missing.
        expect(Type.MISSING_NAME, () -> capabilityTypeRegistry.addCapabilityType(typeNamed(" ")));
        CapabilityType type = type();
        // Reusing a name reuses the identifier derived from it, and that identifier must be
        // unique.
        expect(Type.CAP_TYPE_IDENTIFIER_ALREADY_EXISTS, () -> capabilityTypeRegistry.addCapabilityType(typeNamed(type.getName())));
        // A string with no scheme is refused as a malformed URI.
        expect(Type.MALFORMED_URI, () -> capabilityRegistry.addCapability(new Capability().withCteId(type.getId()).withUri("no url")));
        // The same capability type twice in a template's own list.
        expect(Type.CAP_TYPES_OCCUR_MORE_THAN_ONCE, () -> templateRegistry.addBusinessProcessTemplate(
                new BusinessProcessTemplate().withName(unique("bpt")).withCapabilityTypes(type, type)));
        // An id of -1 matches no stored capability type, so the role's list is refused.
        expect(Type.NON_EXISTING_CAP_TYPE, () -> templateRegistry.addBusinessProcessTemplate(template(type, new CapabilityType().withId(-1))));
        // A trigger must refer to an existing business process.
        expect(Type.BP_NOT_FOUND, () -> triggerRegistry.addTrigger(new Trigger().withName(unique("trigger"))
                .withTriggerCondition("select * from Event").withBusinessProcessId(-1)));

        Channel first = channelRegistry.addChannel(new Channel().withName(unique("first")));
        Channel second = channelRegistry.addChannel(new Channel().withName(unique("second")));
        expect(Type.CHANNEL_EXISTS, () -> channelRegistry.addChannel(new Channel().withName(first.getName())));
        // Renaming the second channel to the first one's name is refused as well as a new channel
        // with that name.
        expect(Type.CHANNEL_EXISTS, () -> channelRegistry.updateChannel(new Channel().withName(first.getName()), second.getId()));
        channelRegistry.removeChannel(first.getId());
        channelRegistry.removeChannel(second.getId());
        capabilityTypeRegistry.removeCapabilityType(type.getId());
    }

    @Test
    public void businessProcessMustMatchItsTemplate() {
        CapabilityType own = type();
        CapabilityType forRole = type();
        BusinessProcessTemplate template = templateRegistry.addBusinessProcessTemplate(template(own, forRole));
        Capability capability = capability(own);
        Capability roleCapability = capability(forRole);
        // the process's own capability, then its role's capability, of the wrong type
        expect(Type.CAPABILITIES_DO_NOT_MATCH_EXPECTED_CAPABILITY_TYPES,
                () -> processRegistry.addBusinessProcess(process(template, roleCapability, roleCapability)));
        expect(Type.CAPABILITIES_DO_NOT_MATCH_EXPECTED_CAPABILITY_TYPES,
                () -> processRegistry.addBusinessProcess(process(template, capability, capability)));
        // The template defines only buyer, so a process that adds a seller role is refused with
        // ROLE_MISSING.
        expect(Type.ROLE_MISSING, () -> processRegistry.addBusinessProcess(process(template, capability, roleCapability)
                .withRoles(new BusinessProcessRole().withId("seller").withCapabilities(roleCapability))));
    }

    @Test
    public void removeRefusedWhileReferenced() {
        BusinessProcess process = process();
        // The process's own capability, which links its type; the process itself links its
        // template.
        Capability capability = process.getCapabilities().get(0);
        // Each link in the chain is refused removal while something refers to it: the type by its
        // capability, the capability by the process, and the template by the process.
        expect(Type.CHILDREN_FOUND, () -> capabilityTypeRegistry.removeCapabilityType(capability.getCteId()));
        expect(Type.CHILDREN_FOUND, () -> capabilityRegistry.removeCapability(capability.getId()));
        expect(Type.CHILDREN_FOUND, () -> templateRegistry.removeBusinessProcessTemplate(process.getBptId()));
        Trigger trigger = triggerRegistry.addTrigger(new Trigger().withName(unique("trigger"))
                .withTriggerCondition("select * from Event").withBusinessProcessId(process.getId()));
        // A trigger on the process blocks the process's removal until the trigger is gone.
        expect(Type.CHILDREN_FOUND, () -> processRegistry.removeBusinessProcess(process.getId()));
        triggerRegistry.removeTrigger(trigger.getId());
        processRegistry.removeBusinessProcess(process.getId());
    }

    @Test
    public void removingACapabilityNeedsWritePermission() {
        Capability capability = capability(type());
        // A fresh Token has a different uid, so it does not own the capability.
        context.setAccessToken(new Token());
        expect(Type.FORBIDDEN, () -> capabilityRegistry.removeCapability(capability.getId()));
        // Back as the owner, the same removal succeeds.
        context.setAccessToken(token);
        capabilityRegistry.removeCapability(capability.getId());
    }

    @Test
    public void channelsAndTriggersOfAnotherUserAreLeftAlone() {
        Channel channel = channelRegistry.addChannel(new Channel().withName(unique("owned")));
        BusinessProcess process = process();
        Trigger trigger = triggerRegistry.addTrigger(new Trigger().withName(unique("trigger"))
                .withTriggerCondition("select * from Event").withBusinessProcessId(process.getId()));
        context.setAccessToken(new Token());
        // Another user is refused both the update and the removal of the channel and of the
        // trigger.
        expect(Type.FORBIDDEN, () -> channelRegistry.updateChannel(new Channel().withName(unique("taken")), channel.getId()));
        expect(Type.FORBIDDEN, () -> channelRegistry.removeChannel(channel.getId()));
        expect(Type.FORBIDDEN, () -> triggerRegistry.updateTrigger(trigger.getId(), new Trigger().withName(unique("taken"))
                .withTriggerCondition("select * from Other").withBusinessProcessId(process.getId())));
        expect(Type.FORBIDDEN, () -> triggerRegistry.removeTrigger(trigger.getId()));
        // An unknown trigger id gives NOT_FOUND rather than FORBIDDEN, even for a user who owns
        // nothing.
        expect(Type.NOT_FOUND, () -> triggerRegistry.updateTrigger(-1, new Trigger().withName(unique("none"))
                .withTriggerCondition("select * from Other").withBusinessProcessId(process.getId())));
        context.setAccessToken(token);
        // Back as the owner, both records are found exactly as they were stored.
        assertEquals(channel, channelRegistry.getChannel(channel.getId()));
        assertEquals(trigger, triggerRegistry.getTrigger(trigger.getId()));
        triggerRegistry.removeTrigger(trigger.getId());
        channelRegistry.removeChannel(channel.getId());
    }

    @Test
    public void writeOnABoundConnectionWithAutoCommitOffIsCommitted() throws SQLException {
        // Autocommit is turned off and the connection is bound as Spring's current resource for
        // the data source, so the registry writes through this connection.
        Connection bound = dataSource.getConnection();
        bound.setAutoCommit(false);
        TransactionSynchronizationManager.bindResource(dataSource, new ConnectionHolder(bound));
        CapabilityType type;
        try {
            type = type();
        } finally {
            TransactionSynchronizationManager.unbindResource(dataSource);
            bound.close(); // what is not committed is rolled back
        }
        // The type can still be read after the connection was closed, so the registry committed
        // its own write.
        assertEquals(type, capabilityTypeRegistry.getCapabilityType(type.getId()));
        capabilityTypeRegistry.removeCapabilityType(type.getId());
    }

    @Test
    public void listenerHearsCreateOnWorkerThread() throws InterruptedException {
        String name = unique("heard");
        CountDownLatch heard = new CountDownLatch(1);
        // Counts down only for the type this test creates, since the listener may hear of other
        // creations too.
        CrudListener<CapabilityType> listener = new CrudListener<CapabilityType>() {
            public void onCreate(CapabilityType created) {
                if (created.getName().equals(name)) {
                    heard.countDown();
                }
            }
            public void onUpdate(CapabilityType updated) { }
            public void onDelete(CapabilityType deleted) { }
        };
        // Registered for CapabilityType only, so it hears only that type's events.
        observableRegistry.addCrudListener(listener, CapabilityType.class);
        try {
            capabilityTypeRegistry.addCapabilityType(typeNamed(name));
            // Notification is asynchronous, so the test waits up to ten seconds instead of
            // checking right after the add.
            assertTrue(heard.await(10, TimeUnit.SECONDS));
        } finally {
            // Removed in finally, so later tests never call a leftover listener.
            observableRegistry.removeCrudListener(listener);
        }
    }

    @Test
    public void startRegistersAnnotatedTypesAndAppliesDataChangelog() {
        // The capability type declared by RegisteredCapabilityType is present at start and is
        // found through the URI form of its name.
        assertEquals(RegisteredCapabilityType.NAME, capabilityTypeRegistry
                .getCapabilityType(NameTranslator.translateForURI(RegisteredCapabilityType.NAME)).getName());
        // Exactly one changelog entry with id initial-data from the data changelog file shows that
        // the data changelog was applied.
        assertEquals(Integer.valueOf(1), new JdbcTemplate(dataSource).queryForObject(
                "select count(*) from DATABASECHANGELOG where id = ? and filename like ?", Integer.class,
                "initial-data", "%db.changelog-data.xml"));
    }

    // ---- helpers ----

    static String unique(String prefix) {
        // Eight hex digits of a random UUID keep names distinct in the shared database, for
        // example Type-1a2b3c4d.
        return prefix + "-" + UUID.randomUUID().toString().substring(0, 8);
    }

    /**
     * Passes only if the call throws a RegistryException of the given type. No exception fails the
     * test; an AssertionError or any other exception is not caught and propagates.
     */
    private static void expect(Type type, Runnable call) {
        try {
            call.run();
            fail("expected " + type);
        } catch (RegistryException e) {
            assertEquals(type, e.getType());
        }
    }

    /**
     * Fixed message types, context path and schema location; only the name changes from one type
     * to the next.
     */
    private static CapabilityType typeNamed(String name) {
        return new CapabilityType().withName(name).withRequestMessageType("RequestMessage")
                .withResponseMessageType("ResponseMessage").withContextPath("eu.velvetia.ygg.api")
                .withSchemaLocation("classpath:/eu/velvetia/ygg/schema/yggModel.xsd");
    }

    private CapabilityType type() {
        // Adds a type under a unique name and returns the registry's stored form, which includes
        // its id and identifier.
        return capabilityTypeRegistry.addCapabilityType(typeNamed(unique("Type")));
    }

    private Capability capability(CapabilityType type) {
        // A unique http URI for each capability, so capabilities from repeated runs stay distinct.
        return capabilityRegistry.addCapability(new Capability().withCteId(type.getId())
                .withDescription("test").withUri("http://example.org/" + unique("cap")));
    }

    /** own as the template's capability type, forRole as the type of its role "buyer" */
    private static BusinessProcessTemplate template(CapabilityType own, CapabilityType forRole) {
        return new BusinessProcessTemplate().withName(unique("bpt")).withCapabilityTypes(own)
                .withRoles(new BusinessProcessTemplateRole().withId("buyer").withCapabilityTypes(forRole));
    }

    /**
     * capability goes to the process itself and roleCapability to its buyer role; their types must
     * match the template's for the add to succeed.
     */
    private static BusinessProcess process(BusinessProcessTemplate template, Capability capability, Capability roleCapability) {
        return new BusinessProcess().withName(unique("bp")).withBptId(template.getId()).withCapabilities(capability)
                .withRoles(new BusinessProcessRole().withId("buyer").withCapabilities(roleCapability));
    }

    /** a stored process with its template, capability types and capabilities */
    private BusinessProcess process() {
        // Two fresh types: one for the template itself and one for its buyer role.
        CapabilityType own = type();
        CapabilityType forRole = type();
        BusinessProcessTemplate template = templateRegistry.addBusinessProcessTemplate(template(own, forRole));
        return processRegistry.addBusinessProcess(process(template, capability(own), capability(forRole)));
    }

    private int aclRows(String topic, String userName) {
        // Counts the acls rows that grant this user access to this topic.
        return new JdbcTemplate(dataSource).queryForObject("select count(*) from acls where topic = ? and username = ?",
                Integer.class, topic, userName);
    }
}
