/*
 * Result of a login or logout: success, or an ImError on failure.
 */
package unnamed;

/**
 * 登录、登出结果回调
 *
 */
public interface LoginCallback {
    void onSuccess();

    void onFailure(ImError imError);
}
