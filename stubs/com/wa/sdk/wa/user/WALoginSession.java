// Stand-in for the com.wa.sdk SDK: the signed-in session, kept in prefs.
package com.wa.sdk.wa.user;

import android.content.Context;

import com.wa.sdk.common.WASharedPrefHelper;

public class WALoginSession {
    private final WASharedPrefHelper prefs;

    public WALoginSession(Context context) {
        prefs = WASharedPrefHelper.newInstance(context, "wa_sdk_login_session");
    }

    public String getLoginPlatform() {
        return prefs.getString("login_platform", "");
    }

    public String getPlatformUserId() {
        return prefs.getString("platform_user_id", "");
    }

    void save(String loginPlatform, String platformUserId) {
        prefs.saveString("login_platform", loginPlatform);
        prefs.saveString("platform_user_id", platformUserId);
    }
}
