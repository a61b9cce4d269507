package com.dravevel.jingguan.weight.PhoneBook;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravevel.jingguan.R;

import java.util.Collections;
import java.util.List;

/**
 * 通讯录适配器：按首字母排序，每个字母的第一项显示字母标题
 */
public class SortAdapter extends BaseAdapter {
    private List<SortModel> dataList;
    private LayoutInflater inflater;

    public SortAdapter(Activity activity, List<SortModel> dataList) {
        this.dataList = dataList;
        inflater = LayoutInflater.from(activity);
        // 排序在传入的列表上进行，调用方按同一列表的位置取联系人
        Collections.sort(dataList, new PinyinComparator());
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        SortModel contact = dataList.get(position);
        int section = getSectionForPosition(position);
        // 该字母的第一项显示字母标题
        if (position == getPositionForSection(section)) {
            vh.llLog.setVisibility(View.VISIBLE);
            vh.tvLog.setText(contact.getSortLetters());
        } else {
            vh.llLog.setVisibility(View.GONE);
        }
        vh.tvTitle.setText(contact.getName());
        vh.icon.setText(contact.getName().substring(0, 1));
        vh.icon.setBackgroundResource(contact.getSex().equals("男") ? R.mipmap.icon_manimage : R.mipmap.woman_image); // 设置男女图片
        vh.tvDepart.setText("(" + contact.getDepart() + " " + contact.getSlevel() + ")");
        vh.tvPhone.setText(contact.getPhone());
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

    public class ViewHolder {
        View llLog;
        TextView tvLog, tvTitle, icon, tvDepart, tvPhone;

        public ViewHolder(View convertView) {
            llLog = convertView.findViewById(R.id.ll_log);
            tvLog = (TextView) convertView.findViewById(R.id.tv_log);
            tvTitle = (TextView) convertView.findViewById(R.id.tv_user_item_name);
            icon = (TextView) convertView.findViewById(R.id.tv_user_item_icon);
            tvDepart = (TextView) convertView.findViewById(R.id.tv_user_item_job);
            tvPhone = (TextView) convertView.findViewById(R.id.tv_user_item_phone);
        }
    }
}
