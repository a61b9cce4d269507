/*
 * Hosts a two-page ViewPager, a map fragment and a list fragment, and keeps a two-button
 * RadioGroup in step with it. initView reads the count stored under "VideoMapListSize" in SpFile,
 * with "0" as the fallback, and attaches the adapter. setListener then links page swipes to the
 * buttons and button checks to the pages, and writes the first labels and the title with that
 * count. The checked button's label carries the count, and the other button shows a plain mode
 * name. initView must run before setListener, because the labels read listSize and setCurrentItem
 * needs the adapter.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.mvc.adapter.PageAdapter_Video;
import com.dravevel.jingguan.mvc.controller.fragment.Fragment_Video_List;
import com.dravevel.jingguan.mvc.controller.fragment.Fragment_Video_Map;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.weight.ControlScrollViewPager;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 视频
 */
@ContentView(R.layout.activity_video)
public class VideoActivity extends BaseActivity {
    @ViewInject(R.id.ac_video_viewpager)
    private ControlScrollViewPager mViewPager;
    @ViewInject(R.id.main_top_rg)
    private RadioGroup mRadioGroup;
    @ViewInject(R.id.top_rg_a)
    private RadioButton radioButtonA;
    @ViewInject(R.id.top_rg_b)
    private RadioButton radioButtonB;
    @ViewInject(R.id.tv_title)
    private TextView mTvTitle;

    /**
     * List order is page order: the map at index 0, the list at index 1.
     */
    ArrayList<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Read once in initView, so the labels keep this value even if the stored count changes while
     * the page is open.
     */
    private String listSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
        getdata();
    }

    private void getdata() {

    }

    private void setListener() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking a button here fires onCheckedChanged below, which sets the same page
                // and rewrites both labels, so a swipe and a tap leave the same text.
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
                    StringBuffer b = new StringBuffer("");
                    // With listSize "5", button A reads "地图•5个" and button B reads "列表模式".
                    b.append("地图•" + listSize + "个");
                    radioButtonA.setText(b.toString());
                    radioButtonB.setText("列表模式");
                } else if (checkedId == radioButtonB.getId()) {
                    mViewPager.setCurrentItem(1);
                    StringBuffer b = new StringBuffer("");
                    b.append("列表•" + listSize + "个");
                    radioButtonB.setText(b.toString());
                    radioButtonA.setText("地图模式");
                }
            }
        });
        // No check event has fired yet, so these first labels are written by hand to match the map
        // page selected on the next lines.
        StringBuffer b = new StringBuffer("");
        b.append("地图•" + listSize + "个");
        radioButtonA.setText(b.toString());
        radioButtonB.setText("列表模式");
        mViewPager.setCurrentItem(0);
        mTvTitle.setText("监控列表•" + listSize + "个");
    }

    private void initView() {
        if (EmptyUtils.isNotEmpty(SpFile.getString("VideoMapListSize"))) {
            listSize = SpFile.getString("VideoMapListSize");
        } else {
            listSize = "0";
        }
        // The page numbers 0 and 1 used by both listeners refer to these two adds, in this order.
        mFragmentList.add(new Fragment_Video_Map());
        Fragment_Video_List fragment_video_list = new Fragment_Video_List();
        mFragmentList.add(fragment_video_list);
        PageAdapter_Video pagerAdapter = new PageAdapter_Video(getSupportFragmentManager(), this, mFragmentList);
        mViewPager.setAdapter(pagerAdapter);
    }
}
