/*
 * Holds constants only: a cache directory suffix, two mode flags, two start URLs, three JavaScript
 * function names and a log tag.
 */
package com.renrovia.ssrbr.ghg.mychange;

public class Common {
    /**
     * Starts with a slash, so it can be appended directly to a directory path.
     */
    public static final String APP_CACAHE_DIRNAME = "/webcache";
    public static final boolean DEBUG_MODEL = false;
    public static final String GAMEURL = "https://client.game.example/client/index_new_all.html?sdktype=66006&pty_en=1";
    public static final String GAMEURL_NOSDK = "https://sdk.game.example/sdk/index.html?gameid=38&channel=1100";
    public static final String GameReview_JAVASCRIPT = "HotGame_HGSDK_Android_gameReviewCB";
    public static final String LOGIN_JAVASCRIPT = "HotGame_HGSDK_Android_Login";
    public static final String LOGOUT_JAVASCRIPT = "HotGame_HGSDK_Android_Logout";
    /**
     * Like DEBUG_MODEL, this is a static final constant, so callers inline its false value at
     * compile time.
     */
    public static final boolean NOSDK_MODEL = false;
    public static final String TAG = "game_log";
}
