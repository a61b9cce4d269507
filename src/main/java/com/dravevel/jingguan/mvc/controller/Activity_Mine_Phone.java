/*
 * Shows two contact pages, all contacts and frequent contacts, in a ViewPager with a fixed tab bar
 * whose labels come from titles by page position. The search box opens the contact search page
 * with "type" set to 0.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.mvc.adapter.NotePagerAdapter;
import com.dravevel.jingguan.mvc.controller.fragment.Fragment_Mine_Phone;
import com.dravevel.jingguan.mvc.controller.fragment.Fragment_Mine_Phone_Always;
import com.dravevel.jingguan.utils.ActivityUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 通讯录：全部联系人和常用联系人两页，上方进入联系人搜索
 */
@ContentView(R.layout.activity_mine_phone)
public class Activity_Mine_Phone extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.ac_mine_phone_search)
    private TextView mTvSearch;
    @ViewInject(R.id.ac_mine_phone_tablay)
    private TabLayout mTabLayout;
    @ViewInject(R.id.ac_mine_phone_viewpager)
    private ViewPager mViewPager;
    private FragmentPagerAdapter adapter;
    /**
     * The order must match mFgList, because getPageTitle indexes this array by the pager position.
     * A third fragment without a third title would throw ArrayIndexOutOfBoundsException.
     */
    private String[] titles = new String[]{"通讯录", "常用联系人"};
    ArrayList<Fragment> mFgList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTvSearch.setOnClickListener(this);
        initView();
    }

    private void initView() {
        initTitle(true, "通讯录");
        // The add order fixes the page order: index 0 is all contacts and index 1 is frequent
        // contacts.
        mFgList.add(new Fragment_Mine_Phone());
        mFgList.add(new Fragment_Mine_Phone_Always());

        adapter = new NotePagerAdapter(getSupportFragmentManager(), this, mFgList) {
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        mViewPager.setAdapter(adapter);

        // GRAVITY_FILL together with MODE_FIXED splits the bar width evenly between the two tabs.
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Call this after setAdapter, since setupWithViewPager builds its tabs from the adapter's
        // getPageTitle values.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_mine_phone_search:
                //联系人搜索
                Bundle bundle = new Bundle();
                // The search page reads "type" from the extras, and 0 is the value this page
                // sends.
                bundle.putInt("type", 0);
                ActivityUtils.hrefActivity(this, new Activity_Mine_Phone_Search(), bundle);
                break;
        }
    }
}
