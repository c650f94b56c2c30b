/*
 * Stand-in for the IM SDK (com.alibaba.android.ark), which no registry serves: only what the module names.
 */
package com.alibaba.android.ark;

/**
 * The SDK's login entry, created with the app's token callback. No IM server is reached: login
 * succeeds once the callback hands over a token for the uid, and fails with the callback's code
 * and reason otherwise.
 */
public final class AIMLoginService {
    private final AIMAuthTokenCallback tokenCallback;

    public AIMLoginService(final AIMAuthTokenCallback tokenCallback) {
        this.tokenCallback = tokenCallback;
    }

    public final void Login(final String uid, final Listener listener) {
        this.tokenCallback.OnCallback(new AIMUserId(uid), new AIMAuthTokenGotCallback() {
            @Override
            public final void OnSuccess(final AIMAuthToken token) {
                listener.OnSuccess();
            }

            @Override
            public final void OnFailure(final int code, final String reason) {
                listener.OnFailure(new AIMError(code, reason));
            }
        });
    }

    public final void Logout(final Listener listener) {
        listener.OnSuccess();
    }

    /** The result of a login or logout. */
    public abstract static class Listener {
        public abstract void OnSuccess();

        public abstract void OnFailure(AIMError error);
    }
}
