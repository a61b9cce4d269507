/*
 * Binds duty roster entries (ZhiBan) to item_duty_manage rows, showing the leader and the person
 * on duty for each date. The date to highlight comes from the caller, not the clock. A row whose
 * duty time equals it exactly shows 今天 in orange. Other rows show their own date in black.
 */
package com.dravevel.jingguan.mvc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.entity.ZhiBan;

import java.util.List;

/**
 * 值班列表适配器
 */

public class ZhiBanAdapter extends BaseAdapter {
    private Activity activity;
    private List<ZhiBan>dataList;
    private LayoutInflater inflater;
    /**
     * Compared with equals, so it must match the getDutyTime text exactly; it is never changed
     * after construction.
     */
    private String date;
    public ZhiBanAdapter(Activity activity, List<ZhiBan>dataList, String date){
        this.activity = activity;
        this.dataList = dataList;
        this.date = date;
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
        if (convertView==null){
            convertView = inflater.inflate(R.layout.item_duty_manage,null,false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder)convertView.getTag();
        }
        ZhiBan zhiBan = dataList.get(position);

        if (zhiBan.getDutyTime().equals(date)){
            vh.tvDate.setText("今天");
            // The color is set in both branches because a recycled row keeps the previous one.
            vh.tvDate.setTextColor(activity.getResources().getColor(R.color.orige));
        }else{
            vh.tvDate.setText(zhiBan.getDutyTime());
            vh.tvDate.setTextColor(activity.getResources().getColor(R.color.black));
        }
        // The leader name is prefixed with 领导 (leader) and two spaces.
        vh.tvLeader.setText("领导  "+zhiBan.getLeaderName());
        vh.tvPerson.setText(zhiBan.getPersonName());
        return convertView;
    }

    public class ViewHolder{
        TextView tvDate,tvLeader,tvPerson;
        public ViewHolder(View convertView){
            tvDate = convertView.findViewById(R.id.tv_duty_date);
            tvLeader = convertView.findViewById(R.id.tv_duty_leader);
            tvPerson = convertView.findViewById(R.id.tv_duty_people);
        }
    }
}
