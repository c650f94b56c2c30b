/*
 * Stand-in for the IM SDK (com.alibaba.android.ark), which no registry serves: only what the module names.
 */
package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** A conversation as the SDK reports it; the group fields apply to group conversations. */
public final class AIMConversation {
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
}
