/*
 * Shows the details of one reported event, fetched by the record id passed in the intent extra
 * "pIdStr", and lets a user who holds the "permission" flag "1" assign it. getData sends the
 * request. On success it runs parseData, then matchUrlList, then setData: the first event and deal
 * entries become beans, image URLs are cut out of the event content, and views are filled and
 * revealed according to the status code. For an unassigned event, the user picks a handler from a
 * people list cached in SpFile, picks a deadline through a time dialog followed by a date dialog,
 * and submits with clickUp. Tapping a thumbnail opens a photo preview once write-storage
 * permission is granted.
 */
package com.dravevel.jingguan.mvc.controller;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.entity.EleCollectxqBean;
import com.dravevel.jingguan.entity.EleManageCollectBean2;
import com.dravevel.jingguan.entity.SelectedPeopleBean;
import com.dravevel.jingguan.http.MapUtils;
import com.dravevel.jingguan.http.XutilsHttp;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.NetworkUtils;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.utils.ToastUtils;
import com.dravevel.jingguan.weight.Bop_Bottom_ManageCollectxq;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

@ContentView(R.layout.activity_electron_total_collect_xq)
public class Activity_Electron_Total_Collect_Xq extends BaseActivity implements View.OnClickListener ,BGANinePhotoLayout.Delegate{
    @ViewInject(R.id.ll_commint_cancle)
    private LinearLayout mllcommit;
    private EleCollectxqBean mCollectxqBean;
    @ViewInject(R.id.ac_ele_total_collect_xq_tv1)
    private TextView mTvfinish;
    @ViewInject(R.id.ac_ele_total_collect_xq_tv2)
    private TextView mTvcontent;
    @ViewInject(R.id.ac_ele_total_collect_xq_tv3)
    private TextView mTvLocation;
    @ViewInject(R.id.ac_ele_total_collect_xq_tv4)
    private TextView mTvtimeAndPeople;
    @ViewInject(R.id.ac_ele_total_collect_xq_tv5)
    private TextView mTvTye;
    @ViewInject(R.id.ac_ele_total_collect_xq_tv6)
    private TextView mTvPhone;
    @ViewInject(R.id.ac_ele_total_collect_xq_tv7)
    private TextView mTvRoute;
    @ViewInject(R.id.ac_ele_total_collect_xq_tvcancle)
    private TextView mTvCancle;
    @ViewInject(R.id.ac_ele_total_collect_xq_tvqueding)
    private TextView mTvQueDing;
    @ViewInject(R.id.ac_ele_total_collect_xq_tv8)
    private TextView mTvChuPeoPle;
    private Bop_Bottom_ManageCollectxq bop;
    @ViewInject(R.id.ac_ele_total_collect_xq_tv9)
    private TextView mTvChuPhone;
    @ViewInject(R.id.ac_ele_total_collect_xq_tv10)
    private TextView mTvTime1;
    @ViewInject(R.id.ac_ele_total_collect_xq_et)
    private EditText mEtContent;
    /**
     * Record id read from the intent in initData. It is used both to fetch the details and to
     * identify the record on submit.
     */
    private String rIdStr = "";
    /**
     * Id of the handler chosen in the bottom popup. It is set only by the popup callback in
     * onClick and sent by clickUp.
     */
    private String pId = "";
    private String roleCode = "";
    /**
     * Value stored in SpFile under "id". It is sent together with rIdStr when fetching the
     * details.
     */
    private String gengLuId = "";
    private String strContent,strPeople,strPhone,strTime;
    List<SelectedPeopleBean> mSelectedPeopleBeanList = new ArrayList<>();
    /**
     * Deadline string built by the date dialog's confirm button and sent by clickUp. It stays null
     * until that button is pressed.
     */
    private String handle_time_deadline;
    AlertDialog DateDialog;
    AlertDialog TimeDialog;
    /**
     * These fields are set once when the activity object is built, so the date picker starts on
     * that moment. The picker listeners overwrite them as the user changes the selection.
     */
    Calendar calendar = Calendar.getInstance();
    int currentYear = calendar.get(Calendar.YEAR);
    int currentMonth = calendar.get(Calendar.MONTH);
    int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
    int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
    int currentMinte = calendar.get(Calendar.MINUTE);
    @ViewInject(R.id.ac_ele_total_collect_xq_tv8b)
    private TextView mTvpeopleNo;
    @ViewInject(R.id.ac_ele_total_collect_xq_tv9b)
    private TextView mTvPhoneNo;
    @ViewInject(R.id.ac_ele_total_collect_xq_tv10b)
    private TextView mTvXianNo;
    @ViewInject(R.id.ac_ele_total_collect_xq_tv10bb)
    private TextView mTvRenwuNo;
    private EleManageCollectBean2 mCollectxqBean2;
    @ViewInject(R.id.ac_ele_total_collect_xq_img)
    private ImageView mImgPic;
    @ViewInject(R.id.activity_electron_total_collect_xq_photos)
    private BGANinePhotoLayout ninePhotoLayout;
    /**
     * Image URLs taken from the text after "$$$" in the event content. The list is appended to and
     * never cleared.
     */
    private ArrayList<String> mImgList = new ArrayList<>();
    private final static int REQUEST_CODE_PERMISSION_PHOTO_PREVIEW = 1;
    /**
     * The photo layout that was last tapped. photoPreviewWrapper reads it both on the direct call
     * and when EasyPermissions calls it again after a grant.
     */
    private BGANinePhotoLayout mCurrentClickNpl;
    @ViewInject(R.id.activity_electron_total_collect_xq_fenpei)
    private LinearLayout mFenpeiLL;

    /**
     * initView must run first because innit creates TimeDialog and DateDialog, which onClick later
     * shows. getData must follow initData, because the request uses rIdStr and gengLuId that
     * initData reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setlistener();
        initData();
        getData();
    }

    private void setlistener() {
        mTvCancle.setOnClickListener(this);
        mTvQueDing.setOnClickListener(this);
        mTvTime1.setOnClickListener(this);
        mTvChuPeoPle.setOnClickListener(this);
    }

    /**
     * The cached people list is expected to be JSON like
     * {"datas":[{"id":..,"name":..,"phone":..,"job":..,"department":..}]}. Each entry becomes a
     * SelectedPeopleBean for the handler popup. If parsing fails part way, the stack trace is
     * printed and the list keeps the entries added so far.
     */
    private void initData() {
        rIdStr = getIntent().getStringExtra("pIdStr");
        roleCode = SpFile.getString("roleCode");
        gengLuId = SpFile.getString("id");
        if (EmptyUtils.isNotEmpty(SpFile.getString("managePeopleselected"))) {
            try {
                JSONObject object = JSONObject.parseObject(SpFile.getString("managePeopleselected"));
                JSONArray datas = object.getJSONArray("datas");
                for (int i = 0; i < datas.size(); i++) {
                    JSONObject object1 = datas.getJSONObject(i);
                    SelectedPeopleBean mSelectedPeopleBean = new SelectedPeopleBean(object1.getIntValue("id"), object1.getString("name"), object1.getString("phone"), object1.getString("job"), object1.getString("department"));
                    mSelectedPeopleBeanList.add(mSelectedPeopleBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The assignment block is hidden unless SpFile holds "permission" equal to "1". setVisibley1
     * applies the same check to the submit bar.
     */
    private void initView() {
        initTitle(true, "详情");
        innit();
        this.ninePhotoLayout.setDelegate(this);
        if (!SpFile.getString("permission").equals("1")) {
            mFenpeiLL.setVisibility(View.GONE);
        }
    }

    /**
     * Without a network connection the user only sees a toast and nothing is loaded. On failure
     * the loading dialog is dismissed and the views stay unfilled.
     */
    private void getData() {
        if (NetworkUtils.isConnected()) {
            showLoadingDialog();
            Map<String, String> params = MapUtils.getElectronToadayCollect(rIdStr, gengLuId);
            XutilsHttp.getInstance().getCache(Constant.ElectronManageChuliUrl, params, true, 60000, new XutilsHttp.XCallBack() {
                @Override
                public void onResponse(String result) {
                    LogUtils.e(TAG, "请求数据成功" + result);
                    // The order matters: setData calls setTongData, which hands mImgList to the
                    // photo layout. matchUrlList must therefore fill the list before the views are
                    // set.
                    parseData(result);
                    matchUrlList();
                    setData();
                    dismissLoadingDialog();
                }

                @Override
                public void onFail(String result) {
                    dismissLoadingDialog();
                }
            });
        } else {
            ToastUtils.showLongToast("请检查你的网络");
        }
    }

    /**
     * The split uses the regex "[$][$][$]" because "$" is a regex metacharacter. For example,
     * "leak$$$a.jpg,b.jpg" gives split[0] "leak" and split[1] "a.jpg,b.jpg", which adds a.jpg and
     * b.jpg. If the content ends with "$$$", split drops the trailing empty part and split[1]
     * throws. The catch then logs the error and no image is added.
     */
    private void matchUrlList() {
        try {
            if (EmptyUtils.isNotEmpty(mCollectxqBean.getEventContent()) && mCollectxqBean.getEventContent().contains("$$$")) {
                String[] split = mCollectxqBean.getEventContent().split("[$][$][$]");
                if (EmptyUtils.isNotEmpty(split[1])) {
                    String url = split[1];
                    if (url.contains(",")) {
                        String[] urls = url.split(",");
                        for (int i = 0; i < urls.length; i++) {
                            this.mImgList.add(urls[i]);
                        }
                    } else {
                        this.mImgList.add(url);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }
    }

    /**
     * Only status "99" (processed), "-99" (not yet processed) and "0" (unassigned) change the
     * screen. Each one sets the label, its color and an icon, then shows the shared fields. Any
     * other status leaves the views as the layout defines them.
     */
    private void setData() {
        if (EmptyUtils.isNotEmpty(mCollectxqBean)) {
            if (mCollectxqBean.getStatus().equals("99")) {
                mTvfinish.setText("已处理");
                mTvfinish.setTextColor(getResources().getColor(R.color.green));
                mImgPic.setImageResource(R.mipmap.yichuli);
                setTongData();
            } else if (mCollectxqBean.getStatus().equals("-99")) {
                mTvfinish.setText("未处理");
                mTvfinish.setTextColor(getResources().getColor(R.color.orige));
                mImgPic.setImageResource(R.mipmap.icon_weichuli);
                setTongData();
                setVisibley0();
            } else if (mCollectxqBean.getStatus().equals("0")) {
                mTvfinish.setText("未分配");
                mTvfinish.setTextColor(getResources().getColor(R.color.orige));
                mImgPic.setImageResource(R.mipmap.icon_weichuli);
                setTongData();
                setVisibley1();
            }
        }
    }

    /**
     * Used for unassigned events: reveals the handler, phone, deadline and task-content inputs.
     * The submit bar shows only when the permission flag is "1".
     */
    private void setVisibley1() {
        mTvChuPeoPle.setVisibility(View.VISIBLE);
        mTvChuPhone.setVisibility(View.VISIBLE);
        mTvTime1.setVisibility(View.VISIBLE);
        mEtContent.setVisibility(View.VISIBLE);
        if (!SpFile.getString("permission").equals("1")) {
            mllcommit.setVisibility(View.GONE);
        } else {
            mllcommit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used for unprocessed events. It fills the read-only handler name, phone, deadline and task
     * content from the deal bean that parseData built from the first dealDetails entry.
     */
    private void setVisibley0() {
        mTvpeopleNo.setVisibility(View.VISIBLE);
        mTvPhoneNo.setVisibility(View.VISIBLE);
        mTvXianNo.setVisibility(View.VISIBLE);
        mTvRenwuNo.setVisibility(View.VISIBLE);
        mTvpeopleNo.setText(mCollectxqBean2.getDealName());
        mTvPhoneNo.setText(mCollectxqBean2.getDealPhone());
        mTvXianNo.setText(mCollectxqBean2.getDeadLine());
        mTvRenwuNo.setText(mCollectxqBean2.getEventDealContent());
    }

    private void setTongData() {
        mTvLocation.setText(mCollectxqBean.getAddress());
        // Produces the event time, two spaces, the reporter's name and the suffix "上报".
        StringBuffer sb = new StringBuffer("").append(mCollectxqBean.getEventTime()).append("  ").append(mCollectxqBean.getReportName()).append("上报");
        mTvtimeAndPeople.setText(sb.toString());
        mTvTye.setText(mCollectxqBean.getTypeName());
        mTvPhone.setText(mCollectxqBean.getReportPhone());
        mTvRoute.setText(mCollectxqBean.getRouteName());
        // Only the text before "$$$" is shown. The URL part after it is rendered as images through
        // mImgList instead.
        if (mCollectxqBean.getEventContent().contains("$$$")) {
            String[] split = mCollectxqBean.getEventContent().split("[$][$][$]");
            mTvcontent.setText(split[0]);
        } else {
            mTvcontent.setText(mCollectxqBean.getEventContent());
        }
        if (EmptyUtils.isNotEmpty(mImgList)) {
            ninePhotoLayout.setData(mImgList);
        }
    }

    /**
     * Reads datas.rows.eventDetails and datas.rows.dealDetails from the response and uses only the
     * first element of each. An empty array leaves the matching bean unset. A missing key throws
     * inside the try, and the stack trace is printed.
     */
    private void parseData(String result) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(result);
            JSONObject rows = jsonObject.getJSONObject("datas").getJSONObject("rows");
            JSONArray eventDetails = rows.getJSONArray("eventDetails");
            JSONArray dealDetails = rows.getJSONArray("dealDetails");
            if (eventDetails.size() >= 1) {
                JSONObject eventDetails1 = eventDetails.getJSONObject(0);
                mCollectxqBean = new EleCollectxqBean(eventDetails1.getString("eventContent"), eventDetails1.getString("designation"),
                        eventDetails1.getString("status"), eventDetails1.getString("eventTime"), eventDetails1.getString("routeName"),
                        eventDetails1.getString("typeName"), eventDetails1.getString("reportName"), eventDetails1.getString("reportPhone"));
            }
            if (dealDetails.size() >= 1) {
                JSONObject dealDetails1 = dealDetails.getJSONObject(0);
                if (EmptyUtils.isNotEmpty(dealDetails) && EmptyUtils.isNotEmpty(dealDetails1)) {
                    mCollectxqBean2 = new EleManageCollectBean2(dealDetails1.getString("deadLine"), dealDetails1.getString("eventDealContent"),
                            dealDetails1.getString("handleTime"), dealDetails1.getString("dealName"), dealDetails1.getString("dealPhone"),
                            dealDetails1.getString("eventResult"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_ele_total_collect_xq_tvcancle:
                LogUtils.e(TAG, "你点击了取消");
                finish();
                break;
            case R.id.ac_ele_total_collect_xq_tvqueding:
                LogUtils.e(TAG, "你点击了确定");
                clickUp();
                break;
            // A new popup is built on each tap from the people list loaded in initData. Its
            // callback puts the chosen name and phone into the two text views and keeps the id in
            // pId for submission.
            case R.id.ac_ele_total_collect_xq_tv8:
                LogUtils.e(TAG, "你点击了处理人");
                bop = new Bop_Bottom_ManageCollectxq(this, mSelectedPeopleBeanList, new Bop_Bottom_ManageCollectxq.OnListener() {
                    @Override
                    public void setType(String title, String paramteText, String id) {
                        mTvChuPeoPle.setText(title);
                        mTvChuPhone.setText(paramteText);
                        pId = id;
                    }
                });
                bop.showPopupWindow();
                break;
            // The deadline is picked in two steps. The time dialog opens first, and its confirm
            // button opens the date dialog, which writes the combined value.
            case R.id.ac_ele_total_collect_xq_tv10:
                LogUtils.e(TAG, "你点击了期限选择");
                TimeDialog.show();
                break;
        }
    }

    /**
     * A field counts as unfilled while its text still equals the placeholder literals "请选择处理人",
     * "自动关联" or "截止时间". The else-if chain reports only the first unfilled field, in the same order
     * the condition checks them. On success the activity closes. On failure it stays open, so the
     * user can retry.
     */
    private void clickUp() {
        strContent = mEtContent.getText().toString().trim();
        strPeople = mTvChuPeoPle.getText().toString().trim();
        strPhone = mTvChuPhone.getText().toString().trim();
        strTime = mTvTime1.getText().toString().trim();
        if (EmptyUtils.isNotEmpty(strContent) && !strPeople.equals("请选择处理人") && !strPhone.equals("自动关联") && !strTime.equals("截止时间")) {
            if (NetworkUtils.isConnected()) {
                Map<String, String> params = MapUtils.getElectronToadayCollectXq(strContent,handle_time_deadline,rIdStr,pId, roleCode);
                XutilsHttp.getInstance().getCache(Constant.ElectronManageUpsUrl, params, true,60000, new XutilsHttp.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        ToastUtils.showLongToast("数据上传成功");
                        finish();
                    }

                    @Override
                    public void onFail(String result) {
                        ToastUtils.showLongToast("数据上传失败");
                    }
                });
            } else {
                ToastUtils.showLongToast("网络错误");
            }
        } else {
            if (EmptyUtils.isEmpty(strContent)) {
                ToastUtils.showLongToast("任务内容不能为空");
            } else if (strPeople.equals("请选择处理人")) {
                ToastUtils.showLongToast("请选择处理人");
            } else if (strPhone.equals("自动关联")) {
                ToastUtils.showLongToast("请选择电话");
            } else if (strTime.equals("截止时间")) {
                ToastUtils.showLongToast("截止时间不能为空");
            }
        }
    }

    /**
     * Both dialogs share the current* fields. The picker listeners write the user's selection into
     * them, and the date dialog's confirm button reads them. A picker the user never touches
     * leaves the values set when the activity was created.
     */
    private void innit() {
        View view_picker = View.inflate(getApplicationContext(), R.layout.item_datapicker, null);
        View time_picker = View.inflate(getApplicationContext(), R.layout.item_timepicker, null);
        //hourOfDay和minute：选中的小时，分钟；0-23;0-59
        final TimePicker timePicker = time_picker.findViewById(R.id.time);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                currentHour = hourOfDay;
                currentMinte = minute;
            }
        });
        //获取日期选择器
        DatePicker datePick2 = view_picker.findViewById(R.id.datePick2);
        //初始化数据；
        datePick2.init(currentYear, currentMonth, currentDay, new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                currentYear = year;
                currentMonth = monthOfYear;
                currentDay = dayOfMonth;
            }
        });
        //创建对话框
        DateDialog = new AlertDialog.Builder(this).setView(view_picker).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StringBuffer sb = new StringBuffer("");
                sb.append(currentYear);
                // DatePicker months run from 0 to 11, so one is added. Each part is zero-padded to
                // two digits. For example, month index 2, day 5, hour 9 and minute 30 give the
                // year followed by "-03-05 09:30".
                int month = currentMonth + 1;
                if (month < 10) {
                    sb.append("-0");
                    sb.append(month);
                } else {
                    sb.append("-");
                    sb.append(month);
                }
                if (currentDay < 10) {
                    sb.append("-0");
                    sb.append(currentDay);
                } else {
                    sb.append("-");
                    sb.append(currentDay);
                }
                if (currentHour < 10) {
                    sb.append(" 0");
                    sb.append(currentHour);
                } else {
                    sb.append(" ");
                    sb.append(currentHour);
                }
                if (currentMinte < 10) {
                    sb.append(":0");
                    sb.append(currentMinte);
                } else {
                    sb.append(":");
                    sb.append(currentMinte);
                }
                // The same string is stored for the request and shown in mTvTime1. clickUp then
                // sees the placeholder replaced and lets the submit proceed.
                handle_time_deadline = sb.toString();
                mTvTime1.setText(handle_time_deadline);
                LogUtils.e(TAG, "日期---》" + sb.toString());
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DateDialog.dismiss();
            }
        }).create();

        TimeDialog = new AlertDialog.Builder(this).setView(time_picker).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming the time only moves on to the date dialog. Nothing is written until
                // the date dialog's own confirm button is pressed.
                DateDialog.show();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TimeDialog.dismiss();
            }
        }).create();
    }

    /**
     * The tapped layout is stored before the call, so the retry that EasyPermissions runs after a
     * grant can find it again.
     */
    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        mCurrentClickNpl = ninePhotoLayout;
        photoPreviewWrapper();
    }

    /**
     * Because of the annotation, EasyPermissions invokes this method again once the request with
     * code REQUEST_CODE_PERMISSION_PHOTO_PREVIEW is granted. The null check covers that call
     * arriving before any thumbnail was tapped.
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_PHOTO_PREVIEW)
    private void photoPreviewWrapper() {
        if (mCurrentClickNpl == null) {
            return;
        }
        // The preview activity receives this directory as the place to save images the user
        // downloads from the preview.
        File downloadDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerDownload");
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // One image previews only the tapped item. More than one opens the whole list starting
            // at the tapped position. A count of zero opens nothing.
            if (mCurrentClickNpl.getItemCount() == 1) {
                // 预览单张图片
                startActivity(BGAPhotoPreviewActivity.newIntent(this, downloadDir, mCurrentClickNpl.getCurrentClickItem()));
            } else if (mCurrentClickNpl.getItemCount() > 1) {
                // 预览多张图片
                startActivity(BGAPhotoPreviewActivity.newIntent(this, downloadDir, mCurrentClickNpl.getData(), mCurrentClickNpl.getCurrentClickItemPosition()));
            }
        } else {
            // Asks for write-storage permission with an explanation message. A grant leads back
            // into this method through the annotation above.
            EasyPermissions.requestPermissions(this, "图片预览需要以下权限:\n\n1.访问设备上的照片", REQUEST_CODE_PERMISSION_PHOTO_PREVIEW, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions is what triggers the @AfterPermissionGranted
        // method. Without this call the preview would never open after the user grants the
        // permission.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
