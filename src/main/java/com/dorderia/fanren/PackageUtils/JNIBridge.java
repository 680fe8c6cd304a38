package com.dorderia.fanren.PackageUtils;

/**
 * Engine entry called once the GL view and the frame dispatcher exist.
 */
public class JNIBridge {
    public static native void NativeInit();
}
