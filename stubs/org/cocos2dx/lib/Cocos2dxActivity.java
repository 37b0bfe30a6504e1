/*
 * Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib), which no registry reached here
 * serves. It renders nothing: it only keeps the running activity as the engine context, and the
 * GL thread is stood in for by the UI thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
