package com.quavoto.plugin.item;

/**
 * The game's identity as the servers know it.
 */
public class GameInfo {
    public String appId;
    public String sign;
    public String channelId;
    public int versionCode;
    public String pkg;
}
