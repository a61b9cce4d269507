/*
 * Shows a full-width popup at the bottom of the screen that lists TwoBean entries by name as radio
 * buttons and hands the chosen one to Location.getData on confirm. The choice is kept in a static
 * field that the RadioGroup listener and the confirm button share. Each call resets it, presets it
 * to the entry equal to loc, or to the first entry when loc is null, and the listener updates it
 * by turning a button id back into a list index. Confirm forwards the entry only when its name is
 * non-empty and otherwise shows a toast asking for a location. Since the field is static, a new
 * call also changes what an older, still open popup would confirm.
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

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.entity.TwoBean;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class Pop_Collect_Locaton {

    private static List<RadioButton> rbtnList;

    private static TwoBean location;

    /**
     * Callback that receives the selected TwoBean when the user confirms.
     */
    public interface Location{
        void getData(TwoBean model);
    }

    public static void showBottomPopupWindow(Activity context,View view,final List<TwoBean> addressLists,TwoBean loc, final Location loction) {
        View popView = LayoutInflater.from(context).inflate(R.layout.popup_location, null);
        // Starts as an empty TwoBean so no earlier choice is kept; it stays this placeholder if
        // the list is empty or loc equals no entry.
        location = new TwoBean();

        RadioGroup rbtnGroup = popView.findViewById(R.id.rg_popup);
        final PopupWindow popupWindow = new PopupWindow(popView);
        rbtnList = new ArrayList<RadioButton>();
        RadioButton rb = null;

        for (int i = 0; i < addressLists.size(); i++) {
            rb = (RadioButton) LayoutInflater.from(context).inflate(R.layout.item_location, null);
            rb.setText(addressLists.get(i).getName());
            // Ids run from 1501 upward by index, e.g. the first entry gets 1501 and maps back to
            // index 0 in the listener.
            rb.setId(1500 + 1 + i);
            if(loc==null){
                if(i==0){
                    rb.setChecked(true);
                    location = addressLists.get(i);
                }
            }else{
                // Relies on TwoBean.equals; with several equal entries the last one checked is
                // kept.
                if(addressLists.get(i).equals(loc)){
                    rb.setChecked(true);
                    location = addressLists.get(i);
                }
            }
            rbtnGroup.addView(rb);
        }
        rbtnGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtils.error(checkedId + "");
                location = addressLists.get(checkedId-1501);
            }
        });
        // RadioGroup keeps one change listener, so this registration replaces the one set just
        // above.
        rbtnGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtils.error(checkedId + "");
                location = addressLists.get(checkedId-1501);
            }
        });

        //确定监听
        popView.findViewById(R.id.id_btn_date_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank name leaves the popup open with a toast, so the placeholder from an
                // empty list is never passed on.
                if(EmptyUtils.isNotEmpty(location.getName())){
                    loction.getData(location);
                    popupWindow.dismiss();
                }else{
                    ToastUtils.showLongToast("请选择签到地点");
                }
            }
        });

        //取消监听
        popView.findViewById(R.id.id_btn_date_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup receives key events such as back; the transparent drawable shows
        // only the layout's own background.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        // Shown at the bottom of the window holding view, with no x or y offset.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
}
