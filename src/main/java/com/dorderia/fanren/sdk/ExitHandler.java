/*
 * Receives the SDK's game-exit callbacks. When the SDK confirms the exit itself, onGameExit
 * notifies the native side and releases SDK resources at once. Otherwise onNoConfirmDialogExit
 * shows the game's own cancelable dialog. Its confirm button runs those same two steps, while its
 * cancel button and dismissal do nothing.
 */
package com.dorderia.fanren.sdk;

import android.app.AlertDialog;

import com.dorderia.fanren.GLUtils.SUtils;
import com.shouyou.frxxz.bs.R;
import com.dornero.android.Skynet;

final class ExitHandler implements Skynet.OnGameExitCallBack {
    
	ExitHandler(ExitGameTask exitgame){
		owner = exitgame;
	}
	final  ExitGameTask owner;
    @Override
    public final void onGameExit() {
        SdkNative.onExitGame();
        Skynet.releaseSdkResource(SUtils.getActivity());
    }

    @Override
    public final void onNoConfirmDialogExit() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SUtils.getContext());
        alertDialog.setTitle(SUtils.getActivity().getString(R.string.afgame_exit_game_title));
        alertDialog.setNegativeButton(SUtils.getActivity().getString(R.string.afgame_exit_game_cancle), new ExitCancelListener(this));
        // Cancelable, so the back key routes to ExitDismissListener rather than leaving the dialog
        // stuck on screen.
        alertDialog.setCancelable(true);
        alertDialog.setOnCancelListener(new ExitDismissListener(this));
        alertDialog.setPositiveButton(SUtils.getActivity().getString(R.string.afgame_exit_game_confirm), new ExitConfirmListener(this));
        alertDialog.show();
    }
}
