/*
 * Stand-in for the Cocos engine's activity, which this shell is built into: not the engine. A plain
 * Activity whose "GL thread" is its UI thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
