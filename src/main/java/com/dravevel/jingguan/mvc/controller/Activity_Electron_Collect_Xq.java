/*
 * Shows the details of one reported event. onCreate sets up the title and a six-column image grid.
 * initdata then reads seven string extras from the launching intent, splits the report text into
 * its words and its image URLs, and fills the text views through setData. Last, setadapter binds
 * the URLs to the grid with Glide. The order matters: imgUrlList must be filled before setadapter
 * runs, because the adapter is only attached when the list already has entries.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 电子上报详情
 */
@ContentView(R.layout.activity_electron_collect_xq)
public class Activity_Electron_Collect_Xq extends BaseActivity {
    private String Xqcontent;   //上报内容
    private String XqeventLocation;  //上报地点
    private String XqeventType;    //上报类型
    private String Xqphone;  //手机号
    private String Xqluxian;  //上报路线
    private String Xqname;  //人员
    private String Xqtime;  //时间


    /**
     * The text before "$$$" in Xqcontent, or all of Xqcontent when it has no separator; it stays
     * null when Xqcontent is null or empty.
     */
    private String realContent;  //真实的上报内容
    /**
     * The comma-separated URL string found after "$$$"; it stays null when there is no separator.
     */
    private String imgUrls;  //获取的图片地址

    @ViewInject(R.id.item_collect_rv)
    private RecyclerView mRecyclerView;

    @ViewInject(R.id.y_location)
    private TextView mTvlocation;  //上报地点

    @ViewInject(R.id.elevent_content)
    private TextView mTvcontent;  //上报内容

    @ViewInject(R.id.elevent_type)
    private TextView mTvType;  //上报类型

    @ViewInject(R.id.phonepp)
    private TextView mTvphonepp;  //人员手机号

    @ViewInject(R.id.luxian_coent)
    private TextView mTvluxian;   //上报路线

    @ViewInject(R.id.people_tvd)
    private TextView mTvpeople;  //上报人

    @ViewInject(R.id.tv_timevv)
    private TextView mTvTime;

    /**
     * Filled once in initdata and then read by the adapter and the click listener; its order is
     * the order of the images in the grid.
     */
    private List<String> imgUrlList = new ArrayList<>();   //图片地址集合


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initdata();
        setadapter();
    }

    /**
     * When the list is empty, no adapter is set and the grid shows nothing.
     */
    private void setadapter() {
        if (EmptyUtils.isNotEmpty(imgUrlList)) {
            LogUtils.e(TAG, "第一图片地址" + imgUrlList.get(0));
            mRecyclerView.setAdapter(new CommonAdapter<String>(Activity_Electron_Collect_Xq.this, R.layout.item_collect_img, imgUrlList) {
                @Override
                protected void convert(ViewHolder holder, String s, int position) {
                    // Each URL is loaded into its cell, with icon_logging shown while loading and
                    // when loading fails.
                    Glide.with(mContext).load(s)
                            .error(R.mipmap.icon_logging)
                            .placeholder(R.mipmap.icon_logging)
                            .into((ImageView) holder.getView(R.id.item_collect_imgg));

                    holder.setOnClickListener(R.id.item_collect_imgg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            // The URL is looked up by position in the same list the adapter was
                            // built from, so it is the same URL as s.
                            bundle.putString("ImgUrl", imgUrlList.get(position));
                            // Passes the tapped URL to PhotoLookActivity in the bundle under the
                            // key "ImgUrl".
                            ActivityUtils.hrefActivity(Activity_Electron_Collect_Xq.this, new PhotoLookActivity(), bundle, 1);
                        }
                    });
                }
            });
        }
    }

    /**
     * getStringExtra returns null for any extra the intent lacks, so every field here may be null
     * and is shown as empty text.
     */
    private void initdata() {
        Xqcontent = getIntent().getStringExtra("Xqcontent");
        XqeventLocation = getIntent().getStringExtra("XqeventLocation");
        XqeventType = getIntent().getStringExtra("XqeventType");
        Xqphone = getIntent().getStringExtra("Xqphone");
        Xqluxian = getIntent().getStringExtra("Xqluxian");
        Xqname = getIntent().getStringExtra("Xqname");
        Xqtime = getIntent().getStringExtra("Xqtime");
        LogUtils.e(TAG, "上报传过来的数据" + Xqcontent + XqeventLocation + XqeventType + Xqphone + Xqluxian + Xqname + Xqtime);
        if (EmptyUtils.isNotEmpty(Xqcontent)) {
            if (Xqcontent.contains("$$$")) {
                // "$" is a regex metacharacter, so each one is bracketed to split on the literal
                // "$$$". Only the first two pieces are used: the text before it is the content and
                // the text after it is the image URL list. For example, "text$$$a.jpg,b.jpg" gives
                // content "text" and the URL string "a.jpg,b.jpg". The -1 limit keeps an empty
                // piece after a trailing "$$$", so "text$$$" gives no URLs.
                String[] comentArr = Xqcontent.split("[$][$][$]", -1);  //上报内容与图片地址用$$$隔开
                realContent = comentArr[0];
                imgUrls = comentArr[1];
            } else {
                // Without "$$$" the whole text is the content and imgUrls stays null, so no
                // images are shown.
                realContent = Xqcontent;
            }
        }

        // "a.jpg,b.jpg" gives two entries and "a.jpg" gives one. Trailing empty pieces are
        // dropped, so "a.jpg," also gives one, but "a,,b" keeps an empty middle entry.
        if (EmptyUtils.isNotEmpty(imgUrls) && imgUrls.contains(",")) {
            String[] imgUrlArr = imgUrls.split(",");         //这句话是把拼接的图片地址分割，还给imgUrllIST赋值
            for (int i = 0; i < imgUrlArr.length; i++) {
                imgUrlList.add(imgUrlArr[i]);
            }
        } else if (EmptyUtils.isNotEmpty(imgUrls)) {
            imgUrlList.add(imgUrls);
        }
        // Runs last, so the content view gets realContent only after the split above has been
        // done.
        setData();
    }

    private void setData() {  //赋值
        mTvlocation.setText(XqeventLocation);
        mTvcontent.setText(realContent);
        mTvType.setText(XqeventType);
        mTvphonepp.setText(Xqphone);
        mTvluxian.setText(Xqluxian);
        mTvpeople.setText(Xqname);
        mTvTime.setText(Xqtime);
    }

    private void initView() {  //初始化
        initTitle(true, "详情");
        // Six columns laid out vertically, so the seventh image starts a second row.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
