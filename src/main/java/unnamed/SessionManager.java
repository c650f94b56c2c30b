/*
 * Keeps the current uid in a volatile static so every thread reads the latest value; only this
 * package can set it, on login and on logout.
 */
package unnamed;

/**
 * 当前IM会话的uid，登录成功时记下，登出时清除
 *
 */
public final class SessionManager {
    private static volatile String uid;

    private SessionManager() {
    }

    public static String getUid() {
        return SessionManager.uid;
    }

    static void setUid(final String uid) {
        SessionManager.uid = uid;
    }
}
