// Stand-in for the com.wa.sdk SDK: tracking; an event is logged with its values and the role it belongs to.
package com.wa.sdk.track;

import android.content.Context;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.track.model.WAEvent;

public class WATrackProxy {
    public static final String TAG = "WATrackProxy";

    public static void trackEvent(Context context, WAEvent event) {
        WASdkProperties properties = WASdkProperties.getInstance();
        LogUtil.i(TAG, event + " userId=" + properties.getUserId() + " serverId=" + properties.getServerId()
                + " gameUserId=" + properties.getGameUserId() + " level=" + properties.getLevel());
    }
}
