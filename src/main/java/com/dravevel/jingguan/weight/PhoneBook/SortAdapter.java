/*
 * Contact list adapter that sorts the given list by index letter on construction and lets
 * PhoneAlwaysAdapter build each row. It shows the row's letter header only on the first contact of
 * each letter. Both section methods work on the character code of the first letter and scan the
 * list linearly.
 */
package com.dravevel.jingguan.weight.PhoneBook;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.mvc.adapter.PhoneAlwaysAdapter;

import java.util.Collections;
import java.util.List;

/**
 * 通讯录适配器：按首字母排序，行同常用联系人，每个字母的第一项显示字母标题
 */
public class SortAdapter extends PhoneAlwaysAdapter {
    private List<SortModel> dataList;

    public SortAdapter(Activity activity, List<SortModel> dataList) {
        super(dataList, activity);
        this.dataList = dataList;
        // 排序在传入的列表上进行，调用方按同一列表的位置取联系人
        Collections.sort(dataList, new PinyinComparator());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        // 该字母的第一项显示字母标题
        boolean first = position == getPositionForSection(getSectionForPosition(position));
        // Set on every bind, since a recycled row may still carry another row's visibility.
        convertView.findViewById(R.id.ll_log).setVisibility(first ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.tv_log)).setText(dataList.get(position).getSortLetters());
        return convertView;
    }

    /**
     * 位置对应的首字母的 char 值
     */
    public int getSectionForPosition(int position) {
        return dataList.get(position).getSortLetters().charAt(0);
    }

    /**
     * 首字母（char 值）第一次出现的位置，没有则为 -1
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
