/*
 * Hosts four tabs of complaint and suggestion totals for today, this month, this quarter and this
 * year, each backed by a Fragment_Advice_Toal created with a period key. The activity registers
 * with EventBus when created and unregisters when destroyed. While registered, an "advice_commit"
 * event from the detail screen switches the pager to the tab whose key matches the event's name.
 * The pager adapter hides and shows fragments instead of removing them, so each tab keeps its
 * fragment for the life of the activity.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.entity.BaseBean;
import com.dravevel.jingguan.mvc.controller.fragment.Fragment_Advice_Toal;
import com.dravevel.jingguan.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 首页总览投诉建议总览
 */
@ContentView(R.layout.activity_index_total)
public class Activity_Index_AdviceTol extends BaseActivity {
    @ViewInject(R.id.ac_index_advice_total_tablay)
    private TabLayout mTabLayout;
    @ViewInject(R.id.ac_index_advice_total_viewpager)
    private ViewPager mViewPager;
    private FragmentPagerAdapter adapter;
    private String[]titles;
    /**
     * Order must match titles and the tab indexes used in freshNow: index 0 is "day", 3 is "year".
     */
    List<Fragment_Advice_Toal> mFgList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy limits freshNow to events posted while
        // this screen exists.
        EventBus.getDefault().register(this);
        // initData must run first, because the adapter built in initView reads titles.length for
        // its page count.
        initData();
        initView();

    }

    private void initData() {
        titles=new String[]{"今日发生","本月发生","本季发生","本年发生"};
    }

    private void initView() {
        initTitle(true, "投诉建议总览");
        Fragment_Advice_Toal mFg1 = Fragment_Advice_Toal.newInstance("day");
        Fragment_Advice_Toal mFg2 = Fragment_Advice_Toal.newInstance("month");
        Fragment_Advice_Toal mFg3 = Fragment_Advice_Toal.newInstance("quarter");
        Fragment_Advice_Toal mFg4 = Fragment_Advice_Toal.newInstance("year");
        mFgList.add(mFg1);
        mFgList.add(mFg2);
        mFgList.add(mFg3);
        mFgList.add(mFg4);


        adapter=new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public android.support.v4.app.Fragment getItem(int i) {
                return mFgList.get(i);
            }

            @Override
            public int getCount() {
                // The count comes from titles, not mFgList, so both must hold four entries; with
                // an extra title, getItem would index past the list's end.
                return titles.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // super.instantiateItem returns the fragment already in the manager when one
                // exists, and the show commit makes a fragment hidden by destroyItem visible
                // again.
                android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) super.instantiateItem(container, position);
                getSupportFragmentManager().beginTransaction().show(fragment).commit();
                return fragment;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                android.support.v4.app.Fragment fragment = mFgList.get(position);
                // The superclass is not called, so the fragment stays attached and keeps its state
                // when its page leaves the pager's range.
                getSupportFragmentManager().beginTransaction().hide(fragment).commit();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        mViewPager.setAdapter(adapter);

        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(mViewPager);

    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * Maps the posted name to a tab index, for example "quarter" selects index 2; any other name
     * leaves the current tab unchanged.
     */
    @Subscriber(tag = "advice_commit")
    private void freshNow(BaseBean bean){
        LogUtils.e(TAG,"处理提交后我在刷新");
        if (bean.getName().equals("day")) {
            mViewPager.setCurrentItem(0);
        }else if (bean.getName().equals("month")){
            mViewPager.setCurrentItem(1);
        }else  if (bean.getName().equals("quarter")){
            mViewPager.setCurrentItem(2);
        }else if (bean.getName().equals("year")){
            mViewPager.setCurrentItem(3);
        }
    }

}
