/*
 * Holds the device description that newRecord copies into every record. PlatID is the only number.
 * Every other value, sizes and memory included, is held as text and copied through unchanged, so
 * no parsing or unit conversion happens here. Each text field starts as "", and a setter may store
 * null, which newRecord sends as empty text.
 */
package com.calbedex.v2.model;

public class TerminalBean {

    /**
     * Starts at 0 and is sent as a number, not as text.
     */
    private int PlatID;
    private String DeviceId = "";
    private String SystemSoftware = "";
    private String SystemHardware = "";
    private String TelecomOper = "";
    private String Network = "";
    /**
     * Screen sizes and density are strings, so a value such as "1080" is sent exactly as stored,
     * with no unit added.
     */
    private String ScreenWidth = "";
    /**
     * newRecord's column key "ScreenHight" is a separate literal, so renaming this field or its
     * getter does not change the column name.
     */
    private String ScreenHight = "";
    private String Density = "";
    private String CpuHardware = "";
    /**
     * Free text; its unit is whatever the setter was given.
     */
    private String Memory = "";
    private String OpenglRender = "";
    private String OpenglVersion = "";
    /**
     * Imei, Imsi, MacAddress and AndroidSystemID go out in every record; they start as empty text
     * and stay that way until set.
     */
    private String Imei = "";
    private String Imsi = "";
    private String MacAddress = "";
    private String AndroidSystemID = "";
    /**
     * SysLang and Brand are text, copied exactly as stored.
     */
    private String SysLang = "";
    private String Brand = "";

    public int getPlatID() {
        return PlatID;
    }

    public void setPlatID(int PlatID) {
        this.PlatID = PlatID;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String DeviceId) {
        this.DeviceId = DeviceId;
    }

    public String getSystemSoftware() {
        return SystemSoftware;
    }

    public void setSystemSoftware(String SystemSoftware) {
        this.SystemSoftware = SystemSoftware;
    }

    public String getSystemHardware() {
        return SystemHardware;
    }

    public void setSystemHardware(String SystemHardware) {
        this.SystemHardware = SystemHardware;
    }

    public String getTelecomOper() {
        return TelecomOper;
    }

    public void setTelecomOper(String TelecomOper) {
        this.TelecomOper = TelecomOper;
    }

    public String getNetwork() {
        return Network;
    }

    public void setNetwork(String Network) {
        this.Network = Network;
    }

    public String getScreenWidth() {
        return ScreenWidth;
    }

    public void setScreenWidth(String ScreenWidth) {
        this.ScreenWidth = ScreenWidth;
    }

    public String getScreenHight() {
        return ScreenHight;
    }

    public void setScreenHight(String ScreenHight) {
        this.ScreenHight = ScreenHight;
    }

    public String getDensity() {
        return Density;
    }

    public void setDensity(String Density) {
        this.Density = Density;
    }

    public String getCpuHardware() {
        return CpuHardware;
    }

    public void setCpuHardware(String CpuHardware) {
        this.CpuHardware = CpuHardware;
    }

    public String getMemory() {
        return Memory;
    }

    public void setMemory(String Memory) {
        this.Memory = Memory;
    }

    public String getOpenglRender() {
        return OpenglRender;
    }

    public void setOpenglRender(String OpenglRender) {
        this.OpenglRender = OpenglRender;
    }

    public String getOpenglVersion() {
        return OpenglVersion;
    }

    public void setOpenglVersion(String OpenglVersion) {
        this.OpenglVersion = OpenglVersion;
    }

    public String getImei() {
        return Imei;
    }

    public void setImei(String Imei) {
        this.Imei = Imei;
    }

    public String getImsi() {
        return Imsi;
    }

    public void setImsi(String Imsi) {
        this.Imsi = Imsi;
    }

    public String getMacAddress() {
        return MacAddress;
    }

    public void setMacAddress(String MacAddress) {
        this.MacAddress = MacAddress;
    }

    public String getAndroidSystemID() {
        return AndroidSystemID;
    }

    public void setAndroidSystemID(String AndroidSystemID) {
        this.AndroidSystemID = AndroidSystemID;
    }

    public String getSysLang() {
        return SysLang;
    }

    public void setSysLang(String SysLang) {
        this.SysLang = SysLang;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String Brand) {
        this.Brand = Brand;
    }
}
