// Stand-in for the com.wa.sdk SDK: its start, and the game role's details.
package com.wa.sdk.core;

import android.app.Activity;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.wa.user.WASdkLogin;
import com.wa.sdk.wa.user.floating.FloatingWebManager;

public class WACoreProxy {
    public static void initialize(Activity activity, WACallback<Void> callback) {
        WASdkProperties.getInstance().setActivity(activity);
        FloatingWebManager.getInstance().init(activity);
        callback.onSuccess(WACallback.CODE_SUCCESS, "initialized", null);
    }

    public static void setGameUserId(String gameUserId) {
        WASdkProperties.getInstance().setGameUserId(gameUserId);
        WASdkLogin.getInstance().notifyGameUserId(gameUserId);
    }

    public static void setServerId(String serverId) {
        WASdkProperties.getInstance().setServerId(serverId);
    }

    public static void setNickname(String nickname) {
        WASdkProperties.getInstance().setGameUserNickname(nickname);
    }

    public static void setLevel(int level) {
        WASdkProperties.getInstance().setLevel(level);
    }
}
