/*
 * Stand-in for the Cocos game's activity: not the game. The engine's activity, with nothing added.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
}
