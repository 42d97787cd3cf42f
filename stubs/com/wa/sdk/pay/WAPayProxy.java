// Stand-in for the com.wa.sdk SDK's billing: nothing is ever paid; a purchase answers unpaid or cancelled.
package com.wa.sdk.pay;

import android.app.Activity;
import android.app.AlertDialog;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.pay.model.WAPurchaseResult;

public class WAPayProxy {
    public static final int CODE_NOT_PAID = 6000;

    public static void initialize(Activity activity, WACallback<WAResult> callback) {
        callback.onSuccess(WACallback.CODE_SUCCESS, "initialized", new WAResult(WACallback.CODE_SUCCESS, "initialized"));
    }

    public static void payUI(Activity activity, String productId, String extInfo, WACallback<WAPurchaseResult> callback) {
        new AlertDialog.Builder(activity)
                .setTitle("Buy " + productId + "?")
                .setPositiveButton("Pay", (dialog, which) -> callback.onError(CODE_NOT_PAID,
                        "not paid: billing stand-in", new WAPurchaseResult(CODE_NOT_PAID, "not paid"), null))
                .setNegativeButton("Cancel", (dialog, which) -> callback.onCancel())
                .setOnCancelListener(dialog -> callback.onCancel())
                .show();
    }
}
