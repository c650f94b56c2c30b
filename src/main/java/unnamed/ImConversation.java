/*
 * Takes a copy of every field of an SDK conversation when built; afterwards ConvStore changes
 * single fields in place as SDK updates arrive. extension and admins keep the SDK's references
 * rather than copies, so a later change to those map or list objects shows here too.
 */
package unnamed;

import com.alibaba.android.ark.AIMConversation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 会话，从SDK会话复制而来；群组字段只对群会话有值
 *
 */
public final class ImConversation {
    public String cid;
    public String bizType;
    public boolean top;
    public HashMap<String, String> extension;
    public int unreadCount;
    public String draft;
    public String lastMessage;
    public boolean muteNotification;
    public String title;
    public String icon;
    public int memberCount;
    public String owner;
    public ArrayList<String> admins;
    public boolean silenceAll;
    public int silencedStatus;
    public long silencedEndtime;

    /**
     * conversation is dereferenced at once and must not be null; the converters skip null elements
     * before calling this.
     */
    public ImConversation(final AIMConversation conversation) {
        this.cid = conversation.cid;
        this.bizType = conversation.bizType;
        this.top = conversation.top;
        this.extension = conversation.extension;
        this.unreadCount = conversation.unreadCount;
        this.draft = conversation.draft;
        this.lastMessage = conversation.lastMessage;
        this.muteNotification = conversation.muteNotification;
        this.title = conversation.title;
        this.icon = conversation.icon;
        this.memberCount = conversation.memberCount;
        this.owner = conversation.owner;
        this.admins = conversation.admins;
        this.silenceAll = conversation.silenceAll;
        this.silencedStatus = conversation.silencedStatus;
        this.silencedEndtime = conversation.silencedEndtime;
    }
}
