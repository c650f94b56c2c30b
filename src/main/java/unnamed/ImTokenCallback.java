package unnamed;

import com.alibaba.android.ark.AIMAuthToken;
import com.alibaba.android.ark.AIMAuthTokenCallback;
import com.alibaba.android.ark.AIMAuthTokenGotCallback;
import com.alibaba.android.ark.AIMUserId;
import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.server.aos.serverkey;
import com.niuniudaijia.driver.common.R;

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
    private ImLoginParams hostInfo;

    public ImTokenCallback(final ImLoginParams hostInfo) {
        this.appName = R.string.old_app_name;
        this.hostInfo = hostInfo;
    }

    @Override
    public final void OnCallback(final AIMUserId aimUserId, final AIMAuthTokenGotCallback aimAuthTokenGotCallback) {
        final String uid = aimUserId.uid;
        final HttpRequest.HttpCallback callback = new HttpRequest.HttpCallback() {
            @Override
            public final void onResponse(final int n, final String s) {
                // Only HTTP 200 is parsed. Any other status reports the status code and passes the
                // raw body as the failure text.
                if (n == 200) {
                    try {
                        final JSONObject jsonObject = new JSONObject(s);
                        // Success needs the body's code to equal 1. A missing code reads as 0 and
                        // counts as failure, with message, or "server error!" when absent, as the
                        // reason.
                        if (jsonObject.optInt("code", 0) == 1) {
                            final Map<String, String> param = new HashMap<>();
                            param.put("action", "IMTokenCallback.success");
                            // 上报时去掉包含token的data字段
                            final JSONObject reported = new JSONObject(jsonObject.toString());
                            reported.remove("data");
                            param.put("msg", reported.toString());
                            ReportHelper.report("native", "IM", param);
                            // A missing data object or token field throws here and lands in the
                            // catch below. The SDK then gets OnFailure, not a partial token.
                            final JSONObject optJSONObject = jsonObject.optJSONObject("data");
                            aimAuthTokenGotCallback.OnSuccess(new AIMAuthToken(optJSONObject.getString("accessToken"), optJSONObject.getString("refreshToken")));
                        }
                        else {
                            final Map<String, String> param = new HashMap<String, String>();
                            param.put("action", "IMTokenCallback.failed");
                            param.put("msg", jsonObject.toString());
                            ReportHelper.report("native", "IM", param);
                            this.fail(jsonObject.optString("message", "server error!"));
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        // Malformed JSON and missing fields end here with the exception message.
                        // An exception thrown by OnSuccess itself is caught here too, and
                        // OnFailure then follows.
                        final HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("action", "IMTokenCallback.failed");
                        hashMap.put("msg", ex.getMessage());
                        ReportHelper.report("native", "IM", hashMap);
                        this.fail(ex.getLocalizedMessage());
                    }
                }
                else {
                    final HashMap<String, String> hashMap2 = new HashMap<String, String>();
                    hashMap2.put("action", "IMTokenCallback.failed");
                    hashMap2.put("msg", "httpStatusCode:" + n);
                    ReportHelper.report("native", "IM", hashMap2);
                    this.fail(s);
                }
            }

            private void fail(final String s) {
                aimAuthTokenGotCallback.OnFailure(-5, "fetch token http error:" + s);
            }
        };
        final String url = serverkey.getHostAosLog() + "/api/v1/driver/im/login/dingtalk";
        // Body fields: the host's deviceId and appKey, plus the SDK uid sent as appUid.
        final HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("deviceId", this.hostInfo.deviceId);
        hashMap.put("appKey", this.hostInfo.appKey);
        hashMap.put("appUid", uid);
        new StringBuilder("appUid:").append(uid).append(" deviceId:").append(this.hostInfo.deviceId);
        final ArrayList<String> list = new ArrayList<String>();
        list.add("_yy_eid");
        list.add("_yy_ts");
        list.add("channel");
        list.add("appUid");
        list.add("appKey");
        new HttpRequest(AMapAppGlobal.getApplication()).request(url, hashMap, list, true, callback);
    }
}
