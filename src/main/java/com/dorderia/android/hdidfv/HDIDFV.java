/*
 * Declares two native string getters, plus two Java getters that always return an empty string.
 */
package com.dorderia.android.hdidfv;

public class HDIDFV
{
    public static native String getNHDIDFVVersion();

    public static native String getNHDIDFV();

    public static String getHDIDFVVersion()
    {
        return "";
    }

    public static String getHDIDFV()
    {
        return "";
    }
}
