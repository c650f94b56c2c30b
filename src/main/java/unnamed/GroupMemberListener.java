/*
 * Callbacks the host implements for group members that were added, removed or updated, each given
 * converted ImGroupMember objects.
 */
package unnamed;

import java.util.List;

/**
 * 群成员变化的监听，由宿主实现
 *
 */
public interface GroupMemberListener {
    void OnAdded(List<ImGroupMember> members);

    void OnRemoved(List<ImGroupMember> members);

    void OnUpdated(List<ImGroupMember> members);
}
