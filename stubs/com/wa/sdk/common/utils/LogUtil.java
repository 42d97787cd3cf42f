// Stand-in for the com.wa.sdk SDK: logs through android.util.Log; the parts of a message are joined.
package com.wa.sdk.common.utils;

import android.util.Log;

public class LogUtil {
    public static void v(String tag, String... message) {
        Log.v(tag, String.join(": ", message));
    }

    public static void d(String tag, String... message) {
        Log.d(tag, String.join(": ", message));
    }

    public static void i(String tag, String... message) {
        Log.i(tag, String.join(": ", message));
    }

    public static void w(String tag, String... message) {
        Log.w(tag, String.join(": ", message));
    }

    public static void e(String tag, String... message) {
        Log.e(tag, String.join(": ", message));
    }

    public static String getStackTrace(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
