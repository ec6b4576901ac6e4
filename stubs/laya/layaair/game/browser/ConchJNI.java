/*
 * Stand-in for the Laya engine's JS bridge, built in only with the Maven profile "laya": not the
 * engine. There is no game script here, so the JS the app hands to the game is logged (tag "RunJS").
 */
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {

    public static void RunJS(String js) {
        Log.i("RunJS", js);
    }
}
