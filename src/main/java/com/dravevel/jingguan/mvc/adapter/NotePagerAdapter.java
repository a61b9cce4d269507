package com.dravevel.jingguan.mvc.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Fragment 列表的页适配器，页序即列表顺序：数据统计（日/月/年，用于 NoPreloadViewPager）、视频，
 * 以及加上标签标题的我的消息、通讯录
 */
public class NotePagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> mFragmentList;

    public NotePagerAdapter(FragmentManager fm, Context context, ArrayList<Fragment> mFragmentList) {
        super(fm);
        this.mFragmentList = mFragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
