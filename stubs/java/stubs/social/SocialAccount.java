// Stand-in helper shared by the social sign-in SDK stand-ins (QQ, WeChat, Sina, MSDK): the signed-in
// account is made from the app's init params and package, and is kept per platform as the local record.
package stubs.social;

import android.content.Context;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;
import java.util.Map;

public final class SocialAccount {
    private static final Map<String, Map<?, ?>> initParams = new HashMap<>();
    private static final Map<String, Map<String, String>> records = new HashMap<>();

    private SocialAccount() {
    }

    public static synchronized void init(String platform, Map<?, ?> params) {
        initParams.put(platform, params == null ? new HashMap<>() : new HashMap<>(params));
    }

    /** Signs in: answers OK with the OAuth path and platform, the account made from the init params. */
    public static synchronized void login(String platform, Context context, PluginResultHandler cb) {
        Map<?, ?> params = initParams.get(platform);
        if (params == null) {
            cb.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, platform + " not initialised"));
            return;
        }
        String openid = platform + Integer.toHexString((params + context.getPackageName()).hashCode());
        Map<String, String> answer = new HashMap<>();
        answer.put("path", "sns/oauth_login?platform=" + platform + "&openid=" + openid + "&access_token="
                + Integer.toHexString(openid.hashCode()));
        answer.put("login_platform", platform);
        records.put(platform, answer);
        cb.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, answer));
    }

    /** Signs in again with the last account of this platform. */
    public static synchronized void loginWithRecord(String platform, PluginResultHandler cb) {
        Map<String, String> answer = records.get(platform);
        cb.onHandlePluginResult(answer == null ? new PluginResult(PluginResult.Status.ERROR, "no local record")
                : new PluginResult(PluginResult.Status.OK, new HashMap<>(answer)));
    }

    public static synchronized void logout(String platform, PluginResultHandler cb) {
        records.remove(platform);
        if (cb != null) cb.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
    }

    public static synchronized Map<String, String> record(String platform) {
        return records.get(platform);
    }

}
