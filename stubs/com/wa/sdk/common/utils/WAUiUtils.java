// Stand-in for the com.wa.sdk SDK: activity and window helpers.
package com.wa.sdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;

public class WAUiUtils {
    /** False for a finishing or destroyed activity, and for a context that is no activity. */
    public static boolean isActivityAlive(Context context) {
        Activity activity = getActivityByContextIgnoreAlive(context);
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static Activity getActivityByContextIgnoreAlive(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Lets the activity's content draw behind the system bars. */
    public static void enableEdge2Edge(Activity activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
    }

    /** Lays the window into the cutout area; the stand-in pads no view. */
    public static void setInsetsFullScreen(Window window, View paddedView) {
        if (Build.VERSION.SDK_INT >= 28) {
            window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }
}
