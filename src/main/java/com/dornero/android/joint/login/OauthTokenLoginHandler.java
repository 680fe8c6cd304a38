/*
 * Handles the outcome of the token login started right after a new OAuth grant. On ERROR it
 * dismisses the dialog, shows the server's err_detail as a toast and posts CODE_ERROR. Other
 * statuses are ignored, since LoginSuccessTask delivers success.
 */
package com.dornero.android.joint.login;

import android.util.Log;

import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.dornero.android.joint.JointManager;

class OauthTokenLoginHandler implements PluginResultHandler {

    final OauthLoginCallback owner;

    OauthTokenLoginHandler(OauthLoginCallback callback)
    {
        owner = callback;
    }

    @Override
    public void onHandlePluginResult(PluginResult result)
    {
        if (result.getStatus() == PluginResult.Status.ERROR)
        {
            if (owner.owner.progressDialog != null)
            {
                owner.owner.progressDialog.dismiss();
            }
            ServerError error = (ServerError)result.getRawMessage();
            JointManager.getInstance().makeToast(error.err_detail);
            owner.owner.postErrorCode(LoginController.CODE_ERROR);
            Log.e("LoginChoose", "requestIdsOauth->login->onHandlePluginResult:" + error);
        }
    }

}
