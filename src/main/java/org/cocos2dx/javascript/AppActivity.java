/*
 * Ties the Cocos2d-x activity to androidSdk. Each step runs after the base class's step.
 * androidSdkTest shows that a stale activity's destroy leaves a newer activity registered.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: it hands itself to androidSdk on create and takes it back on destroy.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidSdk.initSdk(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing this activity lets disposeTap tell a stale activity's destroy from the current
        // one's, so only the current one's destroy unregisters it.
        androidSdk.disposeTap(this);
    }
}
