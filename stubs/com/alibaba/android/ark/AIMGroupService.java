/*
 * Stand-in for the IM SDK (com.alibaba.android.ark), which no registry serves: only what the module names.
 */
package com.alibaba.android.ark;

import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the group listeners added to it, for the SDK's side to deliver events to. */
public final class AIMGroupService {
    public final CopyOnWriteArrayList<AIMGroupChangeListener> groupChangeListeners = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<AIMGroupMemberChangeListener> groupMemberChangeListeners = new CopyOnWriteArrayList<>();

    public final void AddGroupChangeListener(final AIMGroupChangeListener listener) {
        this.groupChangeListeners.add(listener);
    }

    public final void RemoveGroupChangeListener(final AIMGroupChangeListener listener) {
        this.groupChangeListeners.remove(listener);
    }

    public final void AddGroupMemberChangeListener(final AIMGroupMemberChangeListener listener) {
        this.groupMemberChangeListeners.add(listener);
    }

    public final void RemoveGroupMemberChangeListener(final AIMGroupMemberChangeListener listener) {
        this.groupMemberChangeListeners.remove(listener);
    }
}
