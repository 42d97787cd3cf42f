// Stand-in for the com.wa.sdk SDK: customer service (AI help).
package com.wa.sdk.csc;

import android.app.AlertDialog;

import com.wa.sdk.common.WAExecutor;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.core.WASdkProperties;

public class WACscProxy {
    public static boolean isOpenAiHelp() {
        return true;
    }

    public static void openAiHelpV2() {
        WAExecutor.getInstance().runOnMainThread(() -> new AlertDialog.Builder(WASdkProperties.getInstance().getActivity())
                .setTitle("AI help")
                .setPositiveButton("Close", null)
                .show());
    }

    /** Answers on the main thread, as the service does; no message ever reaches the stand-in. */
    public static void getUnreadMessageCount(WACallback<Integer> callback) {
        WAExecutor.getInstance().runOnMainThread(() -> callback.onSuccess(WACallback.CODE_SUCCESS, "ok", 0));
    }
}
