/*
 * Shows the detail of one electronic-security event and lets the assigned handler submit a
 * handling note. onCreate wires the click listeners and photo delegate, reads the event id from
 * the intent and the user's id and role code from SpFile, then requests the detail. The response
 * is parsed into mEventBean and mDealBean, and setData reads both to choose between the unhandled
 * (-99) and handled (99) layouts. setTongData fills the fields both layouts share and splits the
 * content into text and image URLs for the nine-photo grid. Confirm sends the typed note. Tapping
 * a photo checks the storage permission before opening the preview, and EasyPermissions calls the
 * preview method again once the permission is granted.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.common.listcomadapter.CommonAdapter;
import com.dravevel.jingguan.entity.DealDetailsBean;
import com.dravevel.jingguan.entity.EventDetailsBean;
import com.dravevel.jingguan.http.MapUtils;
import com.dravevel.jingguan.http.XutilsHttp;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.NetworkUtils;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.utils.TimeUtils;
import com.dravevel.jingguan.utils.ToastUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 日常管理-电子安保 ---详情
 */
@ContentView(R.layout.activity_electron_management_xq)
public class Activity_Electron_Management_Xq extends BaseActivity implements View.OnClickListener, BGANinePhotoLayout.Delegate {

    //状态
    @ViewInject(R.id.tv_statue)
    private TextView mTvstatue;
    //上报时间，姓名，上报
    @ViewInject(R.id.tv_time_time)
    private TextView mTvtimeAndPeople;
    //事件内容
    @ViewInject(R.id.tv_content_xq)
    private TextView mTvContent;
    //地点位置
    @ViewInject(R.id.yy_tvweizhi)
    private TextView mTvLocation;
    //事件类型
    @ViewInject(R.id.tv_eleventtype)
    private TextView mTvType;
    //电话
    @ViewInject(R.id.tv_elecxq1)
    private TextView mTvPhone;
    //巡更路线
    @ViewInject(R.id.tv_elecxq2)
    private TextView mTvroute;
    //是否处理
    @ViewInject(R.id.img_ischuli)
    private ImageView mImageView;
    //已处理时间
    @ViewInject(R.id.timetimeuiu)
    private TextView mTvtimeyy;
    //处理结果
    @ViewInject(R.id.timetimedd)
    private TextView mTvjieguo;
    //取消
    @ViewInject(R.id.ac_managexq_tv_cancle)
    private TextView mTvCancle;
    //确定
    @ViewInject(R.id.ac_managexq_tv_queding)
    private TextView mTvQuest;

    //负责人
    @ViewInject(R.id.ac_ele_total_collect_xq_tvaa)
    private TextView mTvPeopley;
    //负责人电话
    @ViewInject(R.id.ac_ele_total_collect_xq_tvaaa1)
    private TextView mTvPhoneNo;
    //处理期限
    @ViewInject(R.id.ac_ele_total_collect_xq_tv10bcc)
    private TextView mTvXianNo;
    //任务描述
    @ViewInject(R.id.ac_ele_total_collect_xq_teee)
    private TextView mTvRenWu;

    //输入内容
    @ViewInject(R.id.et_content_yy)
    private EditText mEtContent;

    /**
     * Hidden in the unhandled layout and shown only when the status is 99.
     */
    @ViewInject(R.id.llwefewfefe)
    private LinearLayout mllTieme;
    //输入内容到时隐藏
    @ViewInject(R.id.ll_lokefefefefje)
    private LinearLayout mllcanclequ;
    //处理结果隐藏
    @ViewInject(R.id.ll_chulijiguo)
    private LinearLayout mlljieguo;

    //图片
    @ViewInject(R.id.activity_electron_management_xq_photo)
    private BGANinePhotoLayout ninePhotoLayout;
    /**
     * Remembered so that photoPreviewWrapper, which takes no arguments, still knows which grid was
     * tapped when EasyPermissions calls it after a grant.
     */
    private BGANinePhotoLayout mCurrentClickNpl;
    private static final int REQUEST_CODE_PERMISSION_PHOTO_PREVIEW = 1;
    /**
     * Image URLs taken from the part of eventContent after "$$$"; setTongData appends them and
     * hands the list to ninePhotoLayout.
     */
    ArrayList<String> mImgList = new ArrayList<>();

    //数据处理
    private CommonAdapter<String> mImgAdapter;
    private EventDetailsBean mEventBean;
    private String event_dealcontent = "";
    /**
     * Set once in initView, so the handling time sent on confirm is when the screen opened, not
     * when the button was pressed.
     */
    private String event_time = "";
    /**
     * pID is the logged-in user's id from SpFile, while mID is the event id passed in the intent;
     * the detail request needs both.
     */
    private String pID;
    private String mID;//ID
    private String roleCode;//code
    /**
     * Stays null when the response has no dealDetails; setData and setTongData check it before
     * reading handler fields.
     */
    private DealDetailsBean mDealBean;
    /**
     * The text part of eventContent, before any "$$$" marker.
     */
    private String strRellyContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first so the buttons and photo delegate are wired before any data
        // arrives; initData must come before getData because the request is built from mID and
        // pID.
        initView();
        initData();
        getData();
    }

    /**
     * 初始化标题
     */
    private void initView() {
        initTitle(true, "详情");
        //取消
        mTvCancle.setOnClickListener(this);
        //确定
        mTvQuest.setOnClickListener(this);
        //处理时间
        event_time = TimeUtils.getNowTimeString();

        ninePhotoLayout.setDelegate(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mID = getIntent().getStringExtra("id");
        pID = SpFile.getString("id");
        roleCode = SpFile.getString("roleCode");
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The query carries the event id and the current user's id.
        Map<String, String> electronAnBaolistXqMap = MapUtils.getElectronAnBaolistXqMap(mID, pID);
        XutilsHttp.getInstance().get(Constant.ElectronAnBaoListXqUrl, electronAnBaolistXqMap, new XutilsHttp.XCallBack() {
            @Override
            public void onResponse(String result) {
                LogUtils.e(TAG, "详情数据-->" + result);
                parseDara(result);
                // setData reads mEventBean and mDealBean, so it must run after parseDara has
                // filled them. Without an event in the response there is nothing to show.
                if (EmptyUtils.isNotEmpty(mEventBean)) {
                    setData();
                }
            }

            @Override
            public void onFail(String result) {
            }
        });
    }

    /**
     * 设置数据
     */
    private void setData() {
        //未处理
        if (mEventBean.getStatus().equals("-99")) {
            // Default unhandled layout: the input box and confirm/cancel bar are visible and the
            // handled-time and result rows are hidden. The two checks below may hide the input
            // again.
            mEtContent.setVisibility(View.VISIBLE);
            mTvtimeyy.setVisibility(View.GONE);
            mllTieme.setVisibility(View.GONE);
            mTvjieguo.setVisibility(View.GONE);
            mllcanclequ.setVisibility(View.VISIBLE);
            mImageView.setImageResource(R.mipmap.icon_weichuli);
            mTvstatue.setText("未处理");
            mTvstatue.setTextColor(getResources().getColor(R.color.orige));
            //判断负责人是否是自己
            if (EmptyUtils.isEmpty(mDealBean) || !SpFile.getString("name").equals(mDealBean.getDealName())) {
                // The handler is matched by the stored display "name" against dealName. Anyone
                // else, or everyone when no handler came, sees the record without the input and
                // confirm/cancel bar.
                mlljieguo.setVisibility(View.GONE);
                mEtContent.setVisibility(View.GONE);
                mllcanclequ.setVisibility(View.GONE);
            }
            //是不是在期限内
            if (EmptyUtils.isNotEmpty(mDealBean)) {
                // Both strings are parsed with the same pattern and compared as epoch
                // milliseconds. The deadline must be strictly later than now: a deadline equal to
                // the current second falls into the else branch and counts as overdue.
                String deadLine = mDealBean.getDeadLine();
                String nowTimeString = TimeUtils.getNowTimeString();
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date deadLineDate = sdf.parse(deadLine);
                    Date nowTimeStringDate = sdf.parse(nowTimeString);
                    if (deadLineDate.getTime() > nowTimeStringDate.getTime()) {
                        LogUtils.e(TAG, "未到期限");
                    } else {
                        LogUtils.e(TAG, "超过到期限");
                        mlljieguo.setVisibility(View.GONE);
                        mEtContent.setVisibility(View.GONE);
                        mllcanclequ.setVisibility(View.GONE);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // Runs after the visibility choices so that the shared text and photo fields are
            // filled in both states.
            setTongData();
        } else if (mEventBean.getStatus().equals("99")) {//已处理
            // Handled layout: there is no input or confirm bar, and the handled-time, time row and
            // result are shown.
            mllcanclequ.setVisibility(View.GONE);
            mEtContent.setVisibility(View.GONE);
            mTvtimeyy.setVisibility(View.VISIBLE);
            mllTieme.setVisibility(View.VISIBLE);
            mTvjieguo.setVisibility(View.VISIBLE);
            mImageView.setImageResource(R.mipmap.yichuli);
            mTvstatue.setText("已处理");
            mTvstatue.setTextColor(getResources().getColor(R.color.green));
            setTongData();
            // The handling time and result come from the deal record, not from the event.
            mTvtimeyy.setText(mDealBean.getHandleTime());
            mTvjieguo.setText(mDealBean.getEventResult());
        }
    }

    private void setTongData() {
        // eventContent may hold "text$$$url1,url2". contains tests the literal marker, but split
        // takes a regex in which $ is an anchor, so each $ is put inside brackets. Example: "Gate
        // open$$$a.jpg,b.jpg" gives text "Gate open" and images [a.jpg, b.jpg].
        if (mEventBean.getEventContent().contains("$$$")){
            String[] split = mEventBean.getEventContent().split("[$][$][$]");
            strRellyContent = split[0];
            // Content ending in "$$$" has no image part, since split drops trailing empty strings.
            String strImg0 = split.length > 1 ? split[1] : "";
            // A single URL with no comma is added on its own, and an empty image part adds
            // nothing.
            if (strImg0.contains(",")) {
                String[] split1 = strImg0.split(",");
                for (int i = 0; i < split1.length; i++) {
                    mImgList.add(split1[i]);
                }
            } else if (EmptyUtils.isNotEmpty(strImg0)) {
                mImgList.add(strImg0);
            }
            ninePhotoLayout.setData(mImgList);
        }else {
            strRellyContent = mEventBean.getEventContent();
        }
        mTvContent.setText(strRellyContent);
        mTvLocation.setText(mEventBean.getAddress());
        // Builds "eventTime  reportName  上报" with two spaces between the parts.
        StringBuffer timeAndPeople = new StringBuffer("")
                .append(mEventBean.getEventTime()).append("  ")
                .append(mEventBean.getReportName()).append("  ")
                .append("上报");
        mTvtimeAndPeople.setText(timeAndPeople);
        mTvType.setText(mEventBean.getTypeName());
        mTvPhone.setText(mEventBean.getReportPhone());
        mTvroute.setText(mEventBean.getRouteName());
        // Handler name, phone, deadline and task are filled only when the response carried a deal
        // record.
        if (EmptyUtils.isNotEmpty(mDealBean)) {
            mTvPeopley.setText(mDealBean.getDealName());
            mTvPhoneNo.setText(mDealBean.getDealPhone());
            mTvXianNo.setText(mDealBean.getDeadLine());
            mTvXianNo.setText(mDealBean.getDeadLine());
            mTvRenWu.setText(mDealBean.getEventDealContent());
        }
    }

    /**
     * 解析数据
     *
     * @param result
     */
    private void parseDara(String result) {
        // On an empty response the user sees a toast, mEventBean stays null, and getData's guard
        // skips setData.
        if (EmptyUtils.isNotEmpty(result)) {
            try {
                // The data sits at datas.rows. A missing level yields null from fastjson, and the
                // next call on it throws, which the catch below absorbs.
                JSONObject jsonObject = JSONObject.parseObject(result).getJSONObject("datas").getJSONObject("rows");
                JSONArray eventDetails = jsonObject.getJSONArray("eventDetails");
                // Only the first event entry is read, and any further entries are ignored.
                if (EmptyUtils.isNotEmpty(eventDetails) && eventDetails.size() > 0) {
                    JSONObject jsonObject1 = eventDetails.getJSONObject(0);
                    mEventBean = new EventDetailsBean(
                            jsonObject1.getString("eventContent"),
                            jsonObject1.getString("designation"),//地点位置
                            jsonObject1.getString("status"),//上报状态
                            jsonObject1.getString("eventTime"),//上报时间
                            jsonObject1.getString("routeName"),//上报路线
                            jsonObject1.getString("typeName"),//上报类型
                            jsonObject1.getString("reportName"),//上报人名字
                            jsonObject1.getString("reportPhone")//上报人电话
                    );
                }
                //负责人
                JSONArray dealDetails = jsonObject.getJSONArray("dealDetails");
                // Likewise only the first handler entry is used.
                if (EmptyUtils.isNotEmpty(dealDetails) && dealDetails.size() > 0) {
                    JSONObject jsonObject1 = dealDetails.getJSONObject(0);
                    mDealBean = new DealDetailsBean(
                            jsonObject1.getString("deadLine"),//到期限
                            jsonObject1.getString("eventDealContent"),//处理任务
                            jsonObject1.getString("handleTime"),
                            jsonObject1.getString("dealName"),
                            jsonObject1.getString("dealPhone"),
                            jsonObject1.getString("eventResult")
                    );
                }
            } catch (Exception e) {
                // After a parse failure the beans keep their earlier values, which are null on
                // first load, so nothing is shown.
                e.printStackTrace();
            }
        } else {
            ToastUtils.showLongToast("数据获取错误");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_managexq_tv_cancle:
                LogUtils.e(TAG, "点击取消");
                // Cancel closes the screen without sending anything.
                finish();
                break;
            case R.id.ac_managexq_tv_queding:
                LogUtils.e(TAG, "点击确定");
                submitHandling();
                break;
            default:
                break;
        }
    }

    // 点击确定触发
    private void submitHandling() {
        // Trimmed, so a note of only spaces counts as empty and gives the prompt toast.
        event_dealcontent = mEtContent.getText().toString().trim();
        if (EmptyUtils.isNotEmpty(event_dealcontent)) {
            if (NetworkUtils
                    .isConnected()) {
                // The payload holds the note, the time captured when the screen opened, the event
                // id and the user's role code.
                Map<String, String> electronChuli = MapUtils.getElectronChuli(event_dealcontent, event_time, mID, roleCode);
                XutilsHttp.getInstance().getCache(Constant.ElectronManageChuli, electronChuli,true, 60000, new XutilsHttp.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        // onResponse does not read result; reaching it shows a success toast and
                        // closes the screen.
                        ToastUtils.showLongToast("处理成功");
                        finish();
                    }
                    @Override
                    public void onFail(String result) {

                    }
                });
            } else {
                ToastUtils.showLongToast("网络错误");
            }
        } else if (event_dealcontent.isEmpty()){
            ToastUtils.showLongToast("请输入事件内容");
        }
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        // The tapped item's position is taken later from the layout itself (getCurrentClickItem
        // and getCurrentClickItemPosition), so only the layout is stored.
        mCurrentClickNpl = ninePhotoLayout;
        photoPreviewWrapper();
    }

    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_PHOTO_PREVIEW)
    private void photoPreviewWrapper() {
        // Guards the call EasyPermissions makes after a grant, in case no photo has been tapped
        // yet.
        if (mCurrentClickNpl == null) {
            return;
        }

        // Folder handed to the preview activity for saving images.
        File downloadDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerDownload");
        String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};

        if (EasyPermissions.hasPermissions(this, perms)) {
            // One image opens a preview of just the tapped URL; several open the whole list at the
            // tapped position. An empty grid opens nothing.
            if (mCurrentClickNpl.getItemCount() == 1) {
                startActivity(BGAPhotoPreviewActivity.newIntent(this, downloadDir, mCurrentClickNpl.getCurrentClickItem()));
            } else if (mCurrentClickNpl.getItemCount() > 1) {
                startActivity(BGAPhotoPreviewActivity.newIntent(this, downloadDir, mCurrentClickNpl.getData(), mCurrentClickNpl.getCurrentClickItemPosition()));
            }
        } else {
            // Asks for the permission. The answer returns through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, "图片预览需要以下权限:\n\n1.访问设备上的照片", REQUEST_CODE_PERMISSION_PHOTO_PREVIEW, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions is what triggers the @AfterPermissionGranted
        // method when the permission is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
