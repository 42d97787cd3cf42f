// Stand-in for the com.wa.sdk SDK: the consent preferences.
package com.wa.sdk.cmp;

import android.app.Activity;
import android.app.AlertDialog;

import com.wa.sdk.common.WAExecutor;

public class WACmpProxy {
    public static void showConsentPreferences(Activity activity) {
        WAExecutor.getInstance().runOnMainThread(() -> new AlertDialog.Builder(activity)
                .setTitle("Consent preferences")
                .setPositiveButton("Accept", null)
                .setNegativeButton("Decline", null)
                .show());
    }
}
