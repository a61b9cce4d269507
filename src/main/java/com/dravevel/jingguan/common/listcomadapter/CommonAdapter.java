/*
 * Generic ListView adapter over a list the caller supplies. New rows are inflated through
 * ViewHolder, recycled rows reuse the holder stored in their tag, and every row is then passed to
 * the subclass's convert with its item and position.
 */
package com.dravevel.jingguan.common.listcomadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView 通用适配器：子类只需在 convert 中绑定一行
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    private int layoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        this.mContext = context;
        this.layoutId = layoutId;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // The list must not be null, since its size is read on every call.
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(mContext, parent, layoutId);
        } else {
            // Recycled rows keep their earlier values, so convert must reset every view state it
            // changes.
            holder = (ViewHolder) convertView.getTag();
        }
        convert(holder, getItem(position), position);
        return holder.convertView;
    }

    protected abstract void convert(ViewHolder holder, T item, int position);
}
