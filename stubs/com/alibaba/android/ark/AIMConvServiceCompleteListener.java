/*
 * Stand-in for the IM SDK (com.alibaba.android.ark), which no registry serves: only what the module names.
 */
package com.alibaba.android.ark;

/** Completion of a conversation-service operation. */
public abstract class AIMConvServiceCompleteListener {
    public abstract void OnSuccess();

    public abstract void OnFailure(AIMError error);
}
