/*
 * Hosts today's electronic-security overview as four swipeable tabs, each a
 * Fragment_Electron_Toatal that differs only by the kind string given to newInstance. onCreate
 * runs initData before initView, because the pager adapter reads titles for its count and tab
 * labels. Titles and fragments are kept in matching order, and the intent extra "page" chooses
 * which tab opens first. The adapter hides pages instead of destroying them and shows them again
 * when they return, so each fragment instance is built once and reused.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.mvc.controller.fragment.Fragment_Electron_Toatal;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 电子安保 ---今日总览
 */
@ContentView(R.layout.activity_electron_toatalnew)
public class Activity_Electron_Toatalnew extends BaseActivity {
    @ViewInject(R.id.activity_electron_toatalnew_tablayout)
    private TabLayout mTabLayout;
    @ViewInject(R.id.activity_electron_toatalnew_viewpager)
    private ViewPager mViewPager;

    /**
     * The order must match mFgList: index i titles the fragment at index i.
     */
    private String[] titles;//定义标题
    //传递过来的参数
    private int page;
    private FragmentPagerAdapter adapter;
    /**
     * Built once in initView; getItem hands out these same instances instead of creating new ones.
     */
    List<Fragment_Electron_Toatal> mFgList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
        initView();

    }

    /**
     * 初始化数据
     */
    private void initData() {
        titles = new String[]{"计划巡检人数", "计划巡检任务", "未完成任务", "上报事件"};
    }

    /**
     * 初始化View
     */
    private void initView() {
        initTitle(true, "今日总览");
        page = getIntent().getIntExtra("page", 0);
        Fragment_Electron_Toatal planPeopleFragment = Fragment_Electron_Toatal.newInstance("planPeople");
        Fragment_Electron_Toatal planRouteFragment = Fragment_Electron_Toatal.newInstance("planRoute");
        Fragment_Electron_Toatal unfinishFragment = Fragment_Electron_Toatal.newInstance("unfinishRoute");
        Fragment_Electron_Toatal newEventFragment = Fragment_Electron_Toatal.newInstance("newEvent");

        mFgList.add(planPeopleFragment);
        mFgList.add(planRouteFragment);
        mFgList.add(unfinishFragment);
        mFgList.add(newEventFragment);

        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFgList.get(position);
            }
            @Override
            public int getCount() {
                // The count comes from titles, so titles and mFgList must both hold four entries.
                return titles.length;
            }
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // super adds the fragment or reuses the one already added, and the extra show
                // reverses any earlier hide from destroyItem.
                Fragment fragment = (Fragment) super.instantiateItem(container,
                        position);
                getSupportFragmentManager().beginTransaction().show(fragment)
                        .commit();
                return fragment;
            }
            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // super.destroyItem is not called, so the fragment stays added and is only hidden;
                // instantiateItem shows it again.
                Fragment fragment = mFgList.get(position);
                getSupportFragmentManager().beginTransaction().hide(fragment)
                        .commit();
            }
            @Override
            public CharSequence getPageTitle(int position) {
                return  titles[position];
            }
        };
        // With four pages, every other page lies within three of the current one, so all pages
        // stay loaded.
        mViewPager.setOffscreenPageLimit(3);//设置缓存的页面数量
        mViewPager.setAdapter(adapter);//设置FragmentPager适配器
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);//设置tab的重心
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);//设置Tab的显示模式
        // Creates one tab per page, labelled by getPageTitle, and keeps the tab selection and the
        // swiping in step.
        mTabLayout.setupWithViewPager(mViewPager);//联动ViewPager
        // Called after the adapter is set so the page exists. ViewPager clamps an out-of-range
        // value, so a page of 9 opens the last tab.
        mViewPager.setCurrentItem(page);
    }
}
