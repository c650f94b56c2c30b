/*
 * Process-wide singleton that passes ImStatus changes to every added listener, synchronously on
 * the calling thread. Tests register and remove their listener around each case, because the
 * singleton outlives each test.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 把IM登录状态的变化通知给宿主添加的监听
 *
 */
public final class ImStatusNotifier {
    private static final ImStatusNotifier INSTANCE = new ImStatusNotifier();
    /**
     * A copy-on-write set ignores a listener that is already present, and each notify loop works
     * on a snapshot, so adding or removing a listener during a callback does not disturb the loop
     * in progress.
     */
    private final CopyOnWriteArraySet<StatusListener> listeners = new CopyOnWriteArraySet<>();

    private ImStatusNotifier() {
    }

    public static ImStatusNotifier getInstance() {
        return ImStatusNotifier.INSTANCE;
    }

    public final void addListener(final StatusListener listener) {
        this.listeners.add(listener);
    }

    public final void removeListener(final StatusListener listener) {
        this.listeners.remove(listener);
    }

    public final void notifyStatus(final ImStatus imStatus) {
        for (final StatusListener listener : this.listeners) {
            // An exception thrown by one listener propagates and the remaining listeners are
            // skipped.
            listener.onStatusChanged(imStatus);
        }
    }

    /**
     * 登录状态监听
     */
    public interface StatusListener {
        void onStatusChanged(ImStatus imStatus);
    }
}
