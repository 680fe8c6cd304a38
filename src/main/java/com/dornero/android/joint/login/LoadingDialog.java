package com.dornero.android.joint.login;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The progress dialog shown while a channel login is checked with the server.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Activity activity) {
        super(activity);
    }
}
