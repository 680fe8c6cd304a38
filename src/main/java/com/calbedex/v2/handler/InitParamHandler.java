/*
 * Collects the starting state once: init checks its arguments, then builds the device, SDK, game,
 * user and common beans in that order and keeps them in static fields. The flow handlers read
 * these same bean objects through the getters and write per-event values into them, so the common
 * and game beans carry whatever the most recent event set. A failed check logs and returns without
 * touching any field.
 */
package com.calbedex.v2.handler;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.SDKParamBean;
import com.calbedex.v2.model.TerminalBean;
import com.calbedex.v2.model.UserParamBean;
import com.calbedex.v2.utils.ContextUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class InitParamHandler {

    public static final String TAG = "Dsv2Trackstat";

    private static TerminalBean terminalBean;
    private static CommonParamBean commonParamBean;
    private static SDKParamBean sdkParamBean;
    private static GameInfoBean gameInfoBean;
    private static UserParamBean userParamBean;

    /**
     * 设备信息
     */
    private static void initTerminal(Context context,String deviceID) {
        // Platform ID is fixed at 1 and the device ID is the one passed to init; the rest is read
        // from the system at call time.
        terminalBean = new TerminalBean();
        //平台ID
        terminalBean.setPlatID(1);
        //设备ID
        terminalBean.setDeviceId(deviceID);
        //操作系统版本
        terminalBean.setSystemSoftware(ContextUtil.getOsVersion());
        //设备型号
        terminalBean.setSystemHardware(Build.MODEL);
        //运营商
        terminalBean.setTelecomOper(ContextUtil.getSimCardTypeDesc(context));
        //网络
        terminalBean.setNetwork(String.valueOf(ContextUtil.isConnected(context).value()));

        // Width and height come from the default display in pixels, and density from its
        // DisplayMetrics, so a density of 2.0f is stored as "2.0".
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //屏幕宽度
        Display display = wm.getDefaultDisplay();
        terminalBean.setScreenWidth(String.valueOf(display.getWidth()));
        //屏幕高度
        terminalBean.setScreenHight(String.valueOf(display.getHeight()));
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        //设备像素密度
        terminalBean.setDensity(String.valueOf(metrics.density));


        //CPU信息
        terminalBean.setCpuHardware(ContextUtil.getCpuInfo());
        //内存
        terminalBean.setMemory(ContextUtil.getTotalMemory());
        //OpenGL render
        //有效的OpenGL渲染器字符串
        terminalBean.setOpenglRender("");
        //OpenGL版本
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        String openglVersion = "";
        // reqGlEsVersion keeps the major version in the upper 16 bits and the minor in the lower,
        // so 0x10001 is 1.1, 0x20000 is 2.0 and 0x30002 is 3.2. An undefined version (0) leaves the
        // string empty.
        if (info.reqGlEsVersion == 0x10001) {
            openglVersion = "1.1";
        } else if (info.reqGlEsVersion == 0x20000) {
            openglVersion = "2.0";
        } else if (info.reqGlEsVersion != ConfigurationInfo.GL_ES_VERSION_UNDEFINED) {
            openglVersion = (info.reqGlEsVersion >> 16) + "." + (info.reqGlEsVersion & 0xffff);
        }
        terminalBean.setOpenglVersion(openglVersion);
        //国际移动设备身份码
        terminalBean.setImei(ContextUtil.getIMEI(context));
        //国际移动用户识别码
        terminalBean.setImsi(ContextUtil.getIMSI(context));
        //MAC地址
        terminalBean.setMacAddress(ContextUtil.getLocalMacAddress(context));
        //安卓系统唯一ID，伪唯一ID
        terminalBean.setAndroidSystemID(ContextUtil.getAndroidId(context));
        //手机设备配置的系统语言
        terminalBean.setSysLang(ContextUtil.getLanguage());
        //设备硬件品牌
        terminalBean.setBrand(Build.BRAND);
    }


    /**
     * 初始化CommonParam字段值
     */
    private static void initCommonParam() {
        // dtEventTime uses the pattern yyyy-MM-dd HH:mm:ss in the default locale;
        // mSessionStartTime is epoch milliseconds taken at nearly the same moment.
        commonParamBean = new CommonParamBean();
        SimpleDateFormat sdtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String tempTime = sdtFormat.format(new Date());
        commonParamBean.setDtEventTime(tempTime);
        commonParamBean.setmSessionStartTime(System.currentTimeMillis());
        //用户自定义参数1透传参数
        commonParamBean.setExtStr1("");
        // Fixed log SDK version string, separate from the sdkVersion passed to init.
        commonParamBean.setDlogSdkVersion("1.4.0");
        commonParamBean.setRequestIP("");
        // Starts as "DeviceStart"; each flow handler overwrites method on this shared bean.
        commonParamBean.setMethod("DeviceStart");
    }

    /**
     * SDK信息
     */
    private static void initSDKParamBean(String sdkVersion) {
        sdkParamBean = new SDKParamBean();
        //SDK版本
        sdkParamBean.setSdkVersion(sdkVersion);
        //OpenID
        sdkParamBean.setvOpenId("");
    }

    /**
     * 游戏信息
     */
    private static void initGameInfoBean(Context context, String gameId, String secretKey, String channelId) {
        // Server and zone IDs start empty; UID and level are filled later through setGameUid and
        // the item money flow.
        gameInfoBean = new GameInfoBean();
        //渠道ID
        gameInfoBean.setChannelID(channelId);
        //客户端版本
        gameInfoBean.setClientVersion(ContextUtil.getAppVersion(context));
        //游戏区服ID
        gameInfoBean.setGameSvrId("");
        //游戏的密钥
        gameInfoBean.setvGameAppkey(secretKey);
        //游戏ID
        gameInfoBean.setvGameId(gameId);
        //分区ID
        gameInfoBean.setZoneId("");
    }

    /**
     * 游戏角色信息
     */
    private static void initUserParamBean() {
        // Both user IDs start empty.
        userParamBean = new UserParamBean();
        //游戏用户ID
        userParamBean.setvGameUsersid("");
        //玩家在平台的用户ID
        userParamBean.setvUsersid("");
    }

    /**
     * 验证参数
     */
    private static void checkInitParam(Context context, String gameId, String secretKey, String channelId, String vDeviceId, String nSDKVer) throws Exception {
        // Checks run in order and throw at the first problem; gameId is not checked, so an empty
        // game ID is accepted.
        if (context == null) {
            throw new Exception("init CalbeDexAPI error !!!  context is null");
        }else if (TextUtils.isEmpty(secretKey)) {
            throw new Exception("init CalbeDexAPI error !!!   appKey is null");
        }else if(TextUtils.isEmpty(channelId)){
            throw new Exception("init CalbeDexAPI error !!!   channelID is null");
        }else if(TextUtils.isEmpty(vDeviceId)){
            throw new Exception("init CalbeDexAPI error !!!   deviceId is null");
        }else if(TextUtils.isEmpty(nSDKVer)){
            throw new Exception("init CalbeDexAPI error !!!   sdkVersion is null");
        }
    }

    /**
     * On failure the message is logged and all beans keep their earlier values, which are null
     * before the first successful init. On success every bean is replaced with a new object, so
     * values set since, such as the uid, are dropped.
     */
    public static void init(Context context, String gameId, String secretKey, String channelId, String vDeviceId, String nSDKVer) {
        try {
            checkInitParam(context, gameId, secretKey, channelId, vDeviceId, nSDKVer);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return;
        }

        //初始化设备信息
        initTerminal(context,vDeviceId);

        initSDKParamBean(nSDKVer);

        initGameInfoBean(context, gameId, secretKey, channelId);

        initUserParamBean();

        initCommonParam();
    }


    public static void setGameUid(String uid) {
        // Does nothing until an init has succeeded.
        if (gameInfoBean != null) {
            gameInfoBean.setUid(uid);
        }
    }

    /**
     * get方法
     */
    public static TerminalBean getTerminalBean() {
        // Return the live objects, so changes made through one caller are seen by every other
        // reader.
        return terminalBean;
    }

    public static CommonParamBean getCommonParamBean() {
        return commonParamBean;
    }


    public static SDKParamBean getSdkParamBean() {
        return sdkParamBean;
    }

    public static GameInfoBean getGameInfoBean() {
        return gameInfoBean;
    }

    public static UserParamBean getUserParamBean() {
        return userParamBean;
    }

}
