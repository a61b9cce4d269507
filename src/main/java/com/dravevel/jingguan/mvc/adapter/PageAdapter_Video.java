package com.dravevel.jingguan.mvc.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 视频页（地图/列表）适配器，页序即列表顺序
 */
public class PageAdapter_Video extends FragmentPagerAdapter {
    private ArrayList<Fragment> mFragmentList;

    public PageAdapter_Video(FragmentManager fm, Context context, ArrayList<Fragment> mFragmentList) {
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
