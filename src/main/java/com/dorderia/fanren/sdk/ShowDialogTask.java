/*
 * Builds and shows a modal message dialog for SdkAdapter.showOkDialog. The dialog cannot be
 * cancelled and has one confirm button, which closes it through DialogDismissListener. Title and
 * button text come from string resources. Because it creates UI, it is always posted with
 * runOnUiThread.
 */
package com.dorderia.fanren.sdk;

import android.app.AlertDialog;

import com.dorderia.fanren.GLUtils.SUtils;
import com.shouyou.frxxz.bs.R;

final class ShowDialogTask implements Runnable {
	final SdkAdapter adapter;
    final String message;

    ShowDialogTask(SdkAdapter argAdapter, String message) {
    	this.adapter = argAdapter;
        this.message = message;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SUtils.getContext());
        // Back presses and outside touches cannot close the dialog, so the confirm button is the
        // only way out.
        builder.setCancelable(false);
        builder.setTitle(SUtils.getActivity().getString(R.string.afgame_dialog_title));
        builder.setMessage(message);
        builder.setPositiveButton(SUtils.getActivity().getString(R.string.afgame_confirm_sure),new DialogDismissListener(this));
        builder.show();
    }
}
