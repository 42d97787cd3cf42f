// Stand-in for the com.wa.sdk SDK: tips for the game's developers.
package com.wa.sdk.common.utils;

import android.widget.Toast;

import com.wa.sdk.core.WASdkProperties;

public class WACPHelper {
    public static void tipsDebug(String message) {
        LogUtil.w("WACPHelper", message);
        Toast.makeText(WASdkProperties.getInstance().getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
