package com.wa.sdk.wa.user.floating;

import android.app.Activity;
import android.content.Context;

import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.track.WATrackProxy;
import com.wa.sdk.track.model.WAEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the floating entry's state of the day in the "wa_sdk_config" prefs (when the button was
 * tapped, when the page opened by itself) and tracks the floating page's events.
 */
public class FloatingTracker {
    private static final String KEY_CLICK_DATE = "sp_key_floating_click_date";
    private static final String KEY_AUTO_OPEN_DATE = "sp_key_floating_auto_open_date";

    private static WASharedPrefHelper prefs(Context context) {
        return WASharedPrefHelper.newInstance(context.getApplicationContext(), "wa_sdk_config");
    }

    private static WASharedPrefHelper prefs() {
        return prefs(WASdkProperties.getInstance().getApplicationContext());
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static void track(Activity activity, WAEvent.Builder event) {
        WATrackProxy.trackEvent(activity, event.build());
    }

    /**
     * Records a tap on the floating button.
     */
    public static void init(Activity activity) {
        prefs(activity).saveString(KEY_CLICK_DATE, today());
        track(activity, new WAEvent.Builder().setDefaultEventName("wa_floating_click"));
    }

    /**
     * True until the button has been tapped today.
     */
    public static boolean isFloatingOpen() {
        return !today().equals(prefs().getString(KEY_CLICK_DATE, ""));
    }

    /**
     * False once "do not remind" is set, or when the page has already opened by itself today.
     */
    public static boolean canAutoOpenPage() {
        WASharedPrefHelper prefHelper = prefs();
        return !prefHelper.getBoolean("sp_key_floating_do_not_remind", false)
                && !today().equals(prefHelper.getString(KEY_AUTO_OPEN_DATE, ""));
    }

    public static void recordAutoOpen(Activity activity) {
        prefs(activity).saveString(KEY_AUTO_OPEN_DATE, today());
        track(activity, new WAEvent.Builder().setDefaultEventName("wa_floating_auto_open"));
    }

    /**
     * @param closeType 0 closed by the user, 1 closed by itself, 2 closed for AI help, 3 no URL to show
     */
    public static void trackClose(Activity activity, long duration, int closeType) {
        track(activity, new WAEvent.Builder().setDefaultEventName("wa_floating_close")
                .addDefaultEventValue("duration", duration)
                .addDefaultEventValue("closeType", closeType));
    }

    public static void trackDoNotRemind(Activity activity, boolean doNotRemind) {
        track(activity, new WAEvent.Builder().setDefaultEventName("wa_floating_do_not_remind")
                .addDefaultEventValue("doNotRemind", doNotRemind));
    }

    public static void trackShowAds(Activity activity, int adType) {
        track(activity, new WAEvent.Builder().setDefaultEventName("wa_floating_show_ads")
                .addDefaultEventValue("adType", adType));
    }
}
