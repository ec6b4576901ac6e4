package com.quavoto.plugins;

import android.app.Activity;

import com.quavoto.plugins.callbacks.BooleanResultCB;

import java.util.HashMap;

/**
 * Tasks that the splash runs before it asks for permissions; a protocol screen registers itself
 * under "PROTOCOL_TASK".
 */
public class ProtocolTaskMsg {
    public static final HashMap<String, Object> tasks = new HashMap<>();

    public interface ProtocolTask {
        void showProtocol(Activity activity, BooleanResultCB callback);
    }
}
