/*
 * A GLSurfaceView that hands rendering, resizing and touch input to native code through GL2JNILib.
 * It installs its own EGL config chooser, context factory and window-surface factory. The config
 * chooser reads the native colour, depth, stencil and coverage preferences and picks a matching
 * config. The context factory creates the main ES 2.0 context plus a number of extra shared
 * contexts, each on its own pbuffer, and reports any shortfall back to native code. The factories
 * store the display, the EGL handle and the context/surface arrays in the view's fields, where
 * makeCurrentContext uses them to bind a context by index.
 */
package com.dorderia.glf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.dorderia.fanren.GameActivity;

import java.util.StringTokenizer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

class GL2JNIView extends GLSurfaceView
{
	private static String TAG = "";
	private static final boolean DEBUG = true;
	
	private static int reserved = 0;

	/**
	 * The factories set these fields on the GL thread; makeCurrentContext reads them. In both
	 * arrays, slot 0 holds the main context and the window surface, and slots 1 and up hold the
	 * extra contexts and their pbuffers.
	 */
	private EGL10			egl = null;
	private EGLDisplay		eglDisplay = null;
	private EGLSurface		eglSurface = null;
	private EGLContext[]	eglContexts = null;
	private EGLSurface[]	eglSurfaces = null;
	
	private Renderer m_renderer = null;

	private static final int	EGL_OPENGL_ES2_BIT = 4;
	private static final int	EGL_CONTEXT_CLIENT_VERSION = 0x3098;

	public GL2JNIView(Context context, boolean translucent)
	{
		super(context);
		
		setFocusable(true);
	    setFocusableInTouchMode(true);
	    
	    Log.d(TAG, "");
	    
	    // Asks GLSurfaceView to keep the EGL context, and so the extra shared contexts built
	    // alongside it, across onPause where the device supports that.
	    setPreserveEGLContextOnPause(true);

		initView(translucent);
	}
	
	private void initView(boolean translucent)
	{
		Log.d(TAG, "GL2JNIView::init");

		if (translucent)
		{
			this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}

		// GLSurfaceView needs these factories to be set before setRenderer, so this order must be
		// kept.
		setEGLContextFactory(new ContextFactory());
		setEGLWindowSurfaceFactory(new WindowSurfaceFactory());
		setEGLConfigChooser(new ConfigChooser());

		m_renderer = new Renderer();
		setRenderer(m_renderer);
	}
	
	private Renderer getRenderer() {
		return m_renderer;
	}

	/**
	 * Wraps GLSurfaceView.onPause, which pauses the GL thread; frames and native step calls stop
	 * until resumeRendering calls onResume.
	 */
	public void pauseRendering() {
		onPause();
	}

	public void resumeRendering() {
		onResume();
	}

	/**
	 * The runnable runs later on the GL thread, where the main context is current.
	 */
	public void runOnGLThread(Runnable r) {
		queueEvent(r);
	}

	/**
	 * Stops the GL thread; the factories destroy the surface and the context.
	 */
	public void release() {
		onDetachedFromWindow();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override public boolean onTouchEvent(final MotionEvent event) 
	{
	    final int action = event.getAction();
	    // For action 0x0105, the pointer-down of pointer index 1, actionCode is 5 and index is
	    // (0x0105 & 0xff00) >> 8 = 1.
	    final int actionCode = action & MotionEvent.ACTION_MASK;
	    final int count = event.getPointerCount();
	    final int index = ( action & MotionEvent.ACTION_POINTER_INDEX_MASK ) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	    final long time = event.getEventTime();

	    // Only events whose source equals exactly the touchpad source take this branch. It reports
	    // every pointer with one shared state, while the other branch reports a single pointer for
	    // down and up.
	    if( InputDevice.SOURCE_TOUCHPAD == event.getSource() )
    	{
			// a press is passed to native code as 1 and a release as 0, as below
			final int state = (actionCode == MotionEvent.ACTION_MOVE) ? MotionEvent.ACTION_MOVE
					: (actionCode == MotionEvent.ACTION_DOWN || actionCode == MotionEvent.ACTION_POINTER_DOWN) ? 1 : 0;
			
			for(int i=0; i<count; i++)
				GL2JNILib.touchEvent(state, (int)event.getX(i), (int)event.getY(i), event.getPointerId(i) + 1);
    	}
	    else
	    {
			// This compares the whole action, not actionCode, as does the ACTION_DOWN test below.
			// Pointer-down and pointer-up are matched through actionCode, and index picks the
			// pointer that changed. Native code always sees pointer ids shifted up by one.
			if( action == MotionEvent.ACTION_MOVE )
			{
			    for( int x=0; x<count; x++ )
				{
			    	GL2JNILib.touchEvent(MotionEvent.ACTION_MOVE, (int)event.getX(x), (int)event.getY(x), event.getPointerId(x) + 1);
				}
			}
			 else if ( (action == MotionEvent.ACTION_DOWN) || (actionCode == MotionEvent.ACTION_POINTER_DOWN) )
			    {
			        // a press is passed to native code as 1
					GL2JNILib.touchEvent(1, (int)event.getX(index), (int)event.getY(index), event.getPointerId(index) + 1);
			    } 
			    else if ( (actionCode == MotionEvent.ACTION_POINTER_UP) || (actionCode == MotionEvent.ACTION_UP) )
			    {
			        // a release is passed to native code as 0
					GL2JNILib.touchEvent(0, (int)event.getX(index), (int)event.getY(index), event.getPointerId(index) + 1);
			    }
	    }
	    	
	    // Every event is reported as consumed, including any action that matches none of the
	    // branches.
	    return true;
	}
	

	// ---------------------------------------------------------------------------
	// Renderer 实现 GLSurfaceView.Renderer，负责绘制与尺寸变化回调
	private static final class Renderer implements GLSurfaceView.Renderer
	{
		@Override
		public final void onDrawFrame(GL10 gl)
		{
			// Runs once per frame on the GL thread; the native side does all drawing.
			GL2JNILib.step();
		}


		@Override
		public final void onSurfaceChanged(GL10 gl, int width, int height)
		{
			// The width and height passed in are only logged; the size sent to native code comes
			// from the display.
			Log.d(TAG, String.format("Renderer::onSurfaceChanged(%d, %d)", width, height));

			int realSizeWidth;
			int realSizeHeight;

			// getRealSize on API 19 and above includes system bars, while DisplayMetrics may
			// exclude them. Any exception here, such as a missing GameActivity instance, falls
			// back to the metrics size.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// Try to get real size on API 19 and above
				try {
					Display display       = GameActivity.m_sInstance.getWindowManager().getDefaultDisplay();
					Point   displaySize   = new Point();

					display.getRealSize(displaySize);
					realSizeWidth = displaySize.x;
					realSizeHeight = displaySize.y;

					Log.d(TAG, String.format("Renderer::realSize  (%d, %d)", realSizeWidth, realSizeHeight));
				}
				catch (Exception ex)
				{
					DisplayMetrics displayMetrics = new DisplayMetrics();
					GameActivity.m_sInstance.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

					realSizeWidth = displayMetrics.widthPixels;
					realSizeHeight = displayMetrics.heightPixels;
				}
			} else {
				// Legacy Android version
				DisplayMetrics displayMetrics = new DisplayMetrics();
				GameActivity.m_sInstance.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

				realSizeWidth = displayMetrics.widthPixels;
				realSizeHeight = displayMetrics.heightPixels;
			}

			Log.d(TAG, String.format("Renderer finaly realSize(%d, %d)", realSizeWidth, realSizeHeight));
			// Swaps the sides so width is the longer one: a portrait 1080x2340 reading becomes
			// resize(2340, 1080), matching landscape.
			if (realSizeWidth < realSizeHeight)
			{
				int newRealSizeHeight = realSizeHeight;
				realSizeHeight      = realSizeWidth;
				realSizeWidth     = newRealSizeHeight;
			}

			// the longer side is passed first
			GL2JNILib.resize(realSizeWidth, realSizeHeight);
		}


		@Override
		public final void onSurfaceCreated(GL10 gl, EGLConfig config)
		{
			Log.d(TAG, String.format("Renderer::onSurfaceCreated()"));

			// Pairs with stateChanged(false) at the start of destroyContext.
			GL2JNILib.stateChanged(true);
		}


		private static void onSurfaceLost()
		{
		 	Log.e(TAG, String.format("Renderer::onSurfaceLost()"));
		}
	}

	
	// ---------------------------------------------------------------------------
	// WindowSurfaceFactory 实现 GLSurfaceView.EGLWindowSurfaceFactory，负责创建和销毁窗口 surface
	private final class WindowSurfaceFactory implements GLSurfaceView.EGLWindowSurfaceFactory
	{
		@Override
		public final EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) 
		{
			Log.i(TAG, "GL2JNIView::createWindowSurface");
			checkEglError("Before create window", egl);

			EGLSurface		surface			= egl.eglCreateWindowSurface(display, config, nativeWindow, null);

			checkEglError("After create window", egl);

			// Keeping the surface here lets createContext place it in slot 0. If the arrays
			// already exist, slot 0 is updated now so makeCurrentContext(0) binds the current
			// window.
			eglSurface = surface;
			if (eglSurfaces != null) {
				eglSurfaces[0] = surface;
			}

			return surface;
		}

		@Override
		public final void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface)
		{
			Log.i(TAG, "GL2JNIView::destroySurface");
			
			egl.eglDestroySurface(display, surface);

			// Clears slot 0 so no later call binds a destroyed surface.
			eglSurface = null;
			if (eglSurfaces != null) {
				eglSurfaces[0] = null;
			}
		}
	}


	// ---------------------------------------------------------------------------
	// ConfigChooser 实现 GLSurfaceView.EGLConfigChooser，负责选择 EGLConfig
	private static class ConfigChooser implements GLSurfaceView.EGLConfigChooser
	{
		/**
		 * eglChooseConfig treats colour sizes as minimums, so this asks for at least 4 bits per
		 * channel, ES 2.0 support and the NV nonlinear depth encoding. The exact colour sizes are
		 * enforced later in the private chooseConfig.
		 */
		private static int[] nonlinearConfigSpec =
		{
		EGL10.EGL_RED_SIZE, 4,
		EGL10.EGL_GREEN_SIZE, 4,
		EGL10.EGL_BLUE_SIZE, 4,
		EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
		EGL_DEPTH_ENCODING_NV, EGL_DEPTH_ENCODING_NONLINEAR_NV,
		EGL10.EGL_NONE
		};

		/**
		 * Fallback spec: any ES 2.0-renderable config.
		 */
		private static int[] defaultConfigSpec =
		{
		EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
		EGL10.EGL_NONE
		};

		/**
		 * printConfig pairs each entry here with the attribute at the same index in attributes.
		 */
		private static final String attributeNames[] = 
		{
		"EGL_BUFFER_SIZE",
		"EGL_ALPHA_SIZE",
		"EGL_BLUE_SIZE",
		"EGL_GREEN_SIZE",
		"EGL_RED_SIZE",
		"EGL_DEPTH_SIZE",
		"EGL_STENCIL_SIZE",
		"EGL_CONFIG_CAVEAT",
		"EGL_CONFIG_ID",
		"EGL_LEVEL",
		"EGL_MAX_PBUFFER_HEIGHT",
		"EGL_MAX_PBUFFER_PIXELS",
		"EGL_MAX_PBUFFER_WIDTH",
		"EGL_NATIVE_RENDERABLE",
		"EGL_NATIVE_VISUAL_ID",
		"EGL_NATIVE_VISUAL_TYPE",
		"EGL_PRESERVED_RESOURCES",
		"EGL_SAMPLES",
		"EGL_SAMPLE_BUFFERS",
		"EGL_SURFACE_TYPE",
		"EGL_TRANSPARENT_TYPE",
		"EGL_TRANSPARENT_RED_VALUE",
		"EGL_TRANSPARENT_GREEN_VALUE",
		"EGL_TRANSPARENT_BLUE_VALUE",
		"EGL_BIND_TO_TEXTURE_RGB",
		"EGL_BIND_TO_TEXTURE_RGBA",
		"EGL_MIN_SWAP_INTERVAL",
		"EGL_MAX_SWAP_INTERVAL",
		"EGL_LUMINANCE_SIZE",
		"EGL_ALPHA_MASK_SIZE",
		"EGL_COLOR_BUFFER_TYPE",
		"EGL_RENDERABLE_TYPE",
		"EGL_CONFORMANT",
		"EGL_COVERAGE_BUFFERS_NV",
		"EGL_COVERAGE_SAMPLES_NV"
		};

		private static final int attributes[] = 
		{
		};

		public ConfigChooser()
		{
			Log.i(TAG, "ConfigChooser::ConfigChooser");

			// One-slot output buffer reused by getConfigAttrib, which avoids an allocation per
			// query.
			mValue = new int[1];
		}


		// ------------------------------------------------------------------------------
		@Override
		public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display)
		{
			Log.i(TAG, "GL2JNIView::chooseConfig1");

			// These run first, on the GL thread, and the GL2JNILib preference fields are read only
			// after them.
			GL2JNILib.initGL();
			GL2JNILib.InitViewSettings();

			Log.w(TAG, "EGL Vendor" + egl.eglQueryString(display, EGL10.EGL_VENDOR));
			Log.w(TAG, "EGL Version: " + egl.eglQueryString(display, EGL10.EGL_VERSION));

            boolean hasNvCoverage = false;
			String extensions = egl.eglQueryString(display, EGL10.EGL_EXTENSIONS);
			Log.w(TAG, "EGL Extensions:");
			// Splits the extension string on whitespace. Only an exact token of
			// EGL_NV_coverage_sample enables the coverage scoring in the private chooseConfig.
			StringTokenizer tok = new StringTokenizer(extensions);
			while (tok.hasMoreTokens())
			{
				extensions = tok.nextToken();
				Log.w(TAG, "\t" + extensions);
				if (extensions.equals("EGL_NV_coverage_sample"))
					hasNvCoverage = true;
			}

			checkEglError("chooseConfig (init)", egl);

			// 24 asks for RGB888 with no alpha, 32 for RGBA8888, and any other value for RGB565.
			switch(GL2JNILib.pixelSize) {
			case 24:
				mRedSize     = 8;
				mGreenSize   = 8;
				mBlueSize    = 8;
				mAlphaSize   = 0;
				break;

			case 32:
				mRedSize     = 8;
				mGreenSize   = 8;
				mBlueSize    = 8;
				mAlphaSize   = 8;
				break;

			default:
				mRedSize     = 5;
				mGreenSize   = 6;
				mBlueSize    = 5;
				mAlphaSize   = 0;
				break;
			}

			mDepthSize = GL2JNILib.depthSize;
			mStencilSize = GL2JNILib.stencilSize;

			// Target for coverage buffers times coverage samples; 0 means no coverage
			// anti-aliasing is wanted.
			desiredArea = GL2JNILib.csaa;

			Log.i(TAG, "" + GL2JNILib.pixelSize);
			Log.i(TAG, "" + GL2JNILib.depthSize);
			Log.i(TAG, "" + GL2JNILib.stencilSize);
			Log.i(TAG, "" + GL2JNILib.csaa);

			int eglConfigNumber = 0;
			int[] numConfigs = new int[1];

			Log.i(TAG, "Try to use s_configAttribs_nonlinear");

			boolean doTryNonLinear = true;
			// The nonlinear spec is counted below even when this is false, but it is only used
			// when native code asked for it and at least one config matches.
			if (GL2JNILib.depthNonLinear == 1) {
				doTryNonLinear = true;
			} else {
				doTryNonLinear = false;
			}

			// Get number of matching configurations
			egl.eglChooseConfig(display, nonlinearConfigSpec, null, eglConfigNumber, numConfigs);

			checkEglError("chooseConfig (get)", egl);

			int numConfigs0 = numConfigs[0];
			Log.i(TAG, "numConfigs for s_configAttribs_nonlinear is " + numConfigs0);
			if (numConfigs0 <= 0) {
				doTryNonLinear = false;
			}
			if (!doTryNonLinear) {
				Log.i(TAG, "Try to use s_configAttribs_default because s_configAttribs_nonlinear is not valid");
				egl.eglChooseConfig(display, defaultConfigSpec, null, eglConfigNumber, numConfigs);

				checkEglError("chooseConfig (get)", egl);

				numConfigs0 = numConfigs[0];
				Log.i(TAG, "numConfigs for s_configAttribs_default is " + numConfigs0);
			}

			// Reached when even the plain ES 2.0 spec matches nothing; the exception ends config
			// selection on the GL thread.
			if (numConfigs0 <= 0)
			{
				throw new IllegalArgumentException("No configs match configSpec");
			}

			// List configs
			EGLConfig[] matchingConfigs = new EGLConfig[numConfigs0];

			// Lists configs with the same spec that was counted, so the array size fits the
			// result.
			if (doTryNonLinear) {
				egl.eglChooseConfig(display, nonlinearConfigSpec, matchingConfigs, matchingConfigs.length, numConfigs);
			} else {
				egl.eglChooseConfig(display, defaultConfigSpec, matchingConfigs, matchingConfigs.length, numConfigs);
			}

			checkEglError("chooseConfig (list)", egl);

			Log.i(TAG, "available config list --------------------------");
			printConfigs(egl, display, matchingConfigs);
			Log.i(TAG, "available config list --------------------------");

			// Choose a "bestmatch" configuration
			Log.i(TAG, "Now return the \"best\" config...");
			EGLConfig config = chooseConfig(egl, display, matchingConfigs, hasNvCoverage);


			Log.i(TAG, "selectedConfig=" + config);
			Log.w(TAG, "Selected config:\n");
			printConfig(egl, display, config);

			checkEglError("chooseConfig (end)", egl);

			Log.i(TAG, " choose config selectedConfig...");

			// Return selected config
			return config;
		}


		// ------------------------------------------------------------------------------
		private EGLConfig chooseConfig( EGL10 egl, EGLDisplay display,
				EGLConfig[] matchingConfigs, boolean hasNvCoverage )
		{
			Log.i(TAG, "GL2JNIView::chooseConfig2");
			// ----------------------
			// Find best config for the spec
			int validConfigNumber = 0;
			// Sized for the worst case in which every matching config passes.
			EGLConfig[] validConfigs = new EGLConfig[matchingConfigs.length];

			// Check that we have a valid config
			int maxAvailableDepth = -1;
			int maxAvailableStencil = -1;

			// Each pass keeps configs with exact RGBA sizes and enough stencil and depth. If none
			// pass, the requirement drops to the largest value seen among those that fell short.
			// Example: depth 24 is requested and the RGBA matches have depth 16 and 0; the first
			// pass records 16, and the second pass sets mDepthSize to 16 and accepts the 16-bit
			// config.
			while (validConfigNumber == 0)
			{
				Log.i(TAG, "validConfigNumber=" + validConfigNumber);
				if (maxAvailableDepth != -1)
				{
					mDepthSize = maxAvailableDepth;
					Log.i(TAG, "set the mDepthSize to maxAvailableDepth aka mDepthSize=" + mDepthSize);
				}
				if (maxAvailableStencil != -1)
				{
					mStencilSize = maxAvailableStencil;
					Log.i(TAG, "set the mDepthSize to maxAvailableStencil aka mStencilSize=" + mStencilSize);
				}
				// A config is added to validConfigs at most once per pass, and only when it passes
				// all three checks, so validConfigNumber never exceeds the array length.
				for (EGLConfig config : matchingConfigs)
				{
					// Spec and Hardware values
					int d = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
					int s = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
					int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
					int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
					int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
					int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);

					// RGBA: Quit if not a config available
					if ((r != mRedSize) || (g != mGreenSize) || (b != mBlueSize) || (a != mAlphaSize))
					{
						continue;
					}

					// Stencil: Quit if not a config available
					// If there were valid configs but none of them satisfy
					// stencil size, continue
					if (s < mStencilSize)
					{
						// Only configs that already match RGBA reach this point, so the recorded
						// maximum is a stencil size that a usable config really has.
						maxAvailableStencil = (maxAvailableStencil > s) ? maxAvailableStencil : s;
						Log.i(TAG, "required mStencilSize=" + mStencilSize);
						Log.i(TAG, "maxAvailableDepth=" + maxAvailableDepth);
						Log.w(TAG, "mStencilSize not ok! continue searching...");
						continue;
					}

					// Depth: Quit if not available
					if (d < mDepthSize)
					{
						// If there were valid configs but none of them satisfy
						// depth size, continue
						maxAvailableDepth = (maxAvailableDepth > d) ? maxAvailableDepth : d;
						Log.i(TAG, "required mDepthSize=" + mDepthSize);
						Log.i(TAG, "maxAvailableDepth=" + maxAvailableDepth);
						Log.w(TAG, "mDepthSize not ok! continue searching...");
						continue;
					}

					validConfigs[validConfigNumber++] = config;
				} // for(EGLConfig config:MatchingConfigs )
				// nothing failed on depth or stencil alone: no config has the RGBA sizes, so stop
				if (maxAvailableDepth == -1 && maxAvailableStencil == -1)
					break;
			} // while(validConfigNumber==0)

			EGLConfig config = null;
			if (validConfigNumber == 0) {
				Log.e(TAG, "No valid configs found! return null.");
				return null;
			} else {
				// keep the first config unless one with a closer coverage area is found
				config = validConfigs[0];
				// Example with the extension present and desiredArea 8: candidates with coverage 4
				// and 16 give differences 4 and 8, so the 4 is kept. Without the extension every
				// count is 0, so desiredArea 0 returns the first valid config at once. Any other
				// value leaves validConfigs[0] in place.
				int smallestDiff = Integer.MAX_VALUE;
				for (int i = 0; i < validConfigNumber; i++) {
					EGLConfig candidate = validConfigs[i];
					int coverageCount = 0;
					if (hasNvCoverage) {
						int buffers = getConfigAttrib(egl, display, candidate, EGL_COVERAGE_BUFFERS_NV, 0);
						int samples = getConfigAttrib(egl, display, candidate, EGL_COVERAGE_SAMPLES_NV, 0);
						coverageCount = buffers * samples;
					}
					if (desiredArea == coverageCount) {
						return candidate;
					}
					if (coverageCount > 0 && Math.abs(coverageCount - desiredArea) < smallestDiff)
					{
						smallestDiff = Math.abs(coverageCount - desiredArea);
						config = candidate;
					}
				} // validConfigNumber
			}

			return config;
		}


		private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue)
		{
			// Returns 0 when the query fails, regardless of defaultValue; callers then see that
			// attribute as size 0.
			if (egl.eglGetConfigAttrib(display, config, attribute, mValue))
			{
				return mValue[0];
			}
			return 0;
		}


		private void printConfigs( EGL10 egl, EGLDisplay display,
				EGLConfig[] configs )
		{
			int configCount = configs.length;
			Log.w(TAG, String.format("%d configurations\n", configCount));
			for (int i = 0; i < configCount; i++)
			{
				Log.w(TAG, String.format("Configuration %d:\n", i));
				printConfig(egl, display, configs[i]);
			}

		} // method printConfigs()


		private static void printConfig(EGL10 egl, EGLDisplay display, EGLConfig config)
		{
			int[] value = new int[1];
			// Walks attributes and reads the name at the same index, so the two arrays must stay
			// in step.
			for (int i = 0; i < attributes.length; i++)
			{
				int attribute = attributes[i];
				String name = attributeNames[i];
				if (egl.eglGetConfigAttrib(display, config, attribute, value))
				{
					Log.w(TAG, String.format("", name, value[0]));
				}
				else
				{
					Log.e(TAG, "printconfig attribute error:" + "attribute:" + attribute + ":" + "name" + name);
				}
			}
		} // method printConfig()


		/**
		 * Scratch buffer for getConfigAttrib.
		 */
		private int[] mValue;

		protected int desiredArea;
		protected int mRedSize;
		protected int mGreenSize;
		protected int mBlueSize;
		protected int mAlphaSize;
		/**
		 * Set from GL2JNILib in the public chooseConfig and possibly lowered by the retry loop in
		 * the private one.
		 */
		protected int mDepthSize;
		protected int mStencilSize;
	}


	// ---------------------------------------------------------------------------
	// ContextFactory implements GLSurfaceView.EGLContextFactory and creates/destroys the EGL contexts
	private final class ContextFactory implements GLSurfaceView.EGLContextFactory
	{
		@Override
		public final EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config)
		{
			// create context(s) for the main thread and for each extra thread

			Log.w(TAG, "creating OpenGL ES 2.0 context(s)");

			checkEglError("Before eglCreateContext", egl);

			int[] attrib_list =
			{
			EGL_CONTEXT_CLIENT_VERSION, 2,
			EGL10.EGL_NONE
			};
			// The main context shares with nothing; every extra context below shares with it.
			EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attrib_list);

			// Stored so makeCurrentContext and the extra-context setup can call eglMakeCurrent
			// outside this factory.
			eglDisplay = display;
			GL2JNIView.this.egl = egl;

			// The number native code asks for; it can shrink below, and native code is told the
			// final count.
			int numExtraThreads = GL2JNILib.getNumExtraContext();
			
			if (checkEglError("After eglCreateContext", egl) && context != null)
			{
				int i;

				// allocate arrays
				GL2JNIView.this.eglContexts = new EGLContext[numExtraThreads + 1];
				GL2JNIView.this.eglSurfaces = new EGLSurface[numExtraThreads + 1];

				// main thread (assume that main thread does display)
				GL2JNIView.this.eglContexts[0] = context;
				// This may still be null or an old surface at this point; createWindowSurface
				// fills slot 0 when the window surface is made.
				GL2JNIView.this.eglSurfaces[0] = GL2JNIView.this.eglSurface;

				int[] value = new int[1];
				// Each value slot starts at 0 so the loop below can find the slots still to fill,
				// and the trailing EGL_NONE ends both the loop and the list.
				int[] configSpec = {
				EGL10.EGL_RED_SIZE, 0, EGL10.EGL_GREEN_SIZE, 0, EGL10.EGL_BLUE_SIZE, 0, EGL10.EGL_ALPHA_SIZE, 0,
				EGL10.EGL_DEPTH_SIZE, 0, EGL10.EGL_STENCIL_SIZE, 0, EGL10.EGL_SURFACE_TYPE, 0,
				EGL10.EGL_NONE, EGL10.EGL_NONE
				};

				// copy the main config's values into the attribute/value pairs
				for (i = 1; configSpec[i] == 0; i += 2)
				{
					egl.eglGetConfigAttrib(display, config, configSpec[i - 1], value);
					configSpec[i] = value[0];
				}

				// num config for pbuffers
				egl.eglChooseConfig(display, configSpec, null, 0, value);

				EGLConfig pbuffer_config = null;

				if (checkEglError("After count config for extra", egl) && value[0] > 0)
				{
					EGLConfig[] configs = new EGLConfig[value[0]];
					egl.eglChooseConfig(display, configSpec, configs, configs.length, value);
					// A second call with the same spec is expected to return the same count;
					// anything else aborts context creation.
					if (!checkEglError("After choose config for extra", egl) || value[0] != configs.length)
					{
						throw new RuntimeException("something is terribly wrong");
					}

					// pairs before index i must match exactly, the pair at i is tested as a bit mask
					i -= 2;
					// The fill loop stopped at i = 15 on EGL_NONE, so i is now 13. Pairs 1 to 11
					// (red through stencil) must equal the main config's values, and pair 13, the
					// surface type, only needs one shared bit.
					for (int index = 0; index < configs.length; ++index)
					{
						boolean ok = true;
						for (int j = 1; j < i; j += 2)
						{
							egl.eglGetConfigAttrib(display, configs[index], configSpec[j - 1], value);
							if (value[0] != configSpec[j])
							{
								ok = false;
								break;
							}
						}
						if (ok)
						{
							egl.eglGetConfigAttrib(display, configs[index], configSpec[i - 1], value);
							if ((configSpec[i] & value[0]) != 0)
							{
								pbuffer_config = configs[index];
								break;
							}
						}
					}

					// With no suitable config, no extra contexts are built and the loop below does
					// not run.
					if (pbuffer_config == null)
					{
						numExtraThreads = 0;
					}
				}
				else
				{
					numExtraThreads = 0;
				}
			
				// i is incremented in the test, so the body uses slots 1 to numExtraThreads. A
				// failure lowers both the target and i, so the same slot is tried again with one
				// fewer planned: with 3 planned and slot 2 failing, the next pass retries slot 2
				// with a target of 2.
				for (i = 0; i ++ < numExtraThreads; )
				{
					// No attributes are given, so EGL's default pbuffer size applies.
					EGLSurface surf = egl.eglCreatePbufferSurface(display, pbuffer_config, noAttribs);
	                EGLContext cont = null;
	                
	                boolean doReset = true;
	                if (checkEglError("After eglCreatePbufferSurface for extra " + (i - 1), egl) && surf != null && surf != EGL10.EGL_NO_SURFACE)
	                {
	                	cont = egl.eglCreateContext(display, config, context, attrib_list);
	                	
	                	if (checkEglError("After eglCreateContext extra " + (i - 1), egl) && cont != null && cont != EGL10.EGL_NO_CONTEXT)
	                	{
	                		// Making the pair current on this thread checks that it works before
	                		// it is stored; the last successful one stays bound until the call
	                		// below.
	                		boolean madeCurrent = GL2JNIView.this.egl.eglMakeCurrent(eglDisplay, surf, surf, cont);
		                	
		                	if (checkEglError("After try eglMakeCurrent for extra " + (i - 1), egl) && madeCurrent)
		                	{
		                		GL2JNIView.this.eglContexts[i] = cont;
		                		GL2JNIView.this.eglSurfaces[i] = surf;
		                		doReset = false;
		                	}
	                	}
	                }
					
					// Releases whatever part of this attempt was created, so a failed slot leaves
					// no EGL objects behind.
					if (doReset) {
						if (surf != null) egl.eglDestroySurface(display, surf);
						if (cont != null) egl.eglDestroyContext(display, cont);
						numExtraThreads--;
						i--;
					}
				} // for (i=0; i++ < numExtraThreads;)

				// Trims both arrays to the contexts actually built and tells native code the new
				// count, so no index in makeCurrentContext points at an empty slot.
				if (numExtraThreads != GL2JNIView.this.eglContexts.length - 1)
				{
					// must be some errors
					int newNumExtraThreads = numExtraThreads + 1;
					EGLContext[] tmp1 = new EGLContext[newNumExtraThreads];
					EGLSurface[] tmp2 = new EGLSurface[newNumExtraThreads];
					System.arraycopy(GL2JNIView.this.eglContexts, 0, tmp1, 0, newNumExtraThreads);
					System.arraycopy(GL2JNIView.this.eglSurfaces, 0, tmp2, 0, newNumExtraThreads);
					GL2JNIView.this.eglContexts = tmp1;
					GL2JNIView.this.eglSurfaces = tmp2;

					GL2JNILib.setNumExtraContext(numExtraThreads);
				}

				// Unbinds the last extra context from this thread so GLSurfaceView can make the
				// returned main context current.
				GL2JNIView.this.egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			}

			Log.w(TAG, String.format(
					"created 1 main OpenGL ES 2.0 context and %d extra OpenGL ES 2.0 context(s)", numExtraThreads));

			// GLSurfaceView treats this main context as its own context; the extras live only in
			// the view's arrays.
			return context;
		}

		@Override
		public final void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context)
		{
			// destroy context(s) for the main thread and for each extra thread

			GL2JNILib.stateChanged(false);

			// (assume that main thread does display)

			for (int i = 1; i < eglContexts.length; i++)
			{
				// Extra slots start at 1. Slot 0's surface is the window surface, which
				// destroySurface handles.
				Log.w(TAG, String.format("destroying extra OpenGL ES 2.0 context number %d / %d", i, eglContexts.length - 1));
				egl.eglDestroyContext(display, eglContexts[i]);
				egl.eglDestroySurface(display, eglSurfaces[i]);
			}

			Log.w(TAG, "destroying main OpenGL ES 2.0 context");
			egl.eglDestroyContext(display, context);

			// With the fields cleared, makeCurrentContext returns false until a new context is
			// created.
			eglContexts = null;
			eglSurfaces = null;

			eglDisplay = null;
			GL2JNIView.this.egl = null;
			Log.w(TAG, "Done destroying contexts");
		}
	}

	/**
	 * Binds the context at index which, with its surface, to the calling thread, or unbinds any
	 * context when which is negative. It returns false before the first createContext and after
	 * destroyContext. It also returns false when the index is out of range or the arrays are null,
	 * because the exception is caught and logged here.
	 */
	public final boolean makeCurrentContext(int which)
	{
		Log.i(TAG, "GL2JNIView::setCurrentContext");
		
		boolean ok = false;
		
		try
		{
			Log.i(TAG, ""+(egl == null ? "null" : egl.toString()));
			if (egl != null)
			{
				if (which < 0)
					ok = egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
				else
				{
					
					Log.i(TAG, "mDisplay"+(eglDisplay == null ? "null" : eglDisplay.toString()));
					Log.i(TAG, "mSurfaces"+(eglSurfaces == null ? "null" : eglSurfaces.toString()));
					Log.i(TAG, "mContexts"+(eglContexts == null ? "null" : eglContexts.toString()));
					// Slot 0 binds the window surface with the main context; other slots bind an
					// extra context with its own pbuffer as both draw and read surface.
					ok = egl.eglMakeCurrent(eglDisplay, eglSurfaces[which], eglSurfaces[which], eglContexts[which]);
					checkEglError("setCurrentContext(" + which + ")", egl);
					if (!ok)
					{
						Log.e(TAG, "setCurrentContext(" + which + ") failed");
					}
				}
			}
		}
		catch( Exception e )
		{
			Log.e(TAG, "exception caught in setCurrentContext:");
			Log.e(TAG, Log.getStackTraceString(e));
			ok = false;
		}
        return ok;
	}

	// --------------------------------------------------------------------------------------
	// Util functions

	private static int	eglErrorCount = 0;

	/**
	 * Reads every pending EGL error and returns false if it found any. The counter is reset on
	 * each normal return, so every call starts fresh.
	 */
	private static boolean checkEglError(String prompt, EGL10 egl)
	{
		boolean result = true;

		if (eglErrorCount == 0)
		{
			while (true)
			{
				int error = egl.eglGetError();
				if (error == EGL10.EGL_SUCCESS)
					break;

				Log.e(TAG, String.format("", prompt, error));
				// After more than 100 errors in one call, it gives up and returns true. The
				// counter then stays above zero, so the next call skips the error check, returns
				// true and resets the counter.
				if (++eglErrorCount > 100)
				{
					Log.e(TAG, "eglGetError() bug detected! Further calls will be ignored (forced success)");
					return true;
				}
				result = false;
			}
		} // if(eglErrorCount==0)
		eglErrorCount = 0;

		return result;
	}

	/**
	 * NV extension attribute tokens: the depth-encoding pair is used in nonlinearConfigSpec, and
	 * the coverage pair is queried for coverage scoring.
	 */
	private static int			EGL_DEPTH_ENCODING_NV				= 12514;

	private static int			EGL_DEPTH_ENCODING_NONLINEAR_NV				= 12515;

	private static int			EGL_COVERAGE_BUFFERS_NV				= 12512;

	private static int			EGL_COVERAGE_SAMPLES_NV				= 12513;

	/**
	 * Empty attribute list for pbuffer creation.
	 */
	private static int[]		noAttribs						= {EGL10.EGL_NONE};

}
