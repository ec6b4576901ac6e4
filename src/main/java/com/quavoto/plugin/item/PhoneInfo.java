package com.quavoto.plugin.item;

/**
 * The device as the servers know it; "" where a permission or the OS refuses a value.
 */
public class PhoneInfo {
    public String uuid = "";
    public String imei = "";
    public String imsi = "";
    public String operate = "";
    public String country = "";
    public String iccid = "";
    public String device = "";
    public String net = "";
}
