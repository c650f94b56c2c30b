/*
 * Callbacks the host implements for group attribute changes. Most receive converted conversations,
 * while dismissal and kicking pass only cids. The dispatcher test shows a title change reaching
 * OnTitleChanged and a kick reaching OnKicked.
 */
package unnamed;

import java.util.List;

/**
 * 群组属性变化的监听，由宿主实现
 *
 */
public interface GroupListener {
    void OnGroupAdminChanged(List<ImConversation> conversations);

    void OnDismissed(List<String> cids);

    void OnIconChanged(List<ImConversation> conversations);

    void OnKicked(List<String> cids);

    void OnMemberCountChanged(List<ImConversation> conversations);

    void OnOwnerChanged(List<ImConversation> conversations);

    void OnGroupSilenceAllChanged(List<ImConversation> conversations);

    void OnGroupSilencedEndtimeChanged(List<ImConversation> conversations);

    void OnGroupSilencedStatusChanged(List<ImConversation> conversations);

    void OnTitleChanged(List<ImConversation> conversations);
}
