/*
 * Keeps one floating button on each tracked host activity and opens a web page from it. Activities
 * are tracked through application lifecycle callbacks registered in init and keyed by their
 * toString value. showFloating decides whether the feature is on from online client parameters, a
 * test-device flag, a cached user ID or a network switch request; enableFloating then attaches
 * buttons to the tracked activities and disableFloating removes them. A user observer ties this to
 * logout and game user ID updates. init must run before a button is tapped or a page auto-opens,
 * because the page URL reads the login session that init creates.
 */
package com.wa.sdk.wa.user.floating;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.Surface;

import com.wa.sdk.common.WAExecutor;
import com.wa.sdk.common.http.HttpTask;
import com.wa.sdk.common.model.WACommCallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.WACPHelper;
import com.wa.sdk.common.utils.WAUiUtils;
import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.user.observer.WAUserObserver;
import com.wa.sdk.wa.R;
import com.wa.sdk.wa.common.utils.WACompanyHelper;
import com.wa.sdk.wa.core.WASdkOnlineParameter;
import com.wa.sdk.wa.core.model.WAParameterResult;
import com.wa.sdk.wa.SdkConstants;
import com.wa.sdk.wa.user.WALoginSession;
import com.wa.sdk.wa.user.WASdkLogin;
import com.wa.sdk.wa.user.deletion.ui.WAAccountDeletionActivity;
import com.wa.sdk.wa.user.ui.activity.GameReviewDialogActivity;
import com.wa.sdk.wa.user.ui.activity.WAAccountActivity;

import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class FloatingWebManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile FloatingWebManager instance;

    public boolean isOfficialPackage() {
        return WASdkProperties.getInstance().isOfficialPackage();
    }

    public static FloatingWebManager getInstance() {
        if (instance == null) {
            synchronized (FloatingWebManager.class) {
                if (instance == null) {
                    instance = new FloatingWebManager();
                }
            }
        }
        return instance;
    }

    private boolean initialized;
    private boolean floatingEnabled;
    /**
     * -1 means no landscape rotation seen yet, so the first reading of 1 or 3 always triggers a
     * button adjustment.
     */
    private int currentRotation = -1;
    private WALoginSession loginSession;
    /**
     * Insertion order matters: enableFloating auto-opens the page on the first entry, the oldest
     * activity still tracked.
     */
    private final LinkedHashMap<String, Activity> activities = new LinkedHashMap<>();
    /**
     * Same toString keys as activities, so one activity has at most one button.
     */
    private final LinkedHashMap<String, FloatingButton> floatingEntries = new LinkedHashMap<>();
    private OrientationEventListener orientationListener;
    /**
     * Counts started minus stopped activities; a change from 0 to 1 marks coming to the
     * foreground, and a change back to 0 marks going to the background.
     */
    private int startedActivityCount = 0;
    /**
     * User ID for which the feature was last enabled; showFloating skips the switch request when
     * the current user ID matches it.
     */
    private String lastEnableUserId;
    public static boolean floatingOpen;

    /**
     * 监听用户相关信息变更
     *
     * 说明:
     *  1.当用户进行注销操作, 则对浮窗逻辑进行关闭;
     *  2.进入游戏中成功设置用户ID信息时(会一同设置游戏名等相关信息)时, 开启判断是否可以显示浮窗逻辑
     */
    private final WAUserObserver userObserver = new WAUserObserver() {
        @Override
        public void onLogout() {
            // Posted to the main thread, where disableFloating removes the buttons.
            WAExecutor.getInstance().runOnMainThread(() -> {
                disableFloating();
            });
        }

        @Override
        public void onUpdateGameUserId(String gameUserId) {
            // Reruns the whole decision, which first tears down any existing buttons.
            showFloating();
        }
    };

    public void showFloating() {
        LogUtil.d("WA_INTERFACE_4.7.3", "start show floating ...");
        floatingOpen = false;
        // Tearing down first means that if the switch request fails or returns anything but 1, the
        // buttons stay removed.
        disableFloating();
        WAParameterResult clientParam = WASdkOnlineParameter.getInstance().getClientParameter();
        final int floatingPageSwitch = clientParam.getFloatingPageSwitch();
        // Only values 1 and 2 turn the feature on; for example, 0 or 3 leave it off for normal
        // devices.
        final boolean functionEnable = floatingPageSwitch == 1 || floatingPageSwitch == 2;
        // 根据开关状态选择使用的功能 - 测试开发设备不走 开关 通道
        if (clientParam.getIsTestDevice() == 1) {
            // Test devices enable regardless of the switch and only get a debug tip when it is
            // off.
            if (!functionEnable) WACPHelper.tipsDebug("未开启浮窗，当前仅对测试设备显示");
            LogUtil.w(SdkConstants.TAG, "FloatingWebManager", "test devices always need to show floating entry. floatingPageSwitch:" + floatingPageSwitch);
            enableFloating();
        } else if (!functionEnable) {
            LogUtil.w(SdkConstants.TAG, "FloatingWebManager", "disable function, floatingPageSwitch: " + floatingPageSwitch);
        } else {
            final String userId = WASdkProperties.getInstance().getUserId();
            // 不重复请求判断接口是否为可拉起条件
            if (userId.equals(lastEnableUserId)) {
                LogUtil.w(SdkConstants.TAG, "FloatingWebManager", "enable function, userId:" + userId + " = lastEnableUser:" + lastEnableUserId);
                enableFloating();
            } else {
                // 请求浮窗的判断接口开关，返回1代表开启，其他或不返回代表关闭
                requestFloatingSwitch(new WACommCallback<WAResult>() {
                    @Override
                    public void onSuccess(int code, String msg, WAResult waResult) {
                        super.onSuccess(code, msg, waResult);
                        // A missing "switch" key reads as 0, which leaves the feature off.
                        JSONObject data = (JSONObject) waResult.getData();
                        final int enable = data.optInt("switch", 0);
                        if (enable == 1) {
                            enableFloating();
                        }
                    }
                });
            }
        }
    }

    private FloatingWebManager() {
    }

    /**
     * Only clears the flags, so init can run again; the maps, orientation listener and registered
     * callbacks are kept.
     */
    private void reset() {
        LogUtil.v(SdkConstants.TAG, "FloatingWebManager", "exit and reset.");
        initialized = false;
        floatingEnabled = false;
    }

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (startedActivityCount == 0) {
                //onFront
                LogUtil.v(SdkConstants.TAG, "FloatingWebManager", "onActivityStarted: 进入前台");
                // Resumes orientation tracking on returning to the foreground, but only if a
                // listener exists.
                if (orientationListener != null && orientationListener.canDetectOrientation()) {
                    orientationListener.enable();
                }
            }
            startedActivityCount++;

            final String actKey = activity.toString();
            activities.put(actKey, activity);
            // A newly started activity gets its own button only while the feature is enabled.
            if (floatingEnabled) {
                addEntry(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            final String key = activity.toString();
            if(floatingEnabled && floatingEntries.containsKey(key)) {
                final FloatingButton entry = floatingEntries.get(key);
                LogUtil.v(SdkConstants.TAG, "FloatingWebManager", "回到前台，更新:" + key + "," + (entry != null));
                if (entry != null) {
                    // The resumed activity's button is re-adjusted with an argument of 1000; the
                    // rotation path uses 2000.
                    entry.adjustForCutout(1000);
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // init seeds the count with 1 for its own activity, which is already started, so the
            // later stop of that activity balances the count.
            startedActivityCount--;
            if (startedActivityCount == 0) {
                //onBackground
                LogUtil.v(SdkConstants.TAG, "FloatingWebManager", "onActivityStopped: 进入后台");
                if (orientationListener != null && orientationListener.canDetectOrientation()) {
                    orientationListener.disable();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // When the last tracked activity is destroyed, reset allows a fresh init.
            activities.remove(activity.toString());
            removeEntry(activity);
            if (activities.isEmpty()) {
                reset();
            }
        }
    };

    /**
     * 初始化浮窗管理, 注册生命周期与用户信息监听
     *
     * @param activity 当前 Activity
     */
    public void init(Activity activity) {
        // Guarded by initialized, so repeated calls are ignored until reset clears the flag.
        if (initialized) {
            LogUtil.w(SdkConstants.TAG, "FloatingWebManager", "already init.");
            return;
        }
        activities.put(activity.toString(), activity);
        // Unregistering first keeps the callbacks from being registered twice when init runs again
        // after a reset.
        activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        // The passed activity is already started, so its onActivityStarted will not be seen; the
        // count starts at 1 to include it.
        startedActivityCount = 1;
        loginSession = new WALoginSession(WASdkProperties.getInstance().getApplicationContext());
        WASdkLogin.getInstance().registerUserObserver(userObserver);
        int requestedOrientation = activity.getRequestedOrientation();
        LogUtil.v(SdkConstants.TAG, "FloatingWebManager", "OrientationEventListener activity orientation(6):" + requestedOrientation);
        // The listener is only created for sensor-landscape activities; otherwise it stays null
        // and every null check elsewhere skips it.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            orientationListener = new OrientationEventListener(activity.getApplicationContext()) {
                // Used only for logging; buttons are refreshed by comparing against the shared
                // currentRotation field.
                private int lastRotation = -1;

                @Override
                public void onOrientationChanged(int orientation) {
                    // Monitors whether it has been rotated by 0, 90, 180 or 270 degrees.
                    if (ORIENTATION_UNKNOWN == orientation) {
                        return;
                    }

                    boolean changeOrientation = false;
                    int nowRotation;
                    int orientThreshold = 20;
                    // With a threshold of 20, readings above 340 or below 20 give 0, 71–109 give
                    // 1, 161–199 give 2 and 251–289 give 3; for example, 135 gives -1 and is
                    // ignored.
                    if (orientation > (360 - orientThreshold) || orientation < orientThreshold) {
                        nowRotation = 0;
                        changeOrientation = true;
                    } else if (orientation > (90 - orientThreshold) && orientation < (90 + orientThreshold)) {
                        nowRotation = 1;
                        changeOrientation = true;
                    } else if (orientation > (180 - orientThreshold) && orientation < (180 + orientThreshold)) {
                        nowRotation = 2;
                        changeOrientation = true;
                    } else if (orientation > (270 - orientThreshold) && orientation < (270 + orientThreshold)) {
                        nowRotation = 3;
                        changeOrientation = true;
                    } else {
                        nowRotation = -1;
                    }

                    if (changeOrientation && nowRotation != -1 && lastRotation != nowRotation) {
                        LogUtil.v(SdkConstants.TAG, "FloatingWebManager", "OrientationEventListener change orientation (n*90) last:" + lastRotation + ", now:" + nowRotation);
                        lastRotation = nowRotation;
                    }

                    // Surface.ROTATION_90 and ROTATION_270 equal 1 and 3, so only landscape
                    // readings count; for example, a reading of 85 with currentRotation 3 sets it
                    // to 1 and re-adjusts every button.
                    if (nowRotation == Surface.ROTATION_90 || nowRotation == Surface.ROTATION_270) {
                        if (currentRotation != nowRotation) {
                            LogUtil.i(SdkConstants.TAG, "FloatingWebManager", "OrientationEventListener notify change, mCurrentRotation:" + currentRotation + ", nowRotation" + nowRotation);
                            currentRotation = nowRotation;
                            for (FloatingButton element : floatingEntries.values()) {
                                element.adjustForCutout(2000);
                            }
                        }
                    }
                }
            };
        }
        initialized = true;
    }

    /**
     * Tracked activities are kept, so a later enableFloating can attach buttons to them again.
     */
    public void disableFloating() {
        floatingEnabled = false;
        if (orientationListener != null && orientationListener.canDetectOrientation()) {
            orientationListener.disable();
            LogUtil.v(SdkConstants.TAG, "FloatingWebManager", "OrientationEventListener disable");
        }
        for (Activity activity : activities.values()) {
            // removeEntry only changes floatingEntries, so iterating the activities map here is
            // unaffected.
            removeEntry(activity);
        }
    }

    /**
     * Detaches the activity's button and drops its map entry; an activity without a button is a
     * no-op.
     */
    private void removeEntry(Activity activity) {
        if (activity == null) {
            LogUtil.w(SdkConstants.TAG, "FloatingWebManager", "remove entry fail, activity is null.");
            return;
        }
        final String key = activity.toString();
        if (floatingEntries.containsKey(key)) {
            final FloatingButton entry = floatingEntries.get(key);
            if (entry != null) {
                entry.remove();
            }
            floatingEntries.remove(key);
            LogUtil.v(SdkConstants.TAG, "FloatingWebManager", "remove entry: " + key);
        }

    }

    /**
     * Returns true only when a new button was created; it is false for dead activities, activities
     * that already have a button and excluded screens.
     */
    private boolean addEntry(Activity activity) {
        if (!WAUiUtils.isActivityAlive(activity)) {
            LogUtil.w(SdkConstants.TAG, "FloatingWebManager", "add entry fail, activity is null or destroy.");
            return false;
        }
        String key = activity.toString();
        // The name checks rely on the key holding the class name, as the default Object.toString
        // does; this keeps buttons off the SDK's own screens and several third-party activities.
        if (!floatingEntries.containsKey(key)
                && !key.contains(WAFloatingWebActivity.class.getName())
                && !key.contains(GameReviewDialogActivity.class.getName())
                && !key.contains(WAAccountActivity.class.getName())
                && !key.contains(WAAccountDeletionActivity.class.getName())
                && !key.contains("com.wa.sdk.ghgp.pay.WAGhgpActivity")
                && !key.contains("com.google.android.gms.ads.AdActivity")
                && !key.startsWith("com.google.android.play")
                && !key.startsWith("com.ld.open")
                && !key.startsWith("com.ld.sdk")
                && !key.contains("net.aihelp.ui.HostActivity")
        ) {
            // Built with a normal and an alternate image, the 56dp size dimension, a click handler
            // and a move handler.
            FloatingButton floating = FloatingButton.create(activity,
                    WACompanyHelper.getFloatingButtonImage(),
                    WACompanyHelper.getFloatingButtonImage(true),
                    R.dimen.wa_sdk_dimen_size_56dp,
                    view -> {
                        // The URL is built at tap time, so its timestamp and signature are current
                        // for each opening.
                        floatingOpen = false;
                        FloatingTracker.init(activity);
                        final String url = buildFloatingPageUrl();
                        WAFloatingWebActivity.startActivity(activity, url, false);
                    },
                    (x, y) -> {
                        floatingOpen = false;
                        // Dragging one button moves every button to the same point, so the
                        // position is shared across activities.
                        for (FloatingButton element : floatingEntries.values()) {
                            element.moveTo(x, y);
                        }
                    });
            floatingEntries.put(key, floating);
            LogUtil.v(SdkConstants.TAG, "FloatingWebManager", "add entry: " + key);
            return true;
        }
        return false;
    }

    /**
     * Builds the page URL from online parameters, login session and user properties, adding a
     * timestamp and an MD5 signature.
     */
    private String buildFloatingPageUrl() {
        WASdkProperties properties = WASdkProperties.getInstance();
        WAParameterResult clientParameters = WASdkOnlineParameter.getInstance().getClientParameter();
        final int platformPackageType = clientParameters.getPlatformPackageType();
        final String platformGameId = clientParameters.getPlatformGameId();
        final String floatingPageUrl = clientParameters.getFloatingPageUrl();
        final String clientKey = clientParameters.getPlatformClientKey();
        final String platform = properties.isOfficialPackage() ? "OFFICIAL" : "GOOGLE";
        final String loginPlatform = loginSession.getLoginPlatform();
        // A platform user ID is only sent when the package type matches the login platform: 0 with
        // GHG_INTEGRATION, or 1 with R2_INTEGRATION; any other pair sends an empty string.
        final boolean isGhgUser = platformPackageType == 0 && "GHG_INTEGRATION".equals(loginPlatform);
        final boolean isR2User = platformPackageType == 1 && "R2_INTEGRATION".equals(loginPlatform);
        final String platformUserId;
        if (isGhgUser || isR2User) {
            platformUserId = loginSession.getPlatformUserId();
        } else {
            platformUserId = "";
            LogUtil.d(SdkConstants.TAG, "FloatingWebManager", "no platform user id, platformPackageType:" + platformPackageType + ", loginPlatform:" + loginPlatform + ", platformUserId:" + loginSession.getPlatformUserId());
        }
        final String appId = properties.getSdkAppId();
        String userId = properties.getUserId();
        String serverId = properties.getServerId();
        String gameUserId = properties.getGameUserId();
        String gameUserName = properties.getGameUserNickname();
        // Milliseconds since the epoch, sent as "ts" and included in the signature.
        final String timestamp = System.currentTimeMillis() + "";

        // The fields are joined in a fixed order with the client key last; changing the order or
        // any value changes the digest. The key itself is not added to the URL.
        StringBuilder signBuilder = new StringBuilder();
        signBuilder.append(platformGameId);
        signBuilder.append(platformUserId);
        signBuilder.append(appId);
        signBuilder.append(platform);
        signBuilder.append(userId);
        signBuilder.append(serverId);
        signBuilder.append(gameUserId);
        signBuilder.append(gameUserName);
        signBuilder.append(timestamp);
        signBuilder.append(clientKey);
        // Stays empty if MD5 is unavailable, so the URL is still built, with an empty "osign".
        String sign = "";
        try {
            sign = WAUtil.getMD5Hex(signBuilder.toString());
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(SdkConstants.TAG, "FloatingWebManager", "sign error:" + LogUtil.getStackTrace(e));
        }
        // appendQueryParameter encodes each value, so names with spaces or symbols are safe in the
        // query.
        final String url = Uri.parse(floatingPageUrl)
                .buildUpon()
                .appendQueryParameter("platformGameId", platformGameId)
                .appendQueryParameter("platformUserId", platformUserId)
                .appendQueryParameter("appId", appId)
                .appendQueryParameter("platform", platform)
                .appendQueryParameter("userId", userId)
                .appendQueryParameter("serverId", serverId)
                .appendQueryParameter("gameUserId", gameUserId)
                .appendQueryParameter("gameUserName", gameUserName)
                .appendQueryParameter("ts", timestamp)
                .appendQueryParameter("osign", sign)
                .build().toString();
        return url;
    }

    /**
     * Sets floatingEnabled before attaching buttons, so activities that start later also get one
     * through the lifecycle callbacks.
     */
    private void enableFloating() {
        floatingEnabled = true;
        // Takes its value from FloatingTracker, while a tap, a drag or a new showFloating call
        // resets it to false.
        floatingOpen = FloatingTracker.isFloatingOpen();
        // Remembering the user ID lets the next showFloating for the same user skip the switch
        // request.
        lastEnableUserId = WASdkProperties.getInstance().getUserId();
        if (orientationListener != null && orientationListener.canDetectOrientation()) {
            orientationListener.enable();
            LogUtil.v(SdkConstants.TAG, "FloatingWebManager", "OrientationEventListener enable");
        }
        for (Activity activity : activities.values()) {
            // addEntry skips activities that already have a button, so repeated enabling adds no
            // duplicates.
            addEntry(activity);
        }
        // FloatingTracker decides whether the page opens by itself; recordAutoOpen then notes the
        // activity it was opened on.
        final boolean canAutoOpenPage = FloatingTracker.canAutoOpenPage();
        LogUtil.d("WA_INTERFACE_4.7.3", "FloatingWebManager", "try auto open floating page , enable:" + floatingEnabled + " , auto:" + canAutoOpenPage);
        if (floatingEnabled && canAutoOpenPage) {
            // Auto-open targets the first entry in insertion order, which is the oldest activity
            // still tracked. With none tracked, next is null and nothing is opened.
            Iterator<Map.Entry<String, Activity>> iterator = activities.entrySet().iterator();
            Map.Entry<String, Activity> next = iterator.hasNext() ? iterator.next() : null;
            if (next != null && next.getValue() != null && WAUiUtils.isActivityAlive(next.getValue())) {
                final Activity value = next.getValue();
                FloatingTracker.recordAutoOpen(value);
                final String url = buildFloatingPageUrl();
                WAFloatingWebActivity.startActivity(value, url , true);
            } else {
                LogUtil.w(SdkConstants.TAG, "auto open floating page error , activity is null or destroy. - " + next);
            }
        }
    }

    /**
     * Sends the current user ID to the switch endpoint on the network executor; the result reaches
     * showFloating's callback, which reads the "switch" value.
     */
    private void requestFloatingSwitch(final WACommCallback<WAResult> callback) {
        LinkedHashMap<String, Object> p = new LinkedHashMap<>();
        p.put("userId", WASdkProperties.getInstance().getUserId());
        HttpTask task = new HttpTask(
                "/v1/floating_page_switch.do",
                HttpTask.getRequestParams(p),
                callback);
        task.executeOnExecutor(WAExecutor.getInstance().getExecutorNetwork());
    }
}
