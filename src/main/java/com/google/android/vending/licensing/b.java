/*
 * Runnable holding a LicenseChecker result listener; when run, it logs a timeout, then passes the
 * listener's c to LicenseChecker's b and then to access$1.
 */
package com.google.android.vending.licensing;

import android.util.Log;

final class b implements Runnable {
    final LicenseChecker.ResultListener listener;
    
    b(LicenseChecker.ResultListener resultlistener) {
        super();
        listener = resultlistener;
    }
    
    @Override
    public final void run() {
            Log.i("LicenseChecker", "Check timed out.");
            LicenseChecker.ResultListener res = listener;
            res.this$0.b(res.c);
            LicenseChecker licenseChecker = res.this$0;
            LicenseChecker.access$1(licenseChecker, res.c);
    }
}
