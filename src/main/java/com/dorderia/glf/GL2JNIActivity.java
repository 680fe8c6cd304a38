/*
 * Hosts a native OpenGL game. It loads the native library, locks the screen to landscape, creates
 * a wake lock and initializes the native side once, then turns Android lifecycle, key, gamepad and
 * joystick events into GL2JNILib calls. Pause and resume go through tasks posted to the GL view's
 * thread when a view exists, and straight to GL2JNILib when it does not; gameStarted and
 * m_isPaused keep each native pause paired with one resume. The s-prefixed static methods forward
 * to the instance stored in s_activity, so they only work after startGame has set it.
 */
package com.dorderia.glf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.dorderia.fanren.GLUtils.SUtils;
import com.dorderia.fanren.GameActivity;
import com.dorderia.fanren.MyVideoView;
import com.dorderia.fanren.sdk.SdkNative;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Vector;

public class GL2JNIActivity extends Activity {
	
	
	private static final String LOG_TAG = "GLF";
	
	//this is the only parent view for the all the view
    public static RelativeLayout mFrameLayout;
    
    /**
     * Stays null until createView runs; pause and resume code checks it to choose between posting
     * tasks to the GL thread and calling GL2JNILib directly.
     */
    public static GL2JNIView m_view = null;
	
	//store the instance of the GL2JNIActivity
	public static GL2JNIActivity s_activity = null;
	/**
	 * Bound to the thread that constructs the activity; ExitGame posts the kill task through it,
	 * so the task runs later on that thread rather than inside the caller.
	 */
	private Handler handler = new Handler();
	private OrientationEventListener orientationListener = null;
	/**
	 * Holds the display rotation read in startGame, then the raw sensor degrees from
	 * OrientationListener, which can include -1.
	 */
	private int screenRotation;
	
	/**
	 * Makes startGame do its work only once, although both onStart and onResume call it; sExitGame
	 * and a finishing onPause clear it.
	 */
	boolean	gameStarted = false;
	
	public void setResourcePath(String path)
	{
		GL2JNILib.setResourcePath(path);
	}
	public void setLibName(String libName)
	{
		this.libName = libName;
	}
	/**
	 * Passed to System.loadLibrary in startGame, so setLibName only has an effect if it is called
	 * before the game starts.
	 */
	String libName = "gl2jni";
	
    /**
     * Remembers the last keep-on request so that onResume acquires the wake lock again only when
     * the game asked for it.
     */
    public static boolean m_bKeepScreenOn = true;
    /**
     * Static and created in startGame; keepScreenOn does nothing until it exists.
     */
    static PowerManager.WakeLock wakeLock = null;

	
	Vector<InputDevice> inputDevices = new Vector<InputDevice>();
	InputDevice currentInputDevice;
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		
	}		

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		
	    Log.i(LOG_TAG,"GL2JNIActivity::onCreate");	
		
	}
	
	/**
	 * Looks up the class named package + ".installer.GameInstaller" by reflection. For a package
	 * a.b that is a.b.installer.GameInstaller. If the class is missing it returns false. If the
	 * class exists and its static sbStarted is false or cannot be read, it starts the installer
	 * with request code 0 and returns true, which tells the caller to stop. Any other failure is
	 * printed and gives false.
	 */
	boolean startInstallerIfPresent() {
		try {
			String pkg = getPackageName();
			String installerClassName = pkg + ".installer.GameInstaller";
			Class aClass = Class.forName(installerClassName);
			//Installer is on, launch it
			{
				boolean sbStarted = false;
				try {
					Field startedField = aClass.getField("sbStarted");
					// Passing null reads the field as a static. A missing or non-static field
					// throws, is ignored, and leaves sbStarted false, so the installer still
					// launches.
					if (startedField.getBoolean(null)) {
						sbStarted = true;
					}
				} catch (Exception e) {
				}
				if (!sbStarted) 
				{
					Intent installerIntent = new Intent();
					installerIntent.setClassName(getPackageName(), installerClassName);
					Log.i("GL2JNIActivity", "startActivity: " + installerClassName);
					startActivityForResult(installerIntent, 0);
					return true; //can't go on
				}
			}
		} catch (ClassNotFoundException e) {
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Reads the size of the default display at the time of the call, so width and height swap when
	 * the display rotates.
	 */
	public int GetWindowWidth()
	{
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		int width = windowManager.getDefaultDisplay().getWidth();
		Log.i(LOG_TAG,"GetWindowWidth " + width); 
		return width;
	}
	public int GetWindowHeight()
	{
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		int height = windowManager.getDefaultDisplay().getHeight();
		Log.i(LOG_TAG,"GetWindowHeight " + height); 
		return height;
	}
	public void createView()
	{
	    Log.i(LOG_TAG,"GL2JNIActivity::createView");
		// The view is built on the application context. It is the only child of a new
		// RelativeLayout, which then becomes the whole content view.
		m_view = new GL2JNIView(getApplication(), false);
		mFrameLayout = new RelativeLayout(this);
		mFrameLayout.addView(m_view);
		setContentView(mFrameLayout);
		m_view.requestFocus();
	}
	
	
	public void LoadNativeLibrary(String libName)
	{
		System.loadLibrary(libName);
	}
	/**
	 * Runs once per gameStarted cycle. It loads the library, picks the orientation, creates the
	 * orientation listener and wake lock, and then initializes the native side. s_activity is set
	 * only if it is still null, so the first instance to start keeps it.
	 */
	protected void startGame()
	{
		
		if(gameStarted)
			return;
		Log.d(LOG_TAG, "startGame");
		if(s_activity == null )
			s_activity = this;
		LoadNativeLibrary(libName);
		// Chooses the orientation from the system auto-rotate setting. A value of 1 gives sensor
		// landscape, so both landscape sides are allowed. Any other value gives fixed landscape.
		// When the setting is missing, the catch sets sensor landscape but stores 0, so the else
		// branch then replaces it with fixed landscape.
		if( Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO )
		{
			int sysAutoRotate;
			try 
			{
				sysAutoRotate = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
			}
			catch (Settings.SettingNotFoundException e) 
			{
				Log.i(LOG_TAG,"cannot get auto-rotate status");
				
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				sysAutoRotate = 0;
			}
			Log.i(LOG_TAG,"sysAutoRotate is " + sysAutoRotate);
			if( sysAutoRotate == 1 )
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
			else
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);		
		screenRotation = windowManager.getDefaultDisplay().getRotation();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			// The listener enables itself in its constructor, so it starts receiving readings
			// right away.
			orientationListener = new OrientationListener(this);
		}
				

		PowerManager powerManager =  (PowerManager) s_activity.getSystemService(Context.POWER_SERVICE);

		// Created here but not acquired; keepScreenOn acquires it when onResume leaves the paused
		// state.
		wakeLock  = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "GL2JNIActivity");
		
		// Both init calls run only after the library has loaded. gameStarted is set last, so if
		// anything above throws, the next onStart or onResume tries the whole sequence again.
		GL2JNILib.init();
		SdkNative.init();
		gameStarted = true;
	
	}
	@Override
	public void finish() {
		super.finish();
	}
	/**
	 * Pauses the native side once if it is not already paused. It then clears gameStarted so later
	 * lifecycle calls skip the game, and asks the instance to end the process through its handler.
	 */
	public static void sExitGame()
	{
		Log.d(LOG_TAG, "ExitGame");
		if (s_activity != null && s_activity.gameStarted && !s_activity.m_isPaused)
		{
			GL2JNILib.onPause();
			s_activity.m_isPaused = true;
		}
		s_activity.gameStarted = false;
		s_activity.ExitGame();
		
	}
	public void ExitGame()
	{
		handler.post(new KillProcessTask(this));
	}
	
	/**
	 * Copies the raw resource named "version" into version.conf in the app's files directory, 1024
	 * bytes at a time. The resource id is looked up by name at run time. Any failure, including a
	 * missing resource, is only logged, and whatever was written before the failure stays in the
	 * file.
	 */
	public void ExtractVersionConfigFile()
	{
            InputStream in = null;
            FileOutputStream out = null; 
            try{  
            	
            	Log.d("TAG", "ExtractVersionConfigFile");
                in = getResources().openRawResource(this.getResources().getIdentifier("version", "raw", getPackageName()));  
                File outFile =    new File(getFilesDir().getAbsolutePath(), "version.conf");
                         out = new FileOutputStream(outFile);  
                byte buff[] = new byte[1024];  
                int    read = 0;  
                   
                while((read = in.read(buff)) != -1){  
                    out.write(buff, 0, read);  
                }  
            }  
            catch(Exception e)  
            {  
            	Log.d(LOG_TAG, "cannot extrace version.conf");
            }  
            finally  
            {  
                if(in != null)  
                    try {  
                        in.close();  
                    } catch (IOException e) {  
                    }  
                // out is non-null only if the output file was opened, so the path is logged only
                // when a copy was attempted.
                if(out != null) 
                {
                	Log.d(LOG_TAG, "version.conf " +getFilesDir().getAbsolutePath());
                    try {  
                        out.close();  
                    } catch (IOException e) {  
                    }
                }
            }

	}
	
	/**
	 * nRotation is used directly as an ActivityInfo orientation constant. The request is ignored
	 * below Gingerbread or before the game has started.
	 */
	public static void SetOrientation(final int nRotation)
	{
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
				&& s_activity != null && s_activity.gameStarted)
		{
			Log.d(LOG_TAG, "SetOrientation: " + nRotation);
			s_activity.setRequestedOrientation(nRotation);
			
		}
	}
	
	
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Gate used by onStart and onResume before startGame; a subclass can override it to hold the
	 * game back.
	 */
	public boolean GameCanStart()
	{
		return true;
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// The result of isTaskRoot is discarded.
		isTaskRoot();
		if(GameCanStart())
			startGame();
	}
	/**
	 * True while the native side has been told to pause; onPause sets it and onResume clears it,
	 * so repeated pauses or resumes are not sent twice.
	 */
	public boolean m_isPaused = false;
	@Override
	protected void onPause() 
	{
	    super.onPause();
	    Log.d(LOG_TAG, "onPause");
		if (orientationListener != null) {
			orientationListener.disable();
		}	    
		
		// The soft keyboard is hidden first. With a view, the native pause runs as a PauseTask on
		// the GL thread, and rendering stops afterwards. Without a view, the pause is sent
		// straight to GL2JNILib below.
		if (m_view != null)
		{
		    ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE))
		    .hideSoftInputFromWindow(
		            getCurrentFocus().getWindowToken(), 0);
		    
			if (gameStarted && !m_isPaused)
			{
				boolean bRet = PostToGLThread(new PauseTask(this));
				Log.d("PostToGLThread", "onPause:" + bRet);
			}
			m_view.pauseRendering();
		}
		// The wake lock is released and m_isPaused set only on the first pause after a resume.
		if (gameStarted && !m_isPaused)
		{
			keepScreenOn(false);
			if(m_view == null)
			{
				GL2JNILib.onPause();
			}
			m_isPaused = true;
		}

		// When finishing, the statics are cleared so no later code reaches this instance, the
		// listener is dropped, and the process kills itself; nothing after killProcess runs.
		if(isFinishing())
		{
			s_activity = null;
			m_view = null;
			mFrameLayout = null;
			if (orientationListener != null) {
				orientationListener.disable();
				orientationListener = null;
			}
			
			
			gameStarted = false;
			this.stopService(this.getIntent());

			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	
	/**
	 * Resumes rendering and sends a ResumeTask to the GL thread when paused. Unlike onResume, it
	 * neither clears m_isPaused nor takes the wake lock again.
	 */
	public void ResumeView() 
	{
		
	    if (m_view != null)
	    {
	    	m_view.resumeRendering();		    
	    	m_view.requestFocus();	
			if (gameStarted && m_isPaused)
			{
				boolean bRet = PostToGLThread(new ResumeTask(this));
				Log.d("PostToGLThread", "ResumeView:" + bRet);
			}
	    }

		if (gameStarted && m_isPaused)
		{
			if (m_view == null)
			{
				GL2JNILib.onResume();
			}
		}	
	}	
	public void pauseView() {
	    if (m_view != null)
	    	m_view.pauseRendering();
	}	
	/**
	 * startGame is a no-op here unless the game was never started or was stopped. When leaving a
	 * pause, a ResumeAltTask goes to the GL thread, or GL2JNILib.onResume is called directly when
	 * there is no view. The wake lock then follows m_bKeepScreenOn and m_isPaused is cleared.
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();
		Log.i(LOG_TAG,"GL2JNIActivity::onResume");
		
		if(GameCanStart()) 
		{
			startGame();
			
			if (orientationListener != null) {
				orientationListener.enable();
			}

		    if (m_view != null)
		    {
		    	m_view.resumeRendering();		    
		    	m_view.requestFocus();
		    	
				if (gameStarted && m_isPaused)
				{
					boolean bRet = PostToGLThread(new ResumeAltTask(this));
					Log.d("PostToGLThread", "onResume:" + bRet);
				}
		    }
		

			if (gameStarted && m_isPaused)
			{
				keepScreenOn(m_bKeepScreenOn);
				if (m_view == null)
				{
					GL2JNILib.onResume();
				}
				m_isPaused = false;
			}
		}
		
	}
	/**
	 * Only starts and stops rendering; the native pause state and m_isPaused stay as they are.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if( gameStarted )
		{
			if(hasFocus)
			{
			    if (m_view != null)
			    {
			    	m_view.resumeRendering();		    
			    	m_view.requestFocus();
			    }
			}
			else
			{
			    if (m_view != null)
			    {
			    	m_view.pauseRendering();		    
			    }
			}
		}
	}
	@Override
	protected void onDestroy() 
	{
		Log.i(LOG_TAG,"GL2JNIActivity::onDestroy");
		super.onDestroy();
	}

	final class OrientationListener extends OrientationEventListener {

		/**
		 * Starts at -1, which no display rotation uses, so the first valid reading always reports
		 * a rotation.
		 */
		private int lastRotation = -1;
		
		OrientationListener(Context context) {
			super(context);
			this.enable();
		}

		@Override
		public final void onOrientationChanged(int orientation) {
			s_activity.screenRotation = orientation;
			
			// A reading of -1 still updates screenRotation but is not forwarded.
			if (m_view != null && orientation >= 0) {
				int activeRotation = orientation;
			    if( getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE )
			    {
			    	// Under fixed landscape the sensor angle is shifted by 90 degrees: 270 becomes
			    	// 0 and 10 becomes 100.
			    	activeRotation = (orientation + 90) % 360;
			    }
				
				// Sent for every valid sensor reading, while rotationChanged below reports only
				// changes of the display rotation.
				GL2JNILib.orientationChanged(activeRotation);
				WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
				int rotation = windowManager.getDefaultDisplay().getRotation();
				
				// notify the native Code only once when it is changed
				if(rotation != lastRotation)
				{
					lastRotation = rotation;
					GL2JNILib.rotationChanged(rotation);
				}
			}
		}
	}

	/**
	 * super.onKeyDown is never called, so for all other keys, Back included, the activity's
	 * default key handling does not run. Returning false for the listed keys lets the system
	 * handle them.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		// leave volume, enter and camera keys to the system
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
			keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
			keyCode == KeyEvent.KEYCODE_ENTER ||
			keyCode == KeyEvent.KEYCODE_CAMERA
			)
		{
			return false;
		}
		else
		{
			// notify input classes
			GL2JNILib.OnKeyDown(keyCode);
		}
		return true;			
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) 
	{
		// leave volume, enter and camera keys to the system
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
			keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
			keyCode == KeyEvent.KEYCODE_ENTER ||
			keyCode == KeyEvent.KEYCODE_CAMERA
			)
		{
			return false;
		}
		else
		{
			// notify input classes
			GL2JNILib.OnKeyUp(keyCode);			
		}
		return true;
	}
	public void MinimizeApplication()
	{
		// The BackgroundTask runs on the UI thread whatever thread calls this.
		runOnUiThread(new BackgroundTask(this));
	}
	private void UpdateDeviceList(InputEvent event) {
		currentInputDevice = event.getDevice();
		boolean bFound= false;
		int[] ids = InputDevice.getDeviceIds();
		for (InputDevice device : inputDevices) {
			if (currentInputDevice == device) {
				bFound = true;
			}
		}
		if (!bFound) {
			inputDevices.add(currentInputDevice);
		}
		bFound = false;
		for (InputDevice device : inputDevices) {
			for (int id = 0; id < ids.length; id++) {
				InputDevice inputDevice = InputDevice.getDevice(id);
				if (null != inputDevice && inputDevice == device) {
					bFound = true;
				}
			}
			if (!bFound) {
				GL2JNILib.RemoveDevice(device.getName());
				inputDevices.remove(device);
			}
		}
	}
	/**
	 * Key repeats go only to the default dispatch. Every first press and release is reported as a
	 * gamepad event with the device name ("no device" if there is none), the default input method
	 * id, the key code and whether it is a press. Because super still dispatches the event,
	 * onKeyDown and onKeyUp then receive it too.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent ev) 
	{
		if (ev.getRepeatCount() != 0)
			return super.dispatchKeyEvent(ev);
		String defaultInputMethodStr = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
	    String currentInputDeviceStr = "no device";
		currentInputDevice = ev.getDevice();
		if (null != currentInputDevice) {
			currentInputDeviceStr = currentInputDevice.getName();
		}
	
		int keyCode = ev.getKeyCode(); 
		if( Build.VERSION.SDK_INT  >= Build.VERSION_CODES.HONEYCOMB_MR1)
		{
			// The result is discarded; every key is forwarded whatever it returns.
			KeyEvent.isGamepadButton(keyCode);
		}
		GL2JNILib.GamepadKeyEvent(currentInputDeviceStr, defaultInputMethodStr, keyCode, ev.getAction() == KeyEvent.ACTION_DOWN);
		return super.dispatchKeyEvent(ev);
	}
	public static float ProcessAxis(InputDevice.MotionRange xRange, float xaxis)
	{
		float absaxis = Math.abs(xaxis);
		// Readings inside the flat dead zone become 0. Outside it, the magnitude is divided by the
		// range end on the same side. With max 1.0, 0.5 gives 0.5, and with min -1.0, -0.5 gives
		// -0.5. An axis the device reports no range for also reads 0.
		if( xRange == null || absaxis <= xRange.getFlat())
		{
			return 0.0f;
		}
		else
		{
			if( xaxis < 0 )
				return absaxis/xRange.getMin();
			else
				return absaxis/xRange.getMax();
			
		}
	}
	/**
	 * Joystick moves are reported as two sticks: stick 0 is X/Y and stick 1 is Z/RZ. Samples
	 * batched into the event are replayed oldest first, then the current one. With a history size
	 * of 2 that makes six native calls. The event is always passed on to super as well.
	 */
	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event) 
	{
		// process joystick move events as gamepad events
		if ((event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0 && event.getAction() == MotionEvent.ACTION_MOVE)
		{
			String defaultInputMethodStr = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
		    String currentInputDeviceStr = "no device";
			currentInputDevice = event.getDevice();
			
			if (null != currentInputDevice) 
			{
				currentInputDeviceStr = currentInputDevice.getName();
			}
			else
			{
				// Without a device there are no motion ranges to scale by, so the event is not
				// reported to native code.
				return super.dispatchGenericMotionEvent(event);
			}

	        InputDevice.MotionRange xRange = currentInputDevice.getMotionRange(
	        		MotionEvent.AXIS_X, event.getSource()); 

	        InputDevice.MotionRange yRange = currentInputDevice.getMotionRange(
	        		MotionEvent.AXIS_Y, event.getSource()); 

	        InputDevice.MotionRange zRange = currentInputDevice.getMotionRange(
	        		MotionEvent.AXIS_Z, event.getSource()); 
	        InputDevice.MotionRange rzRange = currentInputDevice.getMotionRange(
	        		MotionEvent.AXIS_RZ, event.getSource()); 

	        
	        int historySize = event.getHistorySize();

	        float xaxis, yaxis, zaxis, rzaxis;
	        
	        for (int i = 0; i < historySize; i++) 
	        {

	            // Normalize the old position so that values range from
	            // 1 to -1.
	        	xaxis = event.getHistoricalAxisValue(MotionEvent.AXIS_X, i);
	        	yaxis = event.getHistoricalAxisValue(MotionEvent.AXIS_Y, i);
	        	zaxis = event.getHistoricalAxisValue(MotionEvent.AXIS_Z, i);
	        	rzaxis = event.getHistoricalAxisValue(MotionEvent.AXIS_RZ, i);
				GL2JNILib.AnalogicStickEvent( currentInputDeviceStr, defaultInputMethodStr, 0, ProcessAxis(xRange, xaxis), ProcessAxis(yRange, yaxis));
				GL2JNILib.AnalogicStickEvent( currentInputDeviceStr, defaultInputMethodStr, 1, ProcessAxis(zRange, zaxis), ProcessAxis(rzRange, rzaxis));
	        }

	        xaxis = event.getAxisValue(MotionEvent.AXIS_X);
	        yaxis = event.getAxisValue(MotionEvent.AXIS_Y);
			GL2JNILib.AnalogicStickEvent( currentInputDeviceStr, defaultInputMethodStr, 0, ProcessAxis(xRange, xaxis), ProcessAxis(yRange, yaxis));
	        zaxis = event.getAxisValue(MotionEvent.AXIS_Z);
	        rzaxis = event.getAxisValue(MotionEvent.AXIS_RZ);
			GL2JNILib.AnalogicStickEvent( currentInputDeviceStr, defaultInputMethodStr, 1, ProcessAxis(zRange, zaxis), ProcessAxis(rzRange, rzaxis));
		}
		
		return super.dispatchGenericMotionEvent(event);
	}
	
	/**
	 * Gives the native side the parent of the window's root view, with index 0 and the flag.
	 * Nothing is sent before the game has started, and any exception is ignored.
	 */
	public void setProcessToucpadAsPointer(boolean bPointer)
	{
		try{
			if (gameStarted)
			{
				View view = getWindow().getDecorView();  
				view = view.getRootView();
				if (view != null)
				{
					ViewParent parent =  view.getParent();
					if( parent != null )
					{
						GL2JNILib.processTouchpadAsPointer(0, parent, bPointer);
					}
				}
			}
		}catch (Exception e) {	}
	}
	public boolean bTouchPadEnabled = false;
	@Override
	public void onUserInteraction() 
	{ 
		// The flag is set after the first interaction whether or not the call above reached native
		// code, so it is attempted only once per instance.
		if (!bTouchPadEnabled) 
			{ 
				setProcessToucpadAsPointer(true);
				bTouchPadEnabled = true;
		}
	} 
	
	public static void sSetOrientationState(boolean bLandscape)
	{
		// Forwards to the stored instance; s_activity must have been set by startGame.
		s_activity.SetOrientationState(bLandscape);
	}
	public void SetOrientationState(boolean bLandscape)
	{
		// True allows both landscape sides through the sensor, and false fixes a single landscape
		// side; portrait is never requested.
		if (bLandscape)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
	}	
	
	public static void sKeepScreenOn(boolean bOn)
	{
		// Stored before applying so that a later onResume keeps the same choice.
		m_bKeepScreenOn = bOn;
		s_activity.keepScreenOn(bOn);
	}	
	
	/**
	 * Returns true only when the lock state actually changed. For example, asking for on while the
	 * lock is held returns false. It does nothing until startGame has created the lock.
	 */
	public boolean keepScreenOn(boolean bOn) 
	{
		boolean bRet = false;
		if (wakeLock != null)
		{
			if (bOn && !wakeLock.isHeld()) 
			{
				wakeLock.acquire();
				bRet= true;
			}
			else if(!bOn && wakeLock.isHeld())
			{
				wakeLock.release();
				bRet= true;
			}
		}
		return bRet;
	}
	
	public static byte[] sGetKeyboardText()
	{
		return s_activity.GetKeyboardText();
	}
	/**
	 * This class returns null; a subclass overrides it to provide the entered text.
	 */
	public byte[] GetKeyboardText() 
	{
		Log.d(LOG_TAG, "GL2JNIActivity.ShowKeyboard not implemented! return null;");
		return null;
	}
	
	public static void sShowKeyboard(int nKeyboardType, String hintString, int maxTextSize) 
	{
		s_activity.ShowKeyboard(nKeyboardType, hintString, maxTextSize);
	}
	public void ShowKeyboard(int nKeyboardType, String hintString, int maxTextSize) 
	{
		Log.d(LOG_TAG, "GL2JNIActivity.ShowKeyboard not implemented!");
	}
	
	public static int sIsKeyboardVisible() 
	{
		Log.d(LOG_TAG, "GL2JNIActivity.sIsKeyboardVisible");
		return s_activity.IsKeyboardVisible();
	}
	public int IsKeyboardVisible() 
	{
		Log.d(LOG_TAG, "GL2JNIActivity.IsKeyboardVisible not implemented! return 0;");
		return 0;
	}
	
	
	public static boolean sLaunchVideoPlayer(String videoName)
	{
		return s_activity.LaunchVideoPlayer(videoName);
	}
	/**
	 * If the GameActivity reports more than 100 ms of logo time left, the launch is put off on a
	 * new thread by that time minus 15. With 500 left that wait is 485, and the method returns
	 * true at once. Otherwise MyVideoView is started for result with code 200 and the name in
	 * "video_name". The method returns false only if starting it throws.
	 */
	public boolean LaunchVideoPlayer(String videoName)
	{
		{
			if(videoName != null && SUtils.getActivity() != null)
			{

				GameActivity ga = (GameActivity) SUtils.getActivity();
				if(ga != null)
				{
					long remain = ga.getLogoRemainTime();
					if( remain > 100)
					{
						WaitToLaunchVideo(remain-15, videoName);
						return true;
					}
				}
			}
		}

		Log.i("MyVideoView", "Start video from game");
		boolean bSuccess = false;
		try 
		{
			MyVideoView.IsSoundOn = true;
			Intent intent = new Intent();
			Context context = GameActivity.getActivityContext();

			
			intent.setClass(context, MyVideoView.class);
			
			intent.putExtra("video_name", videoName);
			
			startActivityForResult(intent, 200);

			Log.d(LOG_TAG, "GL2JNIActivity.LaunchVideoplayer(" + videoName + ")");
			bSuccess = true;
		}
		catch(Exception ex) 
		{
			Log.e(LOG_TAG, "exception=" + ex.toString());
			bSuccess = false;
		}
		return bSuccess;
	}
	public void WaitToLaunchVideo(long waitTime, String videoName)
	{
		// Each call starts its own thread; nothing here tracks or cancels it.
		Thread thread = new Thread(new DelayedVideoTask(this, waitTime, videoName));
		thread.start();
	}
	
	
	public static void sShowBanner(int horizontalAlign) 
	{
		s_activity.ShowBanner(horizontalAlign);
	}
	/**
	 * Empty in this class; banner display is left to subclasses.
	 */
	public void ShowBanner(int horizontalAlign) 
	{
	}
	public static void sHideBanner() 
	{
		s_activity.HideBanner();
		 
	}
	public void HideBanner() 
	{
	}
	
	public static void sIGPLaunch(int lang, String game)
	{
		s_activity.IGPLaunch(lang, game);
	}
	/**
	 * A negative language is clamped to 0. Class.forName only checks that the activity exists.
	 * package + ".IGPFreemiumActivity" is tried first and the method returns once it starts.
	 * Otherwise package + ".IGPActivity" is tried. If neither class exists, nothing happens.
	 */
	public void IGPLaunch(int lang, String game)
	{
		
		if (lang < 0) lang = 0;
		try 
		{
			String pkg = getPackageName();
			
			String classActivityName = pkg + ".IGPFreemiumActivity";
			Class.forName(classActivityName);
			
			
			Intent intent = new Intent();
			intent.setClassName(getPackageName(), classActivityName);
		
			intent.putExtra("language", lang);
			intent.putExtra("gamecode", game);
			Log.d(LOG_TAG, "startActivity: " + classActivityName);
			startActivity(intent);
			return;
		} 
		catch (ClassNotFoundException e) {
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
		}

		try 
		{
			String pkg = getPackageName();
			String classActivityName = pkg + ".IGPActivity";
			Class.forName(classActivityName);
			
			
			Intent intent = new Intent();
			intent.setClassName(getPackageName(), classActivityName);
		
			intent.putExtra("language", lang);
			intent.putExtra("gamecode", game);
			Log.d(LOG_TAG, "startActivity: " + classActivityName);
			startActivity(intent);
		} 
		catch (ClassNotFoundException e) {
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
		}
	}
	public void OnIGPClosed()
	{
		Log.d(LOG_TAG, "GL2JNIActivity.OnIGPClosed");
		GL2JNILib.OnIGPClosed();
	}
	
	public static void sBrowserLaunch(String url)
	{
		s_activity.BrowserLaunch(url);
	}
	public void BrowserLaunch(String url)
	{
		// A null or empty URL is ignored. A failure to open the ACTION_VIEW intent, such as no app
		// to handle it, is only printed.
		if (null != url && url.length() > 0) {
			try {

				Intent brower = new Intent(Intent.ACTION_VIEW, Uri
						.parse(url));

				this.startActivity(brower);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public float GetFreeDiskSpace() 
	{
		// Always 0 in this class.
		return 0.0f;
	}
	/**
	 * Returns false when the runnable is null, there is no view, or the handoff throws. True means
	 * the runnable was handed to the GL thread, not that it has run.
	 */
	public static boolean PostToGLThread(Runnable runnable) 
	{
		if (runnable != null && m_view != null)
		{
			try{
				m_view.runOnGLThread(runnable);
				return true;
			}catch(Exception ex)
			{
				
			}
		}
		return false;
	}
	
	private Process process =  null;
	
	
	
}
