/*
 * Stand-in for the Cocos engine's JS bridge: not the engine. There is no game script here, so the
 * JS the app hands to the game is logged (tag "evalString") for the game's side to be read.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String js) {
        Log.i("evalString", js);
    }
}
