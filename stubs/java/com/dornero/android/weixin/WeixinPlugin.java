// Stand-in for the WeChat sign-in SDK plugin (loaded by name, and the "weixin" plugin): signs in with
// an account made from its init params (stubs.social.SocialAccount).
package com.dornero.android.weixin;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.leisure.interfaces.LocalRecordLoginInterface;

import java.util.Map;

import stubs.social.SocialAccount;

public class WeixinPlugin extends Plugin implements LocalRecordLoginInterface {
    @Override
    protected void onInitialize(Context context) {
    }

    public void init(Activity activity, Map params) {
        SocialAccount.init("weixin", params);
    }

    public void login(Activity activity, String scope, PluginResultHandler cb) {
        SocialAccount.login("weixin", activity, cb);
    }

    public void logout(Context context, PluginResultHandler cb) {
        SocialAccount.logout("weixin", cb);
    }

    @Override
    public void loginWithLocalRecord(PluginResultHandler cb) {
        SocialAccount.loginWithRecord("weixin", cb);
    }
}
