/*
 * Shows the electronic-security "不在线人员" screen, whose layout comes from the ContentView
 * annotation; onCreate only sets its title.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

/**
 * 日常管理-电子安保 ---不在线人员
 */

@ContentView(R.layout.activity_electron_no_line)
public class Activity_Electron_NoLine extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }
    private void initView() {
        initTitle(true,"不在线人员");
    }
}
