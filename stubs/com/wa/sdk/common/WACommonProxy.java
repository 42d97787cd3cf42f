// Stand-in for the com.wa.sdk SDK: permission requests and the results the activity hands on.
package com.wa.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.utils.LogUtil;

import java.util.Arrays;

public class WACommonProxy {
    private static final String TAG = "WACommonProxy";
    private static final int REQUEST_PERMISSION = 6001;

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "onActivityResult requestCode:" + requestCode + ", resultCode:" + resultCode + ", data:" + data);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i(TAG, "onRequestPermissionsResult requestCode:" + requestCode + ", permissions:"
                + Arrays.toString(permissions) + ", grantResults:" + Arrays.toString(grantResults));
    }

    /**
     * Asks for the permission only when it is not granted yet. The stand-in shows no rationale, so
     * force, title and message are not read; a granted permission answers the callback at once.
     */
    public static void checkSelfPermission(Activity activity, String permission, boolean force, String title,
                                           String message, WACallback<Boolean> callback) {
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            if (callback != null) callback.onSuccess(WACallback.CODE_SUCCESS, permission, true);
        } else {
            activity.requestPermissions(new String[]{permission}, REQUEST_PERMISSION);
        }
    }
}
