/*
 * Builds a full-width, content-high popup from pop_select_pic and forwards showing and closing to
 * it.
 */
package com.dravevel.jingguan.weight.loadimg;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dravevel.jingguan.R;

/**
 * 底部的选图方式弹框：拍照（takePhotoBtn）、从相册选择（pickPhotoBtn）、取消（cancelBtn），
 * 三个按钮的点击都交给调用者的监听。
 * 包着一个PopupWindow而不继承它：调用处传的是泛型的findViewById，继承时会和showAtLocation(IBinder,...)冲突
 */
public class SelectPicPopupWindow {

    private PopupWindow mPopupWindow;

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_select_pic, null);
        // One listener serves all three buttons, so it must tell them apart by view id.
        view.findViewById(R.id.takePhotoBtn).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.pickPhotoBtn).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.cancelBtn).setOnClickListener(itemsOnClick);
        // The last argument makes the popup focusable, so it receives key events such as back.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable set together with outside-touchable lets a touch outside the popup
        // close it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setOutsideTouchable(true);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
}
