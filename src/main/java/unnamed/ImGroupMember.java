/*
 * Serializable record of one member of a group conversation, with a JSON form and a single-line
 * text form.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.niuniudaijia.driver.common.R;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组成员
 *
 */
public final class ImGroupMember implements Serializable {
    public final int appName;
    public long createTime;
    public String conversationId;
    public String groupNick;
    public int role;
    public String userId;

    public ImGroupMember(final String conversationId, final String userId, final int role, final long createTime, final String groupNick) {
        this.appName = R.string.old_app_name;
        this.conversationId = conversationId;
        this.userId = userId;
        this.role = role;
        this.createTime = createTime;
        this.groupNick = groupNick;
    }

    /**
     * Keys are cid, uid, role, createTime and groupNick. On Android's org.json, putting a null
     * value removes the key, so null string fields are left out. If a put throws, the object is
     * returned holding only the fields put before the failure.
     */
    public final JSONObject toJson() {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cid", this.conversationId);
            jsonObject.put("uid", this.userId);
            jsonObject.put("role", this.role);
            jsonObject.put("createTime", this.createTime);
            jsonObject.put("groupNick", this.groupNick);
            return jsonObject;
        }
        catch (JSONException ex) {
            ImLogger.log("IMGroupMember", "toJSONObject,msg:" + ex.getMessage(), "e");
            return jsonObject;
        }
    }

    @NonNull
    @Override
    public final String toString() {
        // A fixed tag followed by comma-separated name:value pairs; null fields print as null.
        final StringBuilder sb = new StringBuilder();
        sb.append("\u3010IMGroupMember\u3011").append("cid:").append(this.conversationId).append(",").append("uid:").append(this.userId).append(",").append("role:").append(this.role).append(",").append("createTime:").append(this.createTime).append(",").append("groupNick:").append(this.groupNick);
        return sb.toString();
    }
}
