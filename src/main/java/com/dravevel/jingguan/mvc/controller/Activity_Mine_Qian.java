/*
 * Hosts two fragments in a ViewPager under a two-button RadioGroup, keeping the selected page and
 * the checked button in step. initView must run before setListener: it fills mFgList and installs
 * the adapter, and setListener then links both widgets and selects page 0. Swiping fires
 * onPageSelected, which checks the matching button, and checking a button fires onCheckedChanged,
 * which moves the pager. The back button finishes the activity, and the search icon opens the
 * phone search screen with type 1 in its bundle.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.mvc.controller.fragment.Fragment_Mine_Qian;
import com.dravevel.jingguan.mvc.controller.fragment.Fragment_Mine_Qian_List;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mine_qian)
public class Activity_Mine_Qian extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.ac_mine_qian_viewpager)
    private ViewPager mViewPager;//ViewPager导航
    @ViewInject(R.id.ac_mine_qian_top_rg)
    private RadioGroup mRadioGroup;//fragment导航切换按钮
    @ViewInject(R.id.ac_mine_qian_top_rg_a)
    private RadioButton radioButtonA;
    @ViewInject(R.id.ac_mine_qian_top_rg_b)
    private RadioButton radioButtonB;
    @ViewInject(R.id.ac_mine_qian_back)
    private LinearLayout mBack;
    @ViewInject(R.id.ac_mine_qian_search)
    private ImageView mSearch;
    /**
     * Page order is fixed: index 0 is Fragment_Mine_Qian and index 1 is Fragment_Mine_Qian_List,
     * matching radio buttons A and B.
     */
    List<Fragment> mFgList = new ArrayList<>();
    private FragmentPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSearch.setOnClickListener(this);
        mBack.setOnClickListener(this);
        initView();
        setListener();
    }

    private void setListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The two listeners call each other, but the chain stops. Checking an already
                // checked button fires no change, and moving the pager to its current page selects
                // nothing new.
                if (position == 0) {
                    radioButtonA.setChecked(true);
                } else if (position == 1) {
                    radioButtonB.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == radioButtonA.getId()) {
                    mViewPager.setCurrentItem(0);

                } else if (checkedId == radioButtonB.getId()) {
                    mViewPager.setCurrentItem(1);
                }
            }
        });

        mViewPager.setCurrentItem(0);
    }

    private void initView() {
        Fragment_Mine_Qian fgA = new Fragment_Mine_Qian();
        Fragment_Mine_Qian_List fgB = new Fragment_Mine_Qian_List();
        mFgList.add(fgA);
        mFgList.add(fgB);
        // getItem returns the prebuilt fragments instead of creating new ones, so getCount's 2
        // must match the two entries in mFgList.
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFgList.get(position);
            }

            //初始化切换显示
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // super.instantiateItem reuses a fragment the fragment manager already holds, and
                // showing it undoes a hide done in destroyItem.
                Fragment frag = (Fragment) super.instantiateItem(container, position);
                getSupportFragmentManager().beginTransaction().show(frag).commit();
                return frag;
            }

            //切换隐藏
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Hides the fragment instead of calling super, so the fragment and its view stay
                // in the manager until instantiateItem shows it again.
                Fragment frag = mFgList.get(position);
                getSupportFragmentManager().beginTransaction().hide(frag).commit();
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
        // A limit of 2 covers both pages, so both stay loaded while the activity lives.
        mViewPager.setOffscreenPageLimit(2);//设置fragment页面缓存数量
        mViewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_mine_qian_back:
                LogUtils.e(TAG, "返回");
                finish();

                break;
            case R.id.ac_mine_qian_search:
                LogUtils.e(TAG, "你点击了收索");
                Bundle bundle_qi = new Bundle();
                bundle_qi.putInt("type", 1);
                ActivityUtils.hrefActivity(this, new Activity_Mine_Phone_Search(), bundle_qi);
                break;
        }
    }
}
