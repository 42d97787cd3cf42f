// Stand-in for the com.wa.sdk SDK's user services: guest sign-in, and plain dialogs for its screens.
package com.wa.sdk.user;

import android.app.Activity;
import android.app.AlertDialog;

import com.wa.sdk.common.WAExecutor;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.user.model.WAAccountCallback;
import com.wa.sdk.user.model.WABindResult;
import com.wa.sdk.user.model.WAGameReviewCallback;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.user.model.WAShortUrlResult;
import com.wa.sdk.wa.user.WALoginSession;
import com.wa.sdk.wa.user.WASdkLogin;

public class WAUserProxy {
    /** Answers at once with the guest account. */
    public static void login(Activity activity, String platform, WACallback<WALoginResult> callback, String extInfo) {
        WALoginResult result = WASdkLogin.getInstance().login(activity, platform, false);
        callback.onSuccess(WACallback.CODE_SUCCESS, "login success", result);
    }

    public static void logout() {
        WASdkLogin.getInstance().logout(WASdkProperties.getInstance().getApplicationContext());
    }

    public static void requestDeleteAccountUI(Activity activity, WACallback<WAResult> callback) {
        new AlertDialog.Builder(activity)
                .setTitle("Delete your account?")
                .setPositiveButton("Delete", (dialog, which) -> callback.onSuccess(WACallback.CODE_SUCCESS,
                        "deletion requested", new WAResult(WACallback.CODE_SUCCESS, "deletion requested")))
                .setNegativeButton("Cancel", (dialog, which) -> callback.onCancel())
                .setOnCancelListener(dialog -> callback.onCancel())
                .show();
    }

    /** Switching signs in a new guest account; binding answers a bound account. */
    public static void openAccountManager(Activity activity, WAAccountCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("Account")
                .setPositiveButton("Switch account", (dialog, which) -> callback.onLoginAccountChanged(
                        WASdkLogin.getInstance().login(activity, new WALoginSession(activity).getLoginPlatform(), true)))
                .setNeutralButton("Bind account", (dialog, which) -> callback.onBoundAccountChanged(true,
                        new WABindResult(WACallback.CODE_SUCCESS, "bound")))
                .setNegativeButton("Close", null)
                .show();
    }

    public static void showUserCenterNoticeUI(Activity activity, WACallback<WAShortUrlResult> callback) {
        new AlertDialog.Builder(activity)
                .setTitle("Notices")
                .setPositiveButton("OK", (dialog, which) -> callback.onSuccess(WACallback.CODE_SUCCESS, "ok",
                        new WAShortUrlResult(WACallback.CODE_SUCCESS, "ok")))
                .setOnCancelListener(dialog -> callback.onCancel())
                .show();
    }

    /** A cancelled review counts as rejected. */
    public static void openGameReview(Activity activity, WAGameReviewCallback callback) {
        WAExecutor.getInstance().runOnMainThread(() -> new AlertDialog.Builder(activity)
                .setTitle("Enjoying the game?")
                .setPositiveButton("Rate it", (dialog, which) -> callback.onReviewComplete())
                .setNeutralButton("Give feedback", (dialog, which) -> callback.onOpenAiHelp())
                .setNegativeButton("No, thanks", (dialog, which) -> callback.onReject())
                .setOnCancelListener(dialog -> callback.onReject())
                .show());
    }
}
