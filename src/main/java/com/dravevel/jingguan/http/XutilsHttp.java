package com.dravevel.jingguan.http;

import com.dravevel.jingguan.utils.LogUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.Map;

/**
 * 基于x.http()的网络请求，结果由xUtils在主线程回调
 */
public class XutilsHttp {
    private static XutilsHttp instance;

    private XutilsHttp() {
    }

    public static synchronized XutilsHttp getInstance() {
        if (instance == null) {
            instance = new XutilsHttp();
        }
        return instance;
    }

    /**
     * 请求结果回调（主线程）
     */
    public interface XCallBack {
        void onResponse(String result);

        void onFail(String error);
    }

    /**
     * GET请求
     *
     * @param maps 参数，可为null
     */
    public void get(String url, Map<String, String> maps, final XCallBack callBack) {
        RequestParams params = buildParams(url, maps);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callBack.onResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onFail(String.valueOf(ex));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 带缓存的GET请求：总是向服务器请求最新结果；useCache为true时结果缓存cacheTime毫秒，
     * 请求失败而缓存中还有同样请求的结果时回调缓存的结果
     */
    public void getCache(String url, Map<String, String> maps, final boolean useCache, long cacheTime, final XCallBack callBack) {
        RequestParams params = buildParams(url, maps);
        if (useCache) {
            params.setCacheMaxAge(cacheTime);
        }
        x.http().get(params, new Callback.CacheCallback<String>() {
            private String cacheResult;

            @Override
            public boolean onCache(String result) {
                cacheResult = result;
                return false;
            }

            @Override
            public void onSuccess(String result) {
                callBack.onResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //isOnCallback为true时是调用方自己的回调出错，不再用缓存
                if (!isOnCallback && useCache && cacheResult != null) {
                    LogUtils.e("XutilsHttp", "请求失败，使用缓存结果：" + ex);
                    callBack.onResponse(cacheResult);
                } else {
                    callBack.onFail(String.valueOf(ex));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 上传一个文件（multipart POST，字段名file）
     */
    public void upLoadFile2(String url, File file, final XCallBack callBack) {
        RequestParams params = new RequestParams(url);
        params.setMultipart(true);
        params.addBodyParameter("file", file);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callBack.onResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onFail(String.valueOf(ex));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private RequestParams buildParams(String url, Map<String, String> maps) {
        RequestParams params = new RequestParams(url);
        if (maps != null) {
            for (Map.Entry<String, String> entry : maps.entrySet()) {
                params.addQueryStringParameter(entry.getKey(), entry.getValue());
            }
        }
        LogUtils.e("XutilsHttp", "请求地址-->" + params);
        return params;
    }
}
