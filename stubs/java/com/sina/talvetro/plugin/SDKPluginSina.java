// Stand-in for the Sina Weibo sign-in SDK plugin (loaded by name): signs in with an account made from
// its init params (stubs.social.SocialAccount).
package com.sina.talvetro.plugin;

import android.app.Activity;
import android.content.Intent;

import com.s1.lib.plugin.PluginResultHandler;

import java.util.Map;

import stubs.social.SocialAccount;

public class SDKPluginSina {
    public void init(Activity activity, Map params) {
        SocialAccount.init("sina", params);
    }

    public void showLoginView(Activity activity, PluginResultHandler cb) {
        SocialAccount.login("sina", activity, cb);
    }

    public void onCreate(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }
}
