/*
 * Connects a Cocos2d-x game to the TapTap SDK and an ad SDK through static methods that the
 * JavaScript side calls. It stores privacy consent and runs TapTap init, login, compliance checks
 * and cloud saves. It also shows reward and interstitial ads, and reports results back by
 * evaluating calls to one JavaScript callback path. All methods share static state: the current
 * activity, the user's open ID, an init state machine and the registered callbacks. initSdk must
 * run first, since it sets the activity and preferences helper that most other methods
 * dereference. Login proceeds only once init is READY, and compliance code 500 then notifies
 * JavaScript and starts ad init.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;

import com.tapsdk.tapad.group.DirichletAdConfig;
import com.tapsdk.tapad.group.DirichletAdManager;
import com.tapsdk.tapad.group.DirichletAdNative;
import com.tapsdk.tapad.group.DirichletAdRequest;
import com.tapsdk.tapad.group.DirichletSdk;
import com.taptap.sdk.cloudsave.ArchiveData;
import com.taptap.sdk.cloudsave.ArchiveMetadata;
import com.taptap.sdk.cloudsave.TapTapCloudSave;
import com.taptap.sdk.cloudsave.internal.TapCloudSaveCallback;
import com.taptap.sdk.cloudsave.internal.TapCloudSaveRequestCallback;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.compliance.TapTapComplianceCallback;
import com.taptap.sdk.compliance.option.TapTapComplianceOptions;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.initializer.api.TapInitCallback;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;
import com.taptap.sdk.share.TapTapShareBuilder;
import com.taptap.sdk.update.TapTapUpdate;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.Utils.SharedPreferencesHelper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;

public class androidSdk {
    /**
     * Activity the bridge works against; initSdk sets it and disposeTap clears it. Async callbacks
     * capture it and compare it later, so results that arrive after a dispose, or after a new
     * activity is set, are dropped.
     */
    public static Cocos2dxActivity cocosActivity = null;
    /**
     * Open ID of the logged-in account, set by performTapLogin. It is sent to JavaScript on
     * compliance success and attached to each ad request, and stays empty until a login completes.
     */
    public static String userId = "";

    /**
     * Lifecycle of TapTap init. initTapDetail returns at once in INITIALIZING or READY, so only
     * one init runs at a time; NOT_STARTED and FAILED both let it start again.
     */
    private enum TapInitState {
        NOT_STARTED,
        INITIALIZING,
        READY,
        FAILED
    }

    /**
     * disposeTap resets this to NOT_STARTED so that a later activity can run init again.
     */
    private static TapInitState tapInitState = TapInitState.NOT_STARTED;

    /**
     * Passed to the SharedPreferencesHelper constructor and also used as the key that holds
     * privacy consent, where the value "1" means consent was given.
     */
    static String sharedKey = "androidSDK";
    static SharedPreferencesHelper sharedPreferencesHelper;
    static String TAG = "FD-TAP";
    /**
     * Ad SDK media settings; initAd refuses to start if the ID is zero or below, or if either
     * string is empty.
     */
    static long tapMediaID = 100000;
    static String tapMediaName = "中华料理";
    static String tapMediaKey = "YOUR_TAP_MEDIA_KEY";

    /**
     * Every message to the script side is this function path called with an event name and one
     * string argument, built by the callers and sent through toCallJs.
     */
    static String jsNativeCallBack = "cc.CNativeCallBack.NativeCallBack";
    private static String tapClientID = "YOUR_TAP_CLIENT_ID";
    private static String tapClientToken = "YOUR_TAP_CLIENT_TOKEN";
    /**
     * Ad space IDs. A value of zero or below stops seeAd or seeInterstitialAd before any request
     * is made, and in seeAd it also sends OnAdSee "1" to JavaScript.
     */
    private static long tapRewardAdID = 100001; //迪利克雷广告位ID
    private static long tapInsertAdID = 0;
    //迪利克雷SDK是否已初始化
    private static volatile boolean isDirichletInitialized = false;
    //迪利克雷SDK是否正在初始化
    private static volatile boolean isDirichletInitializing = false;
    //迪利克雷广告请求实例
    private static DirichletAdNative dirichletAdNative = null;
    /**
     * These handles are kept so that disposeTap can unregister them, and so that a stale init
     * callback can detect it was replaced.
     */
    private static TapInitCallback tapInitCallback = null;
    private static TapTapComplianceCallback complianceCallback = null;
    private static TapCloudSaveCallback cloudSaveStatusCallback = null;
    /**
     * Set when login is asked for before init finishes. onInitSuccess consumes it by running the
     * login, while onInitFail and disposeTap clear it.
     */
    private static boolean hasPendingTapLogin = false;

    /**
     * Reads the integer meta-data entry "isDebug" from this app's own manifest. Bundle.getInt
     * returns 0 when the key is absent or not an int.
     */
    public static int getDebug() throws PackageManager.NameNotFoundException {
        PackageManager packageManager = cocosActivity.getPackageManager();
        ApplicationInfo appInfo = packageManager.getApplicationInfo(cocosActivity.getPackageName(), PackageManager.GET_META_DATA);
        int debugNum = appInfo.metaData.getInt("isDebug");
        Log.d(TAG, "Tap getDebug:" + debugNum);
        return debugNum;
    }

    /**
     * Same manifest lookup as getDebug, for the "version" entry; an absent key reads as 0.
     */
    public static int getVersion() throws PackageManager.NameNotFoundException {
        PackageManager packageManager = cocosActivity.getPackageManager();
        ApplicationInfo appInfo = packageManager.getApplicationInfo(cocosActivity.getPackageName(), PackageManager.GET_META_DATA);
        int versionNum = appInfo.metaData.getInt("version");
        Log.d(TAG, "Tap getVersion:" + versionNum);
        return versionNum;
    }

    /**
     * Same manifest lookup as getDebug, for the "channel" entry; an absent key reads as 0.
     */
    public static int getChannel() throws PackageManager.NameNotFoundException {
        PackageManager packageManager = cocosActivity.getPackageManager();
        ApplicationInfo appInfo = packageManager.getApplicationInfo(cocosActivity.getPackageName(), PackageManager.GET_META_DATA);
        int channelNum = appInfo.metaData.getInt("channel");
        Log.d(TAG, "Tap getChannel:" + channelNum);
        return channelNum;
    }

    /**
     * Tears down only if the given activity is the one in use, so a destroy from a stale activity
     * cannot undo a newer activity's setup. It unregisters each live callback, resets the init
     * state and the pending login, and clears cocosActivity. Clearing the activity makes later
     * async results fail their activity checks. The ad SDK flags are left as they are, so a later
     * initAd returns at once.
     */
    public static void disposeTap(Cocos2dxActivity activity) {
        if (cocosActivity != activity) {
            return;
        }
        if (tapInitCallback != null) {
            TapTapSdk.removeInitCallback(tapInitCallback);
            tapInitCallback = null;
        }
        if (complianceCallback != null) {
            TapTapCompliance.unregisterComplianceCallback(complianceCallback);
            complianceCallback = null;
        }
        if (cloudSaveStatusCallback != null) {
            TapTapCloudSave.unregisterCloudSaveCallback(cloudSaveStatusCallback);
            cloudSaveStatusCallback = null;
        }
        tapInitState = TapInitState.NOT_STARTED;
        hasPendingTapLogin = false;
        cocosActivity = null;
    }

    /**
     * Sets the shared activity and the preferences helper that the other methods rely on. TapTap
     * init starts here only if consent "1" was saved earlier; otherwise it waits for ysAccept.
     */
    public static void initSdk(Cocos2dxActivity cocosActivity) {
        androidSdk.cocosActivity = cocosActivity;
        sharedPreferencesHelper = new SharedPreferencesHelper(cocosActivity, sharedKey);
        String privacyConsent = sharedPreferencesHelper.getSharedPreference(sharedKey, "");
        if(privacyConsent.equals("1"))
        {
            initTapDetail();
        }

    }

    /**
     * True only for a non-empty path that names an existing regular file. An empty path is
     * rejected before the file system is touched, directories fail isFile, and read permission is
     * not checked.
     */
    private static boolean isReadableFile(String archiveFilePath) {
        return !archiveFilePath.isEmpty() && new File(archiveFilePath).isFile();
    }

    /**
     * Posts to the UI thread and acts by init state. READY logs in now, and INITIALIZING queues
     * the login for onInitSuccess. NOT_STARTED starts init with the login queued if consent is
     * stored, and FAILED only logs. Returns at once if no activity is set.
     */
    public static void login() {
        final Cocos2dxActivity activity = cocosActivity;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity may be disposed or replaced between posting and running, and in
                // that case the request is dropped.
                if (cocosActivity != activity) {
                    return;
                }
                switch (tapInitState) {
                    case READY:
                        performTapLogin();
                        break;
                    case INITIALIZING:
                        hasPendingTapLogin = true;
                        break;
                    case NOT_STARTED:
                        String privacyConsent = sharedPreferencesHelper.getSharedPreference(sharedKey, "");
                        if ("1".equals(privacyConsent)) {
                            // The flag is raised before init starts so that onInitSuccess picks it
                            // up however soon it fires.
                            hasPendingTapLogin = true;
                            initTapDetail();
                        } else {
                            Log.d(TAG, "请先同意隐私协议");
                        }
                        break;
                    case FAILED:
                        Log.e(TAG, "Tap SDK 初始化失败，无法执行登录");
                        break;
                }
            }
        });
    }

    /**
     * Signs out of TapTap but leaves userId and the init state unchanged.
     */
    public static void logout() {
        Log.d(TAG, "Tap login logout");
        TapTapLogin.logout();
    }

    /**
     * Repeat calls during a running init or after a successful one are ignored. The state moves to
     * INITIALIZING before the SDK is called, and the init callback is added before TapTapSdk.init
     * so that no result is missed.
     */
    public static void initTapDetail() {
        if (tapInitState == TapInitState.INITIALIZING || tapInitState == TapInitState.READY) {
            return;
        }
        tapInitState = TapInitState.INITIALIZING;
        System.out.println("initTapDetail");
        TapTapSdkOptions options = new TapTapSdkOptions(tapClientID, tapClientToken, 0);
        options.setScreenOrientation(0);
        options.setEnableLog(false);

        // 构建 TapTapComplianceOptions
        TapTapComplianceOptions complianceOptions = new TapTapComplianceOptions(
                true,
                false
        );
        // Each callback instance first checks that it is still the current one. A callback left
        // from a disposed session sees that tapInitCallback changed and does nothing.
        tapInitCallback = new TapInitCallback() {
            @Override
            public void onInitSuccess() {
                if (tapInitCallback != this) {
                    return;
                }
                // Removed and cleared first, so exactly one finished init is recorded before the
                // business callbacks are registered.
                TapTapSdk.removeInitCallback(this);
                tapInitCallback = null;
                // Compliance and cloud-save callbacks are registered before READY is set. Any
                // login run from here or later then reports its compliance result to a registered
                // callback.
                registerComplianceCallbackFunc();
                registerCloudSaveStatusCallback();
                tapInitState = TapInitState.READY;
                Log.d(TAG, "Tap SDK 初始化完成，业务回调已注册");
                // A login requested while init was running is carried out now, on the thread that
                // delivers the callback.
                if (hasPendingTapLogin) {
                    hasPendingTapLogin = false;
                    performTapLogin();
                }
            }

            @Override
            public void onInitFail(int code, String message) {
                if (tapInitCallback != this) {
                    return;
                }
                TapTapSdk.removeInitCallback(this);
                tapInitCallback = null;
                // FAILED blocks login() but not a fresh initTapDetail, for example from ysAccept.
                // A pending login is dropped rather than retried.
                tapInitState = TapInitState.FAILED;
                Log.e(TAG, "Tap SDK 初始化失败（" + code + "）：" + message);
                hasPendingTapLogin = false;
            }
        };
        TapTapSdk.addInitCallback(tapInitCallback);

        TapTapSdk.init(cocosActivity, options, complianceOptions);
    }

    /**
     * With a cached account, it takes the account's open ID and union ID and starts compliance
     * directly. Otherwise it runs interactive login with the public_profile scope on the UI
     * thread. Both paths end in TapTapCompliance.startup, whose result arrives in the compliance
     * callback, followed by a forced-update check.
     */
    private static void performTapLogin() {
        // Captured so that the login callbacks can tell whether the activity changed while the
        // user was in the login flow.
        final Cocos2dxActivity activity = cocosActivity;
        Log.d(TAG, "Tap login 111");
        TapTapAccount currentAccount = TapTapLogin.getCurrentTapAccount();
        if (currentAccount != null) {
            currentAccount.getAccessToken();
            userId = currentAccount.getOpenId();
            String uuid = currentAccount.getUnionId();
            // Compliance startup is keyed on the union ID, while userId keeps the open ID for
            // JavaScript and ads.
            TapTapCompliance.startup(cocosActivity, uuid);
            TapTapUpdate.checkForceUpdate();
        } else {
            Log.d(TAG, "Tap login 222");
            cocosActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "Tap login 3333");
                    final String[] scopes = new String[]{"public_profile"};

                    TapTapLogin.loginWithScopes(cocosActivity, scopes, new TapTapCallback<TapTapAccount>() {
                        @Override
                        public void onSuccess(TapTapAccount result) {
                            // A result that arrives after the activity changed is dropped, so a
                            // disposed session never starts compliance from here.
                            if (cocosActivity != activity) {
                                return;
                            }
                            userId = result.getOpenId();
                            String uuid = result.getUnionId();
                            TapTapCompliance.startup(cocosActivity, uuid);
                            Log.d(TAG, "login  onSuccess ：" + userId + "   avatar:" + result.getAvatar() + "  unionId：" + uuid);
                            TapTapUpdate.checkForceUpdate();

                        }

                        @Override
                        public void onCancel() {
                            if (cocosActivity != activity) {
                                return;
                            }
                            Log.d(TAG, "Tap login onCancel");
                        }

                        @Override
                        public void onFail(TapTapException exception) {
                            if (cocosActivity != activity) {
                                return;
                            }
                            Log.d(TAG, "Tap login onFail:" + exception.getMessage());
                        }
                    });
                }
            });
        }
    }

    /**
     * Removes any earlier registration before adding the new one, so repeated successful inits
     * leave only one status callback registered.
     */
    private static void registerCloudSaveStatusCallback() {
        if (cloudSaveStatusCallback != null) {
            TapTapCloudSave.unregisterCloudSaveCallback(cloudSaveStatusCallback);
        }
        cloudSaveStatusCallback = new TapCloudSaveCallback() {
            @Override
            public void onResult(int status) {
                Log.d(TAG, "Tap TapCloudSave status=" + status);
            }
        };
        TapTapCloudSave.registerCloudSaveCallback(cloudSaveStatusCallback);
    }

    /**
     * Maps compliance result codes to log lines. Only 500 acts: it tells JavaScript the login
     * finished, passing the open ID, and starts ad init. Codes that are not listed are ignored.
     */
    private static void registerComplianceCallbackFunc() {
        complianceCallback = new TapTapComplianceCallback() {
            @Override
            public void onComplianceResult(int code, Map<String, ?> extra) {
                switch (code) {
                    case 500:
                        Log.d(TAG, "ComplianceMessage.LOGIN_SUCCESS");
                        // Builds NativeCallBack("OnSDKActionResult","<openId>"). userId is placed
                        // between the quotes as it is, without escaping.
                        toCallJs(jsNativeCallBack + "(\"OnSDKActionResult\",\"" + userId + "\")");
                        // Ad init is triggered once compliance passes, and initAd's own flags make
                        // any repeat call return at once.
                        initAd();
                        break;
                    case 1000:
                        Log.d(TAG, "已退出合规认证");
                        break;
                    case 1001:
                        Log.d(TAG, "请重新登录账号");
                        break;
                    case 1030:
                        Log.d(TAG, "当前时段不可进入游戏");
                        break;
                    case 1050:
                        Log.d(TAG, "游戏时长已达限制");
                        break;
                    case 1200:
                        Log.e(TAG, "合规认证失败，请检查配置或网络");
                        break;
                }
            }
        };
        TapTapCompliance.registerComplianceCallback(complianceCallback);
    }

    /**
     * Runs ad SDK init once at a time: it returns if init has already succeeded or is in progress,
     * then checks the activity and the media settings. The in-progress flag is raised before
     * posting to the UI thread, so a second call made meanwhile also returns. Success creates the
     * ad-native instance that both show methods need, and failure clears the flag so a later call
     * can retry.
     */
    public static void initAd() {
        if (isDirichletInitialized || isDirichletInitializing) {
            return;
        }
        if (cocosActivity == null || tapMediaID <= 0 || tapMediaName.isEmpty() || tapMediaKey.isEmpty()) {
            Log.d(TAG, "初始化参数不完整");
            return;
        }
        isDirichletInitializing = true;

        cocosActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The permission request is made on the UI thread before SDK init.
                DirichletAdManager.get().requestPermissionIfNecessary(cocosActivity);
                DirichletAdConfig config = new DirichletAdConfig.Builder()
                        .withMediaId(tapMediaID)
                        .withMediaName(tapMediaName)
                        .withMediaKey(tapMediaKey)
                        .enableDebug(false)
                        .build();
                // Init takes the application context, while the permission request and ad-native
                // creation use the activity.
                DirichletSdk.init(cocosActivity.getApplicationContext(), config, new DirichletSdk.InitListener() {
                    @Override
                    public void onInitSuccess() {
                        // dirichletAdNative is written before the volatile flag. A thread that
                        // reads the flag as true therefore also sees the instance.
                        dirichletAdNative = DirichletAdManager.get().createAdNative(cocosActivity);
                        isDirichletInitialized = true;
                        isDirichletInitializing = false;
                        Log.d(TAG, "初始化成功");
                    }

                    @Override
                    public void onInitFail(int code, String message) {
                        // 初始化失败处理
                        isDirichletInitializing = false;
                        // Leaves isDirichletInitialized false, so seeAd and seeInterstitialAd keep
                        // refusing until a later initAd succeeds.
                        Log.e(TAG, "初始化失败 code=" + code + ", message=" + message);
                    }
                });
            }
        });

    }

    // 激励视频广告调用
    public static void seeAd() {
        // Returns without telling JavaScript when ads are not ready. When the space ID is unset it
        // replies OnAdSee "1", the same value a verified reward sends. The request carries userId,
        // which is empty if no login completed.
        Log.e(TAG, "Tap seeAd AAA");
        if (!isDirichletInitialized || dirichletAdNative == null || cocosActivity == null) {
            Log.e(TAG, "Dirichlet 激励广告请求失败：SDK 未初始化");
            return;
        }
        if (tapRewardAdID <= 0) {
            Log.e(TAG, "Dirichlet 激励广告请求失败：广告位 ID 未配置");
            toCallJs(jsNativeCallBack + "(\"OnAdSee\",\"1\")");
            return;
        }
        // Built on the calling thread and used inside the UI-thread task. It is effectively final,
        // which lets the anonymous class capture it.
        DirichletAdRequest rewardRequest = new DirichletAdRequest.Builder()
                .withSpaceId(tapRewardAdID)
                .withUserId(userId)
                .build();
        cocosActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The auto call loads and shows the ad in one step. Only onRewardVerify with a
                // true result reports to JavaScript, while show, close, click and error only log.
                dirichletAdNative.showRewardVideoAutoAd(rewardRequest, cocosActivity, new DirichletAdNative.RewardVideoAutoAdListener() {
                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "Tap Dirichlet 激励广告开始展示");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "Tap Dirichlet 激励广告关闭");
                    }

                    @Override
                    public void onAdClick() {
                        Log.d(TAG, "Tap Dirichlet 激励广告点击");
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Log.e(TAG, "Tap Dirichlet 激励广告失败 code=" + code + ", message=" + msg);
                    }

                    @Override
                    public void onRewardVerify(boolean result, int rewardAmount, String rewardName, int code, String message) {
                        Log.d(TAG, "Tap Dirichlet 激励广告奖励验证 result=" + result + ", code=" + code);
                        // A failed verification sends nothing, and neither does an error, so the
                        // script gets no reply for those outcomes.
                        if (result) {
                            toCallJs(jsNativeCallBack + "(\"OnAdSee\",\"1\")");
                        }
                    }
                });
            }
        });
    }

    // 插屏广告调用
    public static void seeInterstitialAd() {
        // Same guards as seeAd, but no outcome reaches JavaScript: an unset space ID and every
        // listener callback only log.
        Log.d(TAG, "Tap seeInterstitialAd AAA");
        if (!isDirichletInitialized || dirichletAdNative == null || cocosActivity == null) {
            Log.e(TAG, "Tap 插屏广告请求失败：SDK 未初始化");
            return;
        }
        if (tapInsertAdID <= 0) {
            Log.e(TAG, "Tap 插屏广告请求失败：广告位 ID 未配置");
            return;
        }
        DirichletAdRequest interstitialRequest = new DirichletAdRequest.Builder()
                .withSpaceId(tapInsertAdID)
                .withUserId(userId)
                .build();
        cocosActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dirichletAdNative.showInterstitialAutoAd(interstitialRequest, cocosActivity, new DirichletAdNative.InterstitialAutoAdListener() {
                    @Override
                    public void onAdShow() {
                        Log.e(TAG, "Tap 插屏展示");
                    }

                    @Override
                    public void onAdClose() {
                        Log.e(TAG, "Tap 插屏关闭");
                    }

                    @Override
                    public void onAdClick() {
                        Log.e(TAG, "Tap 插屏点击");
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Log.e(TAG, "Tap 插屏自动加载失败:" + code + "   msg=" + msg);

                    }
                });
            }
        });
    }

    // 空实现
    public static void tapOpenMoment() {

    }

    // 空实现
    public static void tapNotification() {

    }

    /**
     * Shares a fixed title, the given text and one footer image, then reports OnTapShareResult to
     * JavaScript. A result of 0 maps to "1", -1 maps to "0", and anything else maps to "2". Runs
     * on the caller's thread and needs cocosActivity set.
     */
    public static void shareTapTap(String desc, String imagePath) {
        Log.d(TAG, "Tap shareTapTap 1111");
        ArrayList<Uri> imageUris = new ArrayList<>();
        // Uri.parse does no validation; a plain file path such as /data/x.png becomes a URI with
        // no scheme.
        imageUris.add(Uri.parse(imagePath));
        TapTapShareBuilder builder = new TapTapShareBuilder()
                .addTitle("拼图分享")
                .addContents(desc)
                .addFooterImageUrls(imageUris);
        // 0：成功，-1：未安装 TapTap，其他：默认
        int shareResult = builder.build().share(cocosActivity);
        switch (shareResult) {
            case 0:
                Log.d(TAG, "Tap shareTapTap ShareResult.SUCCESS");
                toCallJs(jsNativeCallBack + "(\"OnTapShareResult\",\"1\")");
                break;
            case -1:
                Log.d(TAG, "Tap shareTapTap ShareResult.ERROR_NOT_INSTALL");
                toCallJs(jsNativeCallBack + "(\"OnTapShareResult\",\"0\")");
                break;
            default:
                Log.d(TAG, "Tap shareTapTap ShareResult.default");
                toCallJs(jsNativeCallBack + "(\"OnTapShareResult\",\"2\")");
                break;
        }

    }

    /**
     * Shows a notice whose only button ends the process with System.exit(0). Because setCancelable
     * is not called, the dialog stays cancelable, and dismissing it with back leaves the app
     * running.
     */
    public static void showDlg(final String tip) {
        cocosActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(cocosActivity)
                        .setTitle("提示")
                        .setMessage(tip)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                System.exit(0);
                            }
                        })
                        .create()
                        .show();
            }
        });
    }

    /**
     * Stores consent as "1", which initSdk and login check, then starts TapTap init on the UI
     * thread. It does not queue a login. Because initTapDetail accepts FAILED, calling it after a
     * failed init starts a new attempt.
     */
    public static void ysAccept() {
        Log.d(TAG, "Tap shareTapTap ysAccept start");
        sharedPreferencesHelper.put(sharedKey, "1");
        cocosActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initTapDetail();
            }
        });
    }

    /**
     * All messages to JavaScript go through here. Evaluation is posted to the GL thread, where the
     * Cocos script engine runs, so callers on any thread can use it while cocosActivity is set.
     */
    public static void toCallJs(final String jsStr) {
        cocosActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(jsStr);
            }
        });
    }


    /**
     * Opens the URL in whichever app handles ACTION_VIEW; startActivity throws
     * ActivityNotFoundException when no app does.
     */
    public static void showExplorer(String urlStr) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
        cocosActivity.startActivity(intent);

    }

    /**
     * Parses requestJson, requires a non-empty requestId and action, and hands the work to the UI
     * thread. Invalid input is answered at once with code -1, and a parse failure replies with an
     * empty requestId because none could be read. Example: {"requestId":"7","action":"list"} runs
     * listCloudArchives("7") and ends in a cloudSaveResult whose requestId is "7".
     */
    public static void cloudSaveRequest(String requestJson) {
        try {
            final JSONObject json = new JSONObject(requestJson);
            final String requestId = json.optString("requestId", "");
            final String action = json.optString("action", "");
            Log.d(TAG, "Tap TapCloudSave archive cloudSaveRequest ：" + requestJson);

            if (requestId.isEmpty() || action.isEmpty()) {
                sendCloudSaveError(requestId, -1, "invalid_cloud_save_request");
                return;
            }

            // json is shared with the UI-thread task and is only read from this point on.
            cocosActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    executeCloudSaveRequest(requestId, action, json);
                }
            });

        } catch (Exception e) {
            sendCloudSaveError("", -1, e.getMessage());
        }
    }

    /**
     * Vibrator.vibrate(long) takes a duration in milliseconds. If the service lookup returns null,
     * nothing happens.
     */
    public static void vibrate(long time) {
        Log.d(TAG, "Tap vibrate:");
        Vibrator vibrator = (Vibrator) Cocos2dxActivity.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(time);
        }
    }

    /**
     * Dispatches by action name. create and update read their fields from the whole json, while
     * download gets its two IDs extracted here. Any other action, for example "delete", gets
     * unsupported_cloud_save_action with code -1.
     */
    private static void executeCloudSaveRequest(String requestId, String action, JSONObject json) {
        switch (action) {
            case "create":
                createCloudArchive(requestId, json);
                break;
            case "update":
                updateCloudArchive(requestId, json);
                break;
            case "list":
                listCloudArchives(requestId);
                break;
            case "download":
                downloadCloudArchive(
                        requestId,
                        json.optString("archiveUuid", ""),
                        json.optString("archiveFileId", "")
                );
                break;
            default:
                sendCloudSaveError(requestId, -1, "unsupported_cloud_save_action");
                break;
        }
    }

    /**
     * Needs archiveFilePath to name an existing file, and takes its metadata from
     * buildArchiveMetadata. Only onArchiveCreated and onRequestError reply to JavaScript for this
     * request.
     */
    private static void createCloudArchive(final String requestId, JSONObject json) {
        String archiveFilePath = json.optString("archiveFilePath", "");
        if (!isReadableFile(archiveFilePath)) {
            sendCloudSaveError(requestId, -1, "cloud_archive_file_missing");
            return;
        }

        TapTapCloudSave.createArchive(buildArchiveMetadata(json), archiveFilePath, null,
                new TapCloudSaveRequestCallback() {
                    @Override
                    public void onArchiveCreated(ArchiveData archive) {
                        sendCloudArchiveSuccess(requestId, archive);
                    }

                    @Override
                    public void onArchiveDataResult(byte[] data) {
                    }

                    @Override
                    public void onArchiveListResult(List<ArchiveData> archives) {
                    }

                    @Override
                    public void onArchiveCoverResult(byte[] cover) {
                    }

                    @Override
                    public void onArchiveUpdated(ArchiveData archive) {
                    }

                    @Override
                    public void onArchiveDeleted(ArchiveData archive) {
                    }

                    @Override
                    public void onRequestError(int code, String message) {
                        sendCloudSaveError(requestId, code, message);
                    }
                });
    }

    /**
     * Like createCloudArchive, but also needs the target archiveUuid. A missing uuid and a missing
     * file both produce the same error message.
     */
    private static void updateCloudArchive(final String requestId, JSONObject json) {
        String archiveUuid = json.optString("archiveUuid", "");
        String archiveFilePath = json.optString("archiveFilePath", "");
        if (archiveUuid.isEmpty() || !isReadableFile(archiveFilePath)) {
            sendCloudSaveError(requestId, -1, "cloud_archive_update_data_missing");
            return;
        }

        TapTapCloudSave.updateArchive(archiveUuid, buildArchiveMetadata(json), archiveFilePath, null,
                new TapCloudSaveRequestCallback() {
                    @Override
                    public void onArchiveUpdated(ArchiveData archive) {
                        sendCloudArchiveSuccess(requestId, archive);
                    }

                    @Override
                    public void onArchiveCreated(ArchiveData archive) {
                    }

                    @Override
                    public void onArchiveDataResult(byte[] data) {
                    }

                    @Override
                    public void onArchiveListResult(List<ArchiveData> archives) {
                    }

                    @Override
                    public void onArchiveCoverResult(byte[] cover) {
                    }

                    @Override
                    public void onArchiveDeleted(ArchiveData archive) {
                    }

                    @Override
                    public void onRequestError(int code, String message) {
                        sendCloudSaveError(requestId, code, message);
                    }
                });
    }

    /**
     * Converts each archive through reflection. If any archive lacks a uuid or a name, the whole
     * request fails with cloud_archive_metadata_unavailable and no partial list is sent. fileId is
     * not checked and may be empty, and an empty list succeeds with archives as [].
     */
    private static void listCloudArchives(final String requestId) {
        TapTapCloudSave.getArchiveList(new TapCloudSaveRequestCallback() {
            @Override
            public void onArchiveListResult(List<ArchiveData> archives) {
                JSONArray archiveList = new JSONArray();
                for (ArchiveData archive : archives) {
                    JSONObject archiveJson = archiveToJson(archive);
                    if (archiveJson.optString("uuid", "").isEmpty()
                            || archiveJson.optString("name", "").isEmpty()) {
                        sendCloudSaveError(requestId, -1, "cloud_archive_metadata_unavailable");
                        return;
                    }
                    archiveList.put(archiveJson);
                }

                JSONObject data = new JSONObject();
                // put only throws JSONException for a null key or a non-finite number, so this
                // catch only satisfies the checked exception.
                try {
                    data.put("archives", archiveList);
                } catch (Exception ignored) {
                }
                sendCloudSaveSuccess(requestId, data);
            }

            @Override
            public void onArchiveDataResult(byte[] data) {
            }

            @Override
            public void onArchiveCreated(ArchiveData archive) {
            }

            @Override
            public void onArchiveCoverResult(byte[] cover) {
            }

            @Override
            public void onArchiveUpdated(ArchiveData archive) {
            }

            @Override
            public void onArchiveDeleted(ArchiveData archive) {
            }

            @Override
            public void onRequestError(int code, String message) {
                sendCloudSaveError(requestId, code, message);
            }
        });
    }

    /**
     * Both IDs are required. The downloaded bytes overwrite one fixed file in app-private storage,
     * so each download replaces the previous one, and the file's absolute path is returned as
     * localPath. A write failure becomes a code -1 error carrying the exception message.
     */
    private static void downloadCloudArchive(final String requestId, String archiveUuid, String archiveFileId) {
        if (archiveUuid.isEmpty() || archiveFileId.isEmpty()) {
            sendCloudSaveError(requestId, -1, "cloud_archive_identity_missing");
            return;
        }

        TapTapCloudSave.getArchiveData(archiveUuid, archiveFileId, new TapCloudSaveRequestCallback() {
            @Override
            public void onArchiveDataResult(byte[] data) {
                try {
                    File localFile = new File(cocosActivity.getFilesDir(), "synthesis_cloud_download.json");
                    // false opens the file for overwrite rather than append, and the finally block
                    // closes the stream even if the write throws.
                    FileOutputStream outputStream = new FileOutputStream(localFile, false);
                    try {
                        outputStream.write(data);
                        outputStream.flush();
                    } finally {
                        outputStream.close();
                    }

                    JSONObject result = new JSONObject();
                    result.put("localPath", localFile.getAbsolutePath());
                    sendCloudSaveSuccess(requestId, result);
                } catch (Exception e) {
                    sendCloudSaveError(requestId, -1, e.getMessage());
                }
            }

            @Override
            public void onArchiveCreated(ArchiveData archive) {
            }

            @Override
            public void onArchiveListResult(List<ArchiveData> archives) {
            }

            @Override
            public void onArchiveCoverResult(byte[] cover) {
            }

            @Override
            public void onArchiveUpdated(ArchiveData archive) {
            }

            @Override
            public void onArchiveDeleted(ArchiveData archive) {
            }

            @Override
            public void onRequestError(int code, String message) {
                sendCloudSaveError(requestId, code, message);
            }
        });
    }

    /**
     * Uses fixed defaults for name, summary and extra when the request omits them, and playtime is
     * always 0.
     */
    private static ArchiveMetadata buildArchiveMetadata(JSONObject json) {
        return new ArchiveMetadata.Builder()
                .setName(json.optString("archiveName", "synthesis_main"))
                .setSummary(json.optString("archiveSummary", "synthesis save"))
                .setExtra(json.optString("archiveExtra", "{}"))
                .setPlaytime(0)
                .build();
    }

    /**
     * Reads uuid, fileId and name by reflection, trying several getter and field spellings for
     * each. Each value is a string that stays empty when no candidate yields a non-null value. If
     * put throws, the object keeps only the keys added before the exception.
     */
    private static JSONObject archiveToJson(ArchiveData archive) {
        JSONObject json = new JSONObject();
        try {
            json.put("uuid", readArchiveValue(
                    archive,
                    new String[]{"getUuid", "getUUID", "getArchiveUuid", "getArchiveUUID"},
                    new String[]{"uuid", "archiveUuid", "archiveUUID"}
            ));
            json.put("fileId", readArchiveValue(
                    archive,
                    new String[]{"getFileId", "getFileID", "getArchiveFileId", "getArchiveFileID"},
                    new String[]{"fileId", "fileID", "archiveFileId", "archiveFileID"}
            ));
            json.put("name", readArchiveValue(
                    archive,
                    new String[]{"getName", "getArchiveName"},
                    new String[]{"name", "archiveName"}
            ));
        } catch (Exception e) {
            Log.w(TAG, "TapCloudSave archive metadata read failed", e);
        }
        return json;
    }

    // 通过反射依次尝试 getter 方法和字段读取存档信息
    private static String readArchiveValue(ArchiveData archive, String[] methodNames, String[] fieldNames) {
        Log.w(TAG, "TapCloudSave archive metadata readArchiveValue ：" + methodNames);
        // Getters are tried first, in array order; getMethod finds only public methods, inherited
        // ones included. The first non-null result wins and goes through String.valueOf, so a
        // number becomes its decimal text.
        for (String methodName : methodNames) {
            try {
                Method method = archive.getClass().getMethod(methodName);
                Object value = method.invoke(archive);
                if (value != null) {
                    return String.valueOf(value);
                }
            } catch (Exception ignored) {
            }
        }
        // Fields are tried next. getDeclaredField searches only the archive's own class, not its
        // superclasses, and setAccessible allows private fields to be read. Any exception just
        // moves on to the next name.
        for (String fieldName : fieldNames) {
            try {
                Field field = archive.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);
                Object value = field.get(archive);
                if (value != null) {
                    return String.valueOf(value);
                }
            } catch (Exception ignored) {
            }
        }
        // An empty result means not found, which listCloudArchives treats as invalid for uuid and
        // name.
        return "";
    }

    /**
     * Wraps the converted archive under "archive", so create and update replies share one shape.
     */
    private static void sendCloudArchiveSuccess(String requestId, ArchiveData archive) {
        JSONObject data = new JSONObject();
        try {
            data.put("archive", archiveToJson(archive));
        } catch (Exception ignored) {
        }
        sendCloudSaveSuccess(requestId, data);
    }

    private static void sendCloudSaveSuccess(String requestId, JSONObject data) {
        sendCloudSaveResult(requestId, true, 0, "", data);
    }

    /**
     * Errors carry an empty data object, so the script can read data without a null check.
     */
    private static void sendCloudSaveError(String requestId, int code, String message) {
        sendCloudSaveResult(requestId, false, code, message, new JSONObject());
    }

    /**
     * Builds {requestId, success, code, message, data}, turning a null message into "". It passes
     * the object to JavaScript as one JSON-quoted string argument, which the script must parse
     * again. JSONObject.quote escapes quotes and backslashes, so any message text keeps the
     * evaluated call well formed. Example: success for request "7" becomes
     * NativeCallBack("cloudSaveResult","{\"requestId\":\"7\",...}").
     */
    private static void sendCloudSaveResult(String requestId, boolean success, int code,
                                            String message, JSONObject data) {
        try {
            JSONObject result = new JSONObject();
            result.put("requestId", requestId);
            result.put("success", success);
            result.put("code", code);
            result.put("message", message == null ? "" : message);
            result.put("data", data);
            toCallJs(jsNativeCallBack + "(\"cloudSaveResult\"," + JSONObject.quote(result.toString()) + ")");
        } catch (Exception e) {
            Log.d(TAG, "TapCloudSave send result failed:" + e);
        }
    }
}
