/*
 * Fills each list row from an ElectronManageBean: a status label on btn_weiwei and four text
 * fields, each of which shows 未知 when empty.
 */
package com.dravevel.jingguan.mvc.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.entity.ElectronManageBean;
import com.dravevel.jingguan.utils.EmptyUtils;

import java.util.List;

public class ElectronManageAdaper extends BaseQuickAdapter<ElectronManageBean,BaseViewHolder> {

    /**
     * The caller's layout must contain btn_weiwei, ele_tv_content, ele_eventLocation, ele_time and
     * ele_coname, the ids that convert writes to.
     */
    public ElectronManageAdaper(int layoutResId, List<ElectronManageBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ElectronManageBean item) {
        // Only 99, -99 and 0 have a button text. Any other status clears the text that a recycled
        // view had. A null status throws.
        if (item.getStatus().equals("99")) {
            helper.setText(R.id.btn_weiwei, "已处理");
        } else if (item.getStatus().equals("-99")) {
            helper.setText(R.id.btn_weiwei, "未处理");
        } else if (item.getStatus().equals("0")) {
            helper.setText(R.id.btn_weiwei, "未分配");
        } else {
            helper.setText(R.id.btn_weiwei, "");
        }

        // Every field is set on every bind, so a recycled view never keeps an earlier item's text;
        // empty values show 未知.
        helper.setText(R.id.ele_tv_content, EmptyUtils.isNotEmpty(item.getEventContent()) ? item.getEventContent() : "未知");
        helper.setText(R.id.ele_eventLocation, EmptyUtils.isNotEmpty(item.getEventLocation()) ? item.getEventLocation() : "未知");
        helper.setText(R.id.ele_time, EmptyUtils.isNotEmpty(item.getEventTime()) ? item.getEventTime() : "未知");
        helper.setText(R.id.ele_coname, EmptyUtils.isNotEmpty(item.getName()) ? item.getName() : "未知");
    }
}
