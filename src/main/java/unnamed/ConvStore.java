/*
 * Caches conversations twice: in a cid-keyed map and in an ordered list, and both must hold the
 * same objects. The dispatcher test checks their sizes match after every event. addConversations
 * inserts a new cid at the end, or replaces a held cid at its old position. updateConversations
 * patches one field of held conversations from SDK updates and passes unknown cids back to the
 * caller. clear empties both structures together.
 */
package unnamed;

import com.alibaba.android.ark.AIMConversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话缓存：按cid索引，并保持列表顺序
 *
 */
public final class ConvStore {
    /**
     * Public and writable; changing the map or the list without the other breaks the pairing the
     * methods rely on.
     */
    public final Map<String, ImConversation> conversationsById = new HashMap<>();
    public final List<ImConversation> conversations = new ArrayList<>();

    /**
     * A conversation whose cid is held replaces the stored one in place. Returns those stored.
     */
    public final List<ImConversation> addConversations(final List<ImConversation> list) {
        final List<ImConversation> stored = new ArrayList<>();
        for (final ImConversation conversation : list) {
            // put returns the conversation it displaced. For example, if a is held at index 0,
            // adding a new a sets index 0 and the list size stays the same.
            final ImConversation held = this.conversationsById.put(conversation.cid, conversation);
            if (held == null) {
                this.conversations.add(conversation);
            }
            else {
                // ImConversation does not override equals, so indexOf finds the displaced object
                // by identity.
                this.conversations.set(this.conversations.indexOf(held), conversation);
            }
            stored.add(conversation);
        }
        return stored;
    }

    public final void clear() {
        this.conversationsById.clear();
        this.conversations.clear();
    }

    /**
     * Copies the field that type names into each held conversation and returns those changed. A
     * conversation whose cid is not held goes into unknown.
     */
    public final List<ImConversation> updateConversations(final List<AIMConversation> list, final List<AIMConversation> unknown, final ConvChangeType type, final ConvIdCollector collector) {
        final List<ImConversation> changed = new ArrayList<>();
        // A null list returns an empty result and leaves unknown untouched.
        if (list == null) {
            return changed;
        }
        for (final AIMConversation update : list) {
            if (update == null) {
                continue;
            }
            final ImConversation held = this.conversationsById.get(update.cid);
            // Updates for cids not held are handed back through unknown. The dispatcher test shows
            // such an update ends up added to the store and reported through onAdded.
            if (held == null) {
                unknown.add(update);
                continue;
            }
            // Only the field named by type is copied. Any other type changes nothing, yet the
            // conversation is still counted as changed below.
            switch (type) {
                case TYPE_BIZ_TYPE_CHANGED:
                    held.bizType = update.bizType;
                    break;
                case TYPE_TOP_CHANGED:
                    held.top = update.top;
                    break;
                case TYPE_EXTENSION_CHANGED:
                    held.extension = update.extension;
                    break;
                case TYPE_UNREAD_COUNT_CHANGED:
                    held.unreadCount = update.unreadCount;
                    break;
                case TYPE_DRAFT_CHANGED:
                    held.draft = update.draft;
                    break;
                case TYPE_LAST_MESSAGE_CHANGED:
                    held.lastMessage = update.lastMessage;
                    break;
                case TYPE_NOTIFICATION_CHANGED:
                    held.muteNotification = update.muteNotification;
                    break;
                default:
                    break;
            }
            // The held object itself is returned, and it is the same object the map and the list
            // contain, so both see the new field.
            changed.add(held);
            collector.add(held.cid);
        }
        return changed;
    }
}
