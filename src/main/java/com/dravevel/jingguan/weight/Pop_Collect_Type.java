/*
 * Shows a full-width popup at the bottom of the screen with one radio button per category and
 * passes the chosen PopBean to the Location callback when the user confirms. The categories come
 * from a JSON string cached in SpFile, with an "all" entry placed first. The current choice is
 * kept in the static field location. It is seeded while the buttons are built, replaced whenever
 * the checked button changes, and read by the confirm button, so each call resets state shared
 * with any earlier popup.
 */
package com.dravevel.jingguan.weight;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.entity.PopBean;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class Pop_Collect_Type {
    /**
     * Starts each call as a fresh PopBean and is only replaced when a button is preselected or
     * checked.
     */
    private static PopBean location;
    private static List<RadioButton> rbtnList;


    public static void showBottomPopupWindow(Activity mContext, View mView, PopBean mPopBean, final Location call) {
        final List<PopBean> mPopBeanList = new ArrayList<>();


        if (EmptyUtils.isNotEmpty(SpFile.getString("anBaoBottomType"))) {
            JSONArray mList;
            try {
                // Expects the shape {"datas":{"rows":[{"name","skey"},...]}}. A parse error or
                // missing key is caught below, leaving the list empty or holding only the entries
                // added before the failure.
                mList = JSONObject.parseObject(SpFile.getString("anBaoBottomType")).getJSONObject("datas").getJSONArray("rows");

                // This entry has index 0 and id 1501 and carries an empty skey, so it is the
                // default choice when no bean is passed in.
                PopBean allBean = new PopBean();
                allBean.setName("全部");
                allBean.setSkey("");
                mPopBeanList.add(allBean);
                for (int i = 0; i < mList.size(); i++) {
                    JSONObject map = mList.getJSONObject(i);
                    PopBean rowBean = new PopBean();
                    rowBean.setName(map.getString("name"));
                    rowBean.setSkey(map.getString("skey"));
                    mPopBeanList.add(rowBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            ToastUtils.showLongToast("你获取是数据类型不明");
        }


        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_location, null);
        location = new PopBean();
        RadioGroup group = view.findViewById(R.id.rg_popup);
        final PopupWindow popupWindow = new PopupWindow(view);
        rbtnList = new ArrayList<>();
        for (int i = 0; i < mPopBeanList.size(); i++) {
            RadioButton rbtn = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.item_location, null);
            rbtn.setText(mPopBeanList.get(i).getName());
            // ids start at 1501 so a checked id maps back to its list index
            rbtn.setId(1501 + i);
            // With no preselection, the first button is checked. Otherwise the entry equal to
            // mPopBean under PopBean.equals is checked, and if none matches, no button starts
            // checked.
            if (mPopBean == null) {
                if (i == 0) {
                    rbtn.setChecked(true);
                    location = mPopBeanList.get(i);
                }
            } else {
                if (mPopBeanList.get(i).equals(mPopBean)) {
                    rbtn.setChecked(true);
                    location = mPopBeanList.get(i);
                }
            }
            group.addView(rbtn);
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtils.error(checkedId + "");
                // For example, checking the third button (id 1503) selects the entry at index 2.
                location = mPopBeanList.get(checkedId - 1501);
            }
        });
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtils.error(checkedId + "");
                location = mPopBeanList.get(checkedId - 1501);
            }
        });
        view.findViewById(R.id.id_btn_date_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is delivered only when its name is non-empty. Otherwise a toast is
                // shown and the popup stays open, as it does when nothing was ever checked.
                if (EmptyUtils.isNotEmpty(location.getName())) {
                    call.getData(location);
                    popupWindow.dismiss();
                } else {
                    ToastUtils.showLongToast("请选择签到地点");
                }

            }
        });
        view.findViewById(R.id.id_btn_date_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                }
        );

        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // A focusable popup receives touch and key input, including back presses, ahead of the
        // underlying activity.
        popupWindow.setFocusable(true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popupWindow.setOutsideTouchable(false);

        // Gravity.BOTTOM with zero offsets anchors the popup to the bottom edge of the window that
        // holds mView.
        popupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);


    }

    public interface Location {
        void getData(PopBean location);
    }
}
