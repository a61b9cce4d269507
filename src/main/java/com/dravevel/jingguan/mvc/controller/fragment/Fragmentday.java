/*
 * Shows an image button that, when tapped, hides the soft keyboard and opens a date selection
 * popup at the bottom centre of the screen; the chosen year, month and day are only written to the
 * log. onViewCreated calls the empty initData and then setListener to attach the click handler.
 */
package com.dravevel.jingguan.mvc.controller.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseFragment;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.weight.datapopup.DateSelectPopupWindow;
import com.dravevel.jingguan.weight.datapopup.KeyBoardTool;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 日客流量页面
 */
@ContentView(R.layout.fragment_num_day)
public class Fragmentday extends BaseFragment {
    private String mNowDateText;
    @ViewInject(R.id.fg_num_day_ibn_data)
    private ImageButton mLldata;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        setListener();
    }

    private void setListener(){
        mLldata.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(final View view) {
                LogUtils.e(TAG,"日历选择被点击");
                // The keyboard is hidden before the popup opens so it does not sit over the popup.
                KeyBoardTool.hideKeyboard(view);
                // A new popup is built on every tap and anchored to the tapped view.
                DateSelectPopupWindow dateSelectPopupWindow = new DateSelectPopupWindow(getActivity(),"1");
                dateSelectPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
                dateSelectPopupWindow.setOnDateSelectListener(new DateSelectPopupWindow.OnDateSelectListener() {
                    @Override
                    public void onDateSelect(int year, int month, int day) {
                        // Values are logged exactly as the popup delivers them; nothing else uses
                        // the date yet.
                        LogUtils.e(TAG,"你选择的时间是"+year+"-"+month+"-"+day);
                    }
                });
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initStatus() {

    }


}
