/*
 * Wraps the SDK login service, whose tokens come from an ImTokenCallback built from the login
 * params. Each SDK result is passed on to a LoginCallback, with AIMError converted to ImError. On
 * success, login records the uid in SessionManager and logout clears it before the caller is told,
 * so the caller's callback already sees the new session uid.
 */
package unnamed;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMLoginService;

/**
 * 通过IM SDK登录、登出，SDK向ImTokenCallback获取token
 *
 */
public final class ImBizClient {
    private final AIMLoginService loginService;

    public ImBizClient(final ImContext imContext, final ImLoginParams imLoginParams) {
        this.loginService = new AIMLoginService(new ImTokenCallback(imLoginParams));
    }

    public final void login(final String uid, final LoginCallback callback) {
        this.loginService.Login(uid, new AIMLoginService.Listener() {
            @Override
            public final void OnSuccess() {
                // Set before onSuccess so the callback can read the uid through
                // SessionManager.getUid.
                SessionManager.setUid(uid);
                callback.onSuccess();
            }

            @Override
            public final void OnFailure(final AIMError aimError) {
                callback.onFailure(new ImError(aimError));
            }
        });
    }

    public final void logout(final LoginCallback callback) {
        this.loginService.Logout(new AIMLoginService.Listener() {
            @Override
            public final void OnSuccess() {
                SessionManager.setUid(null);
                callback.onSuccess();
            }

            @Override
            public final void OnFailure(final AIMError aimError) {
                callback.onFailure(new ImError(aimError));
            }
        });
    }
}
