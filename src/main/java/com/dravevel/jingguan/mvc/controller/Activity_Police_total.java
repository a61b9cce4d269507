/*
 * Sets the screen title, attaches a PoliceToalPageAdapter to the ViewPager, then binds the
 * TabLayout to that pager, so the tabs come from the adapter's pages.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.mvc.adapter.PoliceToalPageAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity__police_total)
public class Activity_Police_total extends BaseActivity {

    @ViewInject(R.id.activity_police_total_tablay)
    private TabLayout mTabLayout;
    @ViewInject(R.id.activity_police_total_viewpager)
    private ViewPager mViewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        initTitle(true, "越界事件总览");
        PoliceToalPageAdapter baseFragmentPagerAdapter = new PoliceToalPageAdapter(getSupportFragmentManager(),this);
        mViewPager.setAdapter(baseFragmentPagerAdapter);

        // With fixed mode and fill gravity, all tabs share the full width equally instead of
        // scrolling.
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Must come after setAdapter, because TabLayout builds its tabs from the pager's current
        // adapter and page titles.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
