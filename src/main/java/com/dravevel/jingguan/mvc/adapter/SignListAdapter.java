/*
 * Binds MySign sign-in records to item_sign_list rows, recycling them through a ViewHolder. In
 * style 0 a date header marks the first row of each group of equal getDateTimeType values. In
 * style 1 every header is hidden. The constructor builds today's date once in the 年月日 form, so
 * sign times falling on it can be shown as 今天. Each row also shows the address, the signer's name
 * and an avatar of the name's first character on a male or female background.
 */
package com.dravevel.jingguan.mvc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.entity.MySign;

import java.util.Calendar;
import java.util.List;

/**
 * 签到列表适配器
 */

public class SignListAdapter extends BaseAdapter {
    private Activity activity;
    private List<MySign>dataList;
    private LayoutInflater inflater;

    /**
     * Scratch fields overwritten on each grouped bind; type 1 means the row is in the same group
     * as the row above and its header is hidden, and 0 means it starts a group.
     */
    private  int type = 0;// 显示分组
    private  String dateTime = "";
    private  int style = 0;// 0 左侧分组显示，1 不分组显示

    /**
     * Today in the padded form used by sign times: a month of 3 becomes 03月 and a day of 5 becomes
     * 05日, after the year and 年.
     */
    private String date;

    public SignListAdapter(Activity activity, List<MySign>dataList, int style){
        this.activity = activity;
        this.dataList = dataList;
        this.style = style;
        inflater = LayoutInflater.from(activity);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        // Calendar.DATE is the day of the month; MONTH counts from 0, hence the +1 above.
        int day = calendar.get(Calendar.DATE);
        if (month<10){
            date = year+"年0"+month+"月";
        }else{
            date = year+"年"+month+"月";
        }

        if (day<10){
            date+="0"+day+"日";
        }else{
            date+=day+"日";
        }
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
            convertView = inflater.inflate(R.layout.item_sign_list,null,false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder)convertView.getTag();
        }
        MySign sign = dataList.get(position);
        // In grouped style, a date header shows only when this row's getDateTimeType() differs
        // from that of the row above it in the list ("" for the first row), whatever the order
        // rows are bound in.
        if (style==0){
            dateTime = position>0 ? dataList.get(position-1).getDateTimeType() : "";
            // Trace: rows with types A, A, B get a header, no header and a header.
            if (sign.getDateTimeType().equals(dateTime)){
                type = 1;
            }else{
                type = 0;
            }
            if (type==0){
                vh.tvSignDate.setVisibility(View.VISIBLE);
                vh.tvSignDate.setText(sign.getDateTimeType());
            }else{
                vh.tvSignDate.setVisibility(View.GONE);
            }
        }else{
            // The ungrouped style hides the header on every row, including recycled rows that
            // showed one.
            vh.tvSignDate.setVisibility(View.GONE);
        }
        vh.tvSignAddress.setText(sign.getAddress());
        // Substring replace, so only the part matching today becomes 今天 and the rest of the time
        // text stays.
        if (sign.getDateTime().contains(date)){
            vh.tvSignTime.setText(sign.getDateTime().replace(date,"今天"));
        }else{
            vh.tvSignTime.setText(sign.getDateTime());
        }
        vh.tvSignName.setText(sign.getName());
        // Requires a non-empty name, whose first character becomes the avatar text.
        vh.tvSignIcon.setText(sign.getName().substring(0,1));
        // Only the exact string 男 picks the male background; any other non-null value gets the
        // female one.
        vh.tvSignIcon.setBackgroundResource(sign.getSex().equals("男")?R.mipmap.icon_manimage:R.mipmap.woman_image); // 设置男女图片
        return convertView;
    }

    public class ViewHolder{
        TextView tvSignDate;
        TextView tvSignAddress;
        TextView tvSignTime;
        TextView tvSignIcon;
        TextView tvSignName;
        public ViewHolder(View convertView){
            tvSignDate = convertView.findViewById(R.id.tv_sign_date);
            tvSignAddress = convertView.findViewById(R.id.tv_sign_address);
            tvSignTime = convertView.findViewById(R.id.tv_sign_time);
            tvSignIcon = convertView.findViewById(R.id.tv_sign_icon);
            tvSignName = convertView.findViewById(R.id.tv_sign_name);
        }
    }
}
