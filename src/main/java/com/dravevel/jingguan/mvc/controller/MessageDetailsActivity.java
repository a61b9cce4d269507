/*
 * Shows one internal notice. It takes noticeId from the launching intent and the user id from
 * SpFile, then GETs the notice detail. If the reply carries state "0" and at least one item, the
 * first item's title, time and first paragraph are shown in animator child 0. A network error, a
 * bad state, an empty list or a JSON error all switch to child 1. A missing id shows a toast and
 * closes the screen.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_message_details)
public class MessageDetailsActivity extends BaseActivity {

    @ViewInject(R.id.tv_message_details_title)
    private TextView tvMessageTitle;
    @ViewInject(R.id.tv_message_details_time)
    private TextView tvMessageTime;
    @ViewInject(R.id.tv_message_details_content)
    private TextView tvMessageContent;
    @ViewInject(R.id.animator_message_details)
    private ViewAnimator animatorMessage;


    private String noticeId = "";
    private String dutypersonnelId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(true, "内部通知详情");
        initData();
    }

    public void initData() {
        // The intent must carry extras, because getExtras returns null when none were put, and
        // that null would throw here.
        noticeId = getIntent().getExtras().getString("noticeId");
        dutypersonnelId = SpFile.getString("id");
        if (EmptyUtils.isNotEmpty(noticeId) && EmptyUtils.isNotEmpty(dutypersonnelId)) {
            OkHttpUtils
                    .get()//
                    .url(Constant.NOTICE_DETAIL_URL)//
                    .addParams("dutypersonnelId", dutypersonnelId)
                    .addParams("noticeId", noticeId)
                    .addParams("vcode", Constant.VCODE)
                    .build()//
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            animatorMessage.setDisplayedChild(1);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray array = jsonObject.getJSONArray("datas");

                                // Only the first element of "datas" is shown, even when the array
                                // holds more.
                                if (jsonObject.getString("state").equals("0") && EmptyUtils.isNotEmpty(array) &&
                                        array.length() > 0) {
                                    animatorMessage.setDisplayedChild(0);
                                    JSONObject object = array.getJSONObject(0);
                                    tvMessageTitle.setText(object.getString("title"));
                                    tvMessageTime.setText(object.getString("dateTime"));

                                    // 只显示第一个<p>段落里的文字
                                    if (object.getString("content").contains("<p>")) {
                                        String afterFirstP = object.getString("content").split("<p>", 2)[1];
                                        String firstParagraph = afterFirstP.split("</p>", -1)[0];
                                        tvMessageContent.setText(firstParagraph);
                                    } else {
                                        tvMessageContent.setText(object.getString("content"));
                                    }
                                } else {
                                    animatorMessage.setDisplayedChild(1);
                                }
                            } catch (JSONException e) {
                                // A missing or non-array "datas", or a missing title, dateTime or
                                // content, ends up here and shows the error child.
                                e.printStackTrace();
                                animatorMessage.setDisplayedChild(1);
                            }
                        }
                    });
        } else {
            ToastUtils.showLongToast("数据获取错误，请稍后重试！");
            finish();
        }
    }
}
