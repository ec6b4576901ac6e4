package com.quavoto.plugins.log;

import com.quavoto.plugins.item.ControlItem;
import com.quavoto.plugins.module.SProduct;
import com.quavoto.plugins.module.SType;

/**
 * The ad logs: loading a type, a unit's load result, a play's start and result, and a click on a
 * video entry.
 */
public abstract class LogBase {
    public abstract void onStartLoadLog(SProduct product, SType type);

    public abstract void onLoadResultLog(ControlItem item, boolean result, String productName, String msg);

    public abstract void onAdPlayStartLog(int logId, ControlItem item, String msg);

    public abstract void onAdPlayResultLog(int logId, ControlItem item, String name, String msg);

    public abstract void onClickPlayVideoAdLog(String product, int logId);
}
