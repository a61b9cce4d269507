/*
 * Binds SortModel contacts to rows of the shared item layout, recycling them through a ViewHolder.
 * Each row shows the name and an avatar made of the name's first character on a male or female
 * background. It also shows the department with its level, and the phone number. The layout's
 * letter header is hidden once per inflated row, so this list shows no index letters.
 */
package com.dravevel.jingguan.mvc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.weight.PhoneBook.SortModel;

import java.util.List;

public class PhoneAlwaysAdapter extends BaseAdapter {
    private List<SortModel> dataList;
    private Activity activity;
    private LayoutInflater inflater;

    public PhoneAlwaysAdapter(List<SortModel> dataList, Activity activity) {
        this.dataList = dataList;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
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
            convertView = inflater.inflate(R.layout.item, null, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        SortModel contact = dataList.get(position);
        vh.tvTitle.setText(contact.getName());
        // Requires a non-empty name; its first character becomes the avatar text.
        vh.icon.setText(contact.getName().substring(0, 1));
        // Only the exact string 男 picks the male background; any other non-null value gets the
        // female one.
        vh.icon.setBackgroundResource(contact.getSex().equals("男") ? R.mipmap.icon_manimage : R.mipmap.woman_image); // 设置男女图片
        // Shown as "(department level)" with a single space between the two.
        vh.tvDepart.setText("("+contact.getDepart() + " " + contact.getSlevel() + ")");
        vh.tvPhone.setText(contact.getPhone());
        return convertView;
    }

    public class ViewHolder {
        TextView tvTitle, icon, tvDepart, tvPhone;

        public ViewHolder(View convertView) {
            // Hidden only when the holder is created, which is enough because nothing shows it
            // again on a recycled row.
            convertView.findViewById(R.id.ll_log).setVisibility(View.GONE); // 去掉首字母显示
            tvTitle = convertView.findViewById(R.id.tv_user_item_name);
            icon = convertView.findViewById(R.id.tv_user_item_icon);
            tvDepart = convertView.findViewById(R.id.tv_user_item_job);
            tvPhone = convertView.findViewById(R.id.tv_user_item_phone);
        }
    }
}
