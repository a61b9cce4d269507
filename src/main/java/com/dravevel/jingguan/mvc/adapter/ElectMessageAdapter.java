/*
 * Binds message rows, each a HashMap of strings, to item_mine_message rows in a list view. It uses
 * the same today-as-今天 time display and text/image content split as the complaint list, but reads
 * its fields from the keys read, time, status, content, type and id. Tapping the detail view opens
 * one of three screens, chosen by type and status, and passes the id. The keys read, time, status
 * and content must be present, because equals or contains on a missing entry's null throws outside
 * the try.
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
import com.dravevel.jingguan.mvc.controller.Activity_Electron_Management_Xq;
import com.dravevel.jingguan.mvc.controller.Activity_Electron_Total_Collect_Xq;
import com.dravevel.jingguan.mvc.controller.TodayTaskActivity;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.weight.SuperTextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 我的信息适配器
 */
public class ElectMessageAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<HashMap<String, String>> dataList;
    /**
     * Today as zero-padded yyyy-MM-dd, computed once in the constructor.
     */
    private String date;


    public ElectMessageAdapter(Activity activity, List<HashMap<String, String>> dataList) {
        this.activity = activity;
        this.dataList = dataList;
        inflater = LayoutInflater.from(activity);
        // 格式化日期
        Calendar calendar=Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        // Month 3 gives "-03" and month 12 stays "-12"; the day is padded the same way below.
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
            convertView = inflater.inflate(R.layout.item_mine_message, null);
            // The six views are looked up once per inflated row and the holder is kept as the tag,
            // so recycled rows skip the lookups.
            holder = new ViewHolder();
            holder.tvMessageTime = convertView.findViewById(R.id.tv_mine_message_time);
            holder.tvMessageStatus = convertView.findViewById(R.id.tv_mine_message_status);
            holder.tvMessageContent = convertView.findViewById(R.id.tv_mine_message_content);
            holder.stvMessageDetail = convertView.findViewById(R.id.stv_mine_message_detail);
            holder.ivMessageIsRead = convertView.findViewById(R.id.iv_mine_message_isRead);
            holder.gridMessage = convertView.findViewById(R.id.grid_mine_message);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HashMap<String, String> itemBean = dataList.get(position);

        // 是否已读
        if (itemBean.get("read").equals("1")) {
            // Here read "1" shows the marker with the highlighted colour and icon. Any other value
            // hides it but keeps its space.
            holder.ivMessageIsRead.setVisibility(View.VISIBLE);
            holder.stvMessageDetail.setLeftTVColor(activity.getResources().getColor(R.color.main));
            holder.stvMessageDetail.setRightIcon(activity.getResources().getDrawable(R.mipmap.more2_pre));
        } else {
            holder.ivMessageIsRead.setVisibility(View.INVISIBLE);
            holder.stvMessageDetail.setLeftTVColor(activity.getResources().getColor(R.color.gray_addr));
            holder.stvMessageDetail.setRightIcon(activity.getResources().getDrawable(R.mipmap.more2));
        }

        // 报投诉时间
        if (itemBean.get("time").contains(date)){
            // Every occurrence of today's date inside "time" becomes 今天.
            holder.tvMessageTime.setText(itemBean.get("time").replace(date, "今天"));
        }else {
            holder.tvMessageTime.setText(itemBean.get("time"));
        }
        // 电子管理处理状态
        String status="";
        // "1" gives 今日任务 without brackets. "0" and "99" get their own bracketed labels, and every
        // other value falls back to 【未处理】.
        if (itemBean.get("status").equals("1")){
            status = "今日任务";
        }else if (itemBean.get("status").equals("0")){
            status = "【未分配】";
        }else if (itemBean.get("status").equals("99")){
            status = "【已处理】";
        }else
        {
            status = "【未处理】";
        }
        holder.tvMessageStatus.setText(status);

        // This stays two nulls unless a separator is found, and then the grid stays hidden.
        String[] ss =new String[2];
        if (itemBean.get("content").contains("///")){
            // "///" is chosen when both separators appear; for example, "text///a.jpg,b.jpg" gives
            // ["text", "a.jpg,b.jpg"].
            ss = itemBean.get("content").split("///");//将字符串拆分成文字和图片的字符串
        }else if (itemBean.get("content").contains("$$$")){
            // The brackets make each $ a literal character instead of an end-of-input anchor.
            ss = itemBean.get("content").split("[$][$][$]");//将字符串拆分成文字和图片的字符串
        }


        // 内容文字，有图片时显示图片列表
        // Hidden first, so a recycled row keeps no grid of the message it showed before.
        holder.gridMessage.setVisibility(View.GONE);
        // Content that ends in the separator splits to one element, so ss[1] throws. The catch
        // then logs it, with the text already set.
        try {
            if (EmptyUtils.isNotEmpty(ss[0]))
            {
                // The markup is stripped to plain text here; the fallback below keeps the whole
                // content as styled HTML when EmptyUtils rejects ss[0].
                holder.tvMessageContent.setText(Html.fromHtml(ss[0]).toString());
            }else
            {
                holder.tvMessageContent.setText(Html.fromHtml(itemBean.get("content").toString()));
            }
            if (EmptyUtils.isNotEmpty(ss[1]))
            {
                // Each comma-separated name becomes one grid cell, so "a.jpg,b.jpg" gives two.
                String im[] = ss[1].split(",");
                //处理转发文字和图片
                if(EmptyUtils.isNotEmpty(im)&&im.length>0){
                    holder.gridMessage.setVisibility(View.VISIBLE);
                    // A fresh grid adapter on each bind means a recycled row shows only this
                    // message's images.
                    holder.gridMessage.setAdapter(new ElectMessageGridAdapter(activity,im));
                }else
                {
                    holder.gridMessage.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }

        // The listener is reset on every bind and captures this row's map, so a recycled row
        // routes by its current data.
        holder.stvMessageDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.error("点击我的消息") ;
                Bundle bundle=new Bundle();

                // Type "0" opens TodayTaskActivity with key "id". Otherwise, status "0" sends the
                // id as "pIdStr" to Activity_Electron_Total_Collect_Xq, and any other status sends
                // it as "id" to Activity_Electron_Management_Xq.
                if (itemBean.get("type").equals("0"))
                {
                    bundle.putString("id", itemBean.get("id"));
                    ActivityUtils.hrefActivity(activity, new TodayTaskActivity(), bundle);
                }else
                 {
                    if (itemBean.get("status").equals("0")) {
                        bundle.putString("pIdStr", itemBean.get("id"));
                        ActivityUtils.hrefActivity(activity, new Activity_Electron_Total_Collect_Xq(), bundle);
                    }else
                    {
                        bundle.putString("id", itemBean.get("id"));
                        ActivityUtils.hrefActivity(activity, new Activity_Electron_Management_Xq(), bundle);
                    }
                }

            }
        });

        return convertView;
    }

    /**
     * A plain holder whose fields getView fills once per inflated row.
     */
    public  class ViewHolder {
        SuperTextView stvMessageDetail;
        ImageView ivMessageIsRead;
        TextView tvMessageTime;
        TextView tvMessageStatus;
        TextView tvMessageContent;
        GridView gridMessage;

    }

}
