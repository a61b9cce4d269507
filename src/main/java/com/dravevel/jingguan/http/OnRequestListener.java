package com.dravevel.jingguan.http;

/**
 * MyOkhttpUtils的请求回调
 */
public interface OnRequestListener {
    //请求开始前
    void onBefore();

    void onSuccess(String response);

    void onFaile();

    //成功或失败之后都会调用
    void onAfter();
}
