/* Stand-in for the game engine libSandBox.so: every native of GL2JNILib, SdkNative, JNIBridge,
 * HDIDFV and YvImInterface logs its name and arguments through android.util.Log.i("SandBox", ...).
 * GL2JNILib.init() calls back setupPaths() and createView(), as the engine does at start.
 * Getters return plain defaults. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void sb_log(JNIEnv *env, const char *fmt, ...) {
    char buf[1024];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(buf, sizeof buf, fmt, ap);
    va_end(ap);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    if (log == NULL) return;
    jmethodID mi = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "SandBox");
    jstring msg = (*env)->NewStringUTF(env, buf);
    (*env)->CallStaticIntMethod(env, log, mi, tag, msg);
}

/* Copies a Java string into buf ("null" for null). */
static const char *sb_str(JNIEnv *env, jstring s, char *buf, size_t n) {
    if (s == NULL) return "null";
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(buf, n, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return buf;
}

#define B(x) ((x) ? "true" : "false")
#define GL(name) Java_com_dorderia_glf_GL2JNILib_##name
#define SDK(name) Java_com_dorderia_fanren_sdk_SdkNative_##name

JNIEXPORT void JNICALL GL(GamepadKeyEvent)(JNIEnv *env, jclass c, jstring pad, jstring ime, jint action, jboolean state) {
    char a[256], b[256];
    sb_log(env, "GamepadKeyEvent(%s, %s, %d, %s)", sb_str(env, pad, a, sizeof a), sb_str(env, ime, b, sizeof b), action, B(state));
}
JNIEXPORT void JNICALL GL(AnalogicStickEvent)(JNIEnv *env, jclass c, jstring pad, jstring ime, jint index, jfloat x, jfloat y) {
    char a[256], b[256];
    sb_log(env, "AnalogicStickEvent(%s, %s, %d, %.3f, %.3f)", sb_str(env, pad, a, sizeof a), sb_str(env, ime, b, sizeof b), index, x, y);
}
JNIEXPORT void JNICALL GL(RemoveDevice)(JNIEnv *env, jclass c, jstring pad) {
    char a[256];
    sb_log(env, "RemoveDevice(%s)", sb_str(env, pad, a, sizeof a));
}
JNIEXPORT void JNICALL GL(OnIGPClosed)(JNIEnv *env, jclass c) { sb_log(env, "OnIGPClosed()"); }
JNIEXPORT void JNICALL GL(OnKeyboardClosed)(JNIEnv *env, jclass c) { sb_log(env, "OnKeyboardClosed()"); }

JNIEXPORT void JNICALL GL(init)(JNIEnv *env, jclass c) {
    sb_log(env, "init()");
    (*env)->CallStaticVoidMethod(env, c, (*env)->GetStaticMethodID(env, c, "setupPaths", "()V"));
    if ((*env)->ExceptionCheck(env)) return;
    (*env)->CallStaticVoidMethod(env, c, (*env)->GetStaticMethodID(env, c, "createView", "()V"));
}
JNIEXPORT void JNICALL GL(destroy)(JNIEnv *env, jclass c) { sb_log(env, "destroy()"); }
JNIEXPORT void JNICALL GL(initGL)(JNIEnv *env, jclass c) { sb_log(env, "initGL()"); }
JNIEXPORT void JNICALL GL(step)(JNIEnv *env, jclass c) { sb_log(env, "step()"); }
JNIEXPORT void JNICALL GL(touchEvent)(JNIEnv *env, jclass c, jint a, jint b, jint x, jint y) {
    sb_log(env, "touchEvent(%d, %d, %d, %d)", a, b, x, y);
}
JNIEXPORT void JNICALL GL(stateChanged)(JNIEnv *env, jclass c, jboolean active) { sb_log(env, "stateChanged(%s)", B(active)); }
JNIEXPORT void JNICALL GL(resize)(JNIEnv *env, jclass c, jint w, jint h) { sb_log(env, "resize(%d, %d)", w, h); }
JNIEXPORT void JNICALL GL(onPause)(JNIEnv *env, jclass c) { sb_log(env, "onPause()"); }
JNIEXPORT void JNICALL GL(onResume)(JNIEnv *env, jclass c) { sb_log(env, "onResume()"); }
JNIEXPORT void JNICALL GL(rotationChanged)(JNIEnv *env, jclass c, jint r) { sb_log(env, "rotationChanged(%d)", r); }
JNIEXPORT void JNICALL GL(orientationChanged)(JNIEnv *env, jclass c, jint o) { sb_log(env, "orientationChanged(%d)", o); }
JNIEXPORT jboolean JNICALL GL(processTouchpadAsPointer)(JNIEnv *env, jclass c, jint device, jobject parent, jboolean present) {
    sb_log(env, "processTouchpadAsPointer(%d, %s, %s)", device, parent == NULL ? "null" : "parent", B(present));
    return JNI_FALSE;
}
JNIEXPORT void JNICALL GL(getViewSettings)(JNIEnv *env, jclass c) { sb_log(env, "getViewSettings()"); }
JNIEXPORT void JNICALL GL(InitViewSettings)(JNIEnv *env, jclass c) { sb_log(env, "InitViewSettings()"); }
JNIEXPORT void JNICALL GL(nativeSoftKeyboardReturn)(JNIEnv *env, jclass c) { sb_log(env, "nativeSoftKeyboardReturn()"); }
JNIEXPORT jboolean JNICALL GL(nativeCanRotateScreen)(JNIEnv *env, jclass c) {
    sb_log(env, "nativeCanRotateScreen()");
    return JNI_FALSE;
}
JNIEXPORT void JNICALL GL(setPaths)(JNIEnv *env, jclass c, jstring res, jstring temp, jstring settings) {
    char a[512], b[512], d[512];
    sb_log(env, "setPaths(%s, %s, %s)", sb_str(env, res, a, sizeof a), sb_str(env, temp, b, sizeof b), sb_str(env, settings, d, sizeof d));
}
JNIEXPORT jint JNICALL GL(getNumExtraContext)(JNIEnv *env, jclass c) {
    sb_log(env, "getNumExtraContext()");
    return 0;
}
JNIEXPORT void JNICALL GL(setNumExtraContext)(JNIEnv *env, jclass c, jint n) { sb_log(env, "setNumExtraContext(%d)", n); }
JNIEXPORT void JNICALL GL(OnKeyDown)(JNIEnv *env, jclass c, jint k) { sb_log(env, "OnKeyDown(%d)", k); }
JNIEXPORT void JNICALL GL(OnKeyUp)(JNIEnv *env, jclass c, jint k) { sb_log(env, "OnKeyUp(%d)", k); }

JNIEXPORT void JNICALL SDK(init)(JNIEnv *env, jclass c) { sb_log(env, "SdkNative.init()"); }
JNIEXPORT void JNICALL SDK(onChargeFailure)(JNIEnv *env, jclass c) { sb_log(env, "onChargeFailure()"); }
JNIEXPORT void JNICALL SDK(onChargeFinish)(JNIEnv *env, jclass c) { sb_log(env, "onChargeFinish()"); }
JNIEXPORT void JNICALL SDK(popExitGame)(JNIEnv *env, jclass c) { sb_log(env, "popExitGame()"); }
JNIEXPORT void JNICALL SDK(onExitGame)(JNIEnv *env, jclass c) { sb_log(env, "onExitGame()"); }
JNIEXPORT void JNICALL SDK(onLogout)(JNIEnv *env, jclass c) { sb_log(env, "onLogout()"); }
JNIEXPORT void JNICALL SDK(setLoginInfo)(JNIEnv *env, jclass c, jstring data) {
    char a[1024];
    sb_log(env, "setLoginInfo(%s)", sb_str(env, data, a, sizeof a));
}
JNIEXPORT void JNICALL SDK(onLogin)(JNIEnv *env, jclass c, jstring openid, jstring gameid, jstring token) {
    char a[256], b[256], d[256];
    sb_log(env, "onLogin(%s, %s, %s)", sb_str(env, openid, a, sizeof a), sb_str(env, gameid, b, sizeof b), sb_str(env, token, d, sizeof d));
}
JNIEXPORT void JNICALL SDK(onShareResult)(JNIEnv *env, jclass c, jint r) { sb_log(env, "onShareResult(%d)", r); }

JNIEXPORT void JNICALL Java_com_dorderia_fanren_PackageUtils_JNIBridge_NativeInit(JNIEnv *env, jclass c) {
    sb_log(env, "NativeInit()");
}

JNIEXPORT jstring JNICALL Java_com_dorderia_android_hdidfv_HDIDFV_getNHDIDFVVersion(JNIEnv *env, jclass c) {
    sb_log(env, "getNHDIDFVVersion()");
    return (*env)->NewStringUTF(env, "");
}
JNIEXPORT jstring JNICALL Java_com_dorderia_android_hdidfv_HDIDFV_getNHDIDFV(JNIEnv *env, jclass c) {
    sb_log(env, "getNHDIDFV()");
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL Java_com_dorderia_android_voice_YvImInterface_YvCallBackJava(JNIEnv *env, jclass c, jint type, jint cmd, jint parser, jint idx) {
    sb_log(env, "YvCallBackJava(%d, %d, %d, %d)", type, cmd, parser, idx);
}
