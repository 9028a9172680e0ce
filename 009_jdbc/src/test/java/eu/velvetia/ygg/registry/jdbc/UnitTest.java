/*
 * Unit tests that need no database: permission decisions, the notifier's worker thread ending at
 * stop while a restarted notifier still delivers, and the SQL text the update builders produce
 * without running it.
 */
package eu.velvetia.ygg.registry.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import eu.velvetia.ygg.api.CrudListener;
import eu.velvetia.ygg.registry.jdbc.ChannelUpdate.ChannelParameter;
import eu.velvetia.ygg.registry.jdbc.Permissions.Operation;
import eu.velvetia.ygg.registry.jdbc.TriggerUpdate.TriggerParameter;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Rules that need no database: permission bits, the notifier's worker and the update statements
 * (built, never run).
 */
public class UnitTest {

    /**
     * Spring's DriverManagerDataSource opens no connection until one is asked for, so this
     * placeholder URL is enough for statements that are only built.
     */
    private final DataSource unused = new DriverManagerDataSource("jdbc:none");

    @Test
    public void permissionBitsOfOwnerGroupAndOther() {
        // For permissions 754 the assertions expect the owner to write, a group member to execute
        // but not write, and anyone else to read but not execute.
        Permissions permissions = new Permissions().withPermissions(754).withUid("alice").withGid("acme");
        assertTrue(permissions.isAllowed(Operation.WRITE, "alice", null));
        assertTrue(permissions.isAllowed(Operation.EXECUTE, "bob", "acme"));
        assertFalse(permissions.isAllowed(Operation.WRITE, "bob", "acme"));
        assertTrue(permissions.isAllowed(Operation.READ, "carol", "other"));
        assertFalse(permissions.isAllowed(Operation.EXECUTE, "carol", "other"));
        // A uid of "nouser" is expected to be refused write even when the caller is that same uid.
        assertFalse(permissions.withUid("nouser").isAllowed(Operation.WRITE, "nouser", null));
    }

    @Test
    public void notifierWorkerEndsAtStopAndComesBackAtStart() throws InterruptedException {
        ObservableNotifierImpl notifier = new ObservableNotifierImpl();
        // Written on the notifier's worker thread and read on the test thread, hence a thread-safe
        // list; entry 0 is the thread that handled "first".
        List<Thread> workers = new CopyOnWriteArrayList<>();
        Semaphore heard = new Semaphore(0);
        notifier.addCrudListener(new CrudListener<String>() {
            public void onCreate(String created) {
                workers.add(Thread.currentThread());
                heard.release();
            }
            public void onUpdate(String updated) { }
            public void onDelete(String deleted) { }
        }, String.class);
        notifier.start();
        notifier.notifyCreate("first");
        assertTrue(heard.tryAcquire(5, TimeUnit.SECONDS));
        notifier.stop();
        notifier.start();
        notifier.notifyCreate("second");
        assertTrue(heard.tryAcquire(5, TimeUnit.SECONDS));
        // Stop must end the first worker: once the restarted notifier has delivered "second", that
        // thread gets up to 5 seconds to finish and must then be dead.
        workers.get(0).join(5000);
        assertFalse(workers.get(0).isAlive());
        notifier.stop();
    }

    @Test
    public void channelUpdateSql() {
        ChannelUpdate update = new ChannelUpdate(unused, Arrays.asList(ChannelParameter.CONTEXTPATH,
                ChannelParameter.FORMAT, ChannelParameter.NAME, ChannelParameter.ID, ChannelParameter.UGO_ID));
        // ID and UGO_ID go to the where clause joined by and, the other parameters to the set list
        // in the order given.
        assertEquals("update channel set contextPath = ?,format = ?,name = ? where id = ? and ugo_uid = ?", update.getSql());
    }

    @Test
    public void triggerUpdateSql() {
        TriggerUpdate update = new TriggerUpdate(unused, Arrays.asList(TriggerParameter.NAME,
                TriggerParameter.BP_ID, TriggerParameter.ID, TriggerParameter.UGO_ID));
        assertEquals("update triggers set name = ?,bps_id = ? where id = ? and ugo_uid = ?", update.getSql());
    }
}
