/*
 * Stand-in for the IM SDK (com.alibaba.android.ark), which no registry serves: only what the module names.
 */
package com.alibaba.android.ark;

/** Takes the token that the app fetched, or the reason it got none. */
public abstract class AIMAuthTokenGotCallback {
    public abstract void OnSuccess(AIMAuthToken token);

    public abstract void OnFailure(int code, String reason);
}
