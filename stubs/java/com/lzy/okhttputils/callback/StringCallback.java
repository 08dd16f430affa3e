// Stand-in for okhttputils StringCallback: the body as text, or the error.
package com.lzy.okhttputils.callback;

import android.support.annotation.Nullable;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class StringCallback {
    public abstract void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response);

    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
    }
}
