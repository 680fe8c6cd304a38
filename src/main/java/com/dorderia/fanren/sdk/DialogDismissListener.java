package com.dorderia.fanren.sdk;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    final ShowDialogTask dialog;
    DialogDismissListener(ShowDialogTask argDialog) {
    	dialog = argDialog;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The confirm button only closes the dialog. No result is reported back.
        dialogInterface.dismiss();
    }
}
