package com.dravevel.jingguan.mvc.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * 视频页（地图/列表）适配器，页序即列表顺序：与数据统计页的适配器相同
 */
public class PageAdapter_Video extends NotePagerAdapter {

    public PageAdapter_Video(FragmentManager fm, Context context, ArrayList<Fragment> mFragmentList) {
        super(fm, context, mFragmentList);
    }
}
