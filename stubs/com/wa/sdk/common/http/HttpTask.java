// Stand-in for the com.wa.sdk SDK: answers the SDK server's paths in-process from stand-in state; no network.
package com.wa.sdk.common.http;

import android.os.AsyncTask;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.core.WASdkProperties;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpTask extends AsyncTask<String, Void, WAResult> {
    public static final int CODE_NOT_LOGIN = 401;
    public static final int CODE_NOT_FOUND = 404;
    private final String path;
    private final Map<String, Object> params;
    private final WACallback<WAResult> callback;

    public HttpTask(String path, Map<String, Object> params, WACallback<WAResult> callback) {
        this.path = path;
        this.params = params;
        this.callback = callback;
    }

    /** The request's own params and the app id that every request carries. */
    public static Map<String, Object> getRequestParams(Map<String, Object> params) {
        Map<String, Object> request = new LinkedHashMap<>(params);
        request.put("appId", WASdkProperties.getInstance().getSdkAppId());
        return request;
    }

    @Override
    protected WAResult doInBackground(String... ignored) {
        if (StringUtil.isEmpty(WASdkProperties.getInstance().getUserId())) {
            return new WAResult(CODE_NOT_LOGIN, "no signed-in user");
        }
        try {
            switch (path) {
                case "/v1/floating_page_switch.do":
                    return new WAResult<>(WACallback.CODE_SUCCESS, "ok", new JSONObject().put("switch", 1));
                case "/v1/floating_page_track.do":
                    return new WAResult<>(WACallback.CODE_SUCCESS, "ok", new JSONObject(params));
                default:
                    return new WAResult(CODE_NOT_FOUND, "unknown path " + path);
            }
        } catch (JSONException e) {
            return new WAResult(CODE_NOT_FOUND, e.toString());
        }
    }

    @Override
    protected void onPostExecute(WAResult result) {
        LogUtil.d("HttpTask", path + " " + params + " -> " + result.getCode());
        if (result.getCode() == WACallback.CODE_SUCCESS) {
            callback.onSuccess(result.getCode(), result.getMessage(), result);
        } else {
            callback.onError(result.getCode(), result.getMessage(), result, null);
        }
    }
}
