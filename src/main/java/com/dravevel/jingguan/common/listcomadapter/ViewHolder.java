/*
 * Wraps one inflated row and caches its child views by id, so each findViewById runs once per row
 * instead of on every bind.
 */
package com.dravevel.jingguan.common.listcomadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * CommonAdapter 的行：缓存按 id 找到的控件
 */
public class ViewHolder {
    private SparseArray<View> mViews = new SparseArray<>();
    final View convertView;

    ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because the ListView attaches the row itself; the tag links the
        // view back to this holder for reuse.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    private View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // A null result is stored too, but get then returns null again, so a missing id is
            // looked up anew each time.
            mViews.put(viewId, view);
        }
        return view;
    }

    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    public void setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }

    /**
     * false uses GONE, so the view also gives up its layout space.
     */
    public void setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
    }
}
