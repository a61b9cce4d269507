package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.entity.BaseBean;
import com.dravevel.jingguan.http.MapUtils;
import com.dravevel.jingguan.http.XutilsHttp;
import com.dravevel.jingguan.mvc.adapter.NotePagerAdapter;
import com.dravevel.jingguan.mvc.controller.fragment.Fragment_Mine_Message;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.NetworkUtils;
import com.dravevel.jingguan.utils.SpFile;

import java.util.ArrayList;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的消息：内部通知、电子巡更、投诉建议三个列表，标签上显示未读条数
 */
@ContentView(R.layout.activity_mine_message)
public class Activity_Mine_Message extends BaseActivity {
    @ViewInject(R.id.ac_mine_message_tablay)
    private TabLayout mTabLayout;
    @ViewInject(R.id.ac_mine_message_viewpager)
    private ViewPager mViewPager;
    private FragmentPagerAdapter adapter;
    /**
     * 列表类型，与Fragment_Mine_Message的参数及未读条数接口返回的type一致
     */
    private String[] types = new String[]{"notice", "inspection", "complaints"};
    private String[] names = new String[]{"内部通知", "电子巡更", "投诉建议"};
    private String[] titles = new String[]{"内部通知", "电子巡更", "投诉建议"};
    ArrayList<Fragment> mFgList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        initTitle(true, "我的消息");
        for (int i = 0; i < types.length; i++) {
            mFgList.add(Fragment_Mine_Message.newInstance(types[i]));
        }

        adapter = new NotePagerAdapter(getSupportFragmentManager(), this, mFgList) {
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(adapter);

        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * 从详情页回来时未读条数可能已变
     */
    @Override
    protected void onResume() {
        super.onResume();
        upData(null);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 列表每次加载时发来，重新获取各类未读条数
     */
    @Subscriber(tag = "up_data")
    private void upData(BaseBean bean) {
        LogUtils.e(TAG, "消息列表已加载，刷新未读条数");
        if (NetworkUtils.isConnected()) {
            Map<String, String> map = MapUtils.getMineMessMap(SpFile.getString("id"), SpFile.getString("permission"));
            XutilsHttp.getInstance().get(Constant.MESSAGE_NO_NUM_URL, map, new XutilsHttp.XCallBack() {
                @Override
                public void onResponse(String result) {
                    LogUtils.e(TAG, "消息页面请求的未读数据" + result);
                    setTabNum(result);
                }

                @Override
                public void onFail(String msg) {

                }
            });
        }
    }

    /**
     * 标签显示为 "内部通知(3)"，没有未读时只显示名称
     */
    private void setTabNum(String result) {
        try {
            JSONArray array = JSONObject.parseObject(result).getJSONArray("datas");
            for (int i = 0; i < array.size(); i++) {
                JSONObject item = array.getJSONObject(i);
                int num = item.getIntValue("titalNum");
                for (int j = 0; j < types.length; j++) {
                    if (types[j].equals(item.getString("type"))) {
                        titles[j] = num > 0 ? names[j] + "(" + num + ")" : names[j];
                        mTabLayout.getTabAt(j).setText(titles[j]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
