/*
 * Stand-in for the Dirichlet ad SDK, which no registry reached here serves: the one ad
 * manager. It asks for no permission and makes the ad object.
 */
package com.tapsdk.tapad.group;

import android.content.Context;

public class DirichletAdManager {
    private static final DirichletAdManager instance = new DirichletAdManager();

    public static DirichletAdManager get() {
        return instance;
    }

    public void requestPermissionIfNecessary(Context context) {
    }

    public DirichletAdNative createAdNative(Context context) {
        return new DirichletAdNative();
    }
}
