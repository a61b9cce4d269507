/*
 * Supplies a four-page pager of Pageragment pages, with the same titles as the monitor pager:
 * today's visitors, vehicle flow, sales and income.
 */
package com.dravevel.jingguan.mvc.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dravevel.jingguan.mvc.controller.fragment.Pageragment;

public class MyragmentPageAdapter extends FragmentPagerAdapter {
	   private String[] titles = { "今日游客量", "今日车流量", "今日销售量","今日收入"};
	   private Context context;
	   public MyragmentPageAdapter(FragmentManager fm,Context context) {
			super(fm);
			this.context = context;
		}

		@Override
		public Fragment getItem(int position) {
			// Page numbers start at 1, so position 0 gives instance 1 and position 3 gives 4.
			return Pageragment.newInstance( position +1);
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
		 * Must stay equal to titles.length, because getPageTitle indexes titles with the position.
		 */
		public final int COUNT = 4;

}
