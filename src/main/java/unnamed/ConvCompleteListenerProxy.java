/*
 * Adapts the AIM conversation service's completion listener to the app's CompleteCallback,
 * wrapping each AIMError in an ImError and logging every failure.
 */
package unnamed;

import com.alibaba.android.ark.AIMConvServiceCompleteListener;
import com.alibaba.android.ark.AIMError;
import com.niuniudaijia.driver.common.R;

/**
 * 对会话服务操作完成回调的封装
 *
 */
public final class ConvCompleteListenerProxy extends AIMConvServiceCompleteListener {
    private CompleteCallback callback;
    public final int appName;
    /**
     * Optional text put in front of the error in the failure log line; null is treated as empty.
     */
    public String logPrefix;

    public ConvCompleteListenerProxy(final CompleteCallback callback) {
        this.appName = R.string.old_app_name;
        this.callback = callback;
    }

    @Override
    public final void OnSuccess() {
        if (this.callback != null) {
            this.callback.onSuccess();
        }
    }

    @Override
    public final void OnFailure(final AIMError aimError) {
        if (this.callback != null) {
            this.callback.onFailure(new ImError(aimError));
        }
        // The failure is logged whether or not a callback was given, and only after the callback
        // has run.
        ImLogger.log("AIMConvCompleteListenerProxy", ((this.logPrefix == null) ? "" : this.logPrefix) + aimError.toString(), "e");
    }
}
