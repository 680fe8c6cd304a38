// Stand-in for the QQ sign-in SDK plugin (loaded by name, and the "qq" plugin): signs in with an
// account made from its init params (stubs.social.SocialAccount).
package com.dornero.android.user.tencent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.leisure.interfaces.LocalRecordLoginInterface;

import java.util.Map;

import stubs.social.SocialAccount;

public class TencentUserPlugin extends Plugin implements LocalRecordLoginInterface {
    @Override
    protected void onInitialize(Context context) {
    }

    public void init(Activity activity, Map params) {
        SocialAccount.init("qq", params);
    }

    public void login(Activity activity, String scope, PluginResultHandler cb) {
        SocialAccount.login("qq", activity, cb);
    }

    public void logout(Context context, PluginResultHandler cb) {
        SocialAccount.logout("qq", cb);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void loginWithLocalRecord(PluginResultHandler cb) {
        SocialAccount.loginWithRecord("qq", cb);
    }
}
