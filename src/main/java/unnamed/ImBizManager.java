/*
 * Tracks IM login state for a set of app user ids and drives login and logout through an
 * ImBizClient. addUid and removeUid keep the id set: removing the last id logs out and resets the
 * state, while adding an id while the state is FETCHED_UID retries login. login marks the state
 * LOGIN_ING, then on a TaskExecutor thread calls the client only if the state is still LOGIN_ING.
 * LoginCallbackWrapper then moves the state according to the result. Every state change goes
 * through setLoginState, which publishes the matching ImStatus, and lock guards the shared fields.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.niuniudaijia.driver.common.R;

import java.util.HashSet;
import java.util.Set;

/**
 * 管理IM的登录状态以及登录、登出流程
 *
 */
public final class ImBizManager {
    /**
     * Zero-length array used only as a monitor; it guards loginState, uid and loggedUids.
     */
    final byte[] lock;
    public final int appName;
    private LoginCallback loginCallback;
    private boolean loginFlag;
    /**
     * Ids added through addUid; emptying it through removeUid triggers logout.
     */
    private Set<String> loggedUids;
    LoginState loginState;
    /**
     * Id of the current or last login attempt. removeUid clears it when the set empties, and
     * LoginCallbackWrapper reads it to choose the state after a failure.
     */
    String uid;
    /**
     * volatile, so the executor thread running the login task sees the client assigned in the
     * constructor.
     */
    volatile ImBizClient imClient;

    public ImBizManager(final ImContext imContext, final ImLoginParams imLoginParams) {
        appName = R.string.old_app_name;
        loggedUids = new HashSet<String>();
        loginState = LoginState.NOT_LOGIN;
        lock = new byte[0];
        loginFlag = false;
        loginCallback = new LoginCallback() {
            @Override
            public final void onSuccess() {
                new StringBuilder("login success, uid: ").append(ImBizManager.this.uid);
            }

            @Override
            public final void onFailure(final ImError imError) {
                new StringBuilder("login fail, uid: ").append(ImBizManager.this.uid);
            }
        };
        imClient = new ImBizClient(imContext, imLoginParams);
    }

    /**
     * Returns whether the id was in the set; a null or empty id returns false without taking the
     * lock.
     */
    public final boolean removeUid(final String uid) {
        boolean removed = false;
        if (!TextUtils.isEmpty(uid)) {
            synchronized (lock) {
                removed = this.loggedUids.remove(uid);
                // Checked even when nothing was removed, so removing an unknown id from an already
                // empty set still runs the logout path. With ids {a, b}, removing a keeps the
                // login, and removing b then logs out.
                if (this.loggedUids.isEmpty()) {
                    new StringBuilder("innerLogout, uid: ").append(this.uid);
                    // Java monitors are reentrant, so taking lock again while already holding it
                    // does not block.
                    synchronized (this.lock) {
                        final String oldUid = this.uid;
                        this.uid = null;
                        // Logout is sent to the client only while a login is pending or done; from
                        // any other state only the reset below runs.
                        if (this.loginState == LoginState.LOGIN_ING || this.loginState == LoginState.LOGIN_ED) {
                            this.logout(new LoginCallback() {
                                @Override
                                public final void onSuccess() {
                                    new StringBuilder("logout success: ").append(oldUid);
                                }

                                @Override
                                public final void onFailure(final ImError imError) {
                                    new StringBuilder("logout fail, error: ").append(imError.toString()).append(", uid: ").append(oldUid);
                                }
                            });
                        }
                        // When logout ran, it already set NOT_LOGIN, so this call changes nothing.
                        // From FETCHED_UID or FETCHING_UID it resets the state and publishes
                        // IM_STATUS_NON_LOGIN.
                        this.setLoginState(LoginState.NOT_LOGIN);
                    }
                }
            }
        }
        return removed;
    }

    /**
     * Returns false for an empty id or one already present. In FETCHED_UID it retries login with
     * the stored uid field, not the id just added, and it retries even when the add returned
     * false.
     */
    public final boolean addUid(final String uid) {
        boolean add = false;
        if (!TextUtils.isEmpty(uid)) {
            synchronized (this.lock) {
                add = this.loggedUids.add(uid);
                if (this.loginState == LoginState.FETCHED_UID) {
                    this.login(this.uid, this.loginCallback);
                }
            }
        }
        return add;
    }

    /**
     * The state is set under lock before the task is queued, so getStatus reports LOGIN_ING at
     * once.
     */
    public final void login(@NonNull final String uid, final LoginCallback loginCallback) {
        synchronized (this.lock) {
            this.uid = uid;
            this.setLoginState(LoginState.LOGIN_ING);
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                synchronized (ImBizManager.this.lock) {
                    // Rechecks the state because logout or removeUid may have changed it between
                    // queuing and running. In that case the caller gets error code -3 instead of a
                    // client login.
                    if (ImBizManager.this.loginState == LoginState.LOGIN_ING) {
                        // Called while holding lock, so other state changes wait until
                        // imClient.login returns.
                        ImBizManager.this.imClient.login(uid, new LoginCallbackWrapper(loginCallback));
                    }
                    else {
                        final ImError imError = new ImError(-3, "IMBizManager login fail, illegal state: " + ImBizManager.this.loginState + ", uid: " + uid);
                        loginCallback.onFailure(imError);
                        ImLogger.log("IMBizManager", imError.toString(), "e");
                    }
                }
            }
        });
    }

    /**
     * LOGIN_ED maps to IM_STATUS_LOGIN_ED, FETCHING_UID and LOGIN_ING map to IM_STATUS_LOGIN_ING,
     * and NOT_LOGIN and FETCHED_UID map to IM_STATUS_NON_LOGIN.
     */
    public final ImStatus getStatus() {
        ImStatus imStatus = ImStatus.IM_STATUS_NON_LOGIN;
        synchronized (this.lock) {
            switch (this.loginState) {
                case LOGIN_ED: {
                    imStatus = ImStatus.IM_STATUS_LOGIN_ED;
                    return imStatus;
                }
                case FETCHING_UID:
                case LOGIN_ING: {
                    imStatus = ImStatus.IM_STATUS_LOGIN_ING;
                    return imStatus;
                }
                default:
                    return imStatus;
            }
        }
    }

    /**
     * Sets NOT_LOGIN before asking the client to log out, so a login task still waiting on the
     * executor sees the change and fails instead of logging in.
     */
    public final void logout(final LoginCallback loginCallback) {
        new StringBuilder("IMBizManager logout, uid: ").append(SessionManager.getUid());
        this.setLoginState(LoginState.NOT_LOGIN);
        this.imClient.logout(loginCallback);
    }

    /**
     * Publishes only on an actual change, so repeated calls with the same state notify once.
     * FETCHED_UID falls to the default branch: the field changes but no status is published.
     */
    final void setLoginState(final LoginState loginState) {
        synchronized (this.lock) {
            if (this.loginState != loginState) {
                this.loginState = loginState;
                switch (this.loginState) {
                    case LOGIN_ED: {
                        ImStatusNotifier.getInstance().notifyStatus(ImStatus.IM_STATUS_LOGIN_ED);
                        break;
                    }
                    case LOGIN_ING:
                    case FETCHING_UID: {
                        ImStatusNotifier.getInstance().notifyStatus(ImStatus.IM_STATUS_LOGIN_ING);
                        break;
                    }
                    case NOT_LOGIN: {
                        ImStatusNotifier.getInstance().notifyStatus(ImStatus.IM_STATUS_NON_LOGIN);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Wraps a caller's callback so the login result also moves the manager's state.
     */
    final class LoginCallbackWrapper implements LoginCallback
    {
        private LoginCallback callback;

        LoginCallbackWrapper(final LoginCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void onSuccess() {
            // The state is set before the caller's callback runs, so the caller already gets
            // IM_STATUS_LOGIN_ED from getStatus.
            ImBizManager.this.setLoginState(LoginState.LOGIN_ED);
            new StringBuilder("login success, uid: ").append(ImBizManager.this.uid);
            if (this.callback != null) {
                this.callback.onSuccess();
            }
        }

        @Override
        public final void onFailure(final ImError imError) {
            // Here the caller is told first, so while its onFailure runs the state is still
            // LOGIN_ING.
            if (this.callback != null) {
                this.callback.onFailure(imError);
            }
            LoginState loginState;
            // If a uid is still set, the state becomes FETCHED_UID, which makes the next addUid
            // retry login. If removeUid cleared the uid in the meantime, the state becomes
            // NOT_LOGIN.
            if (TextUtils.isEmpty(ImBizManager.this.uid)) {
                loginState = LoginState.NOT_LOGIN;
            }
            else {
                loginState = LoginState.FETCHED_UID;
            }
            ImBizManager.this.setLoginState(loginState);
            ImLogger.log("IMBizManager", "login fail, uid: " + ImBizManager.this.uid, "e");
        }
    }

    /**
     * Internal states; getStatus and setLoginState collapse them into the three ImStatus values.
     */
    enum LoginState
    {
        NOT_LOGIN,
        FETCHING_UID,
        FETCHED_UID,
        LOGIN_ING,
        LOGIN_ED;
    }
}
