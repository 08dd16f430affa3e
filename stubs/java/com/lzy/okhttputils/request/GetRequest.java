// Stand-in for okhttputils GetRequest: runs the call and reports to the callback on the main thread.
package com.lzy.okhttputils.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetRequest {
    private final OkHttpClient client;
    private final String url;

    public GetRequest(OkHttpClient client, String url) {
        this.client = client;
        this.url = url;
    }

    /**
     * This stub has no cache, so isFromCache is always false, unlike okhttputils, whose cache
     * modes can answer from a stored response; it also never calls onBefore or onAfter on the
     * callback.
     */
    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(false, call, null, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    final String s = response.body().string();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (response.isSuccessful()) {
                                callback.onResponse(false, s, request, response);
                            } else {
                                callback.onError(false, call, response, null);
                            }
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }
}
