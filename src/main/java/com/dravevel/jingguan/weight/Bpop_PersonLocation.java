/*
 * Bottom popup showing one person's details from a location list, with buttons to dismiss, send a
 * message or place a call. The entry is chosen by the marker title, parsed as a list index. The
 * constructor stores the activity and list, parses the index, and then bindEvent fills the name
 * initial, full name, phone, address and route name from that entry. Both contact buttons build a
 * DialogCentre for the same entry's phone and show it; they differ only in the "msg" or "phone"
 * mode string.
 */
package com.dravevel.jingguan.weight;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.entity.PerLocationBean;
import com.dravevel.jingguan.myutils.dialog.dialogcentre.DialogCentre;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.weight.basepopup.BasePopupWindow;

import java.util.List;

public class Bpop_PersonLocation extends BasePopupWindow implements View.OnClickListener {
    private View                  popupView;
    private TextView              mTvName;
    private TextView              mTvMainName;
    private TextView              mTvPhone;
    private TextView              mTvLocation;
    private TextView              mTvXunRote;
    /**
     * Index into mPerLocationBeanList. If markerTitle is not a number it stays at its default 0, so the
     * first entry is shown.
     */
    private int                   index;
    private Activity              mContext;
    private DialogCentre          mDialogCentre;
    /**
     * Held by reference and read again on each contact click, so the phone used is whatever the
     * entry at index holds at click time.
     */
    private List<PerLocationBean> mPerLocationBeanList;

    public Bpop_PersonLocation(Activity context, List<PerLocationBean> perLocationBeanList, String markerTitle) {
        super(context);
        mContext = context;
        mPerLocationBeanList = perLocationBeanList;
        //传过来的String 转为int
        try {
            // For example, "2" selects the third entry of the list.
            index = Integer.parseInt(markerTitle);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Must come after the parse, because bindEvent reads the entry at index.
        bindEvent();
    }

    /**
     * Preconditions: index is within the list bounds and that entry's name is non-empty. mTvName
     * takes the name's first character, e.g. "Li" gives "L".
     */
    private void bindEvent() {
        // Without popupView nothing is bound and the text view fields stay null.
        if (popupView != null) {
            popupView.findViewById(R.id.bpop_perlocation_cancle).setOnClickListener(this);
            popupView.findViewById(R.id.bpop_img_phone).setOnClickListener(this);
            popupView.findViewById(R.id.bpop_img_Iml).setOnClickListener(this);
            mTvName = popupView.findViewById(R.id.bpop_namey);
            mTvMainName = popupView.findViewById(R.id.bpop_nameymain);
            mTvPhone = popupView.findViewById(R.id.bopphone);
            mTvLocation = popupView.findViewById(R.id.loation_bop);
            mTvXunRote = popupView.findViewById(R.id.today_xunjianrote);
            mTvName.setText(mPerLocationBeanList.get(index).getName().substring(0, 1));
            mTvMainName.setText(mPerLocationBeanList.get(index).getName());
            mTvPhone.setText(mPerLocationBeanList.get(index).getPhone());
            mTvLocation.setText(mPerLocationBeanList.get(index).getAddress());
            mTvXunRote.setText(mPerLocationBeanList.get(index).getRouteName());

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bpop_perlocation_cancle:
                LogUtils.e("Bpop_PersonLocation", "点击取消");
                dismiss();
                break;
            case R.id.bpop_img_Iml:
                LogUtils.e("Bpop_PersonLocation", "点击发短信");
                // Each click builds a new DialogCentre in "msg" mode, and mDialogCentre keeps only
                // the latest one.
                mDialogCentre = null;
                mDialogCentre = new DialogCentre(mContext, mPerLocationBeanList.get(index).getPhone(), "msg");
                mDialogCentre.showPopupWindow();
                break;
            case R.id.bpop_img_phone:
                LogUtils.e("Bpop_PersonLocation", "点击打电话");
                mDialogCentre = null;
                // Same as the message case but in "phone" mode, again using the phone of the entry
                // at index.
                mDialogCentre = new DialogCentre(mContext, mPerLocationBeanList.get(index).getPhone(), "phone");
                mDialogCentre.showPopupWindow();

                break;
        }
    }

    /**
     * 进入的动画
     */
    @Override
    protected Animation initShowAnimation() {
        // Same translate arguments as the filter popups in this package.
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismissper);
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.bpop_personlocation, null);
        return popupView;
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_animaper);
    }

}
