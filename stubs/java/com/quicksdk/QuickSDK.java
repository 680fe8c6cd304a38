// Stand-in for the QuickSDK core (channel-aggregation SDK, not available here): holds the notifiers
// and finds the channel adapters (com.quicksdk.apiadapter.<channel>.*) by class name.
package com.quicksdk;

import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.quicksdk.utility.AppConfig;

public class QuickSDK {
    private static final QuickSDK INSTANCE = new QuickSDK();
    private boolean landScape;
    private InitNotifier initNotifier;
    private LoginNotifier loginNotifier;
    private LogoutNotifier logoutNotifier;
    private PayNotifier payNotifier;
    private ExitNotifier exitNotifier;
    private SwitchAccountNotifier switchAccountNotifier;

    public static QuickSDK getInstance() {
        return INSTANCE;
    }

    /** The channel adapter of the given kind ("SdkAdapter", "UserAdapter", "PayAdapter"). */
    static Object adapter(String kind) {
        String name = "com.quicksdk.apiadapter." + AppConfig.getInstance().getChannelName() + "." + kind;
        try {
            return Class.forName(name).getMethod("getInstance").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no channel adapter " + name, e);
        }
    }

    public QuickSDK setIsLandScape(boolean landScape) {
        this.landScape = landScape;
        return this;
    }

    public QuickSDK setInitNotifier(InitNotifier n) {
        initNotifier = n;
        return this;
    }

    public QuickSDK setLoginNotifier(LoginNotifier n) {
        loginNotifier = n;
        return this;
    }

    public QuickSDK setLogoutNotifier(LogoutNotifier n) {
        logoutNotifier = n;
        return this;
    }

    public QuickSDK setPayNotifier(PayNotifier n) {
        payNotifier = n;
        return this;
    }

    public QuickSDK setExitNotifier(ExitNotifier n) {
        exitNotifier = n;
        return this;
    }

    public InitNotifier getInitNotifier() {
        return initNotifier;
    }

    public LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    public LogoutNotifier getLogoutNotifier() {
        return logoutNotifier;
    }

    public PayNotifier getPayNotifier() {
        return payNotifier;
    }

    public ExitNotifier getExitNotifier() {
        return exitNotifier;
    }

    public SwitchAccountNotifier getSwitchAccountNotifier() {
        return switchAccountNotifier;
    }

    public boolean isShowExitDialog() {
        return ((ISdkAdapter) adapter("SdkAdapter")).isShowExitDialog();
    }
}
