/*
 * Hosts three fragments in a NoPreloadViewPager and keeps the pager in step with a three-button
 * RadioGroup. Swiping to a page checks the matching button, and checking a button moves the pager.
 * The two listeners trigger each other, but the loop stops because checking a button that is
 * already checked raises no change event. initView must run before setListener, so the adapter is
 * attached before setCurrentItem(0) is called.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.mvc.adapter.NotePagerAdapter;
import com.dravevel.jingguan.mvc.controller.fragment.Fragment_Num;
import com.dravevel.jingguan.mvc.controller.fragment.Fragment_Num_Month;
import com.dravevel.jingguan.mvc.controller.fragment.Fragment_Num_Year;
import com.dravevel.jingguan.web.NoPreloadViewPager;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_num)
public class Activity_Num extends BaseActivity {

    @ViewInject(R.id.ac_num_rg)
    private RadioGroup mRadioGroup;
    @ViewInject(R.id.ac_num_rb_a)
    private RadioButton radioButtonA;
    @ViewInject(R.id.ac_num_rb_b)
    private RadioButton radioButtonB;
    @ViewInject(R.id.ac_num_rb_c)
    private RadioButton radioButtonC;
    @ViewInject(R.id.ac_num_viewpager)
    private NoPreloadViewPager mViewPager;
    /**
     * List order is page order: index 0 is Fragment_Num, 1 the month fragment and 2 the year
     * fragment, matching the newInstance arguments.
     */
    ArrayList<Fragment> mFragmentList= new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
    }

    private void setListener() {
        mViewPager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 or 1 checks button C, so only three pages are
                // expected.
                if (position == 0){
                    radioButtonA.setChecked(true);
                }else if (position == 1){
                    radioButtonB.setChecked(true);
                }else {
                    radioButtonC.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Compares against the injected buttons' IDs, so this mapping follows whatever IDs
                // the layout gives them.
                if (checkedId==radioButtonA.getId()) {
                    mViewPager.setCurrentItem(0);
                } else if (checkedId==radioButtonB.getId()){
                    mViewPager.setCurrentItem(1);
                }else if (checkedId==radioButtonC.getId()){
                    mViewPager.setCurrentItem(2);
                }
            }
        });
        // Runs after both listeners are attached, so the pager starts on the first page.
        mViewPager.setCurrentItem(0);

    }

    private void initView() {
        Fragment_Num fragment_num = Fragment_Num.newInstance(0);

        Fragment_Num_Month fragment_num_month = Fragment_Num_Month.newInstance(1);

        Fragment_Num_Year fragment_num_year = Fragment_Num_Year.newInstance(2);
        mFragmentList.add(fragment_num);
        mFragmentList.add(fragment_num_month);
        mFragmentList.add(fragment_num_year);
        // The adapter gets the list built above, and its order decides which fragment each tab
        // index shows.
        NotePagerAdapter mPagerAdapter = new NotePagerAdapter(
                getSupportFragmentManager(), Activity_Num.this, mFragmentList);
        mViewPager.setAdapter(mPagerAdapter);
    }
}
