/*
 * Bridges Java and a native engine. It declares the native entry points for input, lifecycle, GL
 * and paths, and holds static state shared with them: view settings, the resource path, a cached
 * RAM total and the edit-text id counter. Helper methods read device facts from Build, sysfs,
 * /proc/meminfo and Android services and return plain strings, floats or arrays. Edit-text methods
 * that create or change views post Messages to GameActivity.m_sInstance's handler, keyed by
 * MainThreadMsgType ordinals; reading text looks the view up directly. Most helpers go through
 * GL2JNIActivity.s_activity or GameActivity.m_sInstance, so those must be set before the helpers
 * are called.
 */
package com.dorderia.glf;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewParent;
import android.widget.EditText;

import com.dorderia.fanren.GameActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;

public class GL2JNILib {

	public static native void GamepadKeyEvent(String namePadId, String padName, int action, boolean bState);
	public static native void AnalogicStickEvent (String namePadId, String padName, int index, float fX, float fY);
	public static native void RemoveDevice (String namePadId);
	public static native void OnIGPClosed();
	public static native void OnKeyboardClosed();
		
	public static native void init();
	public static native void destroy();
	public static native void initGL();
	public static native void step();
	public static native void touchEvent(int iMouseID, int iState, int iX, int iY);
	public static native void stateChanged(boolean bActive);
	public static native void resize(int iW, int iH);
	public static native void onPause();
	public static native void onResume();
	public static native void rotationChanged(int rotation);
    public static native void orientationChanged(int orientation);
    public static native boolean processTouchpadAsPointer(int device, ViewParent parent, boolean present);

    public static native void getViewSettings();
    public static native void InitViewSettings();

    public static native void nativeSoftKeyboardReturn();
    public static native boolean nativeCanRotateScreen();

    public static native void setPaths(String resources, String temp, String settings);

    public static native int getNumExtraContext();
    public static native void setNumExtraContext(int c);

    public static native void OnKeyDown(int iKeyCode);
    public static native void OnKeyUp(int iKeyCode);

    private static final String logTag = "GLF";
    /**
     * The value -1 means not read yet. JGetMaxAvailableRam fills it once from GetRamInfo()[0], so
     * a read that yields 0 stays cached.
     */
    public static float maxAvailableRam = -1;
    /**
     * These are defaults until setViewSettings overwrites all five at once.
     */
    public static int pixelSize = 24;
    public static int depthSize = 24;
    public static int stencilSize = 0;
    public static int csaa = 0;
    public static int depthNonLinear = 0;
    /**
     * The highest id handed out. Only removing that newest id drops the count, so create gives 1,
     * create gives 2, remove(1) keeps 2, and the next create hands out 3.
     */
    private static int editTextId = 0;

    /**
     * Null until setResourcePath runs; setupPaths fills it from the SD folder on first use.
     */
    static String resourcePath;

    /**
     * Creates the directory and any missing parents unless a directory already exists there. An
     * exception is printed, not rethrown, so callers carry on either way.
     */
    private static void ensurePathExists(String pathName) {
        Log.d(logTag,"GL2JNILib::ensurePathExists");
        File dir = new File(pathName);
        if (!dir.isDirectory()) {
            try {
                dir.mkdirs();
            } catch (Exception e ) {
                e.printStackTrace ();
            }
        }
    }

    /**
     * Order matters here. The three directories are created first, then the version config file is
     * extracted, and only then does native code receive the paths through setPaths. The temp path
     * is the app files dir and the settings path is the cache dir.
     */
    public static void setupPaths () {
        Log.d(logTag,"GL2JNILib::setupPaths");
        String pathResources = resourcePath;

        if ( pathResources == null) {
            // Stored back so that later calls and getResourcePath return the same folder.
            pathResources = GameActivity.m_sInstance.getSDFolder();
            GL2JNILib.setResourcePath( pathResources);
        }

        final String pathTemp = GL2JNIActivity.s_activity.getFilesDir().getAbsolutePath();
        final String pathSettings = GL2JNIActivity.s_activity.getCacheDir().getAbsolutePath();

        ensurePathExists(pathResources);
        ensurePathExists(pathTemp);
        ensurePathExists(pathSettings);

		GL2JNIActivity.s_activity.ExtractVersionConfigFile();

        setPaths(pathResources, pathTemp, pathSettings);
    }

    public static void setResourcePath(String path) {
        Log.d(logTag,"GL2JNILib::setResourcePath");
        resourcePath = path;
    }
    
    public static String getResourcePath() {
    	 Log.d(logTag,"GL2JNILib::getResourcePath");
    	return resourcePath;
    }
    
    public static void createView () {
        Log.d(logTag,"GL2JNILib::createView");
        GL2JNIActivity.s_activity.createView();
    }
    
    public static void setViewSettings(int pixel, int depth, int stencil, int csaa, int dpLinear) {
        Log.d(logTag,"GL2JNILib::setViewSettings");
        pixelSize = pixel;
        depthSize = depth;
        stencilSize = stencil;
        // The parameter csaa shadows the field, so the class name is needed to assign it.
        GL2JNILib.csaa = csaa;
        depthNonLinear = dpLinear;
    }

    /**
     * Strips a leading '.', so "./data.bin" becomes "/data.bin", which Class.getResourceAsStream
     * resolves from the classpath root. The stream is read to its end. Returns null when the
     * resource is missing or on IOException.
     */
    public static byte[] getResource(String resource) {
        Log.d(logTag, "GL2JNILib::getResource");

        byte[] result = null;
        try {
            if (resource.startsWith("."))
                resource = resource.substring(1);
            // A null stream means there is no such resource, so null is returned before any read.
            InputStream in = GL2JNILib.class.getResourceAsStream(resource);
            if (in == null)
                return null;
            DataInputStream stream = new DataInputStream(in);
            // available() is only an estimate used for this log line; the loop below reads to the
            // end regardless.
            System.out.print("getResource " + resource + ": " + stream.available() + " bytes");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies chunks of at most 4096 bytes until read returns -1. For example, 10000 bytes
            // may arrive as 4096, 4096 and 1808.
            for (int read; (read = stream.read(buffer)) != -1; )
                out.write(buffer, 0, read);
            result = out.toByteArray();
            stream.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            result = null;
        }
        return result;
    }

    public static boolean setCurrentContext(int currentContext) {
        Log.d(logTag,"GL2JNILib::setCurrentContext");
        // Needs GL2JNIActivity.m_view to be set; the view's boolean result is returned unchanged.
        return GL2JNIActivity.m_view.makeCurrentContext (currentContext);
    }

    public static int GetWindowWidth (){
        return GL2JNIActivity.s_activity.GetWindowWidth();
    }

    public static int GetWindowHeight (){
        return GL2JNIActivity.s_activity.GetWindowHeight();
    }
    
    public static String GetDeviceName()
	{
		return Build.MODEL;
	}
    
    public static String GetManufacturer()
	{
		return Build.MANUFACTURER;
	}
    
    public static String GetDeviceFirmware()
	{
		return Build.VERSION.RELEASE;
	}
    
    public static float JGetFreeDiskSpace()
	{
	    return GL2JNIActivity.s_activity.GetFreeDiskSpace();
	}
    
    /**
     * Reads the kHz value on the first line of cpu0's cpuinfo_max_freq and divides it by 1000, so
     * "1800000" becomes 1800.0 MHz. Returns -1 if the file can't be read.
     */
    public static float JGetMaxCPUSpeed()
	{
	   float f = -1;
	      try {
	         File file = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
	         FileReader fr = new FileReader(file);
	         LineNumberReader lnr = new LineNumberReader(fr);
	         f = Float.valueOf((lnr.readLine()).trim()).floatValue() / 1000;
	         lnr.close();
	         fr.close();
	      } catch (IOException e) {
	      }
	      return f;
	}
	
    /**
     * Uses the same parsing as JGetMaxCPUSpeed, but reads the current frequency from
     * scaling_cur_freq.
     */
    public static float JGetCurrentCPUSpeed()
	{
	    float f = -1;
	      try {
	         File file = new File("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
	         FileReader fr = new FileReader(file);
	         LineNumberReader lnr = new LineNumberReader(fr);
	         f = Float.valueOf((lnr.readLine()).trim()).floatValue() / 1000;
	         lnr.close();
	         fr.close();
	      } catch (IOException e) {
	      }
	      return f;
	}
    
    /**
     * Returns {total, free} in MB. An entry that is never found, or whose line is not reached
     * because a read fails, stays 0.
     */
    public static float[] GetRamInfo()
	{
        float mem[] = new float[2];
	    try {
	        File file = new File("/proc/meminfo");
	        FileReader fr = new FileReader(file);
	        LineNumberReader lnr = new LineNumberReader(fr);
	 
	        while (true) {
                String strmem = lnr.readLine();
	            if (strmem == null) break;
	 
	            // indexOf == 0 is a prefix test, so only a line starting with this label matches.
	            if (strmem.indexOf("MemTotal: ") == 0) {
	                int index = strmem.indexOf("kB");
	                // Takes the text between ':' and the character before "kB", then trims it.
	                // "MemTotal:  2048000 kB" gives "2048000", which divided by 1024 is 2000.0.
	                strmem = strmem.substring(strmem.indexOf(":")+1,index-1).trim();
	                mem[0] = Float.valueOf(strmem).floatValue()  /1024;
            }
	            if (strmem.indexOf("MemFree: ") == 0) {
               int index = strmem.indexOf("kB");
               strmem = strmem.substring(strmem.indexOf(":")+1,index-1).trim();
               mem[1] = Float.valueOf(strmem).floatValue() /1024;
	            }
	        }
            lnr.close();
	        fr.close();
	    } catch (IOException e) {
	    }
	    return mem;
	}
    
    /**
     * Reads /proc/meminfo only on the first call; later calls return the stored total.
     */
    public static float JGetMaxAvailableRam()
	{
    	if(maxAvailableRam == -1)
    	{
	    	maxAvailableRam = GetRamInfo()[0];
    	}
	    return maxAvailableRam;
	    
	}
	
    public static float JGetFreeRam()
	{
	    ActivityManager activityManager = (ActivityManager) GL2JNIActivity.s_activity.getSystemService(Context.ACTIVITY_SERVICE);
	    ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
	    activityManager.getMemoryInfo(info);
	    // availMem is in bytes, and dividing by 1048576 gives MiB, so 536870912 becomes 512.0.
	    return (float) info.availMem / 1048576;
	}
    /**
     * Returns the Wi-Fi MAC with colons removed. Returns "" when the MAC is null or empty, or when
     * any step throws.
     */
    private static String getMac() {
        try {
            WifiManager wifiManager = (WifiManager) GL2JNIActivity.s_activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            String mac = info.getMacAddress();

            if (mac != null && mac.length() > 0) {
                return mac.replaceAll(":", "");
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Every posting method goes through this handler, so their Messages run on the handler's
     * thread in the order they were sent.
     */
    private static Handler getUIThreadHandler() {
        return GameActivity.m_sInstance.mHandler;
    }

    /**
     * Each ordinal becomes Message.what, so reordering or inserting constants changes the codes
     * the receiving handler sees.
     */
    enum MainThreadMsgType {
        MSG_CREATE_EDIT,
        MSG_REMOVE_EDIT,
        MSG_EDIT_ON_OFF,
        MSG_SET_TEXT,
        MSG_SET_EDIT_MAX
    }

    public static int cbCreateEditText(int w, int h, int x, int y, boolean isPassword) {
        try {
            // Incremented before the Bundle is built, so the id sent matches the id returned. The
            // id is still returned if posting throws.
            editTextId++;

            Bundle b = new Bundle(6);
            b.putInt("w", w);
            b.putInt("h", h);
            b.putInt("x", x);
            b.putInt("y", y);
            b.putInt("id", editTextId);
            b.putBoolean("psd", isPassword);

            Message msg = new Message();
            msg.what = MainThreadMsgType.MSG_CREATE_EDIT.ordinal();
            msg.setData(b);
            getUIThreadHandler().sendMessage(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return editTextId;
    }

    /**
     * Decrements the counter only when the newest id is removed, so no id still in use is handed
     * out again.
     */
    public static void cbRemoveEditText(int id) {
        try {
            if (id == editTextId)
                editTextId--;
            // The removal message is sent whether or not the counter moved.
            Message msg = new Message();
            msg.arg1 = id;
            msg.what = MainThreadMsgType.MSG_REMOVE_EDIT.ordinal();
            getUIThreadHandler().sendMessage(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void cbSetEditTextLengthLimit(int id, int limit) {
        try {
            Message msg = new Message();
            // The id goes in arg1 and the limit in arg2, with no Bundle.
            msg.arg1 = id;
            msg.arg2 = limit;
            msg.what = MainThreadMsgType.MSG_SET_EDIT_MAX.ordinal();
            getUIThreadHandler().sendMessage(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the view on the calling thread instead of posting a Message. Returns null when
     * mFrameLayout is null or when the lookup or read throws.
     */
    public static String cbGetEditTextMsg(int id) {
        if (GL2JNIActivity.mFrameLayout != null) {
            try {
                EditText editview = GL2JNIActivity.mFrameLayout.findViewById(id);
                Log.i("GAME", "[jdoe] game cbGetEditTextMsg msg is" + (editview.getText().toString()));

                if (editview != null) {
                    return editview.getText().toString();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public static void cbSetEditTextActive(int id, int w, int h, int x, int y, boolean show, boolean isPassword) {
        try {
            // The password flag uses the key "isPassword" here, where cbCreateEditText uses "psd".
            // Seven entries go in; the 6 is only an initial capacity.
            Bundle b = new Bundle(6);
            b.putInt("id", id);
            b.putInt("w", w);
            b.putInt("h", h);
            b.putInt("x", x);
            b.putInt("y", y);
            b.putBoolean("show", show);
            b.putBoolean("isPassword", isPassword);

            Message msg = new Message();
            msg.what = MainThreadMsgType.MSG_EDIT_ON_OFF.ordinal();
            msg.setData(b);
            getUIThreadHandler().sendMessage(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void cbSetEditTextMsg(int id, String msg) {
        try {
            Bundle b = new Bundle(2);
            b.putInt("id", id);
            b.putString("msg", msg);

            Message newMsg = new Message();
            newMsg.what = MainThreadMsgType.MSG_SET_TEXT.ordinal();
            newMsg.setData(b);
            getUIThreadHandler().sendMessage(newMsg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
