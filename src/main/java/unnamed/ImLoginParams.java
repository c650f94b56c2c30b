/*
 * Plain holder for login settings; ImTokenCallback reads deviceId and appKey from it when
 * requesting a token.
 */
package unnamed;

import com.niuniudaijia.driver.common.R;

public final class ImLoginParams {
    public final int appName;
    public String appKey;
    public String deviceId;
    public String appId;
    public String appSecret;
    public String channel;
    public String environment;

    public ImLoginParams() {
        appName = R.string.old_app_name;
    }
}
