/*
 * Gathers the identity that goes to the servers: readGameInfo from the settings through
 * PropertyHelper and from the package manager, readPhoneInfo from the locale, the build, secure
 * settings and the telephony and connectivity services, all through AppConfig's context. A value
 * that cannot be read stays at its default instead of aborting, so both methods always return an
 * object.
 */
package com.quavoto.plugin.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.quavoto.plugin.item.GameInfo;
import com.quavoto.plugin.item.PhoneInfo;

import java.util.Locale;

public class Tools {

    /**
     * appId, sign and channelId from the settings; versionCode and pkg from the package.
     */
    public static GameInfo readGameInfo() {
        Context context = AppConfig.getContext();
        GameInfo info = new GameInfo();
        info.appId = PropertyHelper.readConfig(context, "appId", "");
        info.sign = PropertyHelper.readConfig(context, "sign", "");
        info.channelId = PropertyHelper.readConfig(context, "channelId", "");
        info.pkg = context.getPackageName();
        try {
            // If the package lookup fails, versionCode stays 0 and the other fields are still
            // returned.
            info.versionCode = context.getPackageManager().getPackageInfo(info.pkg, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public static PhoneInfo readPhoneInfo() {
        Context context = AppConfig.getContext();
        PhoneInfo info = new PhoneInfo();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        info.country = Locale.getDefault().getCountry();
        info.device = Build.MODEL;
        // One exception here skips the rest of this block, so a failing ANDROID_ID read also
        // leaves operate and net at "".
        try {
            info.uuid = notNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            info.operate = notNull(tm.getSimOperator());
            NetworkInfo net = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // No active network gives "" rather than null.
            info.net = net == null ? "" : notNull(net.getTypeName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each of these needs READ_PHONE_STATE, and newer systems refuse them to every app.
        try {
            info.imei = notNull(tm.getDeviceId());
        } catch (Exception ignored) {
        }
        try {
            info.imsi = notNull(tm.getSubscriberId());
        } catch (Exception ignored) {
        }
        try {
            info.iccid = notNull(tm.getSimSerialNumber());
        } catch (Exception ignored) {
        }
        return info;
    }

    private static String notNull(String value) {
        return value == null ? "" : value;
    }
}
