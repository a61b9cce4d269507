/*
 * Settings screen that shows the app version, opens the password-change screen, and logs the user
 * out after confirmation. onCreate runs getVersionCode before setting the version row's left
 * label, then wires the listeners. Logout clears the stored password, user id and permission in
 * SpFile before opening LoginActivity and calling IApplication.exit.
 */
package com.dravevel.jingguan.mvc.controller;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.base.IApplication;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.weight.DialogPopup;
import com.dravevel.jingguan.weight.SuperTextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mine_setting)
public class Activity_Mine_Setting extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.stv_project_version)
    private SuperTextView mStvVersion;
    @ViewInject(R.id.activity_mine_setting_stv_change)
    private SuperTextView mStvChange;
    @ViewInject(R.id.activity_mine_setting_btn_exit)
    private Button mBtnExit;

    /**
     * Replaced by a new popup on each exit click. Its cancel callback has no code.
     */
    private DialogPopup mPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getVersionCode();
        mStvVersion.setLeftString(getResources().getString(R.string.app_setting));
        initView(); //标题
        setListener();
    }

    private void setListener() {
        mBtnExit.setOnClickListener(this);
        mStvChange.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                ActivityUtils.hrefActivity(Activity_Mine_Setting.this, new Activity_Mine_Setting_Mima(), 0);
            }
        });
    }

    private void initView() {
        initTitle(true, "设置");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_mine_setting_btn_exit:
                mPop = new DialogPopup(this, "确定要退出登录吗？", new DialogPopup.OnlienerMessage() {
                    @Override
                    public void ok() {
                        // Empty values are what other screens check; for example, the
                        // password-change screen sends nothing while the stored id is empty.
                        SpFile.putString("pwd", "");
                        SpFile.putString("id", "");
                        SpFile.putString("permission", "");
                        ActivityUtils.hrefActivity(Activity_Mine_Setting.this, new LoginActivity(), 0);
                        IApplication.exit();
                    }

                    @Override
                    public void cancle() {

                    }
                });
                mPop.showPopupWindow();
                break;
        }
    }

    /**
     * 版本号
     */
    public void getVersionCode() {
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            // Shows the integer versionCode with ".0" appended, e.g. versionCode 3 becomes "v3.0".
            // versionName is not used.
            mStvVersion.setRightString("v" + info.versionCode + ".0");
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for this app's own package name; if it fails, this method leaves the
            // right label unset.
            e.printStackTrace();
        }
    }
}
