/*
 * Stand-in for the IM SDK (com.alibaba.android.ark), which no registry serves: only what the module names.
 */
package com.alibaba.android.ark;

/** A member of a group conversation. */
public final class AIMGroupMember {
    public String cid;
    public String uid;
    public int role;
    public long createdAt;
    public String nick;
}
