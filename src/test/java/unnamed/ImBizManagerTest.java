/*
 * Checks ImBizManager's login, logout and uid bookkeeping against a locally started TokenServer.
 * Status changes are watched through a queue-backed listener on the notifier singleton, and
 * reports are read from Robolectric's ShadowLog. Callbacks and statuses come from the worker
 * thread, so the test waits using latches and timed polls. It also queues a no-op on TaskExecutor,
 * which can run only after the tasks queued before it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import appserver.TokenServer;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.server.aos.serverkey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Login, logout and the uid bookkeeping, with the real client against the token server stand-in. */
@RunWith(RobolectricTestRunner.class)
public final class ImBizManagerTest {
    /**
     * The worker thread adds statuses while the test thread polls and drains them, so a
     * thread-safe queue is used.
     */
    private final BlockingQueue<ImStatus> statuses = new LinkedBlockingQueue<>();
    /**
     * Created once so tearDown removes the very object added; writing this.statuses::add again
     * would create a different listener.
     */
    private final ImStatusNotifier.StatusListener statusListener = this.statuses::add;
    private TokenServer server;
    private ImLoginParams params;
    private ImBizManager manager;

    @Before
    public void setUp() throws Exception {
        this.server = TokenServer.start();
        System.setProperty(serverkey.HOST_PROPERTY, this.server.address());
        AMapAppGlobal.setApplication(RuntimeEnvironment.getApplication());
        // The notifier is a singleton, so the listener is removed in tearDown or it would collect
        // statuses from later tests.
        ImStatusNotifier.getInstance().addListener(this.statusListener);
        this.params = new ImLoginParams();
        this.params.deviceId = "device-1";
        this.params.appKey = "key-1";
        this.manager = new ImBizManager(new ImContext(), this.params);
    }

    @After
    public void tearDown() {
        ImStatusNotifier.getInstance().removeListener(this.statusListener);
        this.server.stop();
    }

    @Test
    public void loginReachesLoginEdWithoutReportingTheTokenAndLogoutEndsIt() throws Exception {
        // null means the login succeeded. The statuses go from logging in to logged in, in that
        // order.
        assertNull(this.login("u1"));
        assertEquals(Arrays.asList(ImStatus.IM_STATUS_LOGIN_ING, ImStatus.IM_STATUS_LOGIN_ED), this.drain());
        assertEquals(ImStatus.IM_STATUS_LOGIN_ED, this.manager.getStatus());
        final String reports = ShadowLog.getLogsForTag("ReportHelper").toString();
        assertTrue(reports, reports.contains("IMTokenCallback.success"));
        // The reported text must not contain the string accessToken.
        assertFalse(reports, reports.contains("accessToken"));

        final Result logout = new Result();
        this.manager.logout(logout);
        // null means the logout succeeded.
        assertNull(logout.await());
        assertEquals(ImStatus.IM_STATUS_NON_LOGIN, this.manager.getStatus());
    }

    @Test
    public void refusedTokenFailsWithMinus5AndNextAddUidLogsInAgain() throws Exception {
        // A null deviceId makes the token request fail: the code is -5, the message names
        // deviceId, a failed report is logged and the status falls back to non-login.
        this.params.deviceId = null;
        final ImError error = this.login("u1");
        assertEquals(-5, error.code);
        assertTrue(error.message, error.message.contains("deviceId"));
        assertTrue(ShadowLog.getLogsForTag("ReportHelper").toString().contains("IMTokenCallback.failed"));
        assertEquals(ImStatus.IM_STATUS_NON_LOGIN, this.manager.getStatus());

        this.params.deviceId = "device-1";
        // Draining first means the polls below see only the statuses caused by addUid.
        this.drain();
        // After a failed login, adding a new uid logs in again, and each of the two statuses must
        // arrive within 5 seconds.
        assertTrue(this.manager.addUid("u2"));
        assertEquals(ImStatus.IM_STATUS_LOGIN_ING, this.statuses.poll(5, TimeUnit.SECONDS));
        assertEquals(ImStatus.IM_STATUS_LOGIN_ED, this.statuses.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void nonOkAnswerAndNoServerFailWithMinus5() throws Exception {
        // An extra path on the host gives a failing answer, and a stopped server gives no answer
        // at all; both end in -5 and non-login.
        System.setProperty(serverkey.HOST_PROPERTY, this.server.address() + "/elsewhere");
        assertEquals(-5, this.login("u1").code);
        final String stopped = this.server.address();
        this.server.stop();
        System.setProperty(serverkey.HOST_PROPERTY, stopped);
        assertEquals(-5, this.login("u1").code);
        assertEquals(ImStatus.IM_STATUS_NON_LOGIN, this.manager.getStatus());
    }

    @Test
    public void loginFollowedAtOnceByLogoutFailsWithMinus3() throws Exception {
        // The worker is held by a blocked task until login and logout have both been called; once
        // it is released, the login is expected to fail with -3.
        final CountDownLatch hold = new CountDownLatch(1);
        TaskExecutor.execute(() -> {
            try {
                hold.await();
            }
            catch (InterruptedException ex) {
                // Restores the interrupt flag instead of swallowing it.
                Thread.currentThread().interrupt();
            }
        });
        final Result login = new Result();
        this.manager.login("u1", login);
        this.manager.logout(new Result());
        hold.countDown();
        assertEquals(-3, login.await().code);
        assertEquals(ImStatus.IM_STATUS_NON_LOGIN, this.manager.getStatus());
    }

    @Test
    public void addAndRemoveUidKeepLoginWhileUidsHoldIt() throws Exception {
        // null and empty uids are rejected, and removing null returns false.
        assertFalse(this.manager.addUid(null));
        assertFalse(this.manager.addUid(""));
        assertFalse(this.manager.removeUid(null));
        // Login does not put u1 into the uid set, which is why addUid("u1") afterwards returns
        // true.
        assertNull(this.login("u1"));
        assertTrue(this.manager.addUid("u1"));
        assertTrue(this.manager.addUid("u2"));
        // A uid that is already held is not added twice.
        assertFalse(this.manager.addUid("u2"));
        // Removing u1 while u2 is still held keeps the login.
        assertTrue(this.manager.removeUid("u1"));
        assertEquals(ImStatus.IM_STATUS_LOGIN_ED, this.manager.getStatus());
        // Draining here lets the check below see only what removing u2 produced.
        this.drain();
        assertTrue(this.manager.removeUid("u2"));
        assertFalse(this.manager.removeUid("u2"));
        // Removing the last uid emits exactly one non-login status.
        assertEquals(Arrays.asList(ImStatus.IM_STATUS_NON_LOGIN), this.drain());
        assertEquals(ImStatus.IM_STATUS_NON_LOGIN, this.manager.getStatus());
    }

    /** Logs in and returns the error, or null on success, once the worker has settled the state. */
    private ImError login(final String uid) throws InterruptedException {
        final Result result = new Result();
        this.manager.login(uid, result);
        final ImError error = result.await();
        // Queueing a no-op after the callback and waiting for it makes sure work the worker queued
        // earlier has finished before the state is checked.
        final CountDownLatch settled = new CountDownLatch(1);
        TaskExecutor.execute(settled::countDown);
        assertTrue(settled.await(5, TimeUnit.SECONDS));
        return error;
    }

    /**
     * drainTo takes what is queued right now and does not wait for more.
     */
    private List<ImStatus> drain() {
        final List<ImStatus> seen = new ArrayList<>();
        this.statuses.drainTo(seen);
        return seen;
    }

    /** A callback that can be waited on. */
    private static final class Result implements LoginCallback {
        private final CountDownLatch done = new CountDownLatch(1);
        /**
         * Written on the callback thread and read by the test thread.
         */
        private volatile ImError error;

        @Override
        public void onSuccess() {
            this.done.countDown();
        }

        @Override
        public void onFailure(final ImError imError) {
            this.error = imError;
            this.done.countDown();
        }

        /**
         * Fails the test if no result arrives within 5 seconds; returns null on success.
         */
        ImError await() throws InterruptedException {
            assertTrue("no result", this.done.await(5, TimeUnit.SECONDS));
            return this.error;
        }
    }
}
