// Stand-in for the QuickSDK core user API (not available here): forwards to the channel's IUserAdapter.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;

public class User {
    private static final User INSTANCE = new User();

    public static User getInstance() {
        return INSTANCE;
    }

    private IUserAdapter adapter() {
        return (IUserAdapter) QuickSDK.adapter("UserAdapter");
    }

    public void login(Activity activity) {
        adapter().login(activity);
    }

    public void logout(Activity activity) {
        adapter().logout(activity);
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        adapter().setGameRoleInfo(activity, roleInfo, isCreate);
    }
}
