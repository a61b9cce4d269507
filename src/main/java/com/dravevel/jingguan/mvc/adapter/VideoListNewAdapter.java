/*
 * Feeds a RecyclerView through BGARecyclerViewAdapter with item_video_list rows. fillData writes
 * each VideoListBean's name and loads its image with Glide. The play view is registered for child
 * clicks.
 */
package com.dravevel.jingguan.mvc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.bumptech.glide.Glide;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.entity.VideoListBean;

public class VideoListNewAdapter extends BGARecyclerViewAdapter<VideoListBean> {

    private Context mContext;

    public VideoListNewAdapter(RecyclerView recyclerView, Context ctx) {
        super(recyclerView, R.layout.item_video_list);
        mContext = ctx;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, VideoListBean model) {
        helper.setText(R.id.tv,model.getName());
        // icon_logging2 is shown while the image loads and again if the load fails.
        Glide.with(mContext).load(model.getImguRL()).error(R.mipmap.icon_logging2).placeholder(R.mipmap.icon_logging2).into((ImageView) helper.getView(R.id.iv));
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // Registers iv_palyer so that its clicks go to the item-child click listener set on this
        // adapter, not to the row click.
        helper.setItemChildClickListener(R.id.iv_palyer);
    }
}
