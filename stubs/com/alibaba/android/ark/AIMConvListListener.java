/*
 * Stand-in for the IM SDK (com.alibaba.android.ark), which no registry serves: only what the module names.
 */
package com.alibaba.android.ark;

import java.util.ArrayList;

/** Conversation list events. */
public abstract class AIMConvListListener {
    public abstract void OnAddedConversations(ArrayList<AIMConversation> conversations);

    public abstract void OnRemovedConversations(ArrayList<String> cids);

    public abstract void OnRefreshedConversations(ArrayList<AIMConversation> conversations);
}
