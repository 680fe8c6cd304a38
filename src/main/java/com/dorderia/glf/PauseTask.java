/*
 * Runnable that calls native onPause when run; the stored activity is never read.
 */
package com.dorderia.glf;

final class PauseTask implements Runnable {
    final GL2JNIActivity activity;
    PauseTask(GL2JNIActivity gl2JNIactivity) {
        activity = gl2JNIactivity;
    }
    public final void run() {
        GL2JNILib.onPause();
    }
}
