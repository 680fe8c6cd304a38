/*
 * Receives the channel callback registered by LoginSuccessTask. On OK it dismisses the progress
 * dialog and passes the login result built earlier to the caller's handler; any other status posts
 * CODE_ERROR instead.
 */
package com.dornero.android.joint.login;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

class ChannelLoginResultHandler implements PluginResultHandler
{

  final LoginSuccessTask outer;
  final PluginResult result;

  @Override
  public void onHandlePluginResult(PluginResult pluginResult)
  {
    PluginResult.Status status = pluginResult.getStatus();
    if (PluginResult.Status.OK.equals(status))
    {
      if (outer.owner.owner.progressDialog != null)
      {
        outer.owner.owner.progressDialog.dismiss();
      }
      if (outer.owner.owner.resultHandler != null)
      {
        // The stored result is delivered, not pluginResult, so the caller gets the extra_info,
        // open_id, session_id and game_id JSON with its OK or SHIFT status.
        outer.owner.owner.resultHandler.onHandlePluginResult(result);
      }
    } else
    {
      outer.owner.owner.postErrorCode(LoginController.CODE_ERROR);
    }
  }

  ChannelLoginResultHandler(LoginSuccessTask task, PluginResult result)
  {
    outer = task;
    this.result = result;
  }
}
