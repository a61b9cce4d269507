/*
 * Sends GET requests through the OkHttpUtils library and passes each outcome to an
 * OnRequestListener. Each listener-based method builds its request from a Constant URL plus query
 * parameters. It then wraps the listener in a StringCallback. The library calls that callback's
 * onBefore first, then onError or onResponse, then onAfter, so the listener sees onBefore, then
 * onSuccess or onFaile, then onAfter, in that order. getAddressBook takes no listener and instead
 * stores the raw response text in SpFile.
 */
package com.dravevel.jingguan.http;

import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.SpFile;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

/**
 * okhttp网络请求类
 */

public class MyOkhttpUtils {


    /**
     * 首页的天气信息数据请求
     *
     * @param region     地区参数
     */
    public static void getIndexWeatherUrl(String region, final OnRequestListener listener) {
        // The region becomes a query parameter. The whole response body reaches the listener as
        // one string, unparsed.
        OkHttpUtils
                .get()
                .url(Constant.IndexWeatherUrl)
                .addParams("region", region)
                .build()
                .execute(new StringCallback() {
                    // Only the fact of failure reaches the listener: the Call, the exception and
                    // the request id are not passed on to onFaile.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFaile();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.onSuccess(response);
                    }

                    // super runs first, so the base callback's own step happens before the
                    // listener is told the request is starting.
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        listener.onBefore();
                    }

                    // The library calls this after either onError or onResponse, so the listener's
                    // onAfter is the one place that runs on both success and failure.
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        listener.onAfter();
                    }
                });
    }

    /**
     * 首页的景区管理sos数据请求
     */
    public static void getIndexJingQu( final OnRequestListener listener) {
        // No query parameters are added; the URL alone decides what is fetched.
        OkHttpUtils
                .get()
                .url(Constant.IndexJingQuGuanLi)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFaile();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.onSuccess(response);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        listener.onBefore();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        listener.onAfter();
                    }
                });
    }

    /**
     * 首页轮播图数据的获取
     */
    public static void getIndexLun(String id, String permission, String vcode, final OnRequestListener listener) {
        // Unlike the other requests here, vcode comes from the caller rather than from
        // Constant.VCODE, so the caller has to supply the value the server accepts.
        OkHttpUtils
                .get()
                .url(Constant.IndexLunUrl)
                .addParams("id", id)
                .addParams("permission", permission)
                .addParams("vcode", vcode)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        listener.onFaile();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        listener.onSuccess(s);
                    }

                    @Override
                    public void onBefore(Request request, int i) {
                        super.onBefore(request, i);
                        listener.onBefore();
                    }

                    @Override
                    public void onAfter(int i) {
                        super.onAfter(i);
                        listener.onAfter();
                    }
                });

    }
    /**
     * 首页圆点红点数据的获取
     */
    public static void getIndexRedData(String id, String permission, String vcode,
                                       final OnRequestListener listener) {
        // Uses the same URL and keys as RequestData.messageNoNum, but reports through
        // OnRequestListener instead of an xUtils callback, and takes vcode from the caller.
        OkHttpUtils
                .get()
                .url(Constant.MESSAGE_NO_NUM_URL)
                .addParams("id", id)
                .addParams("permission", permission)
                .addParams("vcode", vcode)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        listener.onFaile();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        listener.onSuccess(s);
                    }

                    @Override
                    public void onBefore(Request request, int i) {
                        super.onBefore(request, i);
                        listener.onBefore();
                    }

                    @Override
                    public void onAfter(int i) {
                        super.onAfter(i);
                        listener.onAfter();
                    }
                });
    }




    /**
     * 获取通讯录数据
     */


    public static void getAddressBook() {
        // No listener is involved and onBefore and onAfter are not overridden. The caller learns
        // the result only by reading "AddressBook" from SpFile later.
        OkHttpUtils
                .get()
                .url(Constant.CONTACT_URL)
                .addParams("vcode", Constant.VCODE)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors are only logged, so whatever was stored under AddressBook before
                        // stays in place.
                        LogUtils.e("获取通讯录出错");
                    }

                    // The raw response text replaces the previous AddressBook value, with no check
                    // of its content.
                    @Override
                    public void onResponse(String contactResult, int id) {
                        //保存到sp中去
                        SpFile.putString("AddressBook", contactResult);
                    }
                });
    }

    /**
     * 首页加载地图数据
     */
    public static void getIndexMapUrl(final OnRequestListener listener) {
        // Map data is fetched without parameters and delivered through the same four listener
        // callbacks as the other listener-based requests.
        OkHttpUtils
                .get()
                .url(Constant.IndexMapUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFaile();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.onSuccess(response);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        listener.onBefore();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        listener.onAfter();
                    }
                });
    }


}
