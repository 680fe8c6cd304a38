/*
 * Full-screen video activity: onCreate removes the title bar and sets the fullscreen flag before
 * setContentView, then registers itself for the prepare, completion and error callbacks and starts
 * playback. The sound flag is read at prepare time, so it must be set before the video is
 * prepared.
 */
package com.dorderia.fanren;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

import com.dorderia.glf.GL2JNILib;

/**
 * Plays the video named by the "video_name" extra from the resource path, muted unless IsSoundOn,
 * and finishes when it ends or cannot be played.
 */
public class MyVideoView extends Activity implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	public static boolean IsSoundOn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		VideoView videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		// The resource path and the name are joined directly, so the resource path must end with a
		// separator.
		videoView.setVideoPath(GL2JNILib.getResourcePath() + getIntent().getStringExtra("video_name"));
		videoView.start();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (!IsSoundOn) {
			// Volume 0 on both channels mutes the sound without stopping playback.
			mp.setVolume(0, 0);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		finish();
		// Returning true marks the error as handled, so the completion callback is not also
		// called.
		return true;
	}
}
