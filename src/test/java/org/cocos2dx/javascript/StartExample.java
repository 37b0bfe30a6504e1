/*
 * Runs one whole session in one process. It launches the real activity, gives consent, logs in and
 * asks for a rewarded ad. Each step's posted work is drained from the main looper before the next
 * step depends on it. It then echoes every script the bridge passed to JS, in order.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start command, not a test: Robolectric hosts the real AppActivity, this does the
 * game JS's part (consent, login, a rewarded ad) and prints each script that JS received.
 * Run it with: mvn -B -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void run() {
        // setup() runs create, start and resume, so androidSdk.initSdk has received the activity
        // before consent is given.
        Robolectric.buildActivity(AppActivity.class).setup();
        // Consent comes before login; without it, androidSdk ignores login.
        androidSdk.ysAccept();
        androidSdk.login();
        // The game asks for an ad once OnSDKActionResult has told it the player is in.
        shadowOf(Looper.getMainLooper()).idle();
        androidSdk.seeAd();
        // Drains what seeAd posted, so its answer is in the log before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Each evalString call is logged under the bridge's TAG, so these lines are the scripts JS
        // got, in the order it got them.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            System.out.println("JS received: " + item.msg);
        }
    }
}
