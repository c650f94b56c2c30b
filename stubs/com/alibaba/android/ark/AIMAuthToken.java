/*
 * Stand-in for the IM SDK (com.alibaba.android.ark), which no registry serves: only what the module names.
 */
package com.alibaba.android.ark;

/** An access token and its refresh token. */
public final class AIMAuthToken {
    public final String accessToken;
    public final String refreshToken;

    public AIMAuthToken(final String accessToken, final String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }
}
