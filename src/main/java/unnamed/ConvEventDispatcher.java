/*
 * Bridges AIM conversation and group service callbacks to the app's own listener types and keeps a
 * ConvStore in step with conversation events. Conversation list events and per-field change events
 * arrive through two anonymous listeners built in the constructor. Each converts the AIM objects,
 * updates convStore, then calls every registered ConvListener. Group and group-member events go
 * through two static dispatchers that convert and forward to static listener sets, so those sets
 * and dispatchers are shared by every instance. The register methods hand these objects to the
 * services, and the matching unregister methods take them back.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMConvChangeListener;
import com.alibaba.android.ark.AIMConvListListener;
import com.alibaba.android.ark.AIMConvService;
import com.alibaba.android.ark.AIMConvTypingCommand;
import com.alibaba.android.ark.AIMConvTypingMessageContent;
import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMGroupChangeListener;
import com.alibaba.android.ark.AIMGroupMember;
import com.alibaba.android.ark.AIMGroupMemberChangeListener;
import com.alibaba.android.ark.AIMGroupRoleChangedNotify;
import com.alibaba.android.ark.AIMGroupService;
import com.niuniudaijia.driver.common.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 给IM的会话，群组属性变化，添加对IM数据源变化的监听
 *
 */
public final class ConvEventDispatcher {
    /**
     * Static, so every instance dispatches group events to the same listeners. CopyOnWriteArraySet
     * iterates over a snapshot, so a listener may add or remove itself during a callback without a
     * ConcurrentModificationException, and adding an equal listener twice leaves one entry.
     */
    public static CopyOnWriteArraySet<GroupListener> groupListeners;
    /**
     * Shared by every instance in the same way as groupListeners; GroupMemberChangeDispatcher
     * reads it on each member event.
     */
    public static CopyOnWriteArraySet<GroupMemberListener> groupMemberListeners;
    /**
     * One dispatcher object for the whole class, so every instance passes this same object to the
     * service when registering or unregistering group changes.
     */
    private static GroupChangeDispatcher groupChangeDispatcher;
    private static GroupMemberChangeDispatcher groupMemberChangeDispatcher;
    public final int appName;
    /**
     * Passed to AddConvChangeListener; it turns per-field change events into store updates and
     * ConvListener calls.
     */
    private AIMConvChangeListener convChangeListener;
    /**
     * Handles conversations being added, removed, or reloaded as a whole list.
     */
    private AIMConvListListener convListListener;
    /**
     * Per-instance set of app listeners; the dispatch loops below skip null entries, which this
     * set type accepts.
     */
    public CopyOnWriteArraySet<ConvListener> convListeners;
    /**
     * Assigned at the end of the constructor. The anonymous listeners read it through
     * ConvEventDispatcher.this each time they fire, and they can only be handed to a service after
     * construction has finished.
     */
    private ConvStore convStore;
    /**
     * Read and written only inside the synchronized register and unregister methods, so repeated
     * registration adds the conversation listeners once, and unregistering without a prior
     * register does nothing.
     */
    private boolean registered;

    static {
        ConvEventDispatcher.groupListeners = new CopyOnWriteArraySet<GroupListener>();
        ConvEventDispatcher.groupChangeDispatcher = new GroupChangeDispatcher();
        ConvEventDispatcher.groupMemberListeners = new CopyOnWriteArraySet<GroupMemberListener>();
        ConvEventDispatcher.groupMemberChangeDispatcher = new GroupMemberChangeDispatcher();
    }

    public ConvEventDispatcher(final ConvStore convStore) {
        this.appName = R.string.old_app_name;
        this.convListeners = new CopyOnWriteArraySet<ConvListener>();
        this.convListListener = new AIMConvListListener() {
            // New conversations are converted, stored, then passed to every listener as the same
            // converted list. The store is updated first, so a listener that queries it already
            // sees the new entries.
            @Override
            public final void OnAddedConversations(final ArrayList<AIMConversation> list) {
                final ConvIdCollector convIdCollector = new ConvIdCollector();
                final ArrayList<ImConversation> conversations = ConvConverter.fromAIMConversations(list, convIdCollector);
                ConvEventDispatcher.this.convStore.addConversations(conversations);
                final Iterator<ConvListener> iterator = ConvEventDispatcher.this.convListeners.iterator();
                while (iterator.hasNext()) {
                    final ConvListener convListener = iterator.next();
                    if (convListener != null) {
                        // Listeners get the converted list itself, not the list addConversations
                        // might return, unlike notifyAdded below.
                        convListener.onAdded(conversations);
                    }
                }
            }

            // Removals arrive as conversation ids, not objects, so each id is looked up in the
            // store's id map before anything is removed.
            @Override
            public final void OnRemovedConversations(final ArrayList<String> list) {
                final ConvIdCollector convIdCollector = new ConvIdCollector();
                final ConvStore store = ConvEventDispatcher.this.convStore;
                final ArrayList<ImConversation> imConversations = new ArrayList<ImConversation>();
                if (list != null) {
                    for (final String cid : list) {
                        // Checking containsKey first lets empty and unknown ids fall through
                        // without touching the store; a null list skips the loop entirely.
                        if (!TextUtils.isEmpty(cid) && store.conversationsById.containsKey(cid)) {
                            final ImConversation imConversation = store.conversationsById.remove(cid);
                            // An id that is mapped to null is skipped without being reported.
                            if (imConversation == null) {
                                continue;
                            }
                            // Removing from the ordered list as well as the map keeps both views
                            // of the store in step.
                            store.conversations.remove(imConversation);
                            imConversations.add(imConversation);
                            convIdCollector.add(imConversation.cid);
                        }
                    }
                }
                // Listeners hear only about conversations that were actually removed. For ids
                // ["a", "x"] where only "a" is stored, onRemoved gets a one-element list; if no id
                // matches, no callback is made.
                if (!imConversations.isEmpty()) {
                    final Iterator<ConvListener> iterator2 = ConvEventDispatcher.this.convListeners.iterator();
                    while (iterator2.hasNext()) {
                        final ConvListener convListener = iterator2.next();
                        if (convListener != null) {
                            convListener.onRemoved(imConversations);
                        }
                    }
                }
            }

            // A refresh replaces the whole store. Each AIMConversation is wrapped directly in a
            // new ImConversation instead of going through ConvConverter as the add path does. A
            // null or empty list clears the store and still calls onRefreshed with an empty list.
            @Override
            public final void OnRefreshedConversations(final ArrayList<AIMConversation> list) {
                final ArrayList<ImConversation> conversations = new ArrayList<ImConversation>();
                if (list != null && !list.isEmpty()) {
                    final Iterator<AIMConversation> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        conversations.add(new ImConversation(iterator.next()));
                    }
                }
                // Clearing before adding drops every conversation missing from the refreshed list;
                // doing it the other way round would leave the store empty.
                ConvEventDispatcher.this.convStore.clear();
                ConvEventDispatcher.this.convStore.addConversations(conversations);
                final Iterator<ConvListener> iterator2 = ConvEventDispatcher.this.convListeners.iterator();
                while (iterator2.hasNext()) {
                    final ConvListener convListener = iterator2.next();
                    if (convListener != null) {
                        convListener.onRefreshed(conversations);
                    }
                }
            }
        };
        // Every change handler has the same shape. updateConversations applies the change to
        // stored conversations and returns those it changed, which go to the listener method for
        // that change type. It also fills the unknown list passed in, and whatever ends up there
        // is added to the store and reported through notifyAdded.
        this.convChangeListener = new AIMConvChangeListener() {
            @Override
            public final void OnConvBizTypeChanged(final ArrayList<AIMConversation> list) {
                final ArrayList<AIMConversation> unknown = new ArrayList<AIMConversation>();
                final ConvStore store = ConvEventDispatcher.this.convStore;
                final ConvIdCollector convIdCollector = new ConvIdCollector();
                // The switch below tests this local, so in this handler only the
                // TYPE_BIZ_TYPE_CHANGED branch can run and listeners receive onBizTypeChanged.
                final ConvChangeType type_BIZ_TYPE_CHANGED = ConvChangeType.TYPE_BIZ_TYPE_CHANGED;
                // A null or empty result skips the change callbacks, but unknown is still checked
                // afterwards.
                final List<ImConversation> changed = store.updateConversations(list, unknown, type_BIZ_TYPE_CHANGED, convIdCollector);
                if (changed != null && !changed.isEmpty()) {
                    for (final ConvListener convListener : ConvEventDispatcher.this.convListeners) {
                        if (convListener != null) {
                            // A null listener entry is skipped and the loop moves on to the rest.
                            switch (type_BIZ_TYPE_CHANGED) {
                                case TYPE_BIZ_TYPE_CHANGED: {
                                    convListener.onBizTypeChanged(changed);
                                    break;
                                }
                                case TYPE_TOP_CHANGED: break;
                                case TYPE_EXTENSION_CHANGED: {
                                    convListener.onExtensionChanged(changed);
                                    break;
                                }
                                case TYPE_UNREAD_COUNT_CHANGED: {
                                    convListener.onUnreadCountChanged(changed);
                                    break;
                                }
                                case TYPE_DRAFT_CHANGED: {
                                    convListener.onDraftChanged(changed);
                                    break;
                                }
                                case TYPE_LAST_MESSAGE_CHANGED: {
                                    convListener.onLastMessageChanged(changed);
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                        }
                    }
                }
                // Runs after the change callbacks, so listeners see the change report for known
                // conversations before onAdded for the others.
                if (!unknown.isEmpty()) {
                    ConvEventDispatcher.this.notifyAdded(unknown);
                }
            }

            // Clear-message events are received but change neither the store nor the listeners.
            @Override
            public final void OnConvClearMessage(final ArrayList<AIMConversation> list) {
            }

            // Same flow as the business-type handler with the draft type, so listeners receive
            // onDraftChanged for the conversations the store changed.
            @Override
            public final void OnConvDraftChanged(final ArrayList<AIMConversation> list) {
                final ArrayList<AIMConversation> unknown = new ArrayList<AIMConversation>();
                final ConvStore store = ConvEventDispatcher.this.convStore;
                final ConvIdCollector convIdCollector = new ConvIdCollector();
                final ConvChangeType type_DRAFT_CHANGED = ConvChangeType.TYPE_DRAFT_CHANGED;
                final List<ImConversation> changed = store.updateConversations(list, unknown, type_DRAFT_CHANGED, convIdCollector);
                if (changed != null && !changed.isEmpty()) {
                    for (final ConvListener convListener : ConvEventDispatcher.this.convListeners) {
                        if (convListener != null) {
                            switch (type_DRAFT_CHANGED) {
                                case TYPE_BIZ_TYPE_CHANGED: {
                                    convListener.onBizTypeChanged(changed);
                                    break;
                                }
                                case TYPE_TOP_CHANGED: break;
                                case TYPE_EXTENSION_CHANGED: {
                                    convListener.onExtensionChanged(changed);
                                    break;
                                }
                                case TYPE_UNREAD_COUNT_CHANGED: {
                                    convListener.onUnreadCountChanged(changed);
                                    break;
                                }
                                case TYPE_DRAFT_CHANGED: {
                                    convListener.onDraftChanged(changed);
                                    break;
                                }
                                case TYPE_LAST_MESSAGE_CHANGED: {
                                    convListener.onLastMessageChanged(changed);
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                        }
                    }
                }
                if (!unknown.isEmpty()) {
                    ConvEventDispatcher.this.notifyAdded(unknown);
                }
            }

            // Extension changes follow the same flow and reach listeners as onExtensionChanged.
            @Override
            public final void OnConvExtensionChanged(final ArrayList<AIMConversation> list) {
                final ArrayList<AIMConversation> unknown = new ArrayList<AIMConversation>();
                final ConvStore store = ConvEventDispatcher.this.convStore;
                final ConvIdCollector convIdCollector = new ConvIdCollector();
                final ConvChangeType type_EXTENSION_CHANGED = ConvChangeType.TYPE_EXTENSION_CHANGED;
                final List<ImConversation> changed = store.updateConversations(list, unknown, type_EXTENSION_CHANGED, convIdCollector);
                if (changed != null && !changed.isEmpty()) {
                    for (final ConvListener convListener : ConvEventDispatcher.this.convListeners) {
                        if (convListener != null) {
                            switch (type_EXTENSION_CHANGED) {
                                case TYPE_BIZ_TYPE_CHANGED: {
                                    convListener.onBizTypeChanged(changed);
                                    break;
                                }
                                case TYPE_TOP_CHANGED: break;
                                case TYPE_EXTENSION_CHANGED: {
                                    convListener.onExtensionChanged(changed);
                                    break;
                                }
                                case TYPE_UNREAD_COUNT_CHANGED: {
                                    convListener.onUnreadCountChanged(changed);
                                    break;
                                }
                                case TYPE_DRAFT_CHANGED: {
                                    convListener.onDraftChanged(changed);
                                    break;
                                }
                                case TYPE_LAST_MESSAGE_CHANGED: {
                                    convListener.onLastMessageChanged(changed);
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                        }
                    }
                }
                if (!unknown.isEmpty()) {
                    ConvEventDispatcher.this.notifyAdded(unknown);
                }
            }

            // Last-message changes follow the same flow and reach listeners as
            // onLastMessageChanged.
            @Override
            public final void OnConvLastMessageChanged(final ArrayList<AIMConversation> list) {
                final ArrayList<AIMConversation> unknown = new ArrayList<AIMConversation>();
                final ConvStore store = ConvEventDispatcher.this.convStore;
                final ConvIdCollector convIdCollector = new ConvIdCollector();
                final ConvChangeType type_LAST_MESSAGE_CHANGED = ConvChangeType.TYPE_LAST_MESSAGE_CHANGED;
                final List<ImConversation> changed = store.updateConversations(list, unknown, type_LAST_MESSAGE_CHANGED, convIdCollector);
                if (changed != null && !changed.isEmpty()) {
                    for (final ConvListener convListener : ConvEventDispatcher.this.convListeners) {
                        if (convListener != null) {
                            switch (type_LAST_MESSAGE_CHANGED) {
                                case TYPE_BIZ_TYPE_CHANGED: {
                                    convListener.onBizTypeChanged(changed);
                                    break;
                                }
                                case TYPE_TOP_CHANGED: break;
                                case TYPE_EXTENSION_CHANGED: {
                                    convListener.onExtensionChanged(changed);
                                    break;
                                }
                                case TYPE_UNREAD_COUNT_CHANGED: {
                                    convListener.onUnreadCountChanged(changed);
                                    break;
                                }
                                case TYPE_DRAFT_CHANGED: {
                                    convListener.onDraftChanged(changed);
                                    break;
                                }
                                case TYPE_LAST_MESSAGE_CHANGED: {
                                    convListener.onLastMessageChanged(changed);
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                        }
                    }
                }
                if (!unknown.isEmpty()) {
                    ConvEventDispatcher.this.notifyAdded(unknown);
                }
            }

            // Local extension changes are ignored.
            @Override
            public final void OnConvLocalExtensionChanged(final ArrayList<AIMConversation> list) {
            }

            @Override
            public final void OnConvNotificationChanged(final ArrayList<AIMConversation> list) {
                final ArrayList<AIMConversation> unknown = new ArrayList<AIMConversation>();
                final ConvStore store = ConvEventDispatcher.this.convStore;
                final ConvIdCollector convIdCollector = new ConvIdCollector();
                final ConvChangeType type_NOTIFICATION_CHANGED = ConvChangeType.TYPE_NOTIFICATION_CHANGED;
                // The store still receives the update with the notification type, even though no
                // change callback follows.
                final List<ImConversation> changed = store.updateConversations(list, unknown, type_NOTIFICATION_CHANGED, convIdCollector);
                if (changed != null && !changed.isEmpty()) {
                    for (final ConvListener convListener : ConvEventDispatcher.this.convListeners) {
                        if (convListener != null) {
                            // TYPE_NOTIFICATION_CHANGED has no case and falls to default, so
                            // listeners get no change callback here, only onAdded for whatever
                            // unknown holds.
                            switch (type_NOTIFICATION_CHANGED) {
                                case TYPE_BIZ_TYPE_CHANGED: {
                                    convListener.onBizTypeChanged(changed);
                                    break;
                                }
                                case TYPE_TOP_CHANGED: break;
                                case TYPE_EXTENSION_CHANGED: {
                                    convListener.onExtensionChanged(changed);
                                    break;
                                }
                                case TYPE_UNREAD_COUNT_CHANGED: {
                                    convListener.onUnreadCountChanged(changed);
                                    break;
                                }
                                case TYPE_DRAFT_CHANGED: {
                                    convListener.onDraftChanged(changed);
                                    break;
                                }
                                case TYPE_LAST_MESSAGE_CHANGED: {
                                    convListener.onLastMessageChanged(changed);
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                        }
                    }
                }
                if (!unknown.isEmpty()) {
                    ConvEventDispatcher.this.notifyAdded(unknown);
                }
            }

            // Status changes are ignored.
            @Override
            public final void OnConvStatusChanged(final ArrayList<AIMConversation> list) {
            }

            @Override
            public final void OnConvTopChanged(final ArrayList<AIMConversation> list) {
                final ArrayList<AIMConversation> unknown = new ArrayList<AIMConversation>();
                final ConvStore store = ConvEventDispatcher.this.convStore;
                final ConvIdCollector convIdCollector = new ConvIdCollector();
                final ConvChangeType type_TOP_CHANGED = ConvChangeType.TYPE_TOP_CHANGED;
                // The store still receives the update with the top-change type here; only the
                // listener callback is left out.
                final List<ImConversation> changed = store.updateConversations(list, unknown, type_TOP_CHANGED, convIdCollector);
                if (changed != null && !changed.isEmpty()) {
                    for (final ConvListener convListener : ConvEventDispatcher.this.convListeners) {
                        if (convListener != null) {
                            // TYPE_TOP_CHANGED has an empty case, so listeners get no change
                            // callback, only onAdded for whatever unknown holds.
                            switch (type_TOP_CHANGED) {
                                case TYPE_BIZ_TYPE_CHANGED: {
                                    convListener.onBizTypeChanged(changed);
                                    break;
                                }
                                case TYPE_TOP_CHANGED: break;
                                case TYPE_EXTENSION_CHANGED: {
                                    convListener.onExtensionChanged(changed);
                                    break;
                                }
                                case TYPE_UNREAD_COUNT_CHANGED: {
                                    convListener.onUnreadCountChanged(changed);
                                    break;
                                }
                                case TYPE_DRAFT_CHANGED: {
                                    convListener.onDraftChanged(changed);
                                    break;
                                }
                                case TYPE_LAST_MESSAGE_CHANGED: {
                                    convListener.onLastMessageChanged(changed);
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                        }
                    }
                }
                if (!unknown.isEmpty()) {
                    ConvEventDispatcher.this.notifyAdded(unknown);
                }
            }

            // Typing events are ignored; the id, command and content are dropped.
            @Override
            public final void OnConvTypingEvent(final String s, final AIMConvTypingCommand aimConvTypingCommand, final AIMConvTypingMessageContent aimConvTypingMessageContent) {
            }

            // Tag changes are ignored.
            @Override
            public final void OnConvUTagsChanged(final ArrayList<AIMConversation> list) {
            }

            // User extension changes are ignored.
            @Override
            public final void OnConvUserExtensionChanged(final ArrayList<AIMConversation> list) {
            }

            // Unread-count changes follow the same flow and reach listeners as
            // onUnreadCountChanged.
            @Override
            public final void OnConvUnreadCountChanged(final ArrayList<AIMConversation> list) {
                final ArrayList<AIMConversation> unknown = new ArrayList<AIMConversation>();
                final ConvStore store = ConvEventDispatcher.this.convStore;
                final ConvIdCollector convIdCollector = new ConvIdCollector();
                final ConvChangeType type_UNREAD_COUNT_CHANGED = ConvChangeType.TYPE_UNREAD_COUNT_CHANGED;
                final List<ImConversation> changed = store.updateConversations(list, unknown, type_UNREAD_COUNT_CHANGED, convIdCollector);
                if (changed != null && !changed.isEmpty()) {
                    for (final ConvListener convListener : ConvEventDispatcher.this.convListeners) {
                        if (convListener != null) {
                            switch (type_UNREAD_COUNT_CHANGED) {
                                case TYPE_BIZ_TYPE_CHANGED: {
                                    convListener.onBizTypeChanged(changed);
                                    break;
                                }
                                case TYPE_TOP_CHANGED: break;
                                case TYPE_EXTENSION_CHANGED: {
                                    convListener.onExtensionChanged(changed);
                                    break;
                                }
                                case TYPE_UNREAD_COUNT_CHANGED: {
                                    convListener.onUnreadCountChanged(changed);
                                    break;
                                }
                                case TYPE_DRAFT_CHANGED: {
                                    convListener.onDraftChanged(changed);
                                    break;
                                }
                                case TYPE_LAST_MESSAGE_CHANGED: {
                                    convListener.onLastMessageChanged(changed);
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                        }
                    }
                }
                if (!unknown.isEmpty()) {
                    ConvEventDispatcher.this.notifyAdded(unknown);
                }
            }
        };
        // Stored last; no listener has been handed to a service yet, so nothing can read it before
        // this point.
        this.convStore = convStore;
    }

    /**
     * The registered flag under the instance lock makes concurrent or repeated calls add the two
     * listeners once. A null service is ignored and leaves the flag unset, so a later call with a
     * real service still registers.
     */
    public final synchronized void registerConvListeners(final AIMConvService aimConvService) {
        if (aimConvService != null && !this.registered) {
            this.registered = true;
            aimConvService.AddConvListListener(this.convListListener);
            aimConvService.AddConvChangeListener(this.convChangeListener);
        }
    }

    /**
     * Only acts when registered. It clears the flag first, then removes both listeners. A null
     * service leaves the state unchanged.
     */
    public final synchronized void unregisterConvListeners(final AIMConvService aimConvService) {
        if (aimConvService != null && this.registered) {
            this.registered = false;
            aimConvService.RemoveConvListListener(this.convListListener);
            aimConvService.RemoveConvChangeListener(this.convChangeListener);
        }
    }

    /**
     * Unlike the conversation listeners, no flag guards this, so each call hands the service the
     * shared static dispatcher again. A null service is only logged as an error.
     */
    public final synchronized void registerGroupChangeListener(final AIMGroupService aimGroupService) {
        if (aimGroupService == null) {
            ImLogger.log("AIMConvEventDispatcher", "registerAIMGroupChangeListener() aIMGroupService is null", "e");
        }
        else {
            aimGroupService.AddGroupChangeListener(ConvEventDispatcher.groupChangeDispatcher);
        }
    }

    /**
     * Because the dispatcher is static, the object removed here is the same one any other instance
     * registered.
     */
    public final synchronized void unregisterGroupChangeListener(final AIMGroupService aimGroupService) {
        if (aimGroupService == null) {
            ImLogger.log("AIMConvEventDispatcher", "unregisterAIMGroupChangeListener() aimGroupService is null", "e");
        }
        else {
            aimGroupService.RemoveGroupChangeListener(ConvEventDispatcher.groupChangeDispatcher);
        }
    }

    /**
     * Same pattern as the group listener, but for member events and the static member dispatcher;
     * there is no flag and null is only logged.
     */
    public final synchronized void registerGroupMemberChangeListener2(final AIMGroupService aimGroupService) {
        if (aimGroupService == null) {
            ImLogger.log("AIMConvEventDispatcher", "registerGroupMemberChangeListener() aIMGroupService is null", "e");
        }
        else {
            aimGroupService.AddGroupMemberChangeListener(ConvEventDispatcher.groupMemberChangeDispatcher);
        }
    }

    /**
     * Counterpart of registerGroupMemberChangeListener2. It removes the shared member dispatcher,
     * and a null service is logged and ignored.
     */
    public final synchronized void unregisterGroupMemberChangeListener2(final AIMGroupService aimGroupService) {
        if (aimGroupService == null) {
            ImLogger.log("AIMConvEventDispatcher", "unregisterGroupMemberChangeListener() aIMGroupService is null", "e");
        }
        else {
            aimGroupService.RemoveGroupMemberChangeListener(ConvEventDispatcher.groupMemberChangeDispatcher);
        }
    }

    /**
     * Used by every change handler for the conversations left in unknown. It converts them, adds
     * them to the store, and passes listeners the list addConversations returns rather than the
     * converted input.
     */
    private void notifyAdded(final ArrayList<AIMConversation> list) {
        final ConvIdCollector convIdCollector = new ConvIdCollector();
        final List<ImConversation> conversations = this.convStore.addConversations(ConvConverter.fromAIMConversations(list, convIdCollector));
        for (final ConvListener convListener : this.convListeners) {
            if (convListener != null) {
                convListener.onAdded(conversations);
            }
        }
    }

    /**
     * Forwards member events: each handler converts the AIM members once and hands the same list
     * to every listener in the static groupMemberListeners.
     */
    static final class GroupMemberChangeDispatcher extends AIMGroupMemberChangeListener
    {
        @Override
        public final void OnAddedMembers(final ArrayList<AIMGroupMember> list) {
            final List<ImGroupMember> members = ConvConverter.fromAIMGroupMembers(list);
            final Iterator<GroupMemberListener> iterator = ConvEventDispatcher.groupMemberListeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().OnAdded(members);
            }
        }

        @Override
        public final void OnRemovedMembers(final ArrayList<AIMGroupMember> list) {
            // Removed members are converted the same way and delivered through OnRemoved.
            final List<ImGroupMember> members = ConvConverter.fromAIMGroupMembers(list);
            final Iterator<GroupMemberListener> iterator = ConvEventDispatcher.groupMemberListeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().OnRemoved(members);
            }
        }

        @Override
        public final void OnUpdatedMembers(final ArrayList<AIMGroupMember> list) {
            // Updated members are converted the same way and delivered through OnUpdated.
            final List<ImGroupMember> members = ConvConverter.fromAIMGroupMembers(list);
            final Iterator<GroupMemberListener> iterator = ConvEventDispatcher.groupMemberListeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().OnUpdated(members);
            }
        }
    }

    /**
     * Forwards group events to the static groupListeners without touching any ConvStore. Events
     * that carry conversations convert them once per event. Dismissed and kicked events pass the
     * id list through unchanged. Permission and role-change events are ignored.
     */
    static final class GroupChangeDispatcher extends AIMGroupChangeListener
    {
        @Override
        public final void OnGroupAdminChanged(final ArrayList<AIMConversation> list) {
            final List<ImConversation> conversations = ConvConverter.fromAIMGroupConversations(list);
            final Iterator<GroupListener> iterator = ConvEventDispatcher.groupListeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().OnGroupAdminChanged(conversations);
            }
        }

        /**
         * The ids are passed on exactly as received, with no conversion and no store change.
         */
        @Override
        public final void OnGroupDismissed(final ArrayList<String> list) {
            final Iterator<GroupListener> iterator = ConvEventDispatcher.groupListeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().OnDismissed(list);
            }
        }

        @Override
        public final void OnGroupIconChanged(final ArrayList<AIMConversation> list) {
            final List<ImConversation> conversations = ConvConverter.fromAIMGroupConversations(list);
            final Iterator<GroupListener> iterator = ConvEventDispatcher.groupListeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().OnIconChanged(conversations);
            }
        }

        /**
         * Like a dismissal, this forwards the raw id list.
         */
        @Override
        public final void OnGroupKicked(final ArrayList<String> list) {
            final Iterator<GroupListener> iterator = ConvEventDispatcher.groupListeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().OnKicked(list);
            }
        }

        @Override
        public final void OnGroupMemberCountChanged(final ArrayList<AIMConversation> list) {
            final List<ImConversation> conversations = ConvConverter.fromAIMGroupConversations(list);
            final Iterator<GroupListener> iterator = ConvEventDispatcher.groupListeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().OnMemberCountChanged(conversations);
            }
        }

        /**
         * Ignored, as is the role-change notice below.
         */
        @Override
        public final void OnGroupMemberPermissionsChanged(final ArrayList<AIMConversation> list) {
        }

        @Override
        public final void OnGroupMemberRoleChanged(final AIMGroupRoleChangedNotify aimGroupRoleChangedNotify) {
        }

        /**
         * Owner, silence, and title changes below all convert once and call the matching
         * GroupListener method on each listener.
         */
        @Override
        public final void OnGroupOwnerChanged(final ArrayList<AIMConversation> list) {
            final List<ImConversation> conversations = ConvConverter.fromAIMGroupConversations(list);
            final Iterator<GroupListener> iterator = ConvEventDispatcher.groupListeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().OnOwnerChanged(conversations);
            }
        }

        @Override
        public final void OnGroupSilenceAllChanged(final ArrayList<AIMConversation> list) {
            final List<ImConversation> conversations = ConvConverter.fromAIMGroupConversations(list);
            final Iterator<GroupListener> iterator = ConvEventDispatcher.groupListeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().OnGroupSilenceAllChanged(conversations);
            }
        }

        @Override
        public final void OnGroupSilencedEndtimeChanged(final ArrayList<AIMConversation> list) {
            final List<ImConversation> conversations = ConvConverter.fromAIMGroupConversations(list);
            final Iterator<GroupListener> iterator = ConvEventDispatcher.groupListeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().OnGroupSilencedEndtimeChanged(conversations);
            }
        }

        @Override
        public final void OnGroupSilencedStatusChanged(final ArrayList<AIMConversation> list) {
            final List<ImConversation> conversations = ConvConverter.fromAIMGroupConversations(list);
            final Iterator<GroupListener> iterator = ConvEventDispatcher.groupListeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().OnGroupSilencedStatusChanged(conversations);
            }
        }

        @Override
        public final void OnGroupTitleChanged(final ArrayList<AIMConversation> list) {
            final List<ImConversation> conversations = ConvConverter.fromAIMGroupConversations(list);
            final Iterator<GroupListener> iterator = ConvEventDispatcher.groupListeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().OnTitleChanged(conversations);
            }
        }
    }
}
