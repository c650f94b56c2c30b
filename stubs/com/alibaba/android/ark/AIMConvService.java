/*
 * Stand-in for the IM SDK (com.alibaba.android.ark), which no registry serves: only what the module names.
 */
package com.alibaba.android.ark;

import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the conversation listeners added to it, for the SDK's side to deliver events to. */
public final class AIMConvService {
    public final CopyOnWriteArrayList<AIMConvListListener> convListListeners = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<AIMConvChangeListener> convChangeListeners = new CopyOnWriteArrayList<>();

    public final void AddConvListListener(final AIMConvListListener listener) {
        this.convListListeners.add(listener);
    }

    public final void RemoveConvListListener(final AIMConvListListener listener) {
        this.convListListeners.remove(listener);
    }

    public final void AddConvChangeListener(final AIMConvChangeListener listener) {
        this.convChangeListeners.add(listener);
    }

    public final void RemoveConvChangeListener(final AIMConvChangeListener listener) {
        this.convChangeListeners.remove(listener);
    }
}
