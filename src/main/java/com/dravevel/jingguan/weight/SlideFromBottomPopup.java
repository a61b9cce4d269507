/*
 * Bottom popup that lists text rows in a RecyclerView and, on a tap, reports the row to an
 * OnListener and dismisses itself. The constructor stores its arguments and calls bindEvent, which
 * fills a list in initData and picks a matching adapter, both keyed on bottomType. Type "0" lists
 * the given string array. Type "1" lists rows parsed from a JSON string stored under
 * anBaoBottomType, after a leading row with an empty skey. Type "2" lists two fixed photo-source
 * choices. The layout and animated view reach BasePopupWindow through the overrides.
 */
package com.dravevel.jingguan.weight;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.entity.OneBean;
import com.dravevel.jingguan.entity.PopBean;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.utils.ToastUtils;
import com.dravevel.jingguan.weight.basepopup.BasePopupWindow;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示popupwindow
 */
public class SlideFromBottomPopup extends BasePopupWindow implements View.OnClickListener {

    private Activity context;
    private View popupView;
    private RecyclerView mRecyclerView;
    /**
     * Read only when bottomType is "0"; it must then be non-null, since initData reads its length.
     */
    private String[] dataArray;
    /**
     * Rows for types "0" and "2", built by initData.
     */
    private List<OneBean> mOneList;
    /**
     * Rows for type "1": a leading entry with an empty skey, then one entry per JSON row.
     */
    private List<PopBean> mPopBeanList;
    private OnListener MyListener;
    /**
     * Compared with equals, so null throws, and any value other than "0", "1" or "2" leaves the
     * RecyclerView without an adapter.
     */
    private String bottomType;
    public interface OnListener {
        /**
         * Receives the tapped row's name and skey; skey is empty for types "0" and "2" and for the
         * leading row of type "1".
         */
        void setType(String title, String skey);
    }
    public SlideFromBottomPopup(Activity context, String[] dataArray, String bottomType, OnListener onListener) {
        super(context);
        this.context = context;
        this.dataArray = dataArray;
        this.MyListener = onListener;
        this.bottomType = bottomType;
        // The assignments above must come first because initData reads bottomType and dataArray;
        // bindEvent does nothing unless popupView was already set through onCreatePopupView by
        // this point.
        bindEvent();
    }
    @Override
    protected Animation initShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }
    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismissyan);
    }
    @Override
    public View onCreatePopupView() {
        // Kept in popupView because bindEvent, getClickToDismissView and initAnimaView all look up
        // their children in it.
        popupView =LayoutInflater.from(getContext()).inflate(R.layout.popup_slide_from_bottom, null);
        return popupView;
    }
    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_animayan);
    }
    /**初始化点击事件*/
    private void bindEvent() {
        if (popupView != null) {
            initData();

            mRecyclerView = popupView.findViewById(R.id.pop_slide_bottom_rv);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            // Each adapter must match the list initData built for the same type; types "0" and "2"
            // share mOneList and the same row binding.
            if (bottomType.equals("0")) {
                mRecyclerView.setAdapter(new CommonAdapter<OneBean>(context, R.layout.item_texw, mOneList) {
                    @Override
                    protected void convert(ViewHolder holder, final OneBean oneBean, final int position) {
                        holder.setText(R.id.yanyancontent, oneBean.getName());
                        holder.setOnClickListener(R.id.yanyancontent, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // position is the value captured when the row was bound and is
                                // only logged.
                                LogUtils.e("slidefrome", "点击条目" + position);
                                // The listener is called before dismiss, so it runs while the
                                // popup is still open.
                                MyListener.setType(oneBean.getName(),"");
                                dismiss();
                            }
                        });
                    }
                });
            } else if (bottomType.equals("1")) {

                mRecyclerView.setAdapter(new CommonAdapter<PopBean>(context, R.layout.item_texw, mPopBeanList) {
                    @Override
                    protected void convert(ViewHolder holder, final PopBean popBean, final int position) {
                        holder.setText(R.id.yanyancontent, popBean.getName());
                        holder.setOnClickListener(R.id.yanyancontent, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.e("slidefrome", "点击条目" + position);
                                // Passing the skey lets the caller tell rows apart; the leading
                                // entry gives an empty skey.
                                MyListener.setType(popBean.getName(),popBean.getSkey());
                                dismiss();
                            }
                        });
                    }
                });
            } else if (bottomType.equals("2")){
                mRecyclerView.setAdapter(new CommonAdapter<OneBean>(context, R.layout.item_texw, mOneList) {
                    @Override
                    protected void convert(ViewHolder holder, final OneBean oneBean, final int position) {
                        holder.setText(R.id.yanyancontent, oneBean.getName());
                        holder.setOnClickListener(R.id.yanyancontent, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.e("slidefrome", "点击条目" + position);
                                MyListener.setType(oneBean.getName(),"");
                                dismiss();
                            }
                        });
                    }
                });
            }
        }
    }

    /**给list赋值*/
    private void initData() {
        if (bottomType.equals("0")) {
            mOneList = new ArrayList<>();
            for (int i = 0; i < dataArray.length; i++) {
                OneBean oneBean = new OneBean(dataArray[i]);
                mOneList.add(oneBean);
            }
        } else if (bottomType.equals("1")) {
            mPopBeanList = new ArrayList<>();
            //获取安保类型
            if (EmptyUtils.isNotEmpty(SpFile.getString("anBaoBottomType"))) {

                try {
                    // Expects datas.rows to be an array: for example
                    // {"datas":{"rows":[{"name":"A","skey":"a"}]}} yields two rows, the leading
                    // one and then A with skey a. A parse error or missing key throws here, before
                    // the leading row is added, so the list stays empty.
                    JSONArray datas = JSONObject.parseObject(SpFile.getString("anBaoBottomType")).getJSONObject("datas").getJSONArray("rows");

                    PopBean popBean = new PopBean();
                    popBean.setName("全部");
                    popBean.setSkey("");
                    mPopBeanList.add(popBean);

                    // An error inside this loop keeps the rows added so far, since the catch only
                    // prints it.
                    for (int i = 0; i < datas.size(); i++) {

                        JSONObject itemobj = datas.getJSONObject(i);

                        PopBean rowBean = new PopBean();
                        // A row without name or skey gets null for that field, and the listener
                        // then receives that null.
                        rowBean.setName(itemobj.getString("name"));
                        rowBean.setSkey(itemobj.getString("skey"));
                        mPopBeanList.add(rowBean);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                ToastUtils.showLongToast("你获取是数据类型不明");
            }
        } else if (bottomType.equals("2")){
            // Fixed entries that ignore dataArray, so the caller may pass any array, or null, for
            // this type.
            String[] selectpic = new String[]{"从手机相册选择","拍照"};
            mOneList = new ArrayList<>();
            for (int i = 0; i < selectpic.length; i++) {
                OneBean oneBean = new OneBean(selectpic[i]);
                mOneList.add(oneBean);
            }
        }
    }
    @Override
    public void onClick(View v) {
        v.getId();
    }
}
