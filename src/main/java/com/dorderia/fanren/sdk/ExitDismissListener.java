/*
 * Cancel handler for ExitHandler's exit dialog, run when the dialog is cancelled, such as with the
 * back key; it does nothing, so play continues.
 */
package com.dorderia.fanren.sdk;

import android.content.DialogInterface;

final class ExitDismissListener implements DialogInterface.OnCancelListener {
    ExitDismissListener(ExitHandler exitHandler) {
		this.exitHandler = exitHandler;
	}

	final ExitHandler exitHandler;

	@Override
    public final void onCancel(final DialogInterface dialog) {
        
    }
}
