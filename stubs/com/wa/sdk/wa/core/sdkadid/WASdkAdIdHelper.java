// Stand-in for the com.wa.sdk SDK: the app id and this install's ad id, kept in prefs.
package com.wa.sdk.wa.core.sdkadid;

import android.content.Context;

import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.core.WASdkProperties;

import java.util.UUID;

public class WASdkAdIdHelper {
    private static WASharedPrefHelper prefs(Context context) {
        return WASharedPrefHelper.newInstance(context.getApplicationContext(), "wa_sdk_ad_id");
    }

    public static void writeSdkAppId(Context context) {
        prefs(context).saveString("sdk_app_id", WASdkProperties.getInstance().getSdkAppId());
    }

    /** Made once, then kept. */
    public static String readSdkAdId(Context context) {
        WASharedPrefHelper prefs = prefs(context);
        String adId = prefs.getString("sdk_ad_id", "");
        if (adId.isEmpty()) {
            adId = UUID.randomUUID().toString();
            prefs.saveString("sdk_ad_id", adId);
        }
        return adId;
    }
}
