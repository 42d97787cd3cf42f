// Stand-in for the com.wa.sdk SDK: the SDK's state of this app, user and game role.
package com.wa.sdk.core;

import android.app.Activity;
import android.content.Context;

public class WASdkProperties {
    private static final WASdkProperties INSTANCE = new WASdkProperties();
    private Context applicationContext;
    private Activity activity;
    private String userId = "";
    private String serverId = "";
    private String gameUserId = "";
    private String gameUserNickname = "";
    private int level;

    public static WASdkProperties getInstance() {
        return INSTANCE;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /** The game activity, over which the SDK's dialogs show. */
    public Activity getActivity() {
        return activity;
    }

    void setActivity(Activity activity) {
        this.activity = activity;
        this.applicationContext = activity.getApplicationContext();
    }

    /** The stand-in is never the official package. */
    public boolean isOfficialPackage() {
        return false;
    }

    public String getSdkAppId() {
        return applicationContext.getPackageName();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServerId() {
        return serverId;
    }

    void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public String getGameUserNickname() {
        return gameUserNickname;
    }

    void setGameUserNickname(String gameUserNickname) {
        this.gameUserNickname = gameUserNickname;
    }

    public int getLevel() {
        return level;
    }

    void setLevel(int level) {
        this.level = level;
    }
}
