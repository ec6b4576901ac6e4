package com.quavoto.plugins.platform;

/**
 * Default no-op hooks, which subclasses override to deliver results to their engine.
 */
public class PlatformBase {

	public void adCallback(Boolean isSucc){}

	public void loginCallback(Boolean isSucc){}

	public void payInfoCallback(String info) {}

	public void payCallback(int resultCode, int action){}
}
