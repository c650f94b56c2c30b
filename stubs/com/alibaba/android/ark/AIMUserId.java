/*
 * Stand-in for the IM SDK (com.alibaba.android.ark), which no registry serves: only what the module names.
 */
package com.alibaba.android.ark;

/** The IM user a token is asked for. */
public final class AIMUserId {
    public final String uid;

    public AIMUserId(final String uid) {
        this.uid = uid;
    }
}
