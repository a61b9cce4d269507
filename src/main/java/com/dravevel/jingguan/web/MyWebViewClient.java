/*
 * Gives each WebView its own client that forwards every finished page load to the listener.
 */
package com.dravevel.jingguan.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页加载监听：页面加载完毕后回调 OnWebviewPageFinished，页面上的 js 方法此时才可调用。
 * 每个 WebView 都用自己的监听，所以 getInstance 每次返回一个新的对象。
 */
public class MyWebViewClient extends WebViewClient {

    private final OnWebviewPageFinished mListener;

    public MyWebViewClient(OnWebviewPageFinished listener) {
        mListener = listener;
    }

    public static MyWebViewClient getInstance(OnWebviewPageFinished listener) {
        return new MyWebViewClient(listener);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The listener must be non-null. It runs again on each reload or new page.
        mListener.onFinished();
    }

    public interface OnWebviewPageFinished {
        void onFinished();
    }
}
