/*
 * Loads a list of sign records from the server, groups them by date for a ListView, and switches a
 * ViewAnimator between the list (child 0) and child 1, which is shown for an empty result, a parse
 * failure or a network error. getData is called from both initData and onViewCreated. Before its
 * call, onViewCreated stores the current year-month string in date, which the row binder uses to
 * label today's entries. Each successful response refills signList and installs a new adapter over
 * it.
 */
package com.dravevel.jingguan.mvc.controller.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewAnimator;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseFragment;
import com.dravevel.jingguan.common.listcomadapter.CommonAdapter;
import com.dravevel.jingguan.common.listcomadapter.ViewHolder;
import com.dravevel.jingguan.entity.MySign;
import com.dravevel.jingguan.http.RequestData;
import com.dravevel.jingguan.utils.CalendarUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_mine_qian_list)
public class Fragment_Mine_Qian_List extends BaseFragment {
    @ViewInject(R.id.list_sign)
    private ListView listSign;
    @ViewInject(R.id.animator_sign)
    private ViewAnimator animator;
    /**
     * Shared between the response handler and the adapter built in setadapter, which reads this
     * same list; it is cleared and refilled on each successful response.
     */
    private List<MySign> signList = new ArrayList<>();
    /**
     * Set in onViewCreated; any row whose dateTime contains this text shows 今天 in its place.
     */
    private String date;
    private int type = 0;
    private String dateTime = "";
    private int style = 0;

    @Override
    public void initData() {
        LogUtils.e(TAG, "---------------执行");
        getData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        date = CalendarUtils.backDataYearMonth();
        getData();
    }

    public void getData() {
        showLoadingDialog();
        RequestData.signList(new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.error(result);
                dismissLoadingDialog();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                    // Read before the state check, so a response without a datas array throws
                    // JSONException and ends at child 1 before the list is touched.
                    JSONArray array = obj.getJSONArray("datas");
                    // Cleared before the state check, so an unsuccessful or empty response also
                    // drops the rows held before.
                    signList.clear();

                    // Only state "0" with at least one element fills the list; everything else
                    // shows child 1.
                    if(obj.getString("state").equals("0")&&array.length()>0&&!array.equals("[]")){
                        animator.setDisplayedChild(0);

                        for (int i = 0; i < array.length(); i++) {
                            MySign data = new Gson().fromJson(array.getJSONObject(i).toString(), MySign.class);
                            signList.add(data);
                        }
                        // only the first entry of each date group shows the date header
                        String type = "";
                        // Each entry is compared only with the one before it, so grouping depends
                        // on entries arriving ordered by date: types A, A, B, A give show flags
                        // true, false, true, true.
                        for (int i = 0; i < signList.size(); i++) {
                            if (signList.get(i).getDateTimeType().equals(type)) {
                                type = signList.get(i).getDateTimeType();
                                signList.get(i).setShow(false);
                            } else {
                                type = signList.get(i).getDateTimeType();
                                signList.get(i).setShow(true);
                            }
                        }

                        // Called only after the show flags are set, because convert reads them
                        // when binding each row.
                        setadapter();
                    }else{
                        animator.setDisplayedChild(1);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    animator.setDisplayedChild(1);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showLongToast("网络连接错误");
                dismissLoadingDialog();
                animator.setDisplayedChild(1);

            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public boolean onCache(String result) {
                // The cached body is never parsed; the list is built only in onSuccess.
                return false;
            }
        });
    }

    private void setadapter() {
        // A new adapter is attached on every successful load, bound to the shared signList.
        listSign.setAdapter(new CommonAdapter<MySign>(getActivity(), R.layout.item_sign_list, signList) {
            @Override
            protected void convert(ViewHolder holder, MySign item, int position) {
                if (item.isShow()) {
                    holder.setVisible(R.id.tv_sign_date, true);
                    holder.setText(R.id.tv_sign_date, item.getDateTimeType());
                } else {
                    holder.setVisible(R.id.tv_sign_date, false);
                }

                holder.setText(R.id.tv_sign_address, item.getAddress());
                // Every occurrence of date inside dateTime is replaced by 今天, and the rest of the
                // text is kept as it is.
                if (item.getDateTime().contains(date)) {
                    holder.setText(R.id.tv_sign_time, item.getDateTime().replace(date, "今天"));
                } else {
                    holder.setText(R.id.tv_sign_time, item.getDateTime());
                }

                holder.setText(R.id.tv_sign_name, item.getName());
                // The icon shows the first character of the name, so the name must be non-empty.
                holder.setText(R.id.tv_sign_icon, item.getName()
                        .substring(0, 1));
                // Only the exact value 男 gets the male image; any other value, and an empty one,
                // gets the female image.
                if (EmptyUtils.isNotEmpty(item.getSex())) {
                    holder.setBackgroundRes(R.id.tv_sign_icon, item.getSex().equals("男") ? R.mipmap.icon_manimage : R.mipmap.woman_image);
                } else {
                    holder.setBackgroundRes(R.id.tv_sign_icon, R.mipmap.woman_image);
                }

            }
        });
    }


    @Override
    public void initStatus() {

    }


}
