/*
 * Shows a web page in a full-screen, portrait activity and lets the page's JavaScript call into
 * the app through an interface object. The static startActivity refuses to launch while the static
 * IS_SHOWING flag is set; onCreate sets that flag, loads the URL from the intent and may post a
 * delayed message that closes the page after five seconds unless a touch cancels it. The close
 * button, side area, back press, auto-close and openAiHelp all end in finishWithResult, which
 * tracks the elapsed time and a close type. Page calls open links, report clicks with retries,
 * show ads, and push JSON results back by calling a page-side function once its existence is
 * confirmed.
 */
package com.wa.sdk.wa.user.floating;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.wa.sdk.admob.WAIAdMob;
import com.wa.sdk.admob.model.WAAdMobAdsCallback;
import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.WAUiUtils;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.csc.WACscProxy;
import com.wa.sdk.wa.R;
import com.wa.sdk.wa.TrackerManager;
import com.wa.sdk.wa.base.BaseActivity;
import com.wa.sdk.wa.core.sdkadid.WASdkAdIdHelper;
import com.wa.sdk.wa.SdkConstants;
import com.wa.sdk.wa.user.WASdkLogin;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Floating web page display and interaction with JS.
 */

public class WAFloatingWebActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private ImageView backButton;
    /**
     * Copied from the intent's "AutoClose" extra; only when true does a touch cancel the pending
     * close message.
     */
    private boolean autoClose;
    private WASharedPrefHelper prefHelper;
    /**
     * Do-not-remind preference as it was when the page opened; onDestroy compares it with the
     * stored value so a change is tracked once, not every toggle.
     */
    private boolean doNotRemind;
    /**
     * Milliseconds at creation; finishWithResult subtracts it from the current time to report how
     * long the page stayed open.
     */
    private long startTime;
    /**
     * Process-wide flag: set true in onCreate before the URL check and false in onDestroy after
     * super, so startActivity returns false for the whole lifetime of a shown instance.
     */
    public static boolean IS_SHOWING = false;

    /**
     * Keeps the bar visible while loading and hides it at 100, e.g. progress 40 shows the bar at
     * 40, progress 100 removes it from layout.
     */
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            progressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Runs on the main looper, so closing happens on the UI thread; any message it receives closes
     * with type 1, and only message 100 is ever posted.
     */
    private final Handler closeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtil.d(SdkConstants.TAG, "FloatingWebActivity","自动关闭");
            finishWithResult(1);
        }
    };



    /**
     * Sees every touch in the window before child views do, so any tap anywhere cancels a pending
     * auto-close; the event is still passed on unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoClose && closeHandler.hasMessages(100)) {
            LogUtil.d(SdkConstants.TAG, "FloatingWebActivity", "取消自动关闭");
            closeHandler.removeMessages(100);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WAUiUtils.enableEdge2Edge(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wa_floating_web);
        // Recorded before any early exit so even the missing-URL close reports a duration.
        startTime = System.currentTimeMillis();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Back always closes the page with type 0 instead of stepping back in web history; in-page
        // history is only reachable through the back button.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finishWithResult(0);
            }
        });

        // Edge-to-edge insets, window fills the whole screen
        WAUiUtils.setInsetsFullScreen(getWindow(), null);
        // Forces the window itself to match the screen in both directions.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        IS_SHOWING = true;
        prefHelper = WASharedPrefHelper.newInstance(this, "wa_sdk_config");
        // Copies the stored value from one key to the other on every open; a missing value is
        // copied as an empty string.
        String autoOpenInRefresh = prefHelper.getString("sp_key_floating_page_refresh_auto_open", "");
        prefHelper.saveString("sp_key_floating_local_refresh_auto_open", autoOpenInRefresh);

        String url = getIntent().getStringExtra("WebUrl");
        // A missing or empty URL closes with type 3 before any view is bound; prefHelper is
        // already set, so onDestroy can still read preferences.
        if (TextUtils.isEmpty(url)) {
            LogUtil.e(SdkConstants.TAG, "FloatingWebActivity", "init error: WebUrl is empty.");
            finishWithResult(3);
            return;
        }

        ImageView closeButton =  findViewById(R.id.wa_sdk_iv_close);
        closeButton.setOnClickListener(view -> finishWithResult(0));
        backButton =  findViewById(R.id.wa_sdk_iv_back);
        backButton.setOnClickListener(view -> goBack());
        backButton.setVisibility(View.GONE);
        TextView titleText = findViewById(R.id.wa_sdk_tv_title);

        findViewById(R.id.wa_sdk_view_side).setOnClickListener(view -> finishWithResult(0));

        progressBar = findViewById(R.id.wa_sdk_progress);
        webView = findViewById(R.id.wa_sdk_webview);
        CheckBox cbNotRemind = findViewById(R.id.cb_not_remind);
        doNotRemind = prefHelper.getBoolean("sp_key_floating_do_not_remind", false);
        cbNotRemind.setChecked(doNotRemind);
        // Each change is written straight to preferences; the doNotRemind field keeps the value
        // from opening time for the comparison in onDestroy.
        cbNotRemind.setOnCheckedChangeListener((compoundButton, isChecked) ->
                prefHelper.saveBoolean("sp_key_floating_do_not_remind", isChecked));
        // Tapping the whole row toggles the checkbox, which in turn fires the listener above and
        // saves the value.
        findViewById(R.id.ll_not_remind).setOnClickListener(view -> cbNotRemind.setChecked(!cbNotRemind.isChecked()));

        configureWebView(webView);
        webView.loadUrl(url);
        LogUtil.d(SdkConstants.TAG, "FloatingWebActivity","open url:" + url);
        // The timer starts at creation, not at page load: 5 * 1000 gives 5000 ms after onCreate.
        autoClose = getIntent().getBooleanExtra("AutoClose", false);
        if (autoClose) {
            closeHandler.sendEmptyMessageDelayed(100, 5 * 1000);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending close message so the handler cannot call finishWithResult after
        // destruction.
        closeHandler.removeMessages(100);
        boolean newDoNotRemind = prefHelper.getBoolean("sp_key_floating_do_not_remind", false);
        // Example: opened with false, user checks then unchecks, value is false again, nothing is
        // tracked; opened false and left checked tracks true.
        if (doNotRemind != newDoNotRemind) {
            FloatingTracker.trackDoNotRemind(this, newDoNotRemind);
        }
        super.onDestroy();
        IS_SHOWING = false;
    }

    /**
     * Close types used here are 0 for user close, back or side tap, 1 for auto-close, 2 after
     * opening AI help and 3 for a missing URL; the transition animation is applied after finish.
     */
    private void finishWithResult(int closeType) {
        FloatingTracker.trackClose(this, System.currentTimeMillis() - startTime, closeType);
        finish();
        overridePendingTransition(R.anim.wa_sdk_anim_in_from_left, R.anim.wa_sdk_anim_out_to_left);
    }

    /**
     * 启动页面
     *
     * @param activity  启动页面的activity
     * @param url       页面加载的链接
     * @param autoClose 是否自动关闭
     * @return true 成功启动，false启动失败
     */
    public static boolean startActivity(Activity activity, String url, boolean autoClose) {
        // Returns false without launching while an instance is shown; the new-task flag lets the
        // launch come from outside a task stack.
        if (WAFloatingWebActivity.IS_SHOWING) {
            LogUtil.w(SdkConstants.TAG, "FloatingWebActivity", "WAFloatingWebActivity is showing , it will not show again.");
            return false;
        }
        Intent intent = new Intent(activity, WAFloatingWebActivity.class);
        intent.putExtra("WebUrl", url);
        intent.putExtra("AutoClose", autoClose);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.wa_sdk_anim_in_from_left, R.anim.wa_sdk_anim_out_to_left);
        return true;
    }

    /**
     * JavaScript must be enabled for the interface registered at the end to be reachable from the
     * page; a null view leaves everything unset.
     */
    private void configureWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setAllowFileAccess(true);
        // Whether to allow multiple windows to be opened through JavaScript
        settings.setSupportMultipleWindows(true);
        settings.setLoadWithOverviewMode(true);      // Whether to enable overview mode (adaptive screen)
        settings.setUseWideViewPort(true);           // Whether to use a wide view port
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebChromeClient(new ProgressChromeClient());

        // After each page finishes, the back button appears only if the WebView has history to
        // return to.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                backButton.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
            }
        });
        webView.addJavascriptInterface(new WebInterface(this), "WingSDK");
    }

    /**
     * Does nothing when there is no view or no earlier page.
     */
    private void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }

    // JS interaction
    static class WebInterface {
        private final WAFloatingWebActivity activity;
        public WebInterface(WAFloatingWebActivity activity) {
            this.activity = activity;
        }

        /**
         * Clicking on a copy link will report the click target. The parameters are concatenated into the event parameters.
         */
        @JavascriptInterface
        public void clickCopy(String channelId, String campaignId, String adsetId, String siteId,
                              String targetAppId, String extInfo) {
            LogUtil.d(SdkConstants.TAG, "FloatingWebActivity"
                    , "JS call - clickCopy:channelId=" + channelId + ",campaignId=" + campaignId + ",adsetId=" + adsetId + ",siteId=" + siteId
                            + ",targetAppId=" + targetAppId + ",extra=" + extInfo);
            // Both channelId and targetAppId are required; the report goes out with an empty
            // sdkAdId and a starting retry count of 0.
            if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(targetAppId)) {
                LogUtil.e(SdkConstants.TAG, "FloatingWebActivity", "clickCopy params is invalid , channelId:" + channelId + ", targetAppId:" + targetAppId);
                return;
            }
            reportTrack(channelId, campaignId, adsetId, siteId, targetAppId, "", extInfo, 0);
        }

        @JavascriptInterface
        public void getAiHelpUnreadCount() {
            LogUtil.d(SdkConstants.TAG, "FloatingWebActivity", "JS call - getAiHelpUnreadCount()");
            // Only success pushes a result, code 1000 with the count; error and cancel push
            // nothing to the page.
            WACscProxy.getUnreadMessageCount(new WACallback<Integer>() {
                @Override
                public void onSuccess(int code, String msg, Integer unreadMessageCount) {
                    sendToJs(json -> {
                        json.put("code", 1000);
                        json.put("unreadMessageCount", unreadMessageCount);
                    });
                }

                @Override
                public void onError(int code, String msg, Integer unreadMessageCount, Throwable throwable) {
                }

                @Override
                public void onCancel() {
                }
            });
        }

        /**
         * Opening AI help in window will not report the return value.
         */
        @JavascriptInterface
        public void openAiHelp() {
            LogUtil.d(SdkConstants.TAG, "FloatingWebActivity", "JS call - openAiHelp");
            // Opens help first, then closes with type 2 only if the activity is still alive.
            WACscProxy.openAiHelpV2();
            // close activity
            if (WAUiUtils.isActivityAlive(activity)) {
                activity.finishWithResult(2);
            }
        }

        /**
         * Open an external browser for download
         */
        @JavascriptInterface
        public void openBrowserDownload(String url, String channelId, String campaignId, String adsetId, String siteId,
                                        String targetAppId, String extInfo) {
            LogUtil.d(SdkConstants.TAG, "FloatingWebActivity", "JS call - openBrowserDownload:url=" + url + ",channelId=" + channelId + ",campaignId=" + campaignId + ",adsetId=" + adsetId + ",siteId=" + siteId
                    + ",targetAppId=" + targetAppId + ",extra=" + extInfo);
            // url, channelId and targetAppId are required; openUrl may still reject a non-web
            // scheme, but the app id is written and the click reported either way.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(channelId) || TextUtils.isEmpty(targetAppId)) {
                LogUtil.e(SdkConstants.TAG, "FloatingWebActivity", "openBrowserDownload params is invalid , url:" + url + ", channelId:" + channelId + ", targetAppId:" + targetAppId);
                return;
            }
            // 打开浏览器
            openUrl(url);
            // Store the app id locally
            WASdkAdIdHelper.writeSdkAppId(activity);
            reportTrack(channelId, campaignId, adsetId, siteId, targetAppId,
                    WASdkAdIdHelper.readSdkAdId(activity), extInfo, 0);
        }

        /**
         * Open the link in Google Play
         */
        @JavascriptInterface
        public void openPlayStore(String url, String channelId, String campaignId, String adsetId, String siteId,
                String targetAppId, String extInfo) {
            LogUtil.d(SdkConstants.TAG, "FloatingWebActivity", "JS call - openPlayStore:url=" + url + ",channelId=" + channelId + ",campaignId=" + campaignId + ",adsetId=" + adsetId + ",siteId=" + siteId
                    + ",targetAppId=" + targetAppId + ",extra=" + extInfo);
            // Requires a Google Play link and a channelId; targetAppId is not checked here and
            // nothing is reported.
            if (TextUtils.isEmpty(url) || !url.contains("play.google.com") || TextUtils.isEmpty(channelId)) {
                LogUtil.e(SdkConstants.TAG, "FloatingWebActivity", "openPlayStore params is invalid , url:" + url + ", channelId:" + channelId);
                return;
            }
            // Open the play store
            String referrer = "channelId=" + channelId + "&campaignId=" + campaignId + "&adsetId=" + adsetId + "&siteId=" + siteId;
            String newUrl = "";
            try {
                newUrl = url + "&referrer=" + URLEncoder.encode(referrer, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LogUtil.e(SdkConstants.TAG, "FloatingWebActivity", "Encode referrer error:" + e);
            }
            openUrl(newUrl);
        }

        @JavascriptInterface
        public void showAds(int adType, String itemName, String extInfo) {
            LogUtil.d(SdkConstants.TAG, "FloatingWebActivity", "JS call - showAds:type=" + adType + ", adName=" + itemName + ", extInfo=" + extInfo);
            // Tracked before the module check, so an ad request counts even if no ad module is
            // present.
            FloatingTracker.trackShowAds(activity, adType);
            // Lookup returns null when the ad component is absent; then only an error is logged.
            WAIAdMob adMob = (WAIAdMob) WAComponentFactory.createComponent("ADMOB", "AD");
            if (adMob == null) {
                LogUtil.e("WA_INTERFACE_4.7.3", "admob module dose not supported, please implementation 'wa-sdk-admob'.");
            } else {
                // Type 0 shows a rewarded ad whose reward is pushed as code 1001 with item, amount
                // and extInfo; type 1 shows an interstitial; other values are tracked but show
                // nothing.
                if (adType == 0) {
                    runOnUiThreadSafely(() -> adMob.showRewardedAd(activity, itemName, extInfo,
                            new WAAdMobAdsCallback(), (item, amount) -> sendToJs(json -> {
                        json.put("code", 1001);
                        json.put("item", item);
                        json.put("amount", amount);
                        json.put("extInfo", extInfo);
                    })));
                } else if (adType == 1) {
                    runOnUiThreadSafely(() -> adMob.showInterstitialAd(activity, new WAAdMobAdsCallback() {}));
                }
            }
        }

        private void openUrl(String url) {
            LogUtil.d(SdkConstants.TAG, "FloatingWebActivity", "Open Url：" + url);
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                LogUtil.e(SdkConstants.TAG, "FloatingWebActivity", "Open Url is not a web link:" + url);
                return;
            }
            Intent openUrlIntent = new Intent(Intent.ACTION_VIEW);
            openUrlIntent.setData(uri);
            openUrlIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            openUrlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(openUrlIntent);
        }

        /**
         * retry counts attempts and is incremented first: 0 becomes 1, failures call again with 1
         * then 2, and a third failure stops because 3 < 3 is false. When refreshToken returns
         * true, the report re-runs after the refresh with the same count and without the limit
         * check.
         */
        private void reportTrack(String channelId, String campaignId, String adsetId, String siteId,
                                 String targetAppId, String sdkAdId, String extInfo, int retry) {
            retry++;
            int finalRetry = retry;
            TrackerManager.getInstance().track(channelId, campaignId, adsetId, siteId, targetAppId, sdkAdId, extInfo, new WACallback<WAResult>() {
                @Override
                public void onSuccess(int code, String msg, WAResult result) {
                }

                @Override
                public void onError(int code, String msg, WAResult result, Throwable throwable) {
                    LogUtil.e(SdkConstants.TAG, "FloatingWebActivity", "track request fail, code:" + code + ", msg:" + msg + ", retry:" + finalRetry);
                    if (WASdkLogin.getInstance().refreshToken(code, null,
                            () -> reportTrack(channelId, campaignId, adsetId, siteId,
                                    targetAppId, sdkAdId, extInfo, finalRetry))) {
                        // Token is expired and will be report again later
                        return;
                    }
                    if (finalRetry < 3) {
                        reportTrack(channelId, campaignId, adsetId, siteId,
                                targetAppId, sdkAdId, extInfo, finalRetry);
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        }

        /**
         * Without an activity nothing runs; otherwise the runnable is posted to the UI thread.
         */
        private void runOnUiThreadSafely(Runnable runnable) {
            if (activity == null) {
                LogUtil.e(SdkConstants.TAG,"activity is null.");
                return;
            }
            activity.runOnUiThread(runnable);
        }

        // convert json to js string and send to js by "receiveWingSDK()"
        private void sendToJs(JsonFiller jsonFiller) {
            if (WAUiUtils.isActivityAlive(activity) && activity.getWebView() != null) {
                JSONObject json = new JSONObject();
                try {
                    jsonFiller.fill(json);
                } catch (JSONException e) {
                    LogUtil.w(SdkConstants.TAG, "json put error:" + LogUtil.getStackTrace(e));
                }
                activity.getWebView().evaluateJavascript("typeof receiveWingSDK === 'function'", value -> {
                    if ("true".equals(value)) {
                        String jsString = "javascript:receiveWingSDK(" + json + ")";
                        LogUtil.i(SdkConstants.TAG, jsString);
                        activity.getWebView().loadUrl(jsString);
                    } else {
                        LogUtil.e(SdkConstants.TAG, "JS receiveWingSDK function does not exist. " + json);
                    }});
            } else {
                LogUtil.w(SdkConstants.TAG, "activity is not alive. isShowing:" + IS_SHOWING);
            }
        }
        /**
         * Lets callers add keys in a lambda while sendToJs handles the checked JSONException in
         * one place.
         */
        interface JsonFiller {
            void fill(JSONObject json) throws JSONException;
        }
    }

    /**
     * Null before onCreate binds the view, and stays null when the URL was missing.
     */
    public WebView getWebView() {
        return webView;
    }
}
