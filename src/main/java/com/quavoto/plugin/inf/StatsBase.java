package com.quavoto.plugin.inf;

import android.content.Context;

/**
 * A channel that also takes analytics events.
 */
public interface StatsBase {
    void sendEvent(Context context, String action, Object obj);
}
