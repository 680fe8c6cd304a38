/*
 * Turns game events into flat key-value records and posts each one to REPORT_URL. initApi keeps
 * the application context and sets up the error handler, InitParamHandler and ODRAPI, then sends a
 * device-start record. Most event methods first stamp the shared CommonParamBean with the current
 * time and the method name. Some then copy player fields onto the InitParamHandler beans, and then
 * newRecord builds the record and send posts it. newRecord reads the method and time from that
 * shared bean, not from arguments, so the stamp must come first. Player fields set by one call
 * stay in every later record.
 */
package com.calbedex.v2;

import android.content.Context;

import com.calbedex.v2.error.DefaultExceptionHandler;
import com.calbedex.v2.error.isEmptyHandler;
import com.calbedex.v2.handler.CustomEventFlowHandler;
import com.calbedex.v2.handler.InitParamHandler;
import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.CustomEventFlowBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.SDKParamBean;
import com.calbedex.v2.model.TerminalBean;
import com.calbedex.v2.model.UserParamBean;
import com.calbedex.v2.odr.ODRAPI;
import com.calbedex.v2.utils.HttpClientRequest;
import com.calbedex.v2.vo.CustomEventVo;
import com.calbedex.v2.vo.RequestVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * dlog v2 API. Every record is one line: the shared columns of newRecord, then the event's own.
 * Calls made before a successful initApi send nothing.
 */
public class CalbeDexV2API {

    /** Path of the collector, after SDKConfig.getServerUrl(). */
    public static final String REPORT_URL = "dlog/v2/report";

    /**
     * Application context that initApi keeps and every upload uses; it is null until initApi has
     * run.
     */
    private static Context context;

    /**
     * Order matters here: context is set first because send reads it, and ODRAPI is set up before
     * the first send. getApplicationContext keeps this static field from holding the caller's
     * Activity.
     */
    public static void initApi(Context ctx, String gameId, String appKey, String channelId, String deviceId, String sdkVersion) {
        context = ctx.getApplicationContext();
        DefaultExceptionHandler.init(context);
        InitParamHandler.init(context, gameId, appKey, channelId, deviceId, sdkVersion);
        ODRAPI.init(context);
        if (InitParamHandler.getCommonParamBean() != null) {
            // stamp is not called here, so the method and dtEventTime columns carry whatever the
            // common bean holds at this point.
            send(isEmptyHandler.DeviceStartIsEmpty(newRecord()));
        }
    }

    public static void onResume(Context ctx) {
    }

    public static void onPause(Context ctx) {
    }

    public static void PlayerLogin(RequestVo vo) {
        if (!setPlayer(vo, "PlayerLogin")) {
            return;
        }
        // Login time in epoch milliseconds, stored on the shared bean so that a later PlayerLogout
        // can work out the session length.
        InitParamHandler.getCommonParamBean().setmSessionStartTime(System.currentTimeMillis());
        send(isEmptyHandler.PlayerLoginIsEmpty(newRecord()));
    }

    public static void PlayerLogout(RequestVo vo) {
        if (!setPlayer(vo, "PlayerLogout")) {
            return;
        }
        LinkedHashMap<String, Object> record = newRecord();
        long start = InitParamHandler.getCommonParamBean().getmSessionStartTime();
        // Seconds since the stored login time, cut down by integer division: a start at 1,000,000
        // ms and a logout at 1,125,900 ms give "125".
        record.put("OnlineTime", String.valueOf((System.currentTimeMillis() - start) / 1000));
        send(isEmptyHandler.PlayerLogoutIsEmpty(record));
    }

    public static void PlayerRegister(RequestVo vo) {
        if (setPlayer(vo, "PlayerRegister")) {
            // Unlike login and logout, this record goes out without an isEmptyHandler check.
            send(newRecord());
        }
    }

    /**
     * Checks for init itself but never calls stamp, so method and dtEventTime keep the values of
     * the last stamped event.
     */
    public static void CustomEventFlow(CustomEventVo vo) {
        if (InitParamHandler.getCommonParamBean() == null) {
            return;
        }
        CustomEventFlowHandler.setValue(vo);
        CustomEventFlowBean event = CustomEventFlowHandler.getCustomEventFlowBean();
        if (event == null) {
            return;
        }
        LinkedHashMap<String, Object> record = newRecord();
        // The four event columns follow the shared ones, and nulls are sent as empty text.
        record.put("EventId", orEmpty(event.getEventId()));
        record.put("EventParam", orEmpty(event.getEventParam()));
        record.put("EventParamValue", orEmpty(event.getEventParamValue()));
        record.put("EventTime", orEmpty(event.getEventTime()));
        send(record);
    }

    /** One record: the shared columns, then the values of the map (a nested map's values in order). */
    public static void MutableFlow(Map<String, Object> content) {
        if (!stamp("MutableFlow")) {
            return;
        }
        LinkedHashMap<String, Object> record = newRecord();
        // content must not be null. Only one level of nesting is flattened: {"Reason": "x",
        // "Items": {"id": 7}} adds "Reason"="x" and "Items.id"="7"; a map nested deeper is sent as
        // its toString text.
        for (Map.Entry<String, Object> entry : content.entrySet()) {
            if (entry.getValue() instanceof Map) {
                for (Map.Entry<?, ?> inner : ((Map<?, ?>) entry.getValue()).entrySet()) {
                    record.put(entry.getKey() + "." + inner.getKey(), orEmpty(inner.getValue()));
                }
            } else {
                // A key equal to a shared column, such as "method", replaces that column's value;
                // LinkedHashMap keeps the column in its original position.
                record.put(entry.getKey(), orEmpty(entry.getValue()));
            }
        }
        send(record);
    }

    /** Puts the player of vo on the shared beans and stamps the event; false before init. */
    private static boolean setPlayer(RequestVo vo, String method) {
        // Player fields are written on the shared beans, not on the record, so they also appear in
        // every later record until the next player call. vo must not be null.
        if (!stamp(method)) {
            return false;
        }
        InitParamHandler.getUserParamBean().setvUsersid(orEmpty(vo.getvUsersid()));
        InitParamHandler.getSdkParamBean().setvOpenId(orEmpty(vo.getvOpenId()));
        InitParamHandler.getGameInfoBean().setvGameId(orEmpty(vo.getvGameId()));
        // 用户属性透传到ExtStr1
        InitParamHandler.getCommonParamBean().setExtStr1(orEmpty(vo.getUserProperty()));
        return true;
    }

    private static boolean stamp(String method) {
        CommonParamBean common = InitParamHandler.getCommonParamBean();
        if (common == null) {
            return false;
        }
        // A new formatter on each call means no SimpleDateFormat is shared between threads; it
        // gives the device's local time to the second.
        common.setDtEventTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        common.setMethod(method);
        return true;
    }

    private static void send(LinkedHashMap<String, Object> record) {
        // A null record is skipped without notice, so a null returned by an isEmptyHandler check
        // is never posted.
        if (record != null) {
            HttpClientRequest.requestData(context, REPORT_URL, "POST", record);
        }
    }

    private static String orEmpty(Object value) {
        // Any non-null value becomes its toString text, so Integer 7 gives "7"; null gives "".
        return value == null ? "" : value.toString();
    }

    /** The shared columns of every record, from the beans of InitParamHandler (method first). */
    public static LinkedHashMap<String, Object> newRecord() {
        // Callers must check that init succeeded first: with a null common bean the first read
        // throws NullPointerException. Columns go in the order of the puts below, and
        // LinkedHashMap keeps that order when the record is iterated.
        CommonParamBean common = InitParamHandler.getCommonParamBean();
        GameInfoBean game = InitParamHandler.getGameInfoBean();
        SDKParamBean sdk = InitParamHandler.getSdkParamBean();
        UserParamBean user = InitParamHandler.getUserParamBean();
        TerminalBean terminal = InitParamHandler.getTerminalBean();
        LinkedHashMap<String, Object> record = new LinkedHashMap<String, Object>();
        record.put("method", orEmpty(common.getMethod()));
        record.put("dtEventTime", orEmpty(common.getDtEventTime()));
        record.put("vGameAppkey", orEmpty(game.getvGameAppkey()));
        record.put("vGameId", orEmpty(game.getvGameId()));
        record.put("ChannelID", orEmpty(game.getChannelID()));
        record.put("ClientVersion", orEmpty(game.getClientVersion()));
        record.put("GameSvrId", orEmpty(game.getGameSvrId()));
        record.put("ZoneId", orEmpty(game.getZoneId()));
        record.put("Uid", orEmpty(game.getUid()));
        // Level and PlatID are the only columns put as numbers rather than text.
        record.put("Level", game.getLevel());
        record.put("SdkVersion", orEmpty(sdk.getSdkVersion()));
        record.put("vOpenId", orEmpty(sdk.getvOpenId()));
        record.put("vUsersid", orEmpty(user.getvUsersid()));
        record.put("vGameUsersid", orEmpty(user.getvGameUsersid()));
        record.put("DlogSdkVersion", orEmpty(common.getDlogSdkVersion()));
        record.put("ExtStr1", orEmpty(common.getExtStr1()));
        record.put("RequestIP", orEmpty(common.getRequestIP()));
        record.put("PlatID", terminal.getPlatID());
        record.put("DeviceId", orEmpty(terminal.getDeviceId()));
        record.put("SystemSoftware", orEmpty(terminal.getSystemSoftware()));
        record.put("SystemHardware", orEmpty(terminal.getSystemHardware()));
        record.put("TelecomOper", orEmpty(terminal.getTelecomOper()));
        record.put("Network", orEmpty(terminal.getNetwork()));
        record.put("ScreenWidth", orEmpty(terminal.getScreenWidth()));
        record.put("ScreenHight", orEmpty(terminal.getScreenHight()));
        record.put("Density", orEmpty(terminal.getDensity()));
        record.put("CpuHardware", orEmpty(terminal.getCpuHardware()));
        record.put("Memory", orEmpty(terminal.getMemory()));
        record.put("OpenglRender", orEmpty(terminal.getOpenglRender()));
        record.put("OpenglVersion", orEmpty(terminal.getOpenglVersion()));
        record.put("Imei", orEmpty(terminal.getImei()));
        record.put("Imsi", orEmpty(terminal.getImsi()));
        record.put("MacAddress", orEmpty(terminal.getMacAddress()));
        record.put("AndroidSystemID", orEmpty(terminal.getAndroidSystemID()));
        record.put("SysLang", orEmpty(terminal.getSysLang()));
        record.put("Brand", orEmpty(terminal.getBrand()));
        return record;
    }
}
