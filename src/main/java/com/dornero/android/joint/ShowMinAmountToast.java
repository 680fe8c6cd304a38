/*
 * A Runnable that shows a fixed short toast with the manager's application context; Android needs
 * this run on the main thread.
 */
package com.dornero.android.joint;

import android.widget.Toast;

final class ShowMinAmountToast implements Runnable {

    final JointManager manager;

    ShowMinAmountToast(JointManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Toast.makeText(manager.getApplicationContext(), "金额不能小于1元哦。", Toast.LENGTH_SHORT).show();

    }


}
