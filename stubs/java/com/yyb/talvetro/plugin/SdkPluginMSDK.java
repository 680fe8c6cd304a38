// Stand-in for the MSDK (QQ/WeChat) user-info plugin (loaded by name): answers the signed-in QQ or
// WeChat account kept by stubs.social.SocialAccount.
package com.yyb.talvetro.plugin;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.Map;

import stubs.social.SocialAccount;

public class SdkPluginMSDK {
    public void queryMyInfo(PluginResultHandler cb) {
        Map<String, String> info = SocialAccount.record("qq");
        if (info == null) info = SocialAccount.record("weixin");
        cb.onHandlePluginResult(info == null ? new PluginResult(PluginResult.Status.ERROR, "not logged in")
                : new PluginResult(PluginResult.Status.OK, info));
    }
}
