/*
 * Waits on the thread that runs it for delayMillis, then posts a LaunchVideoTask to the UI thread.
 * That task reads videoPath back from this object.
 */
package com.dorderia.glf;

final class DelayedVideoTask implements Runnable {
    final GL2JNIActivity activity;
    final long delayMillis;
    final String videoPath;
    DelayedVideoTask(GL2JNIActivity gl2JNIactivity, long delayMillis, String videoPath) {
        activity = gl2JNIactivity;
        this.delayMillis = delayMillis;
        this.videoPath = videoPath;
    }
    public final void run() {
        try {
            // An interrupt or other exception ends the wait early, and the video is launched
            // anyway.
            Thread.sleep(delayMillis);
        } catch (Exception exception) {
        }
        activity.runOnUiThread(new LaunchVideoTask(this));
    }
}
