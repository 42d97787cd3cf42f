// Stand-in for the com.wa.sdk SDK's sign-in: a guest account kept in prefs, and the user observers.
package com.wa.sdk.wa.user;

import android.content.Context;

import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.user.observer.WAUserObserver;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class WASdkLogin {
    /** The stand-in's code for an expired token. */
    public static final int CODE_TOKEN_EXPIRED = 4010;
    private static final WASdkLogin INSTANCE = new WASdkLogin();
    private final List<WAUserObserver> observers = new CopyOnWriteArrayList<>();

    public static WASdkLogin getInstance() {
        return INSTANCE;
    }

    public void registerUserObserver(WAUserObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /** Signs in the guest account kept in prefs (a new one when asked or when none is kept), with a fresh token. */
    public WALoginResult login(Context context, String platform, boolean newAccount) {
        WASharedPrefHelper prefs = WASharedPrefHelper.newInstance(context, "wa_sdk_guest");
        String userId = prefs.getString("guest_user_id", "");
        if (newAccount || userId.isEmpty()) {
            userId = UUID.randomUUID().toString();
            prefs.saveString("guest_user_id", userId);
        }
        new WALoginSession(context).save(platform, userId);
        WASdkProperties.getInstance().setUserId(userId);
        return new WALoginResult(userId, UUID.randomUUID().toString());
    }

    public void logout(Context context) {
        new WALoginSession(context).save("", "");
        WASdkProperties.getInstance().setUserId("");
        for (WAUserObserver observer : observers) {
            observer.onLogout();
        }
    }

    public void notifyGameUserId(String gameUserId) {
        for (WAUserObserver observer : observers) {
            observer.onUpdateGameUserId(gameUserId);
        }
    }

    /** When the code says the token expired, signs in again for a fresh token, then runs the retry. */
    public boolean refreshToken(int code, WACallback<WALoginResult> callback, Runnable retry) {
        if (code != CODE_TOKEN_EXPIRED) {
            return false;
        }
        Context context = WASdkProperties.getInstance().getApplicationContext();
        WALoginResult result = login(context, new WALoginSession(context).getLoginPlatform(), false);
        if (callback != null) {
            callback.onSuccess(WACallback.CODE_SUCCESS, "token refreshed", result);
        }
        retry.run();
        return true;
    }
}
