/*
 * Shows one of three per-user lists in a pull-to-refresh RecyclerView (notices, inspection items
 * or complaints), chosen by the type argument given to newInstance. initData copies that argument
 * into style. onResume and every pull-down call getDataList, which sends the matching xUtils
 * request for the stored "id" and fills messageList, elecList or complaintList. Inspection loading
 * chains two requests: today's task is parsed first, then the full list is appended to the same
 * elecList before setEleAdapter installs it. Each flow shows the list (animator child 0) when rows
 * exist, or child 1 when none exist or the request fails, and then ends the refresh animation.
 */
package com.dravevel.jingguan.mvc.controller.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.GridView;
import android.widget.ViewAnimator;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGAStickinessRefreshViewHolder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseFragment;
import com.dravevel.jingguan.entity.BaseBean;
import com.dravevel.jingguan.entity.Complaint;
import com.dravevel.jingguan.entity.EleMessage;
import com.dravevel.jingguan.entity.MyMessage;
import com.dravevel.jingguan.http.RequestData;
import com.dravevel.jingguan.mvc.adapter.ElectMessageGridAdapter;
import com.dravevel.jingguan.mvc.controller.Activity_Electron_Management_Xq;
import com.dravevel.jingguan.mvc.controller.Activity_Electron_Total_Collect_Xq;
import com.dravevel.jingguan.mvc.controller.Activity_Index_AdviceXiangQing;
import com.dravevel.jingguan.mvc.controller.MessageDetailsActivity;
import com.dravevel.jingguan.mvc.controller.TodayTaskActivity;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.utils.ToastUtils;
import com.dravevel.jingguan.weight.SuperTextView;
import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;

/**
 * The layout id is given through xUtils' ContentView annotation; the views used below are found by
 * id in onViewCreated.
 */
@ContentView(R.layout.fragment_mine_message)
public class Fragment_Mine_Message extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Bundle key for the list type. getDataList acts on "notice", "inspection" and "complaints";
     * any other value sends no request.
     */
    public static final String ARGS_TYPE = "type";
    /**
     * Current list type, copied from the arguments in initData; getDataList compares it with
     * equals, so it must be set before the first load.
     */
    private String style = "";
    private BGARefreshLayout mRefreshLayout;
    private RecyclerView listMessage;
    /**
     * Child 0 holds the list and is shown when rows exist; child 1 is shown when a load yields no
     * rows or the request fails.
     */
    private ViewAnimator animator;
    /**
     * Rebuilt on each successful notice load rather than refreshed in place.
     */
    private CommonAdapter<MyMessage> messageAdapter;
    /**
     * Set only by setEleAdapter, so it stays null until the first inspection list is shown;
     * initData, onResume and the pull-down handler notify it after clearing elecList.
     */
    private CommonAdapter<EleMessage> eleAdapter;
    /**
     * Complaint rows, emptied at the start of every complaints request.
     */
    private List<Complaint> complaintList = new ArrayList<Complaint>();
    /**
     * Notice rows, unread first and then read, emptied when a notice response arrives.
     */
    private List<MyMessage> messageList = new ArrayList<MyMessage>();
    /**
     * Inspection rows from two parsers that only append: today's task entries first, then the full
     * list. onResume and the pull-down handler clear it before calling getDataList.
     */
    private List<EleMessage> elecList = new ArrayList<>();

    /**
     * Puts the list type into the arguments Bundle, where initData reads it back; it should be one
     * of the three values getDataList handles.
     */
    public static Fragment_Mine_Message newInstance(String type) {
        Bundle args = new Bundle();
        args.putString(ARGS_TYPE, type);
        Fragment_Mine_Message fragment = new Fragment_Mine_Message();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        // The list type is re-read on every init. elecList is cleared before reloading because
        // both inspection parsers only append. The list itself is loaded by onResume, which
        // always follows.
        style = getArguments().getString(ARGS_TYPE);
        elecList.clear();

        if (eleAdapter != null) {
            eleAdapter.notifyDataSetChanged();
        }

        // Posts an empty BaseBean under the tag "up_data" on the default EventBus, so any
        // subscriber to that tag hears of each init.
        BaseBean baseBean = new BaseBean("");
        EventBus.getDefault().post(baseBean, "up_data");

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout = view.findViewById(R.id.ac_mine_message_refreshlist);
        listMessage = view.findViewById(R.id.ac_mine_message_recyview);
        animator = view.findViewById(R.id.ac_mine_message_animator);
        // The second argument false turns off the load-more footer, which matches
        // onBGARefreshLayoutBeginLoadingMore returning false.
        BGAStickinessRefreshViewHolder refreshViewHolder = new BGAStickinessRefreshViewHolder(getActivity(), false);
        refreshViewHolder.setStickinessColor(R.color.main);
        refreshViewHolder.setRotateImage(R.mipmap.bga_refresh_stickiness);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // The layout manager is set once here; each load only swaps the adapter.
        listMessage.setLayoutManager(new LinearLayoutManager(getActivity()));

        // A pull-down now calls onBGARefreshLayoutBeginRefreshing, which reloads through
        // getDataList.
        mRefreshLayout.setDelegate(this);
    }

    /**
     * Loads the list for the current style. Each branch shows the loading dialog and sends one
     * request (two for inspection). When the response arrives, the branch fills its list, picks
     * the animator child and ends the refresh.
     */
    public void getDataList() {
        // Without a stored "id" nothing is requested, and the current rows and refresh state stay
        // as they are.
        if (EmptyUtils.isNotEmpty(SpFile.getString("id"))) {
            if (style.equals("notice")) {
                showLoadingDialog();
                // Notice flow: the response is parsed with fastjson.
                RequestData.noticeList(SpFile.getString("id"), new Callback.CacheCallback<String>() {
                    @Override
                    public boolean onCache(String result) {
                        // Returning false tells xUtils not to use a cached copy, so the result
                        // comes from the network; the other requests here do the same.
                        return false;
                    }

                    @Override
                    public void onSuccess(String result) {
                        // The dialog is closed again in onFinished, which xUtils calls after
                        // success, error or cancel.
                        dismissLoadingDialog();
                        // Cleared only once the response is in, so the previous rows stay until
                        // then.
                        messageList.clear();
                        try {
                            JSONObject response = JSONObject.parseObject(result);
                            // Only state "0" fills the list.
                            if (response.getString("state").equals("0")) {
                                JSONObject datas = response.getJSONObject("datas");
                                // If either key is missing, the null array throws at size() and
                                // the outer catch shows child 1.
                                JSONArray noreadArray = datas.getJSONArray("unRead");
                                JSONArray readArray = datas.getJSONArray("read");

                                // An array is copied only when its first element is non-empty.
                                // Each text field becomes "" when missing or empty, and
                                // getIntValue yields 0 for a missing id. The last argument is
                                // false here and true for the read array, and convert reads it
                                // back through isRead.
                                if (noreadArray.size() > 0 && EmptyUtils.isNotEmpty(noreadArray.getJSONObject(0))) {
                                    for (int i = 0; i < noreadArray.size(); i++) {
                                        JSONObject json = noreadArray.getJSONObject(i);
                                        MyMessage message = new MyMessage(
                                                EmptyUtils.isNotEmpty(json.getString("dateTime")) ? json.getString("dateTime") : "",
                                                EmptyUtils.isNotEmpty(json.getString("publisher")) ? json.getString("publisher") : "",
                                                json.getIntValue("id"),
                                                EmptyUtils.isNotEmpty(json.getString("title")) ? json.getString("title") : "",
                                                EmptyUtils.isNotEmpty(json.getString("content")) ? json.getString("content") : "",
                                                false);
                                        messageList.add(message);
                                    }

                                }

                                // Read notices are appended after the unread ones, so unread rows
                                // come first.
                                if (readArray.size() > 0 && EmptyUtils.isNotEmpty(readArray.getJSONObject(0))) {
                                    for (int i = 0; i < readArray.size(); i++) {
                                        JSONObject json = readArray.getJSONObject(i);
                                        MyMessage message = new MyMessage(
                                                EmptyUtils.isNotEmpty(json.getString("dateTime")) ? json.getString("dateTime") : "",
                                                EmptyUtils.isNotEmpty(json.getString("publisher")) ? json.getString("publisher") : "",
                                                json.getIntValue("id"),
                                                EmptyUtils.isNotEmpty(json.getString("title")) ? json.getString("title") : "",
                                                EmptyUtils.isNotEmpty(json.getString("content")) ? json.getString("content") : "",
                                                true);
                                        messageList.add(message);
                                    }
                                }

                                if (messageList.size() > 0) {
                                    animator.setDisplayedChild(0);
                                    messageAdapter = new CommonAdapter<MyMessage>(getActivity(), R.layout.item_mine_message, messageList) {
                                        @Override
                                        protected void convert(ViewHolder holder, MyMessage myData, int position) {
                                            // matchDate gives today as yyyy-MM-dd, and a timestamp
                                            // containing it has that part replaced by 今天 (today).
                                            // For example, today's date followed by " 09:30" shows
                                            // as "今天 09:30".
                                            String date = matchDate();
                                            // Unread rows show the indicator, the main color and
                                            // the highlighted arrow; read rows hide it and turn
                                            // gray. Both branches set every property because a
                                            // holder may be reused for a row of the other kind.
                                            if (!myData.isRead()) {
                                                holder.setVisible(R.id.iv_mine_message_isRead, true);
                                                SuperTextView superTextView = holder.getView(R.id.stv_mine_message_detail);
                                                superTextView.setLeftTVColor(getResources().getColor(R.color.main));
                                                superTextView.setRightIcon(getResources().getDrawable(R.mipmap.more2_pre));
                                            } else {
                                                holder.setVisible(R.id.iv_mine_message_isRead, false);
                                                SuperTextView superTextView = holder.getView(R.id.stv_mine_message_detail);
                                                superTextView.setLeftTVColor(getResources().getColor(R.color.gray_addr));
                                                superTextView.setRightIcon(getResources().getDrawable(R.mipmap.more2));
                                            }
                                            if (myData.getDateTime().contains(date)) {
                                                holder.setText(R.id.tv_mine_message_time, myData.getDateTime().replace(date, "今天"));
                                            } else {
                                                holder.setText(R.id.tv_mine_message_time, myData.getDateTime());
                                            }
                                            holder.setText(R.id.tv_mine_message_status, "【" + myData.getTitle() + "】");
                                            // split starts as two nulls, so without a "$$$" marker
                                            // the checks below find no text part and no grid part.
                                            // With the marker, "abc$$$1.jpg,2.jpg" gives "abc" for
                                            // the text and "1.jpg,2.jpg" for the grid.
                                            String[] split = new String[2];
                                            if (myData.getContent().contains("$$$")) {
                                                // The regex matches three literal dollar signs.
                                                // String.split drops trailing empty parts, so
                                                // content ending in "$$$" yields one element;
                                                // split[1] then throws, and the catch below only
                                                // logs it.
                                                split = myData.getContent().split("[$][$][$]");
                                            }
                                            try {

                                                // Without marker text the content is rendered from
                                                // HTML to plain text. If it holds an <img tag, only
                                                // the part before the first one is kept and "</p>"
                                                // is appended: "<p>Hi<img src=x></p>" becomes
                                                // "<p>Hi</p>", shown as "Hi".
                                                if (EmptyUtils.isNotEmpty(split[0])) {
                                                    holder.setText(R.id.tv_mine_message_content, Html.fromHtml(split[0]).toString());
                                                } else {
                                                    if (myData.getContent().contains("<img")) {
                                                        String substring = myData.getContent().split("<img")[0];
                                                        holder.setText(R.id.tv_mine_message_content, String.valueOf(Html.fromHtml(new StringBuffer("").append(substring).append("</p>").toString())));
                                                    } else {
                                                        holder.setText(R.id.tv_mine_message_content, String.valueOf(Html.fromHtml(myData.getContent())));
                                                    }
                                                }

                                                // Hidden first so a reused holder never keeps the
                                                // grid of an earlier row; it is shown again only
                                                // when split[1] has content.
                                                holder.setVisible(R.id.grid_mine_message, false);
                                                if (EmptyUtils.isNotEmpty(split[1])) {
                                                    String[] grid = split[1].split(",");
                                                    if (EmptyUtils.isNotEmpty(grid) && grid.length > 0) {
                                                        holder.setVisible(R.id.grid_mine_message, true);
                                                        GridView gvImgs = holder.getView(R.id.grid_mine_message);
                                                        gvImgs.setAdapter(new ElectMessageGridAdapter(getActivity()
                                                                , grid));
                                                    } else {
                                                        holder.setVisible(R.id.grid_mine_message, false);
                                                    }
                                                }

                                            } catch (Exception e) {
                                                LogUtils.error(e.toString());
                                            }
                                            // The notice id is passed to the detail screen as a
                                            // string under "noticeId".
                                            holder.setOnClickListener(R.id.stv_mine_message_detail, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("noticeId", "" + myData.getId());
                                                    ActivityUtils.hrefActivity(getActivity(), new MessageDetailsActivity(), bundle);
                                                }
                                            });
                                        }
                                    };
                                    listMessage.setAdapter(messageAdapter);
                                    mRefreshLayout.endRefreshing();
                                } else {
                                    animator.setDisplayedChild(1);
                                    mRefreshLayout.endRefreshing();
                                }
                            }
                        } catch (Exception e) {
                            // A parse failure, including a missing "datas" or array, falls back to
                            // child 1 and stops the refresh.
                            e.printStackTrace();
                            animator.setDisplayedChild(1);
                            mRefreshLayout.endRefreshing();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A failed request shows a network-error toast and child 1.
                        dismissLoadingDialog();
                        LogUtils.error(ex.toString());
                        ToastUtils.showLongToast("网络连接错误");
                        animator.setDisplayedChild(1);
                        mRefreshLayout.endRefreshing();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        dismissLoadingDialog();
                    }
                });
            } else if (style.equals("inspection")) {
                // Inspection flow: electToday runs first and its success starts getElecData. The
                // loading dialog stays open until the second request returns.
                showLoadingDialog();
                RequestData.electToday(SpFile.getString("id"), new Callback.CacheCallback<String>() {
                    @Override
                    public boolean onCache(String result) {
                        return false;
                    }

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(TAG, "电子巡更数据--》" + result);
                        // pareEleTodayData catches its own exceptions, so the full list is still
                        // requested when today's data cannot be parsed.
                        pareEleTodayData(result);
                        // Started only after today's entries are in elecList, which keeps them
                        // ahead of the full list.
                        getElecData();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // If this first request fails, the full-list request is never sent.
                        dismissLoadingDialog();
                        LogUtils.error(ex.toString());
                        ToastUtils.showLongToast("网络连接错误");
                        animator.setDisplayedChild(1);
                        mRefreshLayout.endRefreshing();
                    }

                    @Override
                    public void onFinished() {

                    }
                });
            } else if (style.equals("complaints")) {
                // Complaints flow: org.json parses the envelope and Gson maps each element to
                // Complaint.
                showLoadingDialog();
                // Emptying the list and notifying the adapter before the request removes the
                // previous rows as soon as a reload starts.
                complaintList.clear();
                if (listMessage.getAdapter() != null) {
                    listMessage.getAdapter().notifyDataSetChanged();
                }
                RequestData.complaintList(SpFile.getString("id"), new Callback.CacheCallback<String>() {
                    @Override
                    public boolean onCache(String result) {
                        return false;
                    }

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.error(result);
                        dismissLoadingDialog();
                        try {
                            org.json.JSONObject response = new org.json.JSONObject(result);
                            if (response.getString("state").equals("0")) {
                                org.json.JSONObject datas = response.getJSONObject("datas");
                                // This endpoint's unread array is read under the key "nuRead". A
                                // missing key throws JSONException, which the catch below turns
                                // into child 1.
                                org.json.JSONArray nureadArray = datas.getJSONArray("nuRead");
                                if (nureadArray.length() > 0 && !nureadArray.toString().equals("[]")) {
                                    for (int i = 0; i < nureadArray.length(); i++) {
                                        org.json.JSONObject object = nureadArray.getJSONObject(i);
                                        // The read flag is set after Gson mapping from the array
                                        // the element came from, so it overrides any value in the
                                        // JSON.
                                        Complaint complaint = new Gson().fromJson(object.toString(), Complaint.class);
                                        complaint.setRead(false);
                                        complaintList.add(complaint);
                                    }
                                }
                                org.json.JSONArray readArray = datas.getJSONArray("read");
                                if (readArray.length() > 0 && !readArray.toString().equals("[]")) {
                                    for (int i = 0; i < readArray.length(); i++) {
                                        org.json.JSONObject object = readArray.getJSONObject(i);
                                        Complaint complaint = new Gson().fromJson(object.toString(), Complaint.class);
                                        complaint.setRead(true);
                                        complaintList.add(complaint);
                                    }
                                }

                                if (complaintList.size() > 0) {
                                    animator.setDisplayedChild(0);
                                    // This adapter is not kept in a field; the notify before each
                                    // complaints request reaches it through
                                    // listMessage.getAdapter().
                                    listMessage.setAdapter(new CommonAdapter<Complaint>(getActivity(), R.layout.item_mine_message, complaintList) {
                                        @Override
                                        protected void convert(ViewHolder holder, Complaint myData, int position) {
                                            // Builds today's date inline the same way matchDate
                                            // does, for the 今天 replacement below.
                                            Calendar calendar = Calendar.getInstance();
                                            int m = calendar.get(Calendar.MONTH) + 1;
                                            String date = "";
                                            if (m < 10) {
                                                date = calendar.get(Calendar.YEAR) + "-0" + m;
                                            } else {
                                                date = calendar.get(Calendar.YEAR) + "-" + m;
                                            }
                                            int d = calendar.get(Calendar.DAY_OF_MONTH);
                                            if (d < 10) {
                                                date = date + "-0" + d;
                                            } else {
                                                date = date + "-" + d;
                                            }
                                            if (!myData.getRead()) {
                                                holder.setVisible(R.id.iv_mine_message_isRead, true);
                                                SuperTextView superTextView = holder.getView(R.id.stv_mine_message_detail);
                                                superTextView.setLeftTVColor(getResources().getColor(R.color.main));
                                                superTextView.setRightIcon(getResources().getDrawable(R.mipmap.more2_pre));
                                            } else {
                                                holder.setVisible(R.id.iv_mine_message_isRead, false);
                                                SuperTextView superTextView = holder.getView(R.id.stv_mine_message_detail);
                                                superTextView.setLeftTVColor(getResources().getColor(R.color.gray_addr));
                                                superTextView.setRightIcon(getResources().getDrawable(R.mipmap.more2));
                                            }
                                            if (myData.getCreateTime().contains(date)) {
                                                holder.setText(R.id.tv_mine_message_time, myData.getCreateTime().replace(date, "今天"));
                                            } else {
                                                holder.setText(R.id.tv_mine_message_time, myData.getCreateTime());
                                            }
                                            // An ishandle of "0" is labeled 未处理 (not handled); any
                                            // other value is labeled 已处理 (handled).
                                            holder.setText(R.id.tv_mine_message_status, "【" + (myData.getIshandle().equals("0") ? "未处理" : "已处理") + "】");
                                            // Same "$$$" split as the notice rows, but the whole
                                            // content is rendered without the <img trimming.
                                            String[] split = new String[2];
                                            if (myData.getContent().contains("$$$")) {
                                                split = myData.getContent().split("[$][$][$]");
                                            }
                                            try {
                                                if (EmptyUtils.isNotEmpty(split[0])) {
                                                    holder.setText(R.id.tv_mine_message_content, Html.fromHtml(split[0]).toString());
                                                } else {
                                                    holder.setText(R.id.tv_mine_message_content, String.valueOf(Html.fromHtml(myData.getContent().toString())));
                                                }

                                                // Hidden first so a reused holder drops the grid of
                                                // an earlier row.
                                                holder.setVisible(R.id.grid_mine_message, false);
                                                if (EmptyUtils.isNotEmpty(split[1])) {
                                                    String[] grid = split[1].split(",");
                                                    if (EmptyUtils.isNotEmpty(grid) && grid.length > 0) {
                                                        holder.setVisible(R.id.grid_mine_message, true);
                                                        GridView gvImgs = holder.getView(R.id.grid_mine_message);
                                                        gvImgs.setAdapter(new ElectMessageGridAdapter(getActivity()
                                                                , grid));
                                                    } else {
                                                        holder.setVisible(R.id.grid_mine_message, false);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                LogUtils.error(e.toString());
                                            }
                                            holder.setOnClickListener(R.id.stv_mine_message_detail, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    // 跳转到意见详情
                                                    LogUtils.error("点击我的消息");
                                                    Bundle bundle = new Bundle();
                                                    // The detail screen gets the complaint id under
                                                    // "adaviceId" and the fixed type "-99".
                                                    bundle.putString("adaviceId", myData.getId());
                                                    bundle.putString("advicetype", "-99");
                                                    ActivityUtils.hrefActivity(getActivity(), new Activity_Index_AdviceXiangQing(), bundle);

                                                }
                                            });
                                        }
                                    });
                                    mRefreshLayout.endRefreshing();
                                } else {
                                    animator.setDisplayedChild(1);
                                    mRefreshLayout.endRefreshing();
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed response shows child 1 and stops the refresh.
                            e.printStackTrace();
                            animator.setDisplayedChild(1);
                            mRefreshLayout.endRefreshing();
                        }
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        dismissLoadingDialog();
                        LogUtils.error(ex.toString());
                        ToastUtils.showLongToast("网络连接错误");
                        animator.setDisplayedChild(1);
                        mRefreshLayout.endRefreshing();
                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }
    }

    /**
     * Turns the today's-task response into at most two rows, one from the "unRead" object and then
     * one from the "read" object. The fourth argument is "1" for unread and "0" for read, which
     * setEleAdapter reads back as the row's read flag. The last argument is "0", which the click
     * handler there sends to TodayTaskActivity.
     */
    private void pareEleTodayData(String result) {
        try {
            org.json.JSONObject response = new org.json.JSONObject(result);
            if (response.getString("state").equals("0")) {
                org.json.JSONObject datas = response.getJSONObject("datas");
                // An empty "datas" adds no rows, but the caller still requests the full list.
                if (!datas.toString().equals("{}")) {
                    org.json.JSONObject unRead = datas.getJSONObject("unRead");
                    org.json.JSONObject read = datas.getJSONObject("read");
                    // "unRead" and "read" are single objects here, not arrays, and an empty one is
                    // skipped. A missing key or id throws, and the catch drops the rest of this
                    // parse.
                    if (!unRead.toString().equals("{}")) {
                        // route and planTime take the places that pareAllEleData fills with
                        // eventContent and eventTime, and the status argument is fixed at "1".
                        EleMessage eleMessage = new EleMessage(EmptyUtils.BackNotNullStr(unRead.getString("route")), EmptyUtils.BackNotNullStr(unRead.getString("planTime")),
                                "1", "1", EmptyUtils.BackNotNullStr("" + unRead.getInt("id")), "0");
                        elecList.add(eleMessage);
                    }
                    if (!read.toString().equals("{}")) {
                        EleMessage eleMessage = new EleMessage(EmptyUtils.BackNotNullStr(read.getString("route")), EmptyUtils.BackNotNullStr(read.getString("planTime")),
                                "1", "0", EmptyUtils.BackNotNullStr("" + read.getInt("id")), "0");
                        elecList.add(eleMessage);
                    }
                }
            }
        } catch (Exception e) {
            // Errors are only printed; elecList keeps whatever rows were appended before the
            // failure.
            e.printStackTrace();
        }
    }

    /**
     * Appends the full inspection list to elecList after any entries from today's task. Unread
     * entries go in before read ones. Apart from the two requests' onError, this is the only place
     * the inspection flow switches the animator and ends refreshing, and only when state is "0".
     */
    private void pareAllEleData(String result) {
        try {
            org.json.JSONObject response = new org.json.JSONObject(result);
            if (response.getString("state").equals("0")) {
                org.json.JSONObject datas = response.getJSONObject("datas");
                // Array entries carry the server's status and end with "1", which separates them
                // from today's rows in setEleAdapter's click handler.
                org.json.JSONArray unReadArray = datas.getJSONArray("unRead");
                if (unReadArray.length() > 0 && !unReadArray.toString().equals("[]")) {
                    for (int i = 0; i < unReadArray.length(); i++) {
                        org.json.JSONObject object = unReadArray.getJSONObject(i);
                        EleMessage eleMessage = new EleMessage(EmptyUtils.BackNotNullStr(object.getString("eventContent")), EmptyUtils.BackNotNullStr(object.getString("eventTime")),
                                EmptyUtils.BackNotNullStr(object.getString("status")), "1", EmptyUtils.BackNotNullStr("" + object.getInt("id")), "1");
                        elecList.add(eleMessage);
                    }
                }
                org.json.JSONArray readArray = datas.getJSONArray("read");
                if (readArray.length() > 0 && !readArray.toString().equals("[]")) {
                    for (int i = 0; i < readArray.length(); i++) {
                        org.json.JSONObject object = readArray.getJSONObject(i);
                        EleMessage eleMessage = new EleMessage(EmptyUtils.BackNotNullStr(object.getString("eventContent")), EmptyUtils.BackNotNullStr(object.getString("eventTime")),
                                EmptyUtils.BackNotNullStr(object.getString("status")), "0", EmptyUtils.BackNotNullStr("" + object.getInt("id")), "1");
                        elecList.add(eleMessage);
                    }
                }
                // elecList may already hold today's rows, so the list can be shown even when both
                // arrays here are empty.
                if (elecList.size() > 0) {
                    animator.setDisplayedChild(0);
                    // A new adapter is built over elecList on every successful load.
                    setEleAdapter(elecList);
                    mRefreshLayout.endRefreshing();
                    dismissLoadingDialog();
                } else {
                    animator.setDisplayedChild(1);
                    mRefreshLayout.endRefreshing();
                    dismissLoadingDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the full inspection list for the stored "id" and "permission" and passes the body
     * to pareAllEleData. In this class it is called only from the electToday success callback, so
     * it relies on that flow's loading dialog and on elecList already holding today's rows.
     */
    public void getElecData() {
        RequestData.electList(SpFile.getString("id"), SpFile.getString("permission"), new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                LogUtils.e(TAG, "我的消息电子巡更初今日任务数据-->" + result);
                pareAllEleData(result);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                LogUtils.error(ex.toString());
                ToastUtils.showLongToast("网络连接错误");
                animator.setDisplayedChild(1);
                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The parameter shadows the field; the only caller passes the field itself. Builds and
     * installs a new adapter that styles each row from the string flags set by the two inspection
     * parsers.
     */
    private void setEleAdapter(List<EleMessage> elecList) {
        eleAdapter = new CommonAdapter<EleMessage>(getActivity(), R.layout.item_mine_message, elecList) {
            @Override
            protected void convert(ViewHolder holder, EleMessage myData, int position) {
                // Same replacement of today's date with 今天 as the notice rows.
                String date = matchDate();
                // A read value of "1" draws the row as unread (indicator shown, main color),
                // matching the "1" the parsers give unread entries.
                if (myData.getRead().equals("1")) {
                    holder.setVisible(R.id.iv_mine_message_isRead, true);
                    SuperTextView superTextView = holder.getView(R.id.stv_mine_message_detail);
                    superTextView.setLeftTVColor(getResources().getColor(R.color.main));
                    superTextView.setRightIcon(getResources().getDrawable(R.mipmap.more2_pre));
                } else {
                    holder.setVisible(R.id.iv_mine_message_isRead, false);
                    SuperTextView superTextView = holder.getView(R.id.stv_mine_message_detail);
                    superTextView.setLeftTVColor(getResources().getColor(R.color.gray_addr));
                    superTextView.setRightIcon(getResources().getDrawable(R.mipmap.more2));
                }
                if (myData.getTime().contains(date)) {
                    holder.setText(R.id.tv_mine_message_time, myData.getTime().replace(date, "今天"));
                } else {
                    holder.setText(R.id.tv_mine_message_time, myData.getTime());
                }
                // Status "1" (all of today's rows) reads 今日任务 (today's task) without brackets. "0"
                // reads 未分配 (unassigned), "99" reads 已处理 (handled), and any other value reads 未处理
                // (not handled).
                holder.setText(R.id.tv_mine_message_status, (myData.getStatus().equals("1") ? "今日任务" : (myData.getStatus().equals("0") ? "【未分配】" : (myData.getStatus().equals("99") ? "【已处理】" : "【未处理】"))));
                String[] split = new String[2];
                // Content is split only when it is present and holds "$$$"; otherwise split stays
                // two nulls and the else branch renders the whole content.
                if (EmptyUtils.isNotEmpty(myData.getContent()) && myData.getContent().contains("$$$")) {
                    split = myData.getContent().split("[$][$][$]");
                }
                try {
                    // split[1] decides both text and grid. With a grid part, the text is split[0]
                    // and the grid is shown; without one, the whole content is shown and the grid
                    // hidden.
                    if (EmptyUtils.isNotEmpty(split[1])) {
                        holder.setText(R.id.tv_mine_message_content, Html.fromHtml(split[0]).toString());
                        String[] grid = split[1].split(",");


                        if (EmptyUtils.isNotEmpty(grid) && grid.length > 0) {
                            holder.setVisible(R.id.grid_mine_message, true);
                            GridView gvImgs = holder.getView(R.id.grid_mine_message);
                            gvImgs.setAdapter(new ElectMessageGridAdapter(getActivity()
                                    , grid));
                        }

                    } else {
                        holder.setText(R.id.tv_mine_message_content, String.valueOf(Html.fromHtml(myData.getContent().toString())));
                        holder.setVisible(R.id.grid_mine_message, false);
                    }
                } catch (Exception e) {
                    LogUtils.error(e.toString());
                }
                // Type "0" opens TodayTaskActivity with "id". Otherwise status "0" opens
                // Activity_Electron_Total_Collect_Xq with "pIdStr", and any other status opens
                // Activity_Electron_Management_Xq with "id".
                holder.setOnClickListener(R.id.stv_mine_message_detail, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        if (myData.getType().equals("0")) {
                            bundle.putString("id", myData.getId());
                            ActivityUtils.hrefActivity(getActivity(), new TodayTaskActivity(), bundle);
                        } else if (myData.getStatus().equals("0")) {
                            bundle.putString("pIdStr", myData.getId());
                            ActivityUtils.hrefActivity(getActivity(), new Activity_Electron_Total_Collect_Xq(), bundle);
                        } else {
                            bundle.putString("id", myData.getId());
                            ActivityUtils.hrefActivity(getActivity(), new Activity_Electron_Management_Xq(), bundle);

                        }
                    }
                });
            }
        };
        // Replaces whatever adapter the RecyclerView held, including one from another list type.
        listMessage.setAdapter(eleAdapter);
    }

    /**
     * Returns today's date as yyyy-MM-dd from Calendar.getInstance(). MONTH is zero-based, so 1 is
     * added. Month 3 and day 5 are padded to "03" and "05", while 11 and 12 stay as they are.
     */
    private String matchDate() {
        String date = "";
        Calendar calendar = Calendar.getInstance();
        int m = calendar.get(Calendar.MONTH) + 1;
        if (m < 10) {
            date = calendar.get(Calendar.YEAR) + "-0" + m;
        } else {
            date = calendar.get(Calendar.YEAR) + "-" + m;
        }
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        if (d < 10) {
            date = date + "-0" + d;
        } else {
            date = date + "-" + d;
        }
        return date;
    }

    /**
     * Left empty; this fragment does nothing in this inherited hook.
     */
    @Override
    public void initStatus() {

    }

    /**
     * Clears the inspection rows, notifies their adapter and reloads the current type; the load's
     * callbacks end the refresh animation.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        LogUtils.e(TAG, "正在刷新");
        elecList.clear();
        if (eleAdapter != null) {
            eleAdapter.notifyDataSetChanged();
        }
        getDataList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    /**
     * Runs each time the fragment resumes, including after a detail screen closes, so the list is
     * requested again every time.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Without this clear, each resume would append another copy of the inspection rows.
        elecList.clear();
        if (eleAdapter != null) {
            eleAdapter.notifyDataSetChanged();
        }
        getDataList();
    }
}
