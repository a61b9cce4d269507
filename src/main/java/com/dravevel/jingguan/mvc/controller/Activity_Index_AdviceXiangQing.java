/*
 * Shows one complaint or suggestion record and, for permitted users, lets them submit a handling
 * opinion. On creation it reads the record id and period key from the intent and the user id from
 * SpFile, fetches the record, parses it into an AdviceXqBean and fills the views. The record's
 * handled flag and the stored permission choose one of three layouts. The confirm button submits
 * the opinion and posts an "advice_commit" event, carrying the period key, for the overview screen
 * to select its tab.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.entity.AdviceXqBean;
import com.dravevel.jingguan.entity.BaseBean;
import com.dravevel.jingguan.http.MapUtils;
import com.dravevel.jingguan.http.XutilsHttp;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.NetworkUtils;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.utils.TimeUtils;
import com.dravevel.jingguan.utils.ToastUtils;

import java.util.Map;

import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 首页总览投诉建议详情
 */
@ContentView(R.layout.activity_index_xiangqing)
public class Activity_Index_AdviceXiangQing extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.yac_adavicexq_tv_cancle)
    private TextView mTvCancle;
    @ViewInject(R.id.yac_adavicexq_tv_queding)
    private TextView mTvQueDing;
    @ViewInject(R.id.ll_quecancle)
    private LinearLayout mLLQC;
    private String mStrcontent;
    @ViewInject(R.id.y_advice_et_content)
    private EditText mEtTextContent;
    @ViewInject(R.id.y_chuiwei)
    private ImageView mImgIcon;
    @ViewInject(R.id.y_chuiwei_tv)
    private TextView mTvchuli;
    @ViewInject(R.id.tv_ischuli)
    private TextView mTvischuli;
    @ViewInject(R.id.advice_xq_tv_1)
    private TextView mTvContent;
    @ViewInject(R.id.advice_xq_tv_2)
    private TextView mTvFrom;
    @ViewInject(R.id.advice_xq_tv_3)
    private TextView mTvDanWei;
    @ViewInject(R.id.advice_xq_tv_4)
    private TextView mTvType;
    @ViewInject(R.id.advice_xq_tv_5)
    private TextView mTvPhone;
    @ViewInject(R.id.advice_xq_tv_6)
    private TextView mTvYijian;
    private AdviceXqBean mXqBean;
    /**
     * Read from the intent extra "adaviceId" and sent as the record id in both the detail and the
     * commit requests.
     */
    private  String adviceId;//详情的id
    private String pId;//用户的id
    /**
     * Period key passed by the caller, such as "month"; the value "-99" suppresses the refresh
     * event in onClick.
     */
    private String mAdviceType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
        // initData must precede getData, because the detail request is built from adviceId and
        // pId.
        initData();
        getData();
    }

    private void setListener() {
        mTvCancle.setOnClickListener(this);
        mTvQueDing.setOnClickListener(this);

    }

    private void setData() {
      // mXqBean is still unset here when parseData threw, so a malformed reply closes the screen
      // with a failure toast.
      if (EmptyUtils.isEmpty(mXqBean)){
          finish();
          ToastUtils.showLongToast("数据获取失败");
         }else if (mXqBean.getIshandle() == 1) {
             mTvYijian.setVisibility(View.VISIBLE);
              mImgIcon.setImageResource(R.mipmap.yichuli);
              mTvchuli.setText("已处理");
              mTvchuli.setTextColor(getResources().getColor(R.color.green));
              tongYidata();
              mTvYijian.setText(Html.fromHtml(mXqBean.getHandleContent()).toString());
            }else if (mXqBean.getIshandle()==0 &&SpFile.getString("permission").equals("1")){
               mLLQC.setVisibility(View.VISIBLE);
               mEtTextContent.setVisibility(View.VISIBLE);
               mImgIcon.setImageResource(R.mipmap.icon_weichuli);
              mTvchuli.setText("未处理");
              mTvchuli.setTextColor(getResources().getColor(R.color.orige));
              mTvischuli.setVisibility(View.GONE);
              tongYidata();
            }else if (mXqBean.getIshandle()==0 &&!SpFile.getString("permission").equals("1")){
              mTvYijian.setVisibility(View.VISIBLE);
              mImgIcon.setImageResource(R.mipmap.icon_weichuli);
              mTvchuli.setText("未处理");
              mTvchuli.setTextColor(getResources().getColor(R.color.orige));
              mTvischuli.setVisibility(View.GONE);
              tongYidata();
              mTvYijian.setText(Html.fromHtml(mXqBean.getHandleContent()).toString());
        }
    }
    private void tongYidata() {
        mTvContent.setText(mXqBean.getContent());//详情内容
        StringBuffer buffer=new StringBuffer();
        // Builds "<createTime>  来自  <type>"; an empty type gives, for example, "<createTime>  来自
        // 未知".
        buffer.append(mXqBean.getCreateTime()).append("  来自  ").append(EmptyUtils.isNotEmpty(mXqBean.getType())?mXqBean.getType():"未知");
        mTvFrom.setText(buffer.toString());//详情时间来源
        mTvDanWei.setText(mXqBean.getComplaintsname());//详情投诉单位
        mTvType.setText(mXqBean.getForm());//详情处理类型
        mTvPhone.setText(mXqBean.getComplaintphone());//详情投诉人电话
    }

    private void initData() {
        // A failure here is only logged, leaving the ids null for the request that follows.
        try {
        adviceId = getIntent().getStringExtra("adaviceId");
        pId = SpFile.getString("id");
        mAdviceType = getIntent().getStringExtra("advicetype");
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }
    }

    private void getData() {
        //执行投诉建议详情查询
        if (NetworkUtils.isConnected()){
            Map<String, String> advicexqMap = MapUtils.getIndexAdviceTotalXqMap(adviceId,pId);
            XutilsHttp.getInstance().get(Constant.IndexAdviceTotalXqUrl, advicexqMap, new XutilsHttp.XCallBack() {
                @Override
                public void onResponse(String result) {
                    parseData(result);
                    setData();
                }

                @Override
                public void onFail(String error) {

                }
            });
        }else {
            ToastUtils.showLongToast("请检查你的网络");
        }

    }

    private void parseData(String result) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(result);
            // The record sits under datas.rows; a missing key throws and is caught below, leaving
            // mXqBean unchanged.
            JSONObject temp =jsonObject.getJSONObject("datas").getJSONObject("rows");
            // A missing ishandle or id reads as 0, so a record without ishandle is treated as
            // unhandled. An empty form becomes "未知", and a missing handleContent "".
            mXqBean = new AdviceXqBean(
                    temp.getString("complaintsname"),
                    temp.getString("handleTime"),
                    EmptyUtils.isNotEmpty(temp.getString("form"))?temp.getString("form"):"未知",
                    temp.getString("complaintphone"),
                    temp.getString("createTime"),
                    EmptyUtils.BackNotNullStr(temp.getString("handleContent")),
                    temp.getString("handlePersonnel"),
                    temp.getIntValue("ishandle"),
                    temp.getIntValue("id"),
                    temp.getString("type"),
                    temp.getString("content")
            );

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initView() {
        initTitle(true, "投诉建议详情");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yac_adavicexq_tv_cancle:
                finish();
                break;
            case R.id.yac_adavicexq_tv_queding:
                clickCommit();
                    // The event is posted right after clickCommit returns, whether or not it sent
                    // a request, for example also when the opinion was empty.
                    if (!mAdviceType.equals("-99")){
                        //点击处理后把点的是哪一个fragment传过去 进行刷新
                        EventBus.getDefault().post(new BaseBean(mAdviceType),"advice_commit");
                    }
                break;
            default:
                break;
        }
    }

    private void clickCommit() {
        String nowTime =  TimeUtils.getNowTimeString();
        // Trimmed, so input of only spaces counts as empty and is rejected below.
        mStrcontent = mEtTextContent.getText().toString().trim();
        if (EmptyUtils.isNotEmpty(mStrcontent)) {
            if (NetworkUtils.isConnected()){
                // The commit carries the opinion text, the record id and the current time from
                // TimeUtils.
                Map<String, String> requestCommitMap = MapUtils.getIndexAdviceTotalXqCommitMap(mStrcontent,adviceId, nowTime);
                XutilsHttp.getInstance().get(Constant.IndexAdviceTotalXqCommitUrl, requestCommitMap, new XutilsHttp.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        // The screen closes only when the reply's state is "0".
                        JSONObject reply = JSONObject.parseObject(result);
                        // Any other state shows the server's message and leaves the screen open so
                        // the user can retry.
                        if ("0".equals(reply.getString("state"))) {
                            ToastUtils.showLongToast("数据处理成功");
                            finish();
                        } else {
                            ToastUtils.showLongToast(reply.getString("message"));
                        }
                    }

                    @Override
                    public void onFail(String error) {

                    }
                });
            }else {
                ToastUtils.showLongToast("网络错误");
            }
        } else if (EmptyUtils.isEmpty(mStrcontent)) {
            ToastUtils.showLongToast("处理意见不能为空");
        }

    }
}
