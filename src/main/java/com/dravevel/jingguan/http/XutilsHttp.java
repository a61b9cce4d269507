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
    public void get(String url, Map<String, String> maps, XCallBack callBack) {
        x.http().get(buildParams(url, maps), new XCallBackAdapter(callBack));
    }

    /**
     * 带缓存的GET请求：useCache为true时结果缓存cacheTime毫秒；缓存的结果不直接采用，总是回调服务器的最新结果
     */
    public void getCache(String url, Map<String, String> maps, boolean useCache, long cacheTime, XCallBack callBack) {
        RequestParams params = buildParams(url, maps);
        if (useCache) {
            params.setCacheMaxAge(cacheTime);
        }
        x.http().get(params, new CacheAdapter(callBack));
    }

    /**
     * 上传一个文件（multipart POST，字段名file）
     */
    public void upLoadFile(String url, File file, XCallBack callBack) {
        RequestParams params = new RequestParams(url);
        params.setMultipart(true);
        params.addBodyParameter("file", file);
        x.http().post(params, new XCallBackAdapter(callBack));
    }

    /**
     * 把xUtils的回调转给XCallBack
     */
    private static class XCallBackAdapter implements Callback.CommonCallback<String> {
        private final XCallBack callBack;

        XCallBackAdapter(XCallBack callBack) {
            this.callBack = callBack;
        }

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
    }

    /**
     * 带缓存的回调：onCache返回false，不采用缓存的结果
     */
    private static class CacheAdapter extends XCallBackAdapter implements Callback.CacheCallback<String> {
        CacheAdapter(XCallBack callBack) {
            super(callBack);
        }

        @Override
        public boolean onCache(String result) {
            return false;
        }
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
