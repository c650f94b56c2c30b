/*
 * Callbacks the host implements for conversation events, each given the affected conversations.
 * The dispatcher test shows one call per SDK event, and shows that top and notification changes
 * reach none of these methods.
 */
package unnamed;

import java.util.List;

/**
 * 会话列表和会话属性变化的监听，由宿主实现
 *
 */
public interface ConvListener {
    void onAdded(List<ImConversation> conversations);

    void onRemoved(List<ImConversation> conversations);

    void onRefreshed(List<ImConversation> conversations);

    void onBizTypeChanged(List<ImConversation> conversations);

    void onExtensionChanged(List<ImConversation> conversations);

    void onUnreadCountChanged(List<ImConversation> conversations);

    void onDraftChanged(List<ImConversation> conversations);

    void onLastMessageChanged(List<ImConversation> conversations);
}
