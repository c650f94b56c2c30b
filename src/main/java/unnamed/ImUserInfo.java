/*
 * Serializable pair of an IM user id and a nickname.
 */
package unnamed;

import com.niuniudaijia.driver.common.R;

import java.io.Serializable;

/**
 * 用户信息
 *
 */
public final class ImUserInfo implements Serializable {
    public final int appName;
    public String nickName;
    public String uid;

    public ImUserInfo(final String uid, final String nickName) {
        this.appName = R.string.old_app_name;
        this.uid = uid;
        this.nickName = nickName;
    }

    @Override
    public final String toString() {
        // A fixed tag followed by uid and nickName; null fields print as null.
        final StringBuilder sb = new StringBuilder();
        sb.append("\u3010IMUserInfo\u3011").append("uid:").append(this.uid).append(",").append("nickName:").append(this.nickName);
        return sb.toString();
    }
}
