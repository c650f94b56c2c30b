/*
 * Coarse login status published to observers, each with a numeric code.
 */
package unnamed;

/**
 * IM的登录状态
 *
 */
public enum ImStatus {
    IM_STATUS_NON_LOGIN(0),
    IM_STATUS_LOGIN_ING(1),
    IM_STATUS_LOGIN_ED(2);
    public final int code;

    ImStatus(int i) {
        this.code = i;
    }
}
