/*
 * Merges a map of extra parameters into the callback held by a Request, converting each value with
 * toString, then sets the request's method and URL on that callback and returns the same object.
 */
package app.request.mapping;

import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

import network.Request;

/**
 * @Description 请求参数映射
 */
public class RequestParamsMapper {
    /**
     * 适配合并参数
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static Request.Callback toCallback(Request httpConfig, Map<String, Object> params) {
        // With no request there is no callback to fill, so null is returned.
        if (httpConfig == null) {
            return null;
        }
        Request.Callback callback = httpConfig.getCallback();
        //取出参数进行合并
        if (params != null && params.size() > 0) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                // A null value throws NullPointerException midway, leaving earlier keys already
                // added.
                callback.addParam(key, Objects.requireNonNull(params.get(key)).toString());
            }
        }
        callback.setRequest(httpConfig.getMethod(), httpConfig.getUrl());
        return callback;
    }
}
