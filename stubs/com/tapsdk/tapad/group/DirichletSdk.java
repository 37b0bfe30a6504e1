/*
 * Stand-in for the Dirichlet ad SDK, which no registry reached here serves: SDK init. With no
 * ad server to ask, init always succeeds, at once.
 */
package com.tapsdk.tapad.group;

import android.content.Context;

public class DirichletSdk {
    public interface InitListener {
        void onInitSuccess();

        void onInitFail(int code, String message);
    }

    public static void init(Context context, DirichletAdConfig config, InitListener listener) {
        listener.onInitSuccess();
    }
}
