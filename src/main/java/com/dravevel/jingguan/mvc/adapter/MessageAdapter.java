/*
 * Binds a list of Message entities to rows built from item_mine_message, reusing recycled rows
 * through a ViewHolder kept in each row's tag. The constructor builds today's date once as
 * year-month-day with the month and day padded to two digits. getView compares each message
 * timestamp against that date to show 今天 (today) instead. Each bind also applies read or unread
 * styling and splits the content into text and an image list shown in a grid. It then installs a
 * click listener that opens MessageDetailsActivity with the message id.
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
import com.dravevel.jingguan.entity.Message;
import com.dravevel.jingguan.mvc.controller.MessageDetailsActivity;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.weight.SuperTextView;

import java.util.Calendar;
import java.util.List;

/**
 * 消息列表适配器
 */

public class MessageAdapter extends BaseAdapter {
    private Activity activity;
    private List<Message>dataList;
    private LayoutInflater inflater;
    /**
     * Built once in the constructor, so every row is compared against the day the adapter was
     * created.
     */
    private String date;

    public MessageAdapter(Activity activity, List<Message>dataList){
        this.activity = activity;
        this.dataList = dataList;
        inflater = LayoutInflater.from(activity);

        Calendar calendar = Calendar.getInstance();
        // Calendar months count from 0, hence the +1; a month of 3 becomes "-03" and 11 stays
        // "-11", and the day below is padded the same way.
        int mounth = calendar.get(Calendar.MONTH)+1;
        if (mounth<10){
            date = calendar.get(Calendar.YEAR)+"-0"+mounth;
        }else{
            date = calendar.get(Calendar.YEAR)+"-"+mounth;
        }

        if (calendar.get(Calendar.DATE)<10){
            date+="-0"+calendar.get(Calendar.DATE);
        }else{
            date+="-"+calendar.get(Calendar.DATE);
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
        // A fresh row gets its holder attached as the tag, so later binds of a recycled row skip
        // the findViewById lookups.
        if (convertView==null){
            convertView = inflater.inflate(R.layout.item_mine_message,null,false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder)convertView.getTag();
        }
        final  Message message = dataList.get(position);

        // Both branches set every styled property because a recycled row may carry the other
        // state; INVISIBLE keeps the dot's space in the layout, unlike GONE.
        if (!message.isRead()){
            vh.ivMessageIsRead.setVisibility(View.VISIBLE);
            vh.stvMessageDetail.setLeftTVColor(activity.getResources().getColor(R.color.main));
            vh.stvMessageDetail.setRightIcon(activity.getResources().getDrawable(R.mipmap.more2_pre));
        }else{
            vh.ivMessageIsRead.setVisibility(View.INVISIBLE);
            vh.stvMessageDetail.setLeftTVColor(activity.getResources().getColor(R.color.gray_addr));
            vh.stvMessageDetail.setRightIcon(activity.getResources().getDrawable(R.mipmap.more2));
        }

        // Substring match: each occurrence of today's date inside the timestamp is replaced by 今天,
        // and other days are shown as stored.
        if (message.getDateTime().contains(date)){
            vh.tvMessageTime.setText(message.getDateTime().replace(date,"今天"));
        }else{
            vh.tvMessageTime.setText(message.getDateTime());
        }

        vh.tvMessageStatus.setText("【"+message.getTitle()+"】");

        // Content may carry an image list after a "///" or "$$$" separator; the $$$ split uses a
        // character class because $ is a regex anchor; with neither separator, arrStr stays two
        // nulls.
        String[]arrStr = new String[2];
        if (message.getContent().contains("///")){
            arrStr = message.getContent().split("///");
        }else if(message.getContent().contains("$$$")){
            arrStr = message.getContent().split("[$][$][$]");
        }
        try {
            if (EmptyUtils.isNotEmpty(arrStr[0])) {
                // Html.fromHtml strips the markup, and the text part is shown as a plain string.
                vh.tvMessageContent.setText(Html.fromHtml(arrStr[0]).toString());
            } else {
                vh.tvMessageContent.setText(Html.fromHtml(message.getContent().toString()));
            }
        // Reset before deciding, so a recycled row that showed images does not keep them for a
        // message without any.
        vh.gridMessage.setVisibility(View.GONE);
        if (EmptyUtils.isNotEmpty(arrStr[1])) {
            // The part after the separator is a comma-separated list, one entry per grid cell of
            // ElectMessageGridAdapter.
            String[] imgStr = arrStr[1].split(",");
            if (EmptyUtils.isNotEmpty(imgStr) && imgStr.length > 0) {
                vh.gridMessage.setVisibility(View.VISIBLE);
                vh.gridMessage.setAdapter(new ElectMessageGridAdapter(activity, imgStr));
            } else {
                vh.gridMessage.setVisibility(View.GONE);
            }
        }
        }catch (Exception e){
            // Any exception while parsing the content is logged, and the row keeps whatever was
            // already set on it.
            LogUtils.error(e.toString());
        }

        // A new listener replaces the old one on each bind, so a recycled row opens the message it
        // now shows; message is final so the anonymous class can capture it.
        vh.stvMessageDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.error("点击我的消息");
                Bundle bundle = new Bundle();
                // The details screen receives the id under the key "noticeId".
                bundle.putString("noticeId",message.getId());
                ActivityUtils.hrefActivity(activity,new MessageDetailsActivity(),bundle);
            }
        });
        return convertView;
    }

    /**
     * Holds the six child views looked up once per inflated row.
     */
    public class ViewHolder{
        TextView tvMessageTime;
        TextView tvMessageStatus;
        TextView tvMessageContent;
        SuperTextView stvMessageDetail;
        ImageView ivMessageIsRead;
        GridView gridMessage;
        public ViewHolder(View convertView){
            tvMessageTime = convertView.findViewById(R.id.tv_mine_message_time);
            tvMessageStatus = convertView.findViewById(R.id.tv_mine_message_status);
            tvMessageContent = convertView.findViewById(R.id.tv_mine_message_content);
            stvMessageDetail = convertView.findViewById(R.id.stv_mine_message_detail);
            ivMessageIsRead = convertView.findViewById(R.id.iv_mine_message_isRead);
            gridMessage = convertView.findViewById(R.id.grid_mine_message);
        }
    }
}
