/*
 * Releases the GL view if one exists and clears the static reference, then kills this app's own
 * process.
 */
package com.dorderia.glf;

final class KillProcessTask implements Runnable {
    final GL2JNIActivity activity;
    KillProcessTask(GL2JNIActivity gl2JNIactivity) {
        activity = gl2JNIactivity;
    }
    public final void run() {
        if (GL2JNIActivity.m_view != null) {
            GL2JNIActivity.m_view.release();
            GL2JNIActivity.m_view = null;
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
