/*
 * Supplies a pager with fragments from the given list, titled today, this month, this quarter and
 * this year.
 */
package com.dravevel.jingguan.mvc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dravevel.jingguan.mvc.controller.fragment.Fragment_Advice_Toal;

import java.util.List;

public class AdviceToalPageAdapter
	extends
		FragmentPagerAdapter
{

	List<Fragment_Advice_Toal> mFgList;
	/**
	 * getCount always reports this fixed 4, so mFgList must hold at least four fragments, because
	 * getItem indexes it directly for positions 0 to 3.
	 */
	public final int COUNT = 4;
	private String[] titles = new String[] { "今日发生", "本月发生", "本季发生",
			"本年发生" };

	public AdviceToalPageAdapter(FragmentManager fm,
									List<Fragment_Advice_Toal> mFgList)
	{
		super(fm);
		this.mFgList = mFgList;
	}

	@Override
	public Fragment getItem(int position)
	{
		return mFgList.get(position);
	}

	@Override
	public int getCount()
	{
		return COUNT;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return titles[position];
	}

}
