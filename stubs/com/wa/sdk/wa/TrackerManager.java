// Stand-in for the com.wa.sdk SDK: reports the floating page's ad clicks to the SDK server (HttpTask's stand-in).
package com.wa.sdk.wa;

import com.wa.sdk.common.WAExecutor;
import com.wa.sdk.common.http.HttpTask;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;

import java.util.LinkedHashMap;

public class TrackerManager {
    private static final TrackerManager INSTANCE = new TrackerManager();

    public static TrackerManager getInstance() {
        return INSTANCE;
    }

    public void track(String channelId, String campaignId, String adsetId, String siteId, String targetAppId,
                      String sdkAdId, String extInfo, WACallback<WAResult> callback) {
        LinkedHashMap<String, Object> p = new LinkedHashMap<>();
        p.put("channelId", channelId);
        p.put("campaignId", campaignId);
        p.put("adsetId", adsetId);
        p.put("siteId", siteId);
        p.put("targetAppId", targetAppId);
        p.put("sdkAdId", sdkAdId);
        p.put("extInfo", extInfo);
        new HttpTask("/v1/floating_page_track.do", HttpTask.getRequestParams(p), callback)
                .executeOnExecutor(WAExecutor.getInstance().getExecutorNetwork());
    }
}
