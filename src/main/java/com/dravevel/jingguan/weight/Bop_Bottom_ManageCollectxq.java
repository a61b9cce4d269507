/*
 * A bottom popup that lists candidate handlers, one "name（job）  phone" row per bean. Tapping a row
 * passes that person's name, phone and id to the listener and closes the popup; the cancel button
 * and the click-to-dismiss view close it as well. The overridden hooks supply the layout, the
 * dismiss view, the animated view and the show animation.
 */
package com.dravevel.jingguan.weight;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.entity.SelectedPeopleBean;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.weight.basepopup.BasePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择事件处理人的底部弹框。点击一行把姓名、电话和id交给监听并关闭
 */
public class Bop_Bottom_ManageCollectxq extends BasePopupWindow implements View.OnClickListener {
    /**
     * Rows are built from this list once, so changing it afterwards would misalign row positions
     * and beans.
     */
    private List<SelectedPeopleBean> mPeopleList;
    private OnListener MyListener;

    public interface OnListener {
        void setType(String title, String paramteText, String id);
    }

    public Bop_Bottom_ManageCollectxq(Activity context, List<SelectedPeopleBean> peopleList, OnListener listener) {
        super(context);
        mPeopleList = peopleList;
        MyListener = listener;
        List<String> rows = new ArrayList<>();
        for (SelectedPeopleBean bean : mPeopleList) {
            // One row per bean in list order, so a row's position equals the bean's index.
            rows.add(bean.getName() + "（" + bean.getJob() + "）  " + bean.getPhone());
        }
        ListView listView = (ListView) findViewById(R.id.pop_manage_people_lv);
        // Each row is bound into the TextView item_manage_people_tv inside item_manage_people.
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.item_manage_people, R.id.item_manage_people_tv, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on the one-row-per-bean order built above.
                SelectedPeopleBean bean = mPeopleList.get(position);
                LogUtils.e("Bop_Bottom_ManageCollectxq", "选择处理人" + bean.getName());
                // The second argument is the phone number, and the id is passed as its decimal
                // string.
                MyListener.setType(bean.getName(), bean.getPhone(), String.valueOf(bean.getId()));
                dismiss();
            }
        });
        // Only the cancel view gets this handler, and onClick only dismisses.
        setViewClickListener(this, findViewById(R.id.pop_manage_people_cancle));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pop_manage_people_cancle) {
            dismiss();
        }
    }

    @Override
    protected Animation initShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    public View getClickToDismissView() {
        return findViewById(R.id.click_manage_people_to_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_manage_people);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_manage_people_anima);
    }
}
