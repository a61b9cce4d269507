/*
 * Reads an Account from the intent extra "user" in initView and fills the avatar letter, avatar
 * background and the name, sex, department, job and phone rows from it. Tapping the phone row
 * forwards that same Account, under the same key, to Activity_Mine_Phone_Change.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.entity.Account;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.weight.SuperTextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * describe:个人信息Activity，用户信息来自上个页面传来的"user"
 */
@ContentView(R.layout.activity_mine_perinfo)
public class Activity_Mine_PerInfo extends BaseActivity {

    @ViewInject(R.id.ac_mine_perinfo_tv_icon)
    private TextView mTvIcon;//头像（姓名首字）
    @ViewInject(R.id.ac_mine_perinfo_stv_name)
    private SuperTextView mTvName;
    @ViewInject(R.id.ac_mine_perinfo_stv_sex)
    private SuperTextView mTvSex;
    @ViewInject(R.id.ac_mine_perinfo_stv_department)
    private SuperTextView mTvDepartment;
    @ViewInject(R.id.ac_mine_perinfo_stv_job)
    private SuperTextView mTvJob;
    @ViewInject(R.id.ac_mine_perinfo_stv_phone)
    private SuperTextView mTvPhone;//联系电话，点击进入修改

    private Account account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
    }

    /**
     * 初始化View并显示用户信息
     */
    private void initView() {
        initTitle(true, "个人信息");
        // The extras must exist and hold a Parcelable under "user", or getExtras() or a later
        // getter call throws.
        account = getIntent().getExtras().getParcelable("user");
        // The name must be non-empty, since substring(0, 1) throws on "". For a name "王五" the icon
        // shows "王".
        mTvIcon.setText(account.getName().substring(0, 1));
        // Only the exact string "男" selects the man image; any other non-null value gets the woman
        // image. A null sex throws here.
        mTvIcon.setBackgroundResource(account.getSex().equals("男") ? R.mipmap.icon_manimage : R.mipmap.woman_image);
        mTvName.setRightString(account.getName());
        mTvSex.setRightString(account.getSex());
        mTvDepartment.setRightString(account.getDepartment());
        mTvJob.setRightString(account.getJob());
        mTvPhone.setRightString(account.getPhone());
    }

    private void setListener() {
        mTvPhone.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                Bundle bundle = new Bundle();
                // The account field is read at click time, so it is the one loaded in initView.
                bundle.putParcelable("user", account);
                ActivityUtils.hrefActivity(Activity_Mine_PerInfo.this, new Activity_Mine_Phone_Change(), bundle);
            }
        });
    }
}
