// Stand-in for the BlueStack game SDK (not available here). Every answer is delivered later on the
// main looper. Sign-in answers success with an account made from its input (the app signing in)
// and a new session token, unless a test sets another status; pay answers unpaid unless a test sets
// a result.
package com.shunwang.bluestack.open;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class BSGameSDK {
    private static final BSGameSDK INSTANCE = new BSGameSDK();
    /** Status the platform answers for sign-in, pay (null: the player leaves unpaid) and a pay error. */
    private static int loginStatus = 0;
    private static Integer payStatus;
    private static String payError;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean initialised;

    public static BSGameSDK getInstance() {
        return INSTANCE;
    }

    /** Test control: the status the next sign-ins answer (0 success, -21 cancel, other failure). */
    public static void setLoginStatus(int status) {
        loginStatus = status;
    }

    /** Test control: the status the next payments answer (0 or -33 paid); null for unpaid. */
    public static void setPayStatus(Integer status) {
        payStatus = status;
    }

    /** Test control: the next payments fail with this reason; null for none. */
    public static void setPayError(String reason) {
        payError = reason;
    }

    private <T> void answer(final BSCallbackListener<T> l, final int status, final T message) {
        main.post(new Runnable() {
            public void run() {
                l.callback(status, message);
            }
        });
    }

    public void initSdk(Activity activity, BSOrientation orientation, BSCallbackListener<String> l, BSEnvironment env) {
        initialised = true;
        answer(l, 0, "init " + activity.getPackageName() + " " + orientation + " " + env);
    }

    public void login(Activity activity, BSCallbackListener<LoginResult> l) {
        if (!initialised) throw new IllegalStateException("BSGameSDK not initialised");
        if (loginStatus != 0) {
            answer(l, loginStatus, null);
            return;
        }
        String guid = "bs" + Integer.toHexString(activity.getPackageName().hashCode());
        answer(l, 0, new LoginResult(guid, UUID.nameUUIDFromBytes((guid + System.nanoTime()).getBytes()).toString()));
    }

    public void logout(Activity activity, BSCallbackListener<String> l) {
        answer(l, 0, "");
    }

    public void pay(Activity activity, double amount, BSCallbackListener<Object> l) {
        if (payError != null) throw new IllegalStateException(payError);
        if (payStatus != null) answer(l, payStatus, "paid " + amount);
    }
}
