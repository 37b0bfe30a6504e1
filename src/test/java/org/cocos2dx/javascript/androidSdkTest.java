/*
 * Tests androidSdk's bridge methods end to end under Robolectric. Each test checks three outputs:
 * the scripts handed to JS (logged under the bridge's TAG), the lines androidSdk logs under
 * FD-TAP, and the SDK classes' static state. Work that androidSdk posts to the main looper runs
 * only when idle() drains it. So an assertion before idle() checks what happened at once, and one
 * after checks what happened later. Consent is a SharedPreferences value that storeConsent can
 * seed before a launch.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.login.TapTapLogin;

import org.json.JSONArray;
import org.json.JSONObject;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each bridge call started from the real AppActivity, as the game's JS calls androidSdk. androidSdk
 * and the stand-ins keep static state across tests, so each test launches what it needs and @After
 * ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class androidSdkTest {
    /**
     * The exact line androidSdk logs under FD-TAP once Tap init has finished; tests look for it or
     * count it to tell whether, and how often, init ran.
     */
    private static final String INIT_DONE = "Tap SDK 初始化完成，业务回调已注册";
    /**
     * Every controller that launch() made, so tearDown can destroy each one; destroying runs
     * disposeTap, and the next test then starts with no registered activity.
     */
    private final List<ActivityController<AppActivity>> launched = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<AppActivity> controller : launched) {
            // Lifecycle order matters: destroy after pause and stop runs AppActivity.onDestroy and
            // so androidSdk.disposeTap.
            controller.pause().stop().destroy();
        }
        // The signed-in account outlives the activity, so it is cleared here; loginRules expects
        // no account at its start.
        TapTapLogin.logout();
    }

    private static void storeConsent() {
        // Writes consent where androidSdk reads it: file and key both named androidSDK, value "1",
        // the same value ysAccept stores. Call it before launch(), because onCreate checks
        // consent.
        RuntimeEnvironment.getApplication().getSharedPreferences("androidSDK", Context.MODE_PRIVATE)
                .edit().putString("androidSDK", "1").commit();
    }

    private AppActivity launch() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
        launched.add(controller);
        // setup() leaves the main looper drained, which is why
        // startWithStoredConsentInitsTapAtOnce sees init finished without calling idle().
        return controller.setup().get();
    }

    private static void idle() {
        // Runs everything queued on the main looper, including tasks those tasks post; in
        // Robolectric's paused looper mode, posted work waits until this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * ShadowLog keeps every Log call since the test began, so indexes into these lists count from
     * the start of the test.
     */
    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The scripts that evalString received, in order. */
    private static List<String> js() {
        return logged(Cocos2dxJavascriptJavaBridge.TAG);
    }

    private static List<String> loggedByBridge() {
        return logged("FD-TAP");
    }

    private static String signedIn(String openId) {
        // The script JS gets after a login, with the openId as its one string argument; for
        // example, signedIn("abc") gives
        // cc.CNativeCallBack.NativeCallBack("OnSDKActionResult","abc").
        return "cc.CNativeCallBack.NativeCallBack(\"OnSDKActionResult\",\"" + openId + "\")";
    }

    private static String currentOpenId() {
        // Throws NullPointerException when nobody is signed in, so call it only after a login has
        // run.
        return TapTapLogin.getCurrentTapAccount().getOpenId();
    }

    @Test
    public void startWithStoredConsentInitsTapAtOnce() {
        storeConsent();
        launch();
        // No idle() call: stored consent lets onCreate start init, and setup() has already run its
        // result.
        assertTrue(loggedByBridge().contains(INIT_DONE));
    }

    @Test
    public void startWithoutConsentWaitsUntilYsAcceptStoresIt() {
        AppActivity activity = launch();
        // Draining first means the assertion below would also catch an init that was only delayed.
        idle();
        assertFalse(loggedByBridge().contains(INIT_DONE));

        // ysAccept both stores the consent and starts the init that onCreate skipped.
        androidSdk.ysAccept();
        idle();
        // The value matches what storeConsent writes, so the next start would init at once.
        assertEquals("1", activity.getSharedPreferences("androidSDK", Context.MODE_PRIVATE).getString("androidSDK", ""));
        assertTrue(loggedByBridge().contains(INIT_DONE));
    }

    @Test
    public void loginSignsInAndSendsTheUserIdToJs() {
        storeConsent();
        launch();
        androidSdk.login();
        idle();
        // get(0): the login's answer is the first script JS receives in this test.
        assertEquals(signedIn(currentOpenId()), js().get(0));
        // The bridge keeps the same openId in its static userId field.
        assertEquals(currentOpenId(), androidSdk.userId);
    }

    @Test
    public void loginRules() {
        // Without consent nothing happens.
        launch();
        androidSdk.login();
        idle();
        assertNull(TapTapLogin.getCurrentTapAccount());
        assertTrue(js().isEmpty());

        // A login that arrives while init runs waits for it, then runs once.
        androidSdk.ysAccept();
        // Called before idle(), so the init that ysAccept posted has not run yet; the next
        // assertion shows that login did not answer early.
        androidSdk.login();
        assertTrue(js().isEmpty());
        idle();
        // Exactly one script: the waiting login ran once, when init finished.
        assertEquals(1, js().size());
        String openId = currentOpenId();

        // A signed-in account skips the sign-in and keeps its id.
        androidSdk.login();
        idle();
        // The second answer repeats the first login's openId, which shows the kept account was
        // reused.
        assertEquals(signedIn(openId), js().get(1));
    }

    @Test
    public void logoutMakesTheNextLoginSignInAgain() {
        storeConsent();
        launch();
        androidSdk.login();
        idle();
        String firstOpenId = currentOpenId();

        // logout clears the account at once, with no idle() needed.
        androidSdk.logout();
        assertNull(TapTapLogin.getCurrentTapAccount());
        androidSdk.login();
        idle();
        // A fresh sign-in yields a different openId here, which is how the test tells a new
        // sign-in from a kept account.
        assertNotEquals(firstOpenId, currentOpenId());
        assertEquals(signedIn(currentOpenId()), js().get(1));
    }

    @Test
    public void appSettingsComeFromTheManifest() throws Exception {
        launch();
        // The expected numbers must match the manifest values the test app runs with; change them
        // together.
        assertEquals(1, androidSdk.getDebug());
        assertEquals(7, androidSdk.getVersion());
        assertEquals(3, androidSdk.getChannel());
    }

    @Test
    public void complianceSuccessInitsAdsAndARewardedAdPaysOut() {
        storeConsent();
        launch();
        // Login leads to compliance success, which is when androidSdk initialises ads, so the ad
        // is asked for only after this drain.
        androidSdk.login();
        idle();
        androidSdk.seeAd();
        idle();
        // get(0) is the login's script, so the ad's answer comes second.
        assertEquals("cc.CNativeCallBack.NativeCallBack(\"OnAdSee\",\"1\")", js().get(1));
    }

    @Test
    public void interstitialAdStopsAtItsUnconfiguredSlot() {
        storeConsent();
        launch();
        androidSdk.login();
        idle();
        androidSdk.seeInterstitialAd();
        idle();
        // No slot id is configured for interstitials, so androidSdk only logs the failure and
        // answers JS nothing.
        assertTrue(loggedByBridge().contains("Tap 插屏广告请求失败：广告位 ID 未配置"));
        // The one script is still the login's answer.
        assertEquals(1, js().size());
    }

    @Test
    public void shareAnswersWhetherTapTapIsInstalled() {
        AppActivity activity = launch();
        androidSdk.shareTapTap("desc", "file:///share.png");
        // With no package named com.taptap installed, the answer is "0".
        assertEquals("cc.CNativeCallBack.NativeCallBack(\"OnTapShareResult\",\"0\")", js().get(0));

        PackageInfo tapTap = new PackageInfo();
        tapTap.packageName = "com.taptap";
        // Registering com.taptap with the shadow package manager is what makes androidSdk see
        // TapTap as installed.
        shadowOf(activity.getPackageManager()).installPackage(tapTap);
        androidSdk.shareTapTap("desc", "file:///share.png");
        assertEquals("cc.CNativeCallBack.NativeCallBack(\"OnTapShareResult\",\"1\")", js().get(1));
        // The share goes out as an intent aimed at the com.taptap package, with the description as
        // EXTRA_TEXT.
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.taptap", shared.getPackage());
        assertEquals("desc", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void dialogShowsTheTip() throws Exception {
        launch();
        // JS calls the bridge on the GL thread, which has no looper.
        Thread glThread = new Thread(() -> androidSdk.showDlg("网络异常"));
        glThread.start();
        glThread.join();
        // showDlg returns without a dialog; the dialog appears only once idle() runs what was
        // posted to the main thread.
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("网络异常", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void showExplorerOpensTheUrl() {
        AppActivity activity = launch();
        androidSdk.showExplorer("https://example.org/page");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The URL passes through unchanged, as the data of an ACTION_VIEW intent.
        assertEquals("https://example.org/page", intent.getDataString());
    }

    @Test
    public void vibrateRunsTheVibrator() {
        AppActivity activity = launch();
        androidSdk.vibrate(300);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The duration reaches the vibrator unchanged, in milliseconds.
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    /** Sends one cloud-save request and returns the cloudSaveResult it answered. */
    private static JSONObject cloudSave(JSONObject request) throws Exception {
        // Counting the scripts first lets the answer be found by position, even after earlier
        // requests in the same test.
        int before = js().size();
        androidSdk.cloudSaveRequest(request.toString());
        idle();
        List<String> scripts = js();
        // Each request must produce exactly one new script.
        assertEquals(before + 1, scripts.size());
        String script = scripts.get(before);
        String prefix = "cc.CNativeCallBack.NativeCallBack(\"cloudSaveResult\",";
        assertTrue(script.startsWith(prefix));
        // Cuts off the prefix and the closing parenthesis, leaving the result as a quoted JS
        // string literal, for example "{\"requestId\":\"c1\",...}".
        String quoted = script.substring(prefix.length(), script.length() - 1);
        // Wrapping the literal in brackets makes a one-element JSON array, so JSONArray undoes the
        // quotes and escapes; the string inside is then parsed as the result object.
        return new JSONObject(new JSONArray("[" + quoted + "]").getString(0));
    }

    private static File writeFile(Context context, String name, String text) throws Exception {
        File file = new File(context.getCacheDir(), name);
        // Files.write creates the file, or truncates and overwrites one that already exists.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void cloudSaveCreatesUpdatesListsAndDownloads() throws Exception {
        AppActivity activity = launch();
        File save = writeFile(activity, "save.json", "{\"level\":1}");
        // A create needs the save file's path and the archive name; the answer echoes the
        // requestId.
        JSONObject created = cloudSave(new JSONObject().put("requestId", "c1").put("action", "create")
                .put("archiveFilePath", save.getPath()).put("archiveName", "slot1"));
        assertEquals("c1", created.getString("requestId"));
        assertTrue(created.getBoolean("success"));
        // The uuid is the handle that update and download use below.
        String uuid = created.getJSONObject("data").getJSONObject("archive").getString("uuid");
        assertEquals("slot1", created.getJSONObject("data").getJSONObject("archive").getString("name"));

        File newer = writeFile(activity, "newer.json", "{\"level\":2}");
        // An update keeps the uuid, but the stored file gets a new fileId, and the download below
        // must use that new fileId.
        JSONObject updated = cloudSave(new JSONObject().put("requestId", "u1").put("action", "update")
                .put("archiveUuid", uuid).put("archiveFilePath", newer.getPath()));
        JSONObject archive = updated.getJSONObject("data").getJSONObject("archive");
        assertEquals(uuid, archive.getString("uuid"));

        JSONObject listed = cloudSave(new JSONObject().put("requestId", "l1").put("action", "list"));
        assertTrue(listed.getJSONObject("data").getJSONArray("archives").toString().contains(uuid));

        // getArchiveData rejects any fileId that is not the archive's current one, so the fileId
        // comes from the update's answer.
        JSONObject downloaded = cloudSave(new JSONObject().put("requestId", "d1").put("action", "download")
                .put("archiveUuid", uuid).put("archiveFileId", archive.getString("fileId")));
        // The downloaded bytes are written to a local file whose path comes back as localPath; it
        // holds the updated content, not the first.
        File local = new File(downloaded.getJSONObject("data").getString("localPath"));
        assertEquals("{\"level\":2}", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));
    }

    private static void assertCloudError(String message, JSONObject request) throws Exception {
        JSONObject result = cloudSave(request);
        assertFalse(result.getBoolean("success"));
        // The error echoes the request's requestId, or the empty string when the request had none.
        assertEquals(request.optString("requestId", ""), result.getString("requestId"));
        assertEquals(message, result.getString("message"));
    }

    @Test
    public void cloudSaveErrorsCarryTheirRequestId() throws Exception {
        AppActivity activity = launch();
        String save = writeFile(activity, "save.json", "{}").getPath();
        // A request with no action is invalid.
        assertCloudError("invalid_cloud_save_request", new JSONObject().put("requestId", "e1"));
        // delete is not an action the bridge accepts.
        assertCloudError("unsupported_cloud_save_action", new JSONObject().put("requestId", "e2").put("action", "delete"));
        // A path to a file that does not exist is refused by the bridge itself; its message
        // differs from the SDK's archive_file_unreadable.
        assertCloudError("cloud_archive_file_missing", new JSONObject().put("requestId", "e3").put("action", "create")
                .put("archiveFilePath", new File(activity.getCacheDir(), "none.json").getPath()));
        // An update that has a file but no archiveUuid.
        assertCloudError("cloud_archive_update_data_missing", new JSONObject().put("requestId", "e4").put("action", "update")
                .put("archiveFilePath", save));
        // A download with a uuid but no archiveFileId.
        assertCloudError("cloud_archive_identity_missing", new JSONObject().put("requestId", "e5").put("action", "download")
                .put("archiveUuid", "x"));
        // Both ids are present but unknown, so this message is the SDK's archive_not_found, passed
        // through.
        assertCloudError("archive_not_found", new JSONObject().put("requestId", "e6").put("action", "download")
                .put("archiveUuid", "unknown").put("archiveFileId", "unknown"));
    }

    @Test
    public void teardownUnregistersAndStartsOver() {
        storeConsent();
        // Built without launch(), so tearDown does not destroy it a second time.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        controller.pause().stop().destroy();
        // Compliance startup is run by hand after the destroy; had any callback stayed registered,
        // it would act now and the login below could answer JS.
        TapTapCompliance.startup(controller.get(), "union");
        androidSdk.login();
        idle();
        assertTrue(js().isEmpty());
        // disposeTap from the current activity clears it.
        assertNull(androidSdk.cocosActivity);

        launch();
        // The new launch runs init again, so the line is logged twice in this test, once per
        // activity.
        assertEquals(2, Collections.frequency(loggedByBridge(), INIT_DONE));
    }

    @Test
    public void teardownFromAStaleActivityChangesNothing() {
        storeConsent();
        // Two activities live at once; the newer one took over in initSdk, so destroying the older
        // one must not clear it.
        ActivityController<AppActivity> stale = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity current = launch();
        stale.pause().stop().destroy();
        assertEquals(current, androidSdk.cocosActivity);
        androidSdk.login();
        idle();
        // The bridge still answers JS through the current activity.
        assertEquals(signedIn(currentOpenId()), js().get(0));
    }
}
