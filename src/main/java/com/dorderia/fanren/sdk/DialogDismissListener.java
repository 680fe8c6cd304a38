/*
 * Handles the single confirm button that ShowDialogTask adds. A click just dismisses the dialog,
 * because the dialog itself cannot be cancelled.
 */
package com.dorderia.fanren.sdk;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    final ShowDialogTask task;
    DialogDismissListener(ShowDialogTask argTask) {
    	task = argTask;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
