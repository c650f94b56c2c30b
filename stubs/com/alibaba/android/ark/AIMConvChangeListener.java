/*
 * Stand-in for the IM SDK (com.alibaba.android.ark), which no registry serves: only what the module names.
 */
package com.alibaba.android.ark;

import java.util.ArrayList;

/** Changes to conversations that are already listed. */
public abstract class AIMConvChangeListener {
    public abstract void OnConvBizTypeChanged(ArrayList<AIMConversation> conversations);

    public abstract void OnConvClearMessage(ArrayList<AIMConversation> conversations);

    public abstract void OnConvDraftChanged(ArrayList<AIMConversation> conversations);

    public abstract void OnConvExtensionChanged(ArrayList<AIMConversation> conversations);

    public abstract void OnConvLastMessageChanged(ArrayList<AIMConversation> conversations);

    public abstract void OnConvLocalExtensionChanged(ArrayList<AIMConversation> conversations);

    public abstract void OnConvNotificationChanged(ArrayList<AIMConversation> conversations);

    public abstract void OnConvStatusChanged(ArrayList<AIMConversation> conversations);

    public abstract void OnConvTopChanged(ArrayList<AIMConversation> conversations);

    public abstract void OnConvTypingEvent(String cid, AIMConvTypingCommand command, AIMConvTypingMessageContent content);

    public abstract void OnConvUTagsChanged(ArrayList<AIMConversation> conversations);

    public abstract void OnConvUserExtensionChanged(ArrayList<AIMConversation> conversations);

    public abstract void OnConvUnreadCountChanged(ArrayList<AIMConversation> conversations);
}
