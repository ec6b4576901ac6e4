package com.quavoto.plugin.func;

import com.quavoto.plugin.helper.SpUtils;
import com.quavoto.plugin.util.LogHelper;
import com.quavoto.plugins.callbacks.StringResultCB;

import java.util.UUID;

/**
 * The player's account on this device: the first login makes a uid and its registration time and
 * keeps them; later logins reuse them.
 */
public class UserManager {

    public static void userLogin(StringResultCB callback) {
        String uid = getUID();
        if ("".equals(uid)) {
            uid = UUID.randomUUID().toString().replace("-", "");
            SpUtils.setStringToSp("reg_time", String.valueOf(System.currentTimeMillis()));
            SpUtils.setStringToSp("uid", uid);
        }
        LogHelper.printI("userLogin uid=" + uid);
        if (callback != null) {
            callback.OnResult(uid);
        }
    }

    public static String getUID() {
        return SpUtils.getStringFromSp("uid", "");
    }

    public static String getRegTime() {
        return SpUtils.getStringFromSp("reg_time", "");
    }
}
