/*
 * Check-in screen. It loads the available check-in locations and the user's own check-in history,
 * and shows the history in a ListView grouped by dateTimeType. A date header appears on the first
 * row of each group, and today's date inside a time is replaced by a word for today. The sign-in
 * button gets its listener only once a locations reply arrives. It opens LocationPopup, and
 * picking a location sends a request to WANT_SIGN_URL, toasts the outcome and reloads the history.
 * signList, dataList, date and the last picked signLocation are shared between these callbacks.
 */
package com.dravevel.jingguan.mvc.controller.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseFragment;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.common.listcomadapter.CommonAdapter;
import com.dravevel.jingguan.common.listcomadapter.ViewHolder;
import com.dravevel.jingguan.entity.MySign;
import com.dravevel.jingguan.entity.SignLocation;
import com.dravevel.jingguan.http.MapUtils;
import com.dravevel.jingguan.http.XutilsHttp;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.NetworkUtils;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.utils.ToastUtils;
import com.dravevel.jingguan.weight.LocationPopup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_mine_qian)
public class Fragment_Mine_Qian extends BaseFragment {

    @ViewInject(R.id.list_my_sign)
    private ListView listSign;
    /**
     * History rows rendered by the adapter; cleared and refilled on each history reply.
     */
    private List<MySign> signList = new ArrayList<>();
    /**
     * Check-in locations offered in the popup; the button click does nothing while this is empty.
     */
    private List<SignLocation> dataList = new ArrayList<>();
    /**
     * Number of records in the last history reply; 0 switches the animator to the empty view
     * (child 1).
     */
    private int DataSize;
    /**
     * Per-row flag set in convert: 0 shows the date header and 1 hides it.
     */
    private int type = 0;
    private String dateTime = "";
    /**
     * Today's date, formatted by initCanclder, that times in the list are matched against.
     */
    private String date;
    /**
     * The location last chosen in the popup, passed back to the popup the next time it opens.
     */
    private SignLocation signLocation = null;

    @ViewInject(R.id.animator_my_sign)
    private ViewAnimator animator;

    @ViewInject(R.id.ll_signwee)
    private TextView llSign;

    @Override
    public void initData() {
        LogUtils.e(TAG, "执行initData()");

        // date is set before the history request starts, so convert always has it when rows are
        // drawn.
        initCanclder();
        initView();

    }

    private void initCanclder() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The month and day are zero-padded, so month 3 becomes 03 and day 9 becomes 09. A time
        // only matches when the server uses the same padding.
        if (month < 10) {
            date = year + "年" + 0 + month + "月";
        } else {
            date = year + "年" + month + "月";
        }
        if (day < 10) {
            date = date + 0 + day + "日";
        } else {
            date = date + day + "日";
        }
    }

    /**
     * 加载签到地点和我的签到记录
     */
    public void initView() {
        // The two requests run in parallel, and their replies may arrive in either order.
        getLocationData();
        getMyData();
    }

    private void getMyData() {
        Map<String, String> map = MapUtils.getMineQianMap(SpFile.getString("id"));
        XutilsHttp.getInstance().get(Constant.MY_SIGN_LIST_URL, map, new XutilsHttp.XCallBack() {
            @Override
            public void onResponse(String result) {

                // Clearing on every reply means a reload after signing in replaces the rows
                // instead of adding to them.
                signList.clear();
                try {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("datas");
                    DataSize = jsonArray.size();
                    // An empty history shows the empty view, closes the loading dialog and stops
                    // before parsing.
                    if (DataSize == 0) {
                        animator.setDisplayedChild(1);
                        dismissLoadingDialog();
                        return;
                    } else {
                        animator.setDisplayedChild(0);
                    }

                    // presSignData parses the reply again to fill signList, and setAdapter then
                    // puts a new adapter on the list.
                    presSignData(result);
                    setAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String ex) {
            }
        });
    }

    /**
     * Called on each locations reply; every call replaces the button's click listener.
     */
    private void setlistener() {
        llSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                LogUtils.e(TAG, "签到被点击");
                if (dataList.size() > 0) {
                    LocationPopup.showBottomPopupWindow(getActivity(), v,
                            dataList, signLocation, new LocationPopup.Location() {
                        @Override
                        public void getData(SignLocation signLocation) {
                            LogUtils.e(TAG, "签到返回的地点" + signLocation);
                            // Stores the pick in the fragment field, so the next popup receives
                            // it.
                            Fragment_Mine_Qian.this.signLocation = signLocation;
                            // The request is sent only when the chosen location has an id and a
                            // user id is stored.
                            if (signLocation != null && EmptyUtils.isNotEmpty(signLocation.getId())
                                    && EmptyUtils.isNotEmpty(SpFile.getString("id"))) {
                                Map<String, String> mineQianyaoMap = MapUtils
                                        .getMineQianyaoMap(SpFile.getString("id"),
                                                signLocation.getId());
                                XutilsHttp.getInstance().get(Constant.WANT_SIGN_URL, mineQianyaoMap,
                                        new XutilsHttp.XCallBack() {
                                            @Override
                                            public void onResponse(String result) {

                                                try {
                                                    JSONObject jsonObject = JSONObject.parseObject(result);
                                                    JSONArray jsonArray = jsonObject.getJSONArray("datas");
                                                    // Success needs a top-level state of "0" and a
                                                    // non-empty datas array. The first entry's state
                                                    // then selects one of three toasts: success, already
                                                    // signed in today, or failed.
                                                    if (jsonObject.getString("state").equals("0") && jsonArray.size() > 0) {
                                                        if (jsonArray.getJSONObject(0).getString("state").equals("success")) {
                                                            ToastUtils.showLongToast("签到成功");
                                                        } else if (jsonArray.getJSONObject(0).getString("state").equals("signed")) {
                                                            ToastUtils.showLongToast("今天已签到");
                                                        } else {
                                                            ToastUtils.showLongToast("签到失败");
                                                        }
                                                    } else {
                                                        ToastUtils.showLongToast("签到失败");
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                // The history is reloaded after every reply,
                                                // including one that failed to parse.
                                                getMyData();
                                            }

                                            @Override
                                            public void onFail(String ex) {

                                            }
                                        });
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Appends one MySign per entry in datas. The id is read with getIntValue, so a missing id
     * becomes "0". A parse error stops the loop and keeps the rows added so far.
     */
    private void presSignData(String result) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("datas");

            for (int i = 0; i < jsonArray.size(); i++) {

                JSONObject json = jsonArray.getJSONObject(i);
                MySign mySign = new MySign(
                        json.getString("dateTime"),
                        json.getString("address"),
                        json.getString("sex"),
                        json.getString("name"),
                        json.getIntValue("id") + "",
                        json.getString("dateTimeType")
                );
                signList.add(mySign);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setAdapter() {
        listSign.setAdapter(new CommonAdapter<MySign>(getActivity(),
                R.layout.item_my_sign_list, signList) {
            @Override
            protected void convert(ViewHolder viewHolder, MySign item, int position) {
                // dateTime holds the group of the row above this one ("" for the first row). The
                // date header shows only when this row's dateTimeType differs from that row's.
                dateTime = position > 0 ? signList.get(position - 1).getDateTimeType() : "";
                // Example: with dateTimeType values A, A, B, row 0 is compared with "" and shows
                // header A, row 1 hides its header, and row 2 shows header B. This relies on the
                // server returning each group's rows next to each other.
                if (item.getDateTimeType().equals(dateTime)) {
                    type = 1;
                } else {
                    type = 0;
                }
                if (type == 0) {
                    viewHolder.setVisible(R.id.tv_my_sign_date, true);
                    viewHolder.setText(R.id.tv_my_sign_date, item.getDateTimeType());
                } else {
                    viewHolder.setVisible(R.id.tv_my_sign_date, false);
                }
                viewHolder.setText(R.id.tv_my_sign_address, item.getAddress());
                // Only the part of the time text that matches today's formatted date is replaced
                // by the word for today; other times are shown as they are.
                if (item.getDateTime().contains(date)) {
                    viewHolder.setText(R.id.tv_my_sign_time,
                            item.getDateTime().replace(date, "今天"));
                } else {
                    viewHolder.setText(R.id.tv_my_sign_time, item.getDateTime());
                }
            }
        });
    }

    /**
     * 获取地点
     */
    public void getLocationData() {
        Map<String, String> map = MapUtils.getMineQianBottomMap();
        // Without a connection, only a toast is shown, so setlistener is never called and the
        // button has no listener.
        if (NetworkUtils.isConnected()) {
            XutilsHttp.getInstance().get(Constant.SIGN_LOCATION_URL, map, new XutilsHttp.XCallBack() {
                @Override
                public void onResponse(String result) {
                    // Clearing before parsing keeps repeated loads from duplicating locations.
                    dataList.clear();
                    parseData(result);
                    setlistener();
                }

                @Override
                public void onFail(String ex) {
                }
            });
        } else {
            ToastUtils.showLongToast("请检查网络");
        }
    }

    /**
     * Builds one SignLocation per entry in datas, passing address, latitude, id and longitude in
     * that order. On a parse error, the locations already added are kept.
     */
    private void parseData(String result) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("datas");
            for (int i = 0; i < jsonArray.size(); i++) {

                JSONObject json = jsonArray.getJSONObject(i);
                SignLocation location = new SignLocation(
                        json.getString("address"),
                        json.getString("latitude"),
                        json.getString("id"),
                        json.getString("longitude")
                );
                dataList.add(location);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initStatus() {
    }
}
