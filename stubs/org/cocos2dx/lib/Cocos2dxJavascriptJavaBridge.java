/*
 * Stand-in for the Cocos2d-x engine's Java-to-JS bridge (org.cocos2dx.lib). There is no JS engine
 * here: each script that Java hands to JS is logged under this class's name, which is where runs
 * and tests read what JS received.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.d(TAG, script);
    }
}
