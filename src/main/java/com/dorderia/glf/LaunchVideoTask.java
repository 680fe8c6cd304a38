/*
 * Runs on the UI thread and passes the delayed task's videoPath to LaunchVideoPlayer.
 */
package com.dorderia.glf;

final class LaunchVideoTask implements Runnable {
    final DelayedVideoTask task;
    LaunchVideoTask(DelayedVideoTask delayedvideotask) {
        task = delayedvideotask;
    }
    public final void run() {
        task.activity.LaunchVideoPlayer(task.videoPath);
    }
}
