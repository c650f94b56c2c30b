/*
 * Stand-in for the IM SDK (com.alibaba.android.ark), which no registry serves: only what the module names.
 */
package com.alibaba.android.ark;

/** What a typing peer composes; the module reads nothing from it. */
public final class AIMConvTypingMessageContent {
}
