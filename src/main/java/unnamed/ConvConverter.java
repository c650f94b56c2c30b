/*
 * Converts SDK conversations and group members into the module's own types. A null list gives an
 * empty list and null elements are skipped, so a result can be shorter than its input.
 * fromAIMConversations also records each converted cid in the caller's collector, so the caller
 * learns which conversations an event touched. The group variant passes a collector that nobody
 * reads afterwards.
 */
package unnamed;

import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMGroupMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 把SDK的会话、群成员转换成模块的对象；null列表得到空列表，null元素跳过
 *
 */
public final class ConvConverter {
    private ConvConverter() {
    }

    public static ArrayList<ImConversation> fromAIMConversations(final List<AIMConversation> list, final ConvIdCollector collector) {
        final ArrayList<ImConversation> conversations = new ArrayList<>();
        if (list != null) {
            for (final AIMConversation conversation : list) {
                if (conversation != null) {
                    conversations.add(new ImConversation(conversation));
                    // The cid is recorded once per non-null element, in list order, with
                    // duplicates kept.
                    collector.add(conversation.cid);
                }
            }
        }
        return conversations;
    }

    public static List<ImConversation> fromAIMGroupConversations(final List<AIMConversation> list) {
        // The fresh collector is dropped after the call, so group conversions record their cids
        // nowhere.
        return ConvConverter.fromAIMConversations(list, new ConvIdCollector());
    }

    public static List<ImGroupMember> fromAIMGroupMembers(final List<AIMGroupMember> list) {
        final List<ImGroupMember> members = new ArrayList<>();
        if (list != null) {
            for (final AIMGroupMember member : list) {
                if (member != null) {
                    members.add(new ImGroupMember(member.cid, member.uid, member.role, member.createdAt, member.nick));
                }
            }
        }
        return members;
    }
}
