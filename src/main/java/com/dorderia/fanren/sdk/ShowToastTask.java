/*
 * Shows a short toast for SdkAdapter.showToast on the UI thread. It replaces any toast already
 * shown through the static field it shares with SdkAdapter.
 */
package com.dorderia.fanren.sdk;

import android.widget.Toast;

import com.dorderia.fanren.GLUtils.SUtils;

final class ShowToastTask implements Runnable {
	final SdkAdapter adapter;
    final String message;

    ShowToastTask(SdkAdapter argAdapter, String message) {
    	this.adapter = argAdapter;
        this.message = message;
    }

    @Override
    public final void run() {
        // Cancelling the previous toast first makes rapid messages replace one another instead of
        // queueing up.
        if(adapter.toast != null) {
            adapter.toast.cancel();
            adapter.toast = null;
        }

        adapter.toast = Toast.makeText(SUtils.getActivity(), message, Toast.LENGTH_SHORT);
        adapter.toast.show();
    }
}
