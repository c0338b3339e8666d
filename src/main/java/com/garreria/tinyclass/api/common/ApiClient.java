/*
 * Turns a path and a parameter map into an HTTP call on an io thread, then hands the parsed answer
 * to an ApiCallback on the main thread. send builds the full URL and calls onStart at once. It
 * then runs call with the encoded query off the main thread, parses the body with Gson into the
 * callback's declared type and routes on its code. Every request is registered under the
 * callback's owner in RequestRegistry, so unregistering that owner disposes it and skips its
 * remaining callbacks.
 */
package com.garreria.tinyclass.api.common;

import com.garreria.tinyclass.BaseAppLike;
import com.garreria.tinyclass.R;
import com.garreria.tinyclass.api.common.callback.ApiCallback;
import com.garreria.tinyclass.api.common.rx.RxSchedulers;
import com.garreria.tinyclass.bean.entity.BaseResp;
import com.garreria.tinyclass.util.request.RequestRegistry;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Sends the school server's requests: the path under the server address (string server_url) with
 * the params as a query (request) or a form body (requestPost).
 */
public class ApiClient {

    /**
     * The only code treated as success; any other code, even in an HTTP 200 body, goes to onError
     * with the server's message.
     */
    private static final int CODE_SUCCESS = 1000;
    private static final ApiClient INSTANCE = new ApiClient();

    private final Gson gson = new Gson();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public <T> void request(String path, Map<String, Object> params, ApiCallback<T> callback) {
        send(false, path, params, callback);
    }

    public <T> void requestPost(String path, Map<String, Object> params, ApiCallback<T> callback) {
        send(true, path, params, callback);
    }

    private <T> void send(boolean post, String path, Map<String, Object> params, ApiCallback<T> callback) {
        String url = BaseAppLike.getAppContext().getString(R.string.server_url) + path;
        // onStart runs synchronously on the caller's thread, before any network work begins.
        callback.onStart();
        // fromCallable defers both encode and call until subscription, so an encoding or I/O
        // exception reaches the error handler below instead of being thrown here.
        Disposable request = Observable.fromCallable(() -> call(post, url, encode(params)))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(body -> {
                    // getResponseType yields the type argument that the callback subclass
                    // declares, so Gson builds that bean, e.g. a HomeworkListBean.
                    T response = gson.fromJson(body, callback.getResponseType());
                    BaseResp resp = (BaseResp) response;
                    if (resp.getCode() == CODE_SUCCESS) {
                        callback.onSuccess(response);
                    } else {
                        callback.onError(resp.getCode(), resp.getMessage());
                    }
                    callback.onFinish();
                }, error -> {
                    // Any stream error ends here with code -1 and the poor_network text. That
                    // includes an exception thrown while handling the body in the success lambda.
                    callback.onError(-1, BaseAppLike.getAppContext().getString(R.string.poor_network));
                    callback.onFinish();
                });
        // Keyed by the callback's owner, so RequestRegistry.unregister(owner) disposes this
        // request and no later onSuccess, onError or onFinish runs for it.
        RequestRegistry.getDefault().register(callback.getOwner(), request);
    }

    /**
     * Joins key=value pairs with '&', URL-encoding each side as UTF-8 in the map's iteration
     * order; e.g. {page=1, name=a b} gives page=1&name=a+b, and an empty map gives an empty
     * string.
     */
    private static String encode(Map<String, Object> params) throws Exception {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (query.length() > 0) query.append('&');
            query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        return query.toString();
    }

    private static String call(boolean post, String url, String query) throws Exception {
        // GET appends the query to the URL; POST sends the same string as the form body below.
        HttpURLConnection connection = (HttpURLConnection) new URL(post ? url : url + "?" + query).openConnection();
        // Connecting and reading each have their own 10 second limit.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        if (post) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(query.getBytes("UTF-8"));
            }
        }
        // getInputStream sends the request and throws for error statuses, which the stream then
        // reports as a network error.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the body in 4096-byte chunks until read signals end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            // Decoded as UTF-8 whatever charset the response declares.
            return body.toString("UTF-8");
        } finally {
            // In finally, so the connection is released on both success and failure.
            connection.disconnect();
        }
    }
}
