// Stand-in for the Google Play licensing client (the licence service cannot be had here). It never
// grants a licence: a check that reaches it is refused.
package com.google.android.vending.licensing;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class LicenseChecker {
    private final Set<Object> checksInProgress = new HashSet<Object>();

    /** The listener of one check: its checker and its validator. */
    static class ResultListener {
        LicenseChecker this$0;
        Object c;
    }

    /** Service connection error: the check ends refused. */
    void b(Object validator) {
        Log.w("LicenseChecker", "licence check refused");
        checksInProgress.remove(validator);
    }

    /** Finishes a check. */
    static void access$1(LicenseChecker checker, Object validator) {
        checker.checksInProgress.remove(validator);
    }
}
