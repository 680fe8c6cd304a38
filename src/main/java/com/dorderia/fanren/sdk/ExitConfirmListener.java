/*
 * Positive-button handler for ExitHandler's exit dialog: it tells the native side the game is
 * exiting, then releases SDK resources for the current activity, the same steps as onGameExit.
 */
package com.dorderia.fanren.sdk;

import android.content.DialogInterface;

import com.dorderia.fanren.GLUtils.SUtils;
import com.dornero.android.Skynet;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
    ExitConfirmListener(ExitHandler exitHandler) {
		this.exitHandler = exitHandler;
	}

	final ExitHandler exitHandler;

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        SdkNative.onExitGame();
        Skynet.releaseSdkResource(SUtils.getActivity());
    }
}
