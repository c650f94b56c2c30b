/*
 * Stand-in for the IM SDK (com.alibaba.android.ark), which no registry serves: only what the module names.
 */
package com.alibaba.android.ark;

import java.util.ArrayList;

/** Changes to the members of group conversations. */
public abstract class AIMGroupMemberChangeListener {
    public abstract void OnAddedMembers(ArrayList<AIMGroupMember> members);

    public abstract void OnRemovedMembers(ArrayList<AIMGroupMember> members);

    public abstract void OnUpdatedMembers(ArrayList<AIMGroupMember> members);
}
