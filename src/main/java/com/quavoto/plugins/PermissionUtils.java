/*
 * Works out which permissions declared in the app's manifest are platform permissions still not
 * granted, and checks or requests them. getRequestpermissions builds the list from package info,
 * and getNoGrantedPermission narrows it to ungranted entries. requestMultiPermissions asks the
 * system for those with code 100 through AppConfig's context, which must be an Activity. The
 * storage and phone-state helpers count a permission that the manifest never declares as granted.
 */
package com.quavoto.plugins;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.quavoto.plugin.helper.AppConfig;
import com.quavoto.plugin.util.LogHelper;
import com.quavoto.plugins.callbacks.BooleanResultCB;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public final static int CODE_MULTI_PERMISSION = 100;

    /**
     * Keeps a declared permission only when its text after the last dot names a field of
     * Manifest.permission: "android.permission.CAMERA" gives CAMERA and is kept. A name with no
     * such field makes getField throw, so it is logged and dropped. Any outer failure, such as no
     * declared permissions leaving the array null, yields an empty list.
     */
    private static ArrayList<String> getRequestpermissions(Activity act) {
        ArrayList<String> mRequestpermissions = new ArrayList<>();
        try {
            PackageManager pm = act.getPackageManager();
            PackageInfo info = pm.getPackageInfo(act.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = info.requestedPermissions;
            for (int i = 0; i < permissions.length; i++) {
                String p = permissions[i];
                try {
                    String pname = p.substring(p.lastIndexOf(".") + 1);
                    if (Manifest.permission.class.getField(pname) != null) {
                        mRequestpermissions.add(p);
                        LogHelper.printI("需要申请权限:" + p);
                    }
                } catch (Exception ex) {
                    LogHelper.printE("没有该权限:" + p);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            mRequestpermissions.clear();
        }
        return mRequestpermissions;
    }

    public static void requestMultiPermissions(BooleanResultCB resultCB) {

        LogHelper.printI("requestMultiPermissions 1");
        Activity act = (Activity) AppConfig.getContext();
        List<String> unGrantedArray = getNoGrantedPermission(act, false);

        LogHelper.printI("requestMultiPermissions 2 " + unGrantedArray.size());

        if (unGrantedArray != null && !unGrantedArray.isEmpty()) {
            LogHelper.printI("requestMultiPermissions 3");
            // The callback is not called on this path; the result arrives in the activity's
            // permission-result callback with CODE_MULTI_PERMISSION.
            ActivityCompat.requestPermissions(act, unGrantedArray.toArray(new String[unGrantedArray.size()]), CODE_MULTI_PERMISSION);
            LogHelper.printI("requestMultiPermissions 4");
        } else {
            // With nothing left to grant, the callback, when given, gets true at once.
            if (null != resultCB) {
                resultCB.OnResult(true);
            }
            LogHelper.printI("requestMultiPermissions 5");
        }
    }

    public static boolean hasStoragePermission(Activity act) {
        // An undeclared permission cannot be requested, so it counts as granted; the package info
        // is re-read on each call.
        if (!getRequestpermissions(act).contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
            return true;
        }
        return isPermissionGet(act, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public static boolean hasReadPhoneStatusPerimssion(Activity act) {
        if (!getRequestpermissions(act).contains("android.permission.READ_PHONE_STATE")) {
            return true;
        }
        return isPermissionGet(act, "android.permission.READ_PHONE_STATE");
    }

    public static boolean isPermissionGet(Activity act, String permission) {
        // Any exception from the check is reported as not granted.
        try {
            int permissionCheck = ActivityCompat.checkSelfPermission(act, permission);
            return permissionCheck == PackageManager.PERMISSION_GRANTED;
        } catch (Exception ex) {
            return false;
        }
    }

    public static ArrayList<String> getNoGrantedPermission(Activity act, boolean justCheckFailed) {

        ArrayList<String> shouldRequestpermissionArray = new ArrayList<>();
        ArrayList<String> shouldNotRequestpermissionArray = new ArrayList<>();
        ArrayList<String> noGrantedPermissionArray = new ArrayList<>();
        // Only manifest permissions that pass the Manifest.permission filter are examined.
        ArrayList<String> mRequestpermissions = getRequestpermissions(act);
        for (int i = 0; i < mRequestpermissions.size(); i++) {
            String p = mRequestpermissions.get(i);
            try {
                // A runtime failure while checking skips the permission, so it is neither reported
                // nor requested.
                int permissionCheck = ActivityCompat.checkSelfPermission(act, p);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    continue;
                }
            } catch (RuntimeException ex) {
                LogHelper.printE("checkSelfPermission ex:" + ex.getMessage());
                continue;
            }

            noGrantedPermissionArray.add(p);
            if (ActivityCompat.shouldShowRequestPermissionRationale(act, p) == false) {
                shouldNotRequestpermissionArray.add(p);
            } else {
                shouldRequestpermissionArray.add(p);
            }
        }

        // Holds every examined permission that was not granted, in manifest order.
        return noGrantedPermissionArray;
    }


}
