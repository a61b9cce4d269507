// Stand-in for okhttputils' callback base (com.zhy.http.okhttp.callback.Callback): the hooks that
// OkHttpUtils.RequestCall calls. onBefore/onAfter do nothing unless overridden.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Called before the request is sent, on the thread that calls execute. */
    public void onBefore(Request request, int id) {
    }

    /** Called on the main thread after onResponse and after onError. */
    public void onAfter(int id) {
    }

    /** Turns the answer into T; runs on OkHttp's thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
