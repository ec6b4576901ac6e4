/*
 * Checks each permission in the shared permissions list against the activity, then either reports
 * success at once or asks the system for the missing ones with request code 101. On the request
 * path the callback is not called here; the outcome reaches the activity's permission-result
 * callback under that code.
 */
package com.quavoto.plugins;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.quavoto.plugin.helper.AppConfig;
import com.quavoto.plugins.callbacks.BooleanResultCB;

import java.util.ArrayList;
import java.util.List;

public class PermissionChecker {
    // 所需的全部权限
    static List<String> mPermissionList = new ArrayList<>();
    static ArrayList<String> permissions = new ArrayList<>();

    public static void doLogic(Activity act, BooleanResultCB booleanResultCB) {
        // Cleared first because the static list would otherwise keep entries from an earlier call.
        mPermissionList.clear();
        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissions.size(); i++) {
            if (ContextCompat.checkSelfPermission(act, permissions.get(i)) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions.get(i));
            }
        }

        //申请权限
        if (mPermissionList.isEmpty()) { //全部已通过
            booleanResultCB.OnResult(true);
        } else {//请求权限方法
            // This local array hides the static permissions field for the rest of the block.
            String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
            ActivityCompat.requestPermissions(act, permissions, 101);
        }
    }

    public static boolean checkHasGrantPermission(String p) {
        // AppConfig's context must be an Activity or the cast throws. The result is whether p is
        // granted.
        Activity act = (Activity) AppConfig.getContext();
        return ContextCompat.checkSelfPermission(act, p) == PackageManager.PERMISSION_GRANTED;
    }
}
