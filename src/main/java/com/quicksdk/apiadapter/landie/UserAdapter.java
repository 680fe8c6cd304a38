/*
 * Connects QuickSDK's login, logout and account-switch calls to BSGameSDK and keeps the signed-in
 * user and the activity used at login. A successful login builds a UserInfo and hands it to
 * Connect.login together with QuickSDK's login notifier. Logout clears that user. The stored
 * activity is what PayAdapter uses to read the app label.
 */
package com.quicksdk.apiadapter.landie;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;
import com.shunwang.bluestack.open.BSCallbackListener;
import com.shunwang.bluestack.open.BSGameSDK;
import com.shunwang.bluestack.open.LoginResult;

public class UserAdapter implements IUserAdapter {
    /**
     * Null until a login or account switch succeeds, and null again after logout; the login
     * callback uses it to decide whether a cancel is reported.
     */
    UserInfo userInfo;
    private String logTag;
    /**
     * Set at the start of login and returned by getmActivity; it stays null until login is called.
     */
    private Activity activity;
    String uid;

    public UserAdapter() {
        this.userInfo = null;
        this.logTag = ActivityAdapter.TAG;
        this.activity = null;
        this.uid = null;
    }

    public static UserAdapter getInstance() {
        return UserAdapterHolder.instance;
    }

    /**
     * Ignores the activity argument and returns whatever user the last login or switch stored.
     */
    public UserInfo getUserInfo(final Activity activity) {
        return this.userInfo;
    }

    public Activity getmActivity() {
        return this.activity;
    }

    public String getmUid() {
        return this.uid;
    }

    public void login(final Activity activity) {
        Log.d(this.logTag, "login");
        // Stored before the SDK call so getmActivity has a value even when login fails.
        this.activity = activity;
        try {
            BSGameSDK.getInstance().login(activity,
                    new BSCallbackListener<LoginResult>() {
                        public void callback(final int status, final LoginResult message) {
                            switch (status) {
                                case 0: {
                                    // The SDK's guid is used as the uid and also as the user name,
                                    // with the access token as the token.
                                    UserAdapter.this.uid = message.getGuid();
                                    UserAdapter.this.loginSuccessed(activity, message.getGuid(), message.getGuid(), message.getAccessToken());
                                    break;
                                }
                                // A cancel is reported only when no user is signed in; with a user
                                // already held, this status is dropped silently.
                                case -21: {
                                    if (UserAdapter.this.userInfo == null) {
                                        UserAdapter.this.loginCanceled();
                                        break;
                                    }
                                    break;
                                }
                                // Every other status is reported with the same fixed message,
                                // whatever the real cause.
                                default: {
                                    UserAdapter.this.loginFailed("not init ");
                                    break;
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while starting login are recorded under the LOGIN node and
            // reported through the Throwable overload.
            ExCollector.reportError(e, ExNode.LOGIN);
            this.loginFailed(e);
        }
    }

    public void loginCanceled() {
        Log.d(this.logTag, "login canceled");
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onCancel();
        }
    }

    public void loginFailed(final String content) {
        Log.e(this.logTag, "login failed content：" + content);
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            String content2;
            if (content == null) {
                content2 = "";
            } else {
                content2 = content;
            }
            QuickSDK.getInstance().getLoginNotifier().onFailed(content2, "");
        }
    }

    public void loginFailed(final Throwable t) {
        Log.e(this.logTag, "login failed");
        SdkAdapter.printThrowableInfo(t);
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onFailed(t.getMessage(), "");
        }
    }

    /**
     * Replaces any previous UserInfo, then hands it to Connect.login with the login notifier
     * instead of notifying the game here.
     */
    public void loginSuccessed(final Activity activity, final String uid,
                               final String userName, final String token) {
        Log.d(this.logTag, "login successed");
        (this.userInfo = new UserInfo()).setUID(uid);
        this.userInfo.setUserName(userName);
        this.userInfo.setToken(token);
        Connect.getInstance().login(activity, this.userInfo,
                QuickSDK.getInstance().getLoginNotifier());
    }

    /**
     * Only status 0 has an effect; other statuses leave the user in place and report nothing.
     */
    public void logout(final Activity activity) {
        Log.d(this.logTag, "logout");
        try {
            BSGameSDK.getInstance().logout(activity,
                    new BSCallbackListener<String>() {
                        public void callback(final int status, final String message) {
                            if (status == 0) {
                                UserAdapter.this.logoutSuccessed();
                            }
                        }
                    });
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.LOGOUT);
            this.logoutFailed(e);
        }
    }

    public void logoutFailed(final String content) {
        Log.e(this.logTag, "logout failed content：" + content);
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            String content2;
            if (content == null) {
                content2 = "";
            } else {
                content2 = content;
            }
            QuickSDK.getInstance().getLogoutNotifier().onFailed(content2, "");
        }
    }

    public void logoutFailed(final Throwable t) {
        Log.e(this.logTag, "logout failed");
        SdkAdapter.printThrowableInfo(t);
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onFailed(t.getMessage(), "");
        }
    }

    /**
     * Clears the stored user before notifying, so later cancels in the login callback are reported
     * again.
     */
    public void logoutSuccessed() {
        Log.d(this.logTag, "logout successed");
        this.userInfo = null;
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        }
    }

    /**
     * Passes the role on whether or not isCreate is set.
     */
    public void setGameRoleInfo(final Activity activity, final GameRoleInfo roleInfo,
                                final boolean isCreate) {
        Log.d(this.logTag, "setGameRoleInfo");
        CheckGameRoleInfo.setGameRoleInfo(roleInfo);
    }

    public void switchAccountCanceled() {
        Log.d(this.logTag, "switchAccount canceled");
        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
        }
    }

    public void switchAccountFailed(final String content) {
        Log.e(this.logTag, "switchAccount failed content：" + content);
        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            String content2;
            if (content == null) {
                content2 = "";
            } else {
                content2 = content;
            }
            QuickSDK.getInstance().getSwitchAccountNotifier().onFailed(content2, "");
        }
    }

    /**
     * Works like loginSuccessed but sends the result to the switch-account notifier.
     */
    public void switchAccountSuccessed(final Activity activity, final String uid,
                                       final String userName, final String token) {
        Log.d(this.logTag, "switchAccount successed");
        (this.userInfo = new UserInfo()).setUID(uid);
        this.userInfo.setUserName(userName);
        this.userInfo.setToken(token);
        Connect.getInstance().login(activity, this.userInfo,
                QuickSDK.getInstance().getSwitchAccountNotifier());
    }
}
