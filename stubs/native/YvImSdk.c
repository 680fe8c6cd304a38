/* Stand-in for libYvImSdk, the voice SDK's native part: the three com.fenberix.sdk.YvImSdk natives.
   Keeps the app id and path, acknowledges each command through YvImSdk.YvImCallback, logs to "YvImSdk". */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static long long app_id;
static char res_path[1024];
static int started;

static void log_i(JNIEnv *env, const char *msg)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "YvImSdk");
    jstring text = (*env)->NewStringUTF(env, msg);
    (*env)->CallStaticIntMethod(env, log, i, tag, text);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, text);
    (*env)->DeleteLocalRef(env, log);
}

JNIEXPORT jint JNICALL Java_com_fenberix_sdk_YvImSdk_YvInitSdk(JNIEnv *env, jobject thiz, jlong appId, jstring path, jboolean isTestSvr)
{
    char msg[1200];
    const char *p = path ? (*env)->GetStringUTFChars(env, path, NULL) : NULL;
    app_id = (long long)appId;
    snprintf(res_path, sizeof res_path, "%s", p ? p : "");
    if (p)
        (*env)->ReleaseStringUTFChars(env, path, p);
    started = 1;
    snprintf(msg, sizeof msg, "YvInitSdk appId=%lld path=%s testSvr=%s", app_id, path ? res_path : "null", isTestSvr ? "true" : "false");
    log_i(env, msg);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_fenberix_sdk_YvImSdk_YvSendCmd(JNIEnv *env, jobject thiz, jint type, jint cmd, jint parser)
{
    char msg[128];
    snprintf(msg, sizeof msg, "YvSendCmd type=%d cmd=%d parser=%d", type, cmd, parser);
    log_i(env, msg);
    if (!started)
        return -1;
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID cb = (*env)->GetMethodID(env, cls, "YvImCallback", "(III)V");
    (*env)->CallVoidMethod(env, thiz, cb, type, cmd, parser);
    (*env)->DeleteLocalRef(env, cls);
    return 0;
}

JNIEXPORT void JNICALL Java_com_fenberix_sdk_YvImSdk_YvRelease(JNIEnv *env, jobject thiz)
{
    char msg[1200];
    snprintf(msg, sizeof msg, "YvRelease appId=%lld path=%s", app_id, res_path);
    log_i(env, msg);
    started = 0;
    app_id = 0;
    res_path[0] = 0;
}
