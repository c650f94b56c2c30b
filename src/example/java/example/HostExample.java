/*
 * Runs the IM module once under Robolectric and prints each result without asserting anything. It
 * starts a local TokenServer, points the server host property at it, and sets the application
 * before any manager call. It then logs in through ImBizManager, waiting on a latch for the
 * callback, and adds a uid. Two SDK conversation events go through ConvEventDispatcher into a
 * ConvStore and out to PrintingListener. Removing the uid ends the run. Status changes reach
 * standard out through a listener on the ImStatusNotifier singleton.
 */
package example;

import appserver.TokenServer;

import com.alibaba.android.ark.AIMConvService;
import com.alibaba.android.ark.AIMConversation;
import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.server.aos.serverkey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ConvEventDispatcher;
import unnamed.ConvListener;
import unnamed.ConvStore;
import unnamed.ImBizManager;
import unnamed.ImContext;
import unnamed.ImConversation;
import unnamed.ImError;
import unnamed.ImLoginParams;
import unnamed.ImStatusNotifier;
import unnamed.LoginCallback;

/**
 * Plays the host app once: logs in, takes conversation events, logs out. Run with the README's
 * command; it prints what each call gave back and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public final class HostExample {
    @Test
    public void run() throws Exception {
        final TokenServer server = TokenServer.start();
        // The manager test shows that a wrong path or a stopped server under this property makes
        // login fail with -5, so this property decides where the login's token is fetched from.
        System.setProperty(serverkey.HOST_PROPERTY, server.address());
        AMapAppGlobal.setApplication(RuntimeEnvironment.getApplication());

        final ImLoginParams params = new ImLoginParams();
        params.deviceId = "device-1";
        params.appKey = "app-key";
        final ImBizManager manager = new ImBizManager(new ImContext(), params);
        // The notifier is a process-wide singleton and this listener is never removed, so it keeps
        // printing for as long as the JVM runs.
        ImStatusNotifier.getInstance().addListener(status -> System.out.println("status: " + status));
        // The login result may come back on another thread, and the latch lets run() wait for it.
        final CountDownLatch loggedIn = new CountDownLatch(1);
        manager.login("driver-42", new LoginCallback() {
            @Override
            public void onSuccess() {
                System.out.println("login: success");
                // Both branches count down, so a failed login also ends the wait.
                loggedIn.countDown();
            }

            @Override
            public void onFailure(final ImError imError) {
                System.out.println("login: " + imError);
                loggedIn.countDown();
            }
        });
        // The boolean from await is ignored, so a login that never calls back only delays the run
        // by 10 seconds and the steps below still go ahead.
        loggedIn.await(10, TimeUnit.SECONDS);
        // The manager test shows that login alone does not put the uid into the manager's uid set;
        // this call adds it, so the later removeUid has something to remove.
        manager.addUid("driver-42");
        System.out.println("getStatus: " + manager.getStatus());

        final ConvStore store = new ConvStore();
        final ConvEventDispatcher dispatcher = new ConvEventDispatcher(store);
        // The listener is added to the dispatcher's own list before registration, so it already
        // receives the first event.
        dispatcher.convListeners.add(new PrintingListener());
        final AIMConvService convService = new AIMConvService();
        // Registration puts exactly one list listener and one change listener on the service,
        // which is why the next two lines can take index 0.
        dispatcher.registerConvListeners(convService);
        // Acts as the SDK reporting two new conversations with unread 0; the dispatcher stores c1
        // and c2 in that order and calls onAdded once.
        convService.convListListeners.get(0).OnAddedConversations(new ArrayList<>(Arrays.asList(conversation("c1", 0), conversation("c2", 0))));
        // c2 is already held, so only its unreadCount is copied into the stored object, giving 5;
        // the store line then prints [c1(unread 0), c2(unread 5)].
        convService.convChangeListeners.get(0).OnConvUnreadCountChanged(new ArrayList<>(Arrays.asList(conversation("c2", 5))));
        System.out.println("store: " + describe(store.conversations));

        // In the manager test, removing the last uid held ends the login and emits the non-login
        // status. Here driver-42 is the only uid, so the final status is expected to be the
        // non-login one.
        manager.removeUid("driver-42");
        System.out.println("final status: " + manager.getStatus());
        // The server is stopped last, after the logout that removeUid sets off.
        server.stop();
    }

    /**
     * Only cid and unreadCount are set; every other field keeps its default.
     */
    private static AIMConversation conversation(final String cid, final int unreadCount) {
        final AIMConversation conversation = new AIMConversation();
        conversation.cid = cid;
        conversation.unreadCount = unreadCount;
        return conversation;
    }

    /**
     * Formats each conversation as cid(unread n) inside List.toString brackets, for example
     * [c1(unread 0)]; an empty list gives [].
     */
    private static String describe(final List<ImConversation> conversations) {
        final List<String> parts = new ArrayList<>();
        for (final ImConversation conversation : conversations) {
            parts.add(conversation.cid + "(unread " + conversation.unreadCount + ")");
        }
        return parts.toString();
    }

    /** Prints what the host's conversation listener gets. */
    private static final class PrintingListener implements ConvListener {
        /**
         * Every method prints its own name and the described list. In this run only onAdded and
         * onUnreadCountChanged fire.
         */
        @Override
        public void onAdded(final List<ImConversation> conversations) {
            System.out.println("onAdded: " + describe(conversations));
        }

        @Override
        public void onRemoved(final List<ImConversation> conversations) {
            System.out.println("onRemoved: " + describe(conversations));
        }

        @Override
        public void onRefreshed(final List<ImConversation> conversations) {
            System.out.println("onRefreshed: " + describe(conversations));
        }

        @Override
        public void onBizTypeChanged(final List<ImConversation> conversations) {
            System.out.println("onBizTypeChanged: " + describe(conversations));
        }

        @Override
        public void onExtensionChanged(final List<ImConversation> conversations) {
            System.out.println("onExtensionChanged: " + describe(conversations));
        }

        @Override
        public void onUnreadCountChanged(final List<ImConversation> conversations) {
            System.out.println("onUnreadCountChanged: " + describe(conversations));
        }

        @Override
        public void onDraftChanged(final List<ImConversation> conversations) {
            System.out.println("onDraftChanged: " + describe(conversations));
        }

        @Override
        public void onLastMessageChanged(final List<ImConversation> conversations) {
            System.out.println("onLastMessageChanged: " + describe(conversations));
        }
    }
}
