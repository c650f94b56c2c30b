/*
 * Plays SDK events into the listeners the dispatcher registers on the SDK service objects, then
 * checks the store contents and the calls the host listeners received. Each listener call is
 * recorded in calls as the method name plus cids, so one list assertion checks both order and
 * content. The dispatcher's conversation listeners belong to each instance, but groupListeners and
 * groupMemberListeners are static, so tearDown must remove what setUp added or later tests see
 * extra calls.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.ark.AIMConvChangeListener;
import com.alibaba.android.ark.AIMConvListListener;
import com.alibaba.android.ark.AIMConvService;
import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMGroupChangeListener;
import com.alibaba.android.ark.AIMGroupMember;
import com.alibaba.android.ark.AIMGroupMemberChangeListener;
import com.alibaba.android.ark.AIMGroupRoleChangedNotify;
import com.alibaba.android.ark.AIMGroupService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.BiConsumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Conversation and group events from the SDK's services through the dispatcher to the store and listeners. */
@RunWith(RobolectricTestRunner.class)
public final class ConvEventDispatcherTest {
    /** Each listener call as "method:cid,cid". */
    private final List<String> calls = new ArrayList<>();
    private final ConvStore store = new ConvStore();
    private final AIMConvService convService = new AIMConvService();
    private final AIMGroupService groupService = new AIMGroupService();
    private final ConvEventDispatcher dispatcher = new ConvEventDispatcher(this.store);
    /**
     * The same proxy object is kept so tearDown can remove it; recorder's equals is identity.
     */
    private final GroupListener groupListener = this.recorder(GroupListener.class);
    private final GroupMemberListener memberListener = this.recorder(GroupMemberListener.class);

    @Before
    public void setUp() {
        // Added before registration, so the first event is already recorded.
        this.dispatcher.convListeners.add(this.recorder(ConvListener.class));
        // Registering a second time checks that it adds no second listener; the first test asserts
        // exactly one list listener and one change listener.
        this.dispatcher.registerConvListeners(this.convService);
        this.dispatcher.registerConvListeners(this.convService);
        // These lists are static and shared by every dispatcher in the JVM.
        ConvEventDispatcher.groupListeners.add(this.groupListener);
        ConvEventDispatcher.groupMemberListeners.add(this.memberListener);
    }

    @After
    public void tearDown() {
        ConvEventDispatcher.groupListeners.remove(this.groupListener);
        ConvEventDispatcher.groupMemberListeners.remove(this.memberListener);
    }

    @Test
    public void listEventsKeepTheStoreAndReachListeners() {
        assertEquals(1, this.convService.convListListeners.size());
        assertEquals(1, this.convService.convChangeListeners.size());
        final AIMConvListListener list = this.convService.convListListeners.get(0);
        // The null element is skipped, so the store holds a and b and onAdded is called once with
        // both.
        list.OnAddedConversations(new ArrayList<>(Arrays.asList(conv("a"), null, conv("b"))));
        assertEquals(Arrays.asList("a", "b"), this.storedCids());
        // Removing a cid that is not held produces no call and leaves the store unchanged.
        list.OnRemovedConversations(new ArrayList<>(Arrays.asList("x")));
        // Only the held cid a is reported to onRemoved; x is silently ignored.
        list.OnRemovedConversations(new ArrayList<>(Arrays.asList("a", "x")));
        assertEquals(Arrays.asList("b"), this.storedCids());
        // A refresh replaces the whole store, so b is gone and only c remains.
        list.OnRefreshedConversations(new ArrayList<>(Arrays.asList(conv("c"))));
        assertEquals(Arrays.asList("c"), this.storedCids());
        assertEquals(Arrays.asList("onAdded:a,b", "onRemoved:a", "onRefreshed:c"), this.calls);

        // Unregistering must take both listeners off the service.
        this.dispatcher.unregisterConvListeners(this.convService);
        assertTrue(this.convService.convListListeners.isEmpty());
        assertTrue(this.convService.convChangeListeners.isEmpty());
    }

    @Test
    public void eachChangeUpdatesItsFieldAndCallsItsMethod() {
        final AIMConvChangeListener change = this.convService.convChangeListeners.get(0);
        this.convService.convListListeners.get(0).OnAddedConversations(new ArrayList<>(Arrays.asList(conv("a"))));
        final ImConversation held = this.store.conversationsById.get("a");
        final AIMConversation update = conv("a");
        update.bizType = "order";
        update.draft = "draft";
        update.extension = new HashMap<>(Collections.singletonMap("k", "v"));
        update.lastMessage = "hello";
        update.unreadCount = 3;
        update.top = true;
        update.muteNotification = true;
        final ArrayList<AIMConversation> updates = new ArrayList<>(Arrays.asList(update));
        // Clears the onAdded:a call so only the change calls below are compared.
        this.calls.clear();
        // All seven events use the same update, but only five calls are expected: top and
        // notification changes write their fields and reach no listener method.
        change.OnConvBizTypeChanged(updates);
        change.OnConvDraftChanged(updates);
        change.OnConvExtensionChanged(updates);
        change.OnConvLastMessageChanged(updates);
        change.OnConvUnreadCountChanged(updates);
        change.OnConvTopChanged(updates);
        change.OnConvNotificationChanged(updates);
        assertEquals(Arrays.asList("onBizTypeChanged:a", "onDraftChanged:a", "onExtensionChanged:a", "onLastMessageChanged:a", "onUnreadCountChanged:a"), this.calls);
        // held was fetched before the events, so these checks show the store patched the existing
        // object instead of replacing it.
        assertEquals("order", held.bizType);
        assertEquals("draft", held.draft);
        assertEquals("v", held.extension.get("k"));
        assertEquals("hello", held.lastMessage);
        assertEquals(3, held.unreadCount);
        assertTrue(held.top);
        assertTrue(held.muteNotification);

        this.calls.clear();
        // An update for a cid that is not held is turned into an add: the listener gets onAdded,
        // not onUnreadCountChanged, and new is appended after a.
        change.OnConvUnreadCountChanged(new ArrayList<>(Arrays.asList(conv("new"))));
        assertEquals(Arrays.asList("onAdded:new"), this.calls);
        assertEquals(Arrays.asList("a", "new"), this.storedCids());
    }

    @Test
    public void groupAndMemberEventsReachTheirListeners() {
        // Group listeners are registered only in this test, so the other tests record no group
        // calls.
        this.dispatcher.registerGroupChangeListener(this.groupService);
        this.dispatcher.registerGroupMemberChangeListener2(this.groupService);
        final AIMGroupChangeListener group = this.groupService.groupChangeListeners.get(0);
        final AIMGroupMemberChangeListener members = this.groupService.groupMemberChangeListeners.get(0);
        group.OnGroupTitleChanged(new ArrayList<>(Arrays.asList(conv("g"))));
        group.OnGroupKicked(new ArrayList<>(Arrays.asList("g")));
        // A member role change produces no call; the expected list below has only three entries.
        group.OnGroupMemberRoleChanged(new AIMGroupRoleChangedNotify());
        final AIMGroupMember member = new AIMGroupMember();
        member.cid = "g";
        // The recorder reads ImGroupMember.conversationId, so OnAdded:g shows that the member's
        // cid is carried into conversationId.
        members.OnAddedMembers(new ArrayList<>(Arrays.asList(member)));
        assertEquals(Arrays.asList("OnTitleChanged:g", "OnKicked:g", "OnAdded:g"), this.calls);

        this.dispatcher.unregisterGroupChangeListener(this.groupService);
        this.dispatcher.unregisterGroupMemberChangeListener2(this.groupService);
        assertTrue(this.groupService.groupChangeListeners.isEmpty());
        assertTrue(this.groupService.groupMemberChangeListeners.isEmpty());
        // A null service does not throw; it writes to the log under tag AIMConvEventDispatcher,
        // which the next line checks.
        this.dispatcher.registerGroupChangeListener(null);
        assertFalse(ShadowLog.getLogsForTag("AIMConvEventDispatcher").isEmpty());
    }

    private static AIMConversation conv(final String cid) {
        final AIMConversation conversation = new AIMConversation();
        conversation.cid = cid;
        return conversation;
    }

    /**
     * Also asserts that the map and the list hold the same number of conversations.
     */
    private List<String> storedCids() {
        final List<String> cids = new ArrayList<>();
        for (final ImConversation conversation : this.store.conversations) {
            cids.add(conversation.cid);
        }
        assertEquals(cids.size(), this.store.conversationsById.size());
        return cids;
    }

    /** A listener of the given type that records each call with the cids it carries. */
    private <T> T recorder(final Class<T> type) {
        // A dynamic proxy implements any of the three listener interfaces with the same recording
        // handler.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                // Object methods get identity-based equals and hashCode, plus the type's simple
                // name for toString, so list removal in tearDown finds the same proxy.
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            final List<String> cids = new ArrayList<>();
            // Every listener method takes a single List argument; the cast relies on that.
            for (final Object item : (List<?>) args[0]) {
                // Conversations give their cid, members give their conversationId, and plain cid
                // strings are used as they stand.
                cids.add(item instanceof ImConversation ? ((ImConversation) item).cid : item instanceof ImGroupMember ? ((ImGroupMember) item).conversationId : String.valueOf(item));
            }
            this.calls.add(method.getName() + ":" + String.join(",", cids));
            return null;
        }));
    }
}
