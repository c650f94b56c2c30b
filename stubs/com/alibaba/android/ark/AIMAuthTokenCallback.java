/*
 * Stand-in for the IM SDK (com.alibaba.android.ark), which no registry serves: only what the module names.
 */
package com.alibaba.android.ark;

/** Asked by the SDK for a token for a user; the app answers through the got-callback. */
public abstract class AIMAuthTokenCallback {
    public abstract void OnCallback(AIMUserId userId, AIMAuthTokenGotCallback gotCallback);
}
