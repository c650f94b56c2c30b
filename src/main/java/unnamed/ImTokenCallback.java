/*
 * Supplies the AIM SDK with login tokens. When asked for a user's token, it sends that user id,
 * plus the device id and app key from ImLoginParams, to the app server, then answers the SDK's
 * callback. A 200 response whose JSON code is 1 yields the access and refresh tokens from its data
 * object. Any other code, an exception while parsing, or a non-200 status calls OnFailure. Every
 * outcome is also reported through ReportHelper.
 */
package unnamed;

import com.alibaba.android.ark.AIMAuthToken;
import com.alibaba.android.ark.AIMAuthTokenCallback;
import com.alibaba.android.ark.AIMAuthTokenGotCallback;
import com.alibaba.android.ark.AIMUserId;
import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.server.aos.serverkey;
import com.niuniudaijia.driver.common.R;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 封装拉取IM登录的token和refreshtoken
 *
 */
public final class ImTokenCallback extends AIMAuthTokenCallback {
    public final int appName;
    private ImLoginParams loginParams;

    public ImTokenCallback(final ImLoginParams loginParams) {
        this.appName = R.string.old_app_name;
        this.loginParams = loginParams;
    }

    @Override
    public final void OnCallback(final AIMUserId aimUserId, final AIMAuthTokenGotCallback aimAuthTokenGotCallback) {
        // The SDK's user id is sent to the server as appUid.
        final String uid = aimUserId.uid;
        final HttpRequest.HttpCallback callback = new HttpRequest.HttpCallback() {
            @Override
            public final void onResponse(final int statusCode, final String body) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    try {
                        final JSONObject jsonObject = new JSONObject(body);
                        // optInt defaults to 0, so a body without a code field is treated as a
                        // failure.
                        if (jsonObject.optInt("code", 0) == 1) {
                            final Map<String, String> param = new HashMap<>();
                            param.put("action", "IMTokenCallback.success");
                            // 上报时去掉包含token的data字段
                            final JSONObject reported = new JSONObject(jsonObject.toString());
                            reported.remove("data");
                            param.put("msg", reported.toString());
                            ReportHelper.report("native", "IM", param);
                            // A missing data object or token key throws here. The catch below then
                            // reports a failure and calls fail, after the success report above has
                            // already been sent.
                            final JSONObject data = jsonObject.optJSONObject("data");
                            aimAuthTokenGotCallback.OnSuccess(new AIMAuthToken(data.getString("accessToken"), data.getString("refreshToken")));
                        }
                        else {
                            final Map<String, String> param = new HashMap<String, String>();
                            param.put("action", "IMTokenCallback.failed");
                            param.put("msg", jsonObject.toString());
                            ReportHelper.report("native", "IM", param);
                            // The server's message becomes the failure reason, with "server
                            // error!" used when the field is absent.
                            this.fail(jsonObject.optString("message", "server error!"));
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        final HashMap<String, String> param = new HashMap<String, String>();
                        param.put("action", "IMTokenCallback.failed");
                        param.put("msg", ex.getMessage());
                        ReportHelper.report("native", "IM", param);
                        this.fail(ex.getLocalizedMessage());
                    }
                }
                else {
                    final HashMap<String, String> param = new HashMap<String, String>();
                    param.put("action", "IMTokenCallback.failed");
                    param.put("msg", "httpStatusCode:" + statusCode);
                    ReportHelper.report("native", "IM", param);
                    // For a non-200 status, the raw response body is used as the reason.
                    this.fail(body);
                }
            }

            private void fail(final String reason) {
                // Every failure path reaches the SDK with code -5 and this prefix in front of the
                // reason.
                aimAuthTokenGotCallback.OnFailure(-5, "fetch token http error:" + reason);
            }
        };
        final String url = serverkey.getHostAosLog() + "/api/v1/driver/im/login/dingtalk";
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("deviceId", this.loginParams.deviceId);
        params.put("appKey", this.loginParams.appKey);
        params.put("appUid", uid);
        new StringBuilder("appUid:").append(uid).append(" deviceId:").append(this.loginParams.deviceId);
        // Parameter names handed to HttpRequest for signing. Of these, only appUid and appKey are
        // put in params above, and deviceId is sent without being listed.
        final ArrayList<String> signKeys = new ArrayList<String>();
        signKeys.add("_yy_eid");
        signKeys.add("_yy_ts");
        signKeys.add("channel");
        signKeys.add("appUid");
        signKeys.add("appKey");
        new HttpRequest(AMapAppGlobal.getApplication()).request(url, params, signKeys, true, callback);
    }
}
