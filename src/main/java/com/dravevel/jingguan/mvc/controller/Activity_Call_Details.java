/*
 * Opens the alarm-details layout and sets its title; no data is loaded or bound on this screen.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity__call__details)
public class Activity_Call_Details extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        initTitle(true,"越界报警详情");
    }
}
