package com.dorderia.glf;

import android.content.Context;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * The engine's GL view base: Android's GLSurfaceView under the engine's short names
 * (j renderer, g window-surface factory, e config chooser, f context factory).
 */
public class GLSurfaceView extends android.opengl.GLSurfaceView {

	public interface j {
		void a();

		void a(int width, int height);

		void b();
	}

	public interface g {
		EGLSurface a(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow);

		void a(EGL10 egl, EGLDisplay display, EGLSurface surface);
	}

	public interface e {
		EGLConfig a(EGL10 egl, EGLDisplay display);
	}

	public interface f {
		EGLContext a(EGL10 egl, EGLDisplay display, EGLConfig config);

		void a(EGL10 egl, EGLDisplay display, EGLContext context);
	}

	public GLSurfaceView(Context context) {
		super(context);
	}

	public void a(boolean preserveOnPause) {
		setPreserveEGLContextOnPause(preserveOnPause);
	}

	public void a(final f factory) {
		setEGLContextFactory(new EGLContextFactory() {
			public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
				return factory.a(egl, display, config);
			}

			public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
				factory.a(egl, display, context);
			}
		});
	}

	public void a(final g factory) {
		setEGLWindowSurfaceFactory(new EGLWindowSurfaceFactory() {
			public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
				return factory.a(egl, display, config, nativeWindow);
			}

			public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
				factory.a(egl, display, surface);
			}
		});
	}

	public void a(final e chooser) {
		setEGLConfigChooser(new EGLConfigChooser() {
			public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
				return chooser.a(egl, display);
			}
		});
	}

	public void a(final j renderer) {
		setRenderer(new Renderer() {
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
				renderer.b();
			}

			public void onSurfaceChanged(GL10 gl, int width, int height) {
				renderer.a(width, height);
			}

			public void onDrawFrame(GL10 gl) {
				renderer.a();
			}
		});
	}

	public void pauseRendering() {
		onPause();
	}

	public void resumeRendering() {
		onResume();
	}

	public void runOnGLThread(Runnable r) {
		queueEvent(r);
	}

	/**
	 * Stops the GL thread; the factories destroy the surface and the context.
	 */
	public void release() {
		onDetachedFromWindow();
	}
}
