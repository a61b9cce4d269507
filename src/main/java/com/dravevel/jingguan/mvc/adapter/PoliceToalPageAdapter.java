/*
 * Supplies a four-page pager of Fragment_Police_toal pages covering incidents today, this month,
 * this quarter and this year.
 */
package com.dravevel.jingguan.mvc.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dravevel.jingguan.mvc.controller.fragment.Fragment_Police_toal;

public class PoliceToalPageAdapter extends FragmentPagerAdapter{
    private String[] titles = { "今日发生", "本月发生", "本季度发生","本年发生"};
    private Context context;
    public PoliceToalPageAdapter(FragmentManager fm,Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Page numbers start at 1, so position 0 (today) gives instance 1 and position 3 (this
        // year) gives 4.
        return Fragment_Police_toal.newInstance( position +1);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return COUNT;
    }

    /**
     * Must stay equal to titles.length, since getPageTitle indexes titles directly with the
     * position.
     */
    public final int COUNT = 4;
}
