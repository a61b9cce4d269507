/*
 * Bottom-sheet filter popup whose radio group selects an event-type code, either the empty string
 * or one of "protalEvent_1" through "protalEvent_6", and whose confirm button hands the current
 * code to an OnPopListener before dismissing. The constructor stores the listener and then calls
 * bindEvent, which attaches the cancel, confirm and radio listeners to the view that
 * onCreatePopupView inflated. State flows one way: onCheckedChanged overwrites type and onClick
 * reads it. initData builds a PopBean list from a cached JSON string, with a leading "全部" entry.
 */
package com.dravevel.jingguan.weight;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.entity.PopBean;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.utils.ToastUtils;
import com.dravevel.jingguan.weight.basepopup.BasePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class BottomPopupEleRight extends BasePopupWindow implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private Activity context;
    private View popupView;
    private OnPopListener MyListener;
    RadioGroup    mRadioGroup;
    private List<PopBean> mPopBeanList;
    /**
     * Code sent on confirm; it stays "" if the user confirms without changing the selection, which
     * is the same value the first radio option sets.
     */
    private String        type = "";

    public BottomPopupEleRight(Activity context, OnPopListener listener) {
        super(context);
        this.context = context;
        MyListener = listener;
        // Runs after super(context) and after the listener is stored, because bindEvent depends on
        // popupView already being set and confirm clicks call MyListener.
        bindEvent();
    }

    private void bindEvent() {
        // If popupView is still null here, nothing is wired, so no button or radio reacts.
        if (popupView != null) {
            mPopBeanList = new ArrayList<>();
            popupView.findViewById(R.id.pop_electronright_tv_cancle2).setOnClickListener(this);
            popupView.findViewById(R.id.pop_electronright_tv_queding2).setOnClickListener(this);
            mRadioGroup = popupView.findViewById(R.id.pop_electronright_rg2);
            mRadioGroup.setOnCheckedChangeListener(this);
        }
    }

    private void initData() {
        // Reads the cached string under "anBaoBottomType"; when it is empty, a long toast is shown
        // and the list is left as it was.
        if (EmptyUtils.isNotEmpty(SpFile.getString("anBaoBottomType"))) {
            try {
                // Expects the shape {"datas":{"rows":[{"name":..,"skey":..},...]}}. Any parse
                // failure or missing key lands in the catch, which only prints the stack trace, so
                // entries added before the failure remain in the list.
                JSONArray jsonArray = JSONObject.parseObject(SpFile.getString("anBaoBottomType")).getJSONObject("datas").getJSONArray("rows");
                PopBean bean = new PopBean();
                // The leading "all" entry has an empty skey, matching the empty code that
                // onCheckedChanged uses for "all". For example, two rows give a list of three.
                bean.setName("全部");
                bean.setSkey("");
                mPopBeanList.add(bean);
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    PopBean    rowBean    = new PopBean();
                    rowBean.setName(jsonObject.getString("name"));
                    rowBean.setSkey(jsonObject.getString("skey"));
                    mPopBeanList.add(rowBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showLongToast("你获取是数据类型不明");

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_electronright_tv_cancle2:
                LogUtils.e("BottomPop", "点击取消");
                dismiss();
                break;
            case R.id.pop_electronright_tv_queding2:
                LogUtils.e("BottomPop", "点击确定");
                // Sends the last selected code; for example, after choosing rb335 the listener
                // receives "protalEvent_4".
                MyListener.setType(type);
                dismiss();
                break;
        }
    }

    /**
     * 进入的动画
     */
    @Override
    protected Animation initShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_electronright_to_dismiss2);
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.pop_bottomelectronright, null);
        return popupView;
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_electronright_anima2);
    }

    public static interface OnPopListener {
        void setType(String type);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id not listed here leaves type unchanged.
        switch (checkedId) {
            case R.id.pop_electron_rb121:
                LogUtils.e("BottomPop", "你选了处理类型是全部");
                type = "";
                break;
            case R.id.pop_electron_rb222:
                LogUtils.e("BottomPop", "你选了处理类型是未分配");
                type = "protalEvent_1";
                break;
            case R.id.pop_electron_rb323:
                type = "protalEvent_2";
                break;
            case R.id.pop_electron_rb334:
                type = "protalEvent_3";
                break;
            case R.id.pop_electron_rb335:
                type = "protalEvent_4";
                break;
            case R.id.pop_electron_rb336:
                type = "protalEvent_5";
                break;
            case R.id.pop_electron_rb337:
                type = "protalEvent_6";
                break;
        }
    }
}
