/*
 * Stand-in for the IM SDK (com.alibaba.android.ark), which no registry serves: only what the module names.
 */
package com.alibaba.android.ark;

/** A group member role change; the module reads nothing from it. */
public final class AIMGroupRoleChangedNotify {
}
