/*
 * Binds Complaint records to item_mine_message rows in a list view. The constructor builds today's
 * date once as a year-month-day string, and getView uses it to show today's times as 今天. Each row
 * shows a read marker, a handled status and the content. The content is split on a separator into
 * text and a comma-separated image list, and the images go into a grid backed by
 * ElectMessageGridAdapter. Tapping the detail view opens Activity_Index_AdviceXiangQing with the
 * complaint id.
 */
package com.dravevel.jingguan.mvc.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.entity.Complaint;
import com.dravevel.jingguan.mvc.controller.Activity_Index_AdviceXiangQing;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.weight.SuperTextView;

import java.util.Calendar;
import java.util.List;

/**
 * 我的信息适配器
 */
public class ComplaintAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<Complaint> dataList;
    /**
     * Today as zero-padded yyyy-MM-dd. It is fixed at construction and keeps that day's value for
     * the adapter's whole life.
     */
    private String date;


    public ComplaintAdapter(Activity activity, List<Complaint> dataList) {
        this.activity = activity;
        this.dataList = dataList;
        inflater = LayoutInflater.from(activity);
        // 格式化日期
        Calendar calendar=Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1; month 3 and day 5 give the suffix "-03-05".
        int month = calendar.get(Calendar.MONTH) + 1;
        if (month<10){
            date=calendar.get(Calendar.YEAR)+"-"+"0"+month;
        }else {
            date=calendar.get(Calendar.YEAR)+"-"+month;

        }
        if (calendar.get(Calendar.DATE)<10){
            date=date+ "-0"+calendar.get(Calendar.DATE);
        }else {
            date=date+ "-"+calendar.get(Calendar.DATE);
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_mine_message, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Complaint itemBean = dataList.get(position);

        // 是否已读
        if (!itemBean.getRead()) {
            // An unread complaint shows the marker with the highlighted colour and icon. INVISIBLE
            // in the else branch keeps the marker's space, so the row does not shift.
            holder.ivMessageIsRead.setVisibility(View.VISIBLE);
            holder.stvMessageDetail.setLeftTVColor(activity.getResources().getColor(R.color.main));
            holder.stvMessageDetail.setRightIcon(activity.getResources().getDrawable(R.mipmap.more2_pre));
        } else {
            holder.ivMessageIsRead.setVisibility(View.INVISIBLE);
            holder.stvMessageDetail.setLeftTVColor(activity.getResources().getColor(R.color.gray_addr));
            holder.stvMessageDetail.setRightIcon(activity.getResources().getDrawable(R.mipmap.more2));
        }

        // 报投诉时间
        if (itemBean.getCreateTime().contains(date)){
            // String.replace swaps every occurrence, so "<today> 09:30" becomes "今天 09:30"; times
            // from other days are shown as stored.
            holder.tvMessageTime.setText(itemBean.getCreateTime().replace(date, "今天"));
        }else {
            holder.tvMessageTime.setText(itemBean.getCreateTime());
        }
        // 处理状态
        String status="";
        // Only "0" reads as unhandled and any other value counts as handled. A null value throws
        // here, outside the try below.
        if (itemBean.getIshandle().equals("0")){
            status = "未处理";
        }else {
            status = "已处理";
        }
        holder.tvMessageStatus.setText("【" + status+"】");

        // "///" is checked before "$$$". With neither separator, ss stays two nulls, so the whole
        // content is shown and the grid stays hidden.
        String[] ss =new String[2];
        if (itemBean.getContent().contains("///")){
            // For example, "text///a.jpg,b.jpg" gives ["text", "a.jpg,b.jpg"].
            ss = itemBean.getContent().split("///");//将字符串拆分成文字和图片的字符串
        }else if (itemBean.getContent().contains("$$$")){
            // $ is a regex anchor, so each one is wrapped in a character class to match the
            // literal "$$$".
            ss = itemBean.getContent().split("[$][$][$]");//将字符串拆分成文字和图片的字符串
        }


        // 内容文字，有图片时显示图片列表
        holder.gridMessage.setVisibility(View.GONE);
        // split drops trailing empty pieces, so content ending in the separator yields one
        // element. Reading ss[1] then throws and is caught below, after the text has already been
        // set.
        try {
            if (EmptyUtils.isNotEmpty(ss[0]))
            {
                holder.tvMessageContent.setText(Html.fromHtml(ss[0]).toString());
            }else
            {
                // This fallback sets the whole content as a Spanned that keeps its HTML styling,
                // while the branch above sets plain text only.
                holder.tvMessageContent.setText(Html.fromHtml(itemBean.getContent().toString()));
            }
            if (EmptyUtils.isNotEmpty(ss[1]))
            {
                // Each comma-separated piece becomes one grid cell. A new grid adapter on each
                // bind makes a recycled row show only this item's images.
                String im[] = ss[1].split(",");
                //处理转发文字和图片
                if(EmptyUtils.isNotEmpty(im)&&im.length>0){
                    holder.gridMessage.setVisibility(View.VISIBLE);
                    holder.gridMessage.setAdapter(new ElectMessageGridAdapter(activity,im));
                }else
                {
                    holder.gridMessage.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // The failure is only logged, so the row keeps whatever was set before it.
            LogUtils.error(e.toString());
        }

        // The listener is replaced on each bind and captures this row's itemBean, so a recycled
        // row opens the complaint it now shows.
        holder.stvMessageDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.error("点击我的消息") ;
                Bundle bundle=new Bundle();
                bundle.putString("adaviceId",itemBean.getId());
                bundle.putString("advicetype","-99");
                ActivityUtils.hrefActivity(activity, new Activity_Index_AdviceXiangQing(), bundle);
            }
        });

        return convertView;
    }

    public class ViewHolder {
        SuperTextView stvMessageDetail;
        ImageView ivMessageIsRead;
        TextView tvMessageTime;
        TextView tvMessageStatus;
        TextView tvMessageContent;
        GridView gridMessage;

        public ViewHolder(View view) {
            tvMessageTime = view.findViewById(R.id.tv_mine_message_time);
            tvMessageStatus = view.findViewById(R.id.tv_mine_message_status);
            tvMessageContent = view.findViewById(R.id.tv_mine_message_content);
            stvMessageDetail = view.findViewById(R.id.stv_mine_message_detail);
            ivMessageIsRead = view.findViewById(R.id.iv_mine_message_isRead);
            gridMessage = view.findViewById(R.id.grid_mine_message);
        }

    }

}
