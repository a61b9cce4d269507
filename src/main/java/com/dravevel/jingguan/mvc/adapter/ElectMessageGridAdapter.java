package com.dravevel.jingguan.mvc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dravevel.jingguan.R;

/**
 * 消息内容里的图片网格，每项一张网络图片
 */
public class ElectMessageGridAdapter extends BaseAdapter {
    private Activity activity;
    private String[] urls;

    public ElectMessageGridAdapter(Activity activity, String[] urls) {
        this.activity = activity;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.length;
    }

    @Override
    public Object getItem(int position) {
        return urls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ImageView imageView;
        if (view == null) {
            imageView = new ImageView(activity);
            // 80dp 高，宽度随网格列宽
            int size = (int) (80 * activity.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view = imageView;
        } else {
            imageView = (ImageView) view;
        }
        Glide.with(activity).load(urls[position]).error(R.mipmap.icon_logging).placeholder(R.mipmap.icon_logging).into(imageView);
        return view;
    }
}
