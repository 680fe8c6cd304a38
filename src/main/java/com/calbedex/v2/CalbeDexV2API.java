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

    private static Context context;

    public static void initApi(Context ctx, String gameId, String appKey, String channelId, String deviceId, String sdkVersion) {
        context = ctx.getApplicationContext();
        DefaultExceptionHandler.init(context);
        InitParamHandler.init(context, gameId, appKey, channelId, deviceId, sdkVersion);
        ODRAPI.init(context);
        if (InitParamHandler.getCommonParamBean() != null) {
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
        InitParamHandler.getCommonParamBean().setmSessionStartTime(System.currentTimeMillis());
        send(isEmptyHandler.PlayerLoginIsEmpty(newRecord()));
    }

    public static void PlayerLogout(RequestVo vo) {
        if (!setPlayer(vo, "PlayerLogout")) {
            return;
        }
        LinkedHashMap<String, Object> record = newRecord();
        long start = InitParamHandler.getCommonParamBean().getmSessionStartTime();
        record.put("OnlineTime", String.valueOf((System.currentTimeMillis() - start) / 1000));
        send(isEmptyHandler.PlayerLogoutIsEmpty(record));
    }

    public static void PlayerRegister(RequestVo vo) {
        if (setPlayer(vo, "PlayerRegister")) {
            send(newRecord());
        }
    }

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
        record.put("EventId", v(event.getEventId()));
        record.put("EventParam", v(event.getEventParam()));
        record.put("EventParamValue", v(event.getEventParamValue()));
        record.put("EventTime", v(event.getEventTime()));
        send(record);
    }

    /** One record: the shared columns, then the values of the map (a nested map's values in order). */
    public static void MutableFlow(Map<String, Object> content) {
        if (!stamp("MutableFlow")) {
            return;
        }
        LinkedHashMap<String, Object> record = newRecord();
        for (Map.Entry<String, Object> entry : content.entrySet()) {
            if (entry.getValue() instanceof Map) {
                for (Map.Entry<?, ?> inner : ((Map<?, ?>) entry.getValue()).entrySet()) {
                    record.put(entry.getKey() + "." + inner.getKey(), v(inner.getValue()));
                }
            } else {
                record.put(entry.getKey(), v(entry.getValue()));
            }
        }
        send(record);
    }

    /** Puts the player of vo on the shared beans and stamps the event; false before init. */
    private static boolean setPlayer(RequestVo vo, String method) {
        if (!stamp(method)) {
            return false;
        }
        InitParamHandler.getUserParamBean().setvUsersid(v(vo.getvUsersid()));
        InitParamHandler.getSdkParamBean().setvOpenId(v(vo.getvOpenId()));
        InitParamHandler.getGameInfoBean().setvGameId(v(vo.getvGameId()));
        // 用户属性透传到ExtStr1
        InitParamHandler.getCommonParamBean().setExtStr1(v(vo.getUserProperty()));
        return true;
    }

    private static boolean stamp(String method) {
        CommonParamBean common = InitParamHandler.getCommonParamBean();
        if (common == null) {
            return false;
        }
        common.setDtEventTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        common.setMethod(method);
        return true;
    }

    private static void send(LinkedHashMap<String, Object> record) {
        if (record != null) {
            HttpClientRequest.requestData(context, REPORT_URL, "POST", record);
        }
    }

    private static String v(Object value) {
        return value == null ? "" : value.toString();
    }

    /** The shared columns of every record, from the beans of InitParamHandler (method first). */
    public static LinkedHashMap<String, Object> newRecord() {
        CommonParamBean c = InitParamHandler.getCommonParamBean();
        GameInfoBean g = InitParamHandler.getGameInfoBean();
        SDKParamBean s = InitParamHandler.getSdkParamBean();
        UserParamBean u = InitParamHandler.getUserParamBean();
        TerminalBean t = InitParamHandler.getTerminalBean();
        LinkedHashMap<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("method", v(c.getMethod()));
        m.put("dtEventTime", v(c.getDtEventTime()));
        m.put("vGameAppkey", v(g.getvGameAppkey()));
        m.put("vGameId", v(g.getvGameId()));
        m.put("ChannelID", v(g.getChannelID()));
        m.put("ClientVersion", v(g.getClientVersion()));
        m.put("GameSvrId", v(g.getGameSvrId()));
        m.put("ZoneId", v(g.getZoneId()));
        m.put("Uid", v(g.getUid()));
        m.put("Level", g.getLevel());
        m.put("SdkVersion", v(s.getSdkVersion()));
        m.put("vOpenId", v(s.getvOpenId()));
        m.put("vUsersid", v(u.getvUsersid()));
        m.put("vGameUsersid", v(u.getvGameUsersid()));
        m.put("DlogSdkVersion", v(c.getDlogSdkVersion()));
        m.put("ExtStr1", v(c.getExtStr1()));
        m.put("RequestIP", v(c.getRequestIP()));
        m.put("PlatID", t.getPlatID());
        m.put("DeviceId", v(t.getDeviceId()));
        m.put("SystemSoftware", v(t.getSystemSoftware()));
        m.put("SystemHardware", v(t.getSystemHardware()));
        m.put("TelecomOper", v(t.getTelecomOper()));
        m.put("Network", v(t.getNetwork()));
        m.put("ScreenWidth", v(t.getScreenWidth()));
        m.put("ScreenHight", v(t.getScreenHight()));
        m.put("Density", v(t.getDensity()));
        m.put("CpuHardware", v(t.getCpuHardware()));
        m.put("Memory", v(t.getMemory()));
        m.put("OpenglRender", v(t.getOpenglRender()));
        m.put("OpenglVersion", v(t.getOpenglVersion()));
        m.put("Imei", v(t.getImei()));
        m.put("Imsi", v(t.getImsi()));
        m.put("MacAddress", v(t.getMacAddress()));
        m.put("AndroidSystemID", v(t.getAndroidSystemID()));
        m.put("SysLang", v(t.getSysLang()));
        m.put("Brand", v(t.getBrand()));
        return m;
    }
}
