/*
 * Runnable that sends the given activity's task to the back of the activity stack.
 */
package com.dorderia.glf;

final class BackgroundTask implements Runnable {
	final GL2JNIActivity activity;
    BackgroundTask(GL2JNIActivity gl2JNIactivity) {
    	activity = gl2JNIactivity;
    }
    public final void run() {
    	// Passing true lets this work from any activity in the task, not only its root.
    	activity.moveTaskToBack(true);
       
    }
}
