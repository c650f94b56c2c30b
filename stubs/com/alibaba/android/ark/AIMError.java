/*
 * Stand-in for the IM SDK (com.alibaba.android.ark), which no registry serves: only what the module names.
 */
package com.alibaba.android.ark;

/** An SDK error: a code and its reason. */
public final class AIMError {
    public final int code;
    public final String reason;

    public AIMError(final int code, final String reason) {
        this.code = code;
        this.reason = reason;
    }

    @Override
    public final String toString() {
        return "AIMError{code=" + this.code + ", reason=" + this.reason + "}";
    }
}
