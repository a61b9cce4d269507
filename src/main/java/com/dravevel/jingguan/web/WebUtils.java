package com.dravevel.jingguan.web;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView 的设置与加载。不设置 WebViewClient：调用者自己设置 MyWebViewClient，在页面加载完毕后推送数据。
 */
public class WebUtils {

    /**
     * 开启 js，按 utf-8 显示，并加载网页
     *
     * @param webView 显示网页的 WebView
     * @param url     网页地址
     */
    public static void setWebInfo(WebView webView, String url) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        webView.loadUrl(url);
    }
}
