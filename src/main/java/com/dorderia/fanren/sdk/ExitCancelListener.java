/*
 * Negative-button handler for the exit dialog that ExitHandler builds; clicking does nothing, so
 * the dialog simply closes.
 */
package com.dorderia.fanren.sdk;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnClickListener {
    ExitCancelListener(ExitHandler exitHandler) {
		this.exitHandler = exitHandler;
	}

	final ExitHandler exitHandler;

	@Override
    public final void onClick(final DialogInterface dialog, final int which) {

    }
}
