/*
 * Runnable that calls native onResume when run; the stored activity is never read.
 */
package com.dorderia.glf;

final class ResumeTask implements Runnable {
    final GL2JNIActivity activity;
    ResumeTask(GL2JNIActivity gl2JNIactivity) {
        activity = gl2JNIactivity;
    }
    public final void run() {
        GL2JNILib.onResume();
    }
}
