/*
 * Collects and submits an event report for an inspection route. initView reads route names, ids
 * and the route id from the launching Intent, pairs the names and ids into location choices, and
 * stamps the reporter and the time. The user then picks a location and an event type from bottom
 * popups, types the content and attaches photos through the camera, the gallery or a multi-image
 * selector. Submitting validates the form, uploads each photo separately and gathers the server
 * file paths the replies return; only then does it post the report, closing the screen on success.
 * imgList and dataList are kept in step, and dataList holds one extra null at its end as the "add
 * photo" cell.
 */
package com.dravevel.jingguan.mvc.controller;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.entity.OneBean;
import com.dravevel.jingguan.entity.PopBean;
import com.dravevel.jingguan.entity.TwoBean;
import com.dravevel.jingguan.http.MapUtils;
import com.dravevel.jingguan.http.XutilsHttp;
import com.dravevel.jingguan.mvc.adapter.UploadImageAdapter;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.NetworkUtils;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.utils.TimeUtils;
import com.dravevel.jingguan.utils.ToastUtils;
import com.dravevel.jingguan.utils.UpFileUtils;
import com.dravevel.jingguan.weight.Pop_Collect_Locaton;
import com.dravevel.jingguan.weight.Pop_Collect_Type;
import com.dravevel.jingguan.weight.SlideFromBottomPopup;
import com.dravevel.jingguan.weight.imgselect.MultiImageSelector;
import com.dravevel.jingguan.weight.loadimg.ImageUtils;
import com.dravevel.jingguan.weight.loadimg.SelectPicPopupWindow;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 电子安保巡查
 */
@ContentView(R.layout.activity_electron_collect)
public class Activity_Electron_Collect extends BaseActivity implements View.OnClickListener {

    private SlideFromBottomPopup pop;                            //控件封装弹框
    @ViewInject(R.id.btn_typeshijian)
    private Button mBtnShijian;                                  //事件类型
    @ViewInject(R.id.y_et_content_collect)
    private EditText mEtContent;                                 //事件内容
    @ViewInject(R.id.tv_content_yan)
    private TextView mTvContent;                                 //巡查内容
    @ViewInject(R.id.ac_collect_tv_title)
    private TextView mTvCollect;                                 //巡检路线
    /**
     * Route point names joined by "-->", from the "mLuxian" extra; initView splits them into the
     * location choices.
     */
    private String mLuxianContent;                               //巡检路线content
    /**
     * Comma-separated ids from the "mLuxianId" extra, matched by position to the names in
     * mLuxianContent.
     */
    private String mLuxianContentID;                             //巡检路线id
    /**
     * From the "mLocationId" extra; it is sent unchanged as the report's route id.
     */
    private String routeId;                                      //巡检路线itemID
    @ViewInject(R.id.ac_electron_tv_cancle)
    private TextView tvCancle;                                   //取消
    @ViewInject(R.id.ac_electron_tv_conent)
    private TextView tvPeopleMake;                               //姓名
    @ViewInject(R.id.ac_electron_tv_queding)
    private TextView tvQueDing;                                  //提交
    @ViewInject(R.id.collect_di)
    private TextView mBtnDi;                                     //采集地点
    /**
     * Display values: Xqname is "name(phone)", Xqtime is the open time, and the event type and
     * location fields hold the names picked in the popups. The report itself sends eventType and
     * mLuxianNameId instead.
     */
    private String Xqname;
    private String Xqtime;
    private String Xqcontent;
    private String Xqphone;
    private String XqeventType;
    private String XqeventLocation;
    @ViewInject(R.id.grid_upload_pictures)
    private GridView uploadGridView;                             //多张图片
    private UploadImageAdapter adapter;
    /**
     * Trimmed content captured by submitReport and later reused by matchEventCcontent, so it must
     * be read before the report text is built.
     */
    String etContent;
    /**
     * Set once when the screen opens, so the report carries the time shown in the header, not the
     * submit time.
     */
    private String eventTime;                                    //提交的时间
    /**
     * Stays "" until the type popup supplies the chosen item's skey.
     */
    private String eventType = "";                             //事件类型
    private String eventCcontent;                                //事件内容
    /**
     * Local paths of attached images, newest first. Each add or remove is mirrored in dataList, so
     * grid position i is imgList index i.
     */
    private LinkedList<String> imgList = new LinkedList<>();        //保存用户所选图片的地址
    /**
     * Comma-joined local paths built by matchnowStr; "" means no images, and the report is then
     * sent without uploads.
     */
    private String imgUrl = "";                                 //URL-->选取多张后上传
    /**
     * Number of upload replies the current submit waits for before posting the report.
     */
    private int Imgsize;
    /**
     * Server paths from upload replies, comma-joined in the order the replies arrive.
     */
    private String imgNetUrl = "";
    /**
     * Grid data: the same paths as imgList plus a trailing null that the adapter shows as the add
     * cell.
     */
    private LinkedList<String> dataList = new LinkedList<>();
    private String mLuxianName;                                  //地点Name
    /**
     * Key of the location chosen in the popup; it is sent as the report's location id.
     */
    private String mLuxianNameId;                                //地点Id
    private String Xqluxian;

    /**
     * A message with what == 1 runs upAllMsg on the thread whose Looper created this Handler;
     * other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                upAllMsg();
            }
        }
    };
    /**
     * One TwoBean per route point, built in initView and offered by the location popup.
     */
    private List<TwoBean> mTwoBeanList;
    private List<OneBean> mOneList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before setData, because setData shows mLuxianName and mLuxianContent
        // that initView loads.
        initView();
        initData();
        setData();
        setListener();
    }

    /**
     * 监听
     */
    private AdapterView.OnItemLongClickListener mItemLongClick = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
            // A null item is the trailing add cell, so long-pressing it does nothing. For a photo,
            // the same path is removed from both lists (first match in each), which keeps them
            // aligned, and then the grid is refreshed.
            if (adapterView.getItemAtPosition(i) != null) {
                imgList.remove(adapterView.getItemAtPosition(i));
                dataList.remove(adapterView.getItemAtPosition(i));
                adapter.update(dataList);
            }
            // Returning true consumes the long press, so the click listener does not also fire.
            return true;
        }
    };
    /**
     * This column is used only to test whether the picked Uri can be queried; the cursor is closed
     * without being read.
     */
    String[] projection = {MediaStore.Images.Media.DATA};

    private AdapterView.OnItemClickListener mItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // A null item is the add cell at the end of dataList.
            if (adapterView.getItemAtPosition(i) == null) {
                //跳转到图片选择框
                showPicturePopupWindow();
            } else {
                //点击查看图片
                Bundle bundle = new Bundle();
                // Grid position i equals imgList index i because dataList is imgList plus a
                // trailing null; the path goes to PhotoLookActivity under "ImgUrl".
                bundle.putString("ImgUrl", imgList.get(i));
                ActivityUtils.hrefActivity(Activity_Electron_Collect.this, new PhotoLookActivity(), bundle, 1);
            }
        }
    };

    /**
     * 初始化
     */
    private void initData() {
        // The null placeholder must stay last: new photos go in with addFirst so it keeps the
        // tail, and clearAll appends it again.
        dataList.addLast(null);
        adapter = new UploadImageAdapter(this, dataList);
        uploadGridView.setAdapter(adapter);
        uploadGridView.setOnItemClickListener(mItemClick);
        uploadGridView.setOnItemLongClickListener(mItemLongClick);

    }

    /**
     * 设置数据
     */
    private void setData() {
        // The title shows the route name from "mLuxianName"; the content line shows the raw "-->"
        // joined route.
        mTvCollect.setText(mLuxianName);
        mTvContent.setText(mLuxianContent);
    }

    /**
     * 监听
     */
    private void setListener() {
        mBtnDi.setOnClickListener(this);
        mBtnShijian.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        tvQueDing.setOnClickListener(this);
    }

    private void initView() {

        initTitle(true, "上报事件");
        Xqtime = TimeUtils.getNowTimeString();
        Xqluxian = getIntent().getStringExtra("mLuxian");
        //姓名
        StringBuffer sbname = new StringBuffer("")
                .append(EmptyUtils.isNotEmpty(SpFile.getString("name")) ? SpFile.getString("name") : "未知")
                .append("(")
                .append(EmptyUtils.isNotEmpty(SpFile.getString("phone")) ? SpFile.getString("phone") : "未知")
                .append(")");
        Xqname = sbname.toString();
        Xqphone = EmptyUtils.isNotEmpty(SpFile.getString("phone")) ? SpFile.getString("phone") : "未知";
        eventTime = TimeUtils.getNowTimeString();
        // 得到数据
        mLuxianName = getIntent().getStringExtra("mLuxianName");
        mLuxianContent = getIntent().getStringExtra("mLuxian");
        mLuxianContentID = getIntent().getStringExtra("mLuxianId");
        routeId = getIntent().getStringExtra("mLocationId");

        // Names and ids are paired by index, so the id list needs at least as many entries as the
        // name list. For example, "Gate-->Hall" with "7,9" yields (Gate, 7) and (Hall, 9), while
        // "7" alone would throw on the second name.
        String[] split = mLuxianContent.split("-->");//通过"-->"截取内容
        String[] split1 = mLuxianContentID.split(",");//通过","截取id
        mTwoBeanList = new ArrayList();//创建集合
        for (int i = 0; i < split.length; i++) {//循环集合
            TwoBean mTwoBean = new TwoBean();//创建对象
            mTwoBean.setName(split[i]);//给对象赋值
            mTwoBean.setKey(split1[i]);//给对象赋值
            mTwoBeanList.add(mTwoBean);//把对象添加目标集合
        }

        // Builds the header as "name(phone)于time上报", with "未知" standing in for a missing stored
        // name or phone; it uses eventTime, so it matches what is sent.
        StringBuffer sb = new StringBuffer("")
                .append(EmptyUtils.isNotEmpty(SpFile.getString("name")) ? SpFile.getString("name") : "未知")
                .append("(")
                .append(EmptyUtils.isNotEmpty(SpFile.getString("phone")) ? SpFile.getString("phone") : "未知")
                .append(")")
                .append("于")
                .append(eventTime)
                .append("上报");
        tvPeopleMake.setText(sb);
    }

    private void submitReport() {
        String location = mBtnDi.getText().toString().trim();//采集地点
        String eventTypeText = mBtnShijian.getText().toString().trim();//事件类型
        etContent = mEtContent.getText().toString().trim();//事件内容

        // "请选择" is the button text until a popup choice is made (and again after clearAll), so it
        // marks an unset field. Errors are shown one at a time: location first, then type, then
        // content.
        if (!location.equals("请选择") && !eventTypeText.equals("请选择") && EmptyUtils.isNotEmpty(etContent)) {
            if (NetworkUtils.isConnected()) {
                // The loading dialog stays up through every upload and the report post; upload
                // failure, report failure and report success each dismiss it.
                showLoadingDialog();
                upImage();
            } else {
                ToastUtils.showLongToast("网络错误");
            }
        } else {
            if (location.equals("请选择")) {
                ToastUtils.showLongToast("请选择时间发生地");
            } else if (eventTypeText.equals("请选择")) {
                ToastUtils.showLongToast("请选择事件类型");
            } else if (etContent.isEmpty()) {
                ToastUtils.showLongToast("请输入事件内容");
            }

        }

    }

    /**
     * 上报所有信息
     */
    private void upAllMsg() {
        // Must run before the map is built, so that eventCcontent includes the server paths
        // gathered by upImage.
        matchEventCcontent();
        // mLuxianNameId and eventType are only set by the two picker popups. submitReport checks the
        // button text before this call.
        Map<String, String> electronAnBaoCollectMap = MapUtils.getElectronAnBaoCollectMap(mLuxianNameId, eventCcontent, eventTime, eventType, routeId, SpFile.getString("id"));
        // The true flag and the 1000 * 60 = 60000 value are passed straight through to
        // XutilsHttp.getCache, along with the form map and the stored user "id".
        XutilsHttp.getInstance().getCache(Constant.ElectronAnBaoCollectUrl, electronAnBaoCollectMap, true, 1000 * 60, new XutilsHttp.XCallBack() {
            @Override
            public void onResponse(String result) {
                LogUtils.e(TAG, "上报数据成功" + result);
                ToastUtils.showLongToastSafe("上报成功");
                // Success resets the form and closes the screen; on failure the form is kept, so
                // the user can submit again.
                clearAll();
                dismissLoadingDialog();
                finish();
            }

            @Override
            public void onFail(String ex) {
                ToastUtils.showLongToastSafe("上报失败");
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Restores the "请选择" placeholders that submitReport checks, and empties both image lists and
     * the collected paths. The null add cell is appended after the clear, so the grid keeps its
     * add entry.
     */
    private void clearAll() {
        mBtnDi.setText("请选择");
        mBtnShijian.setText("请选择");
        mEtContent.setText("");
        dataList.clear();
        adapter.update(dataList);
        dataList.addLast(null);
        imgUrl = "";
        imgNetUrl = "";
        imgList.clear();
    }


    /**
     * 拼接异常提交接口数据
     */
    private void matchEventCcontent() {
        // With uploads, content and paths are joined by "$$$". For example, content "broken gate"
        // and paths "a.jpg,b.jpg" give "broken gate$$$a.jpg,b.jpg"; without uploads, the plain
        // content is sent.
        if (EmptyUtils.isNotEmpty(imgNetUrl)) {
            StringBuffer sb = new StringBuffer("")
                    .append(etContent)
                    .append("$$$")
                    .append(imgNetUrl);
            eventCcontent = sb.toString();
        } else {
            eventCcontent = etContent;
        }

    }

    /**
     * 获取选中图片的地址用，拼接
     */
    private void matchnowStr() {
        // Joins imgList with commas and no trailing comma: [p1, p2, p3] gives "p1,p2,p3", and an
        // empty list gives "".
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < imgList.size(); i++) {
            if (i != imgList.size() - 1) {
                sb.append(imgList.get(i));
                sb.append(",");
            } else {
                sb.append(imgList.get(i));
            }
        }
        imgUrl = sb.toString();
        LogUtils.e(TAG, "图片地址字符" + imgUrl);
    }

    /**
     * 上传多张图片
     */
    private void upImage() {
        // imgUrl is rebuilt from imgList on every submit, so removed photos are not uploaded.
        matchnowStr();
        // Each submit counts only its own upload replies, so a retry after a failure starts empty.
        imgNetUrl = "";
        if (EmptyUtils.isNotEmpty(imgUrl)) {
            // One upload starts per path, all at once, so replies may arrive in any order.
            String[] splitImg = imgUrl.split(",");
            Imgsize = splitImg.length;
            if (NetworkUtils.isConnected()) {
                for (int i = 0; i < Imgsize; i++) {
                    LogUtils.e(TAG, "图片地址-" + "-" + "-->" + splitImg[i]);
                    File fileformpathandsave = UpFileUtils.getFileformpathandsave(splitImg[i]);
                    XutilsHttp.getInstance().upLoadFile(Constant.uPFileUrl, fileformpathandsave, new XutilsHttp.XCallBack() {
                        @Override
                        public void onResponse(String result) {
                            LogUtils.e(TAG, "图片上传成功" + result);
                            try {
                                JSONObject jsonObject = JSONObject.parseObject(result);
                                String filePath = jsonObject.getString("filePath");
                                // The first reply sets imgNetUrl and later ones append with a
                                // comma, so the number of comma-separated parts equals the replies
                                // received so far.
                                if (imgNetUrl.length() == 0) {
                                    imgNetUrl = filePath;
                                } else {
                                    imgNetUrl = imgNetUrl + "," + filePath;
                                }
                                // && binds tighter than ||, so this reads (has a comma and parts
                                // == Imgsize) or Imgsize == 1. With 3 images the parts go 1, 2, 3,
                                // and only the third reply posts; with 1 image no comma ever
                                // appears, so the first reply posts.
                                if (imgNetUrl.contains(",") && imgNetUrl.split(",").length == Imgsize || Imgsize == 1) {
                                    // The report is posted from a new thread; upAllMsg only starts
                                    // the request and reacts in its callbacks.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            upAllMsg();
                                        }
                                    }).start();

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(String ex) {
                            // A failed upload only closes the loading dialog and posts no report
                            // for this submit; a new submit uploads every image again.
                            dismissLoadingDialog();
                        }
                    });
                }
            } else {
                ToastUtils.showLongToast("请检查网络状态");
            }
        } else {
            // With no images, the report is posted at once with the plain content.
            upAllMsg();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ac_electron_tv_cancle:
                LogUtils.e(TAG, "点击取消");
                // Cancel discards the form before closing the screen.
                clearAll();
                finish();
                break;
            case R.id.ac_electron_tv_queding:
                LogUtils.e(TAG, "点击提交");
                submitReport();
                break;
            case R.id.btn_typeshijian:
                // mPopBean is passed through as it stands. The callback sets the button text
                // (which passes the "请选择" check), the display name, and the skey sent as
                // eventType.
                Pop_Collect_Type.showBottomPopupWindow(this, mBtnShijian, mPopBean, new Pop_Collect_Type.Location() {
                    @Override
                    public void getData(PopBean popBean) {
                        mBtnShijian.setText(popBean.getName());
                        XqeventType = popBean.getName();
                        eventType = popBean.getSkey();
                        LogUtils.e(TAG, "------" + XqeventType + "---" + eventType);
                    }
                });
                break;
            case R.id.collect_di:
                // The choices are the route points built in initView; the chosen key becomes
                // mLuxianNameId, the location id sent with the report.
                Pop_Collect_Locaton.showBottomPopupWindow(this, mBtnDi, mTwoBeanList, mTwoBean, new Pop_Collect_Locaton.Location() {
                    @Override
                    public void getData(TwoBean twoBean) {
                        String name = twoBean.getName();
                        mBtnDi.setText(name);
                        XqeventLocation = twoBean.getName();
                        mLuxianNameId = twoBean.getKey();
                        LogUtils.e(TAG, "你选择的事件发生地-->" + XqeventLocation + "id-->" + mLuxianNameId);
                    }
                });
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery share SELECT_IMAGE_RESULT_CODE, while the multi-image selector uses
        // REQUEST_IMAGE.
        if (requestCode == SELECT_IMAGE_RESULT_CODE && resultCode == RESULT_OK) {
            String filePath = null;
            // When a Uri comes back and querying it yields no cursor, ImageUtils.getUri builds
            // another Uri from the Intent before the path is resolved. Without a Uri, the else
            // branch uses mImagePath, the file takePhoto asked the camera to write.
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                if (cursor == null) {
                    uri = ImageUtils.getUri(this, data);
                } else {
                    cursor.close();
                }
                filePath = ImageUtils.getFilePathByFileUri(this, uri);
            } else {
                filePath = mImagePath;
            }
            // addFirst on both lists keeps them aligned and keeps the null add cell last.
            imgList.addFirst(filePath);
            dataList.addFirst(filePath);
            adapter.update(dataList);
        } else if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // 去取得已选择图片列表
            mSelectPath = data.getStringArrayListExtra("select_result");
            //StringBuilder用于字符串操作效率高
            StringBuilder sb = new StringBuilder();
            // mSelectPath keeps this selection, which is handed back to the selector as its origin
            // on the next pick.
            for (String p : mSelectPath) {
                sb.append(p)
                        .append(",");
            }
            // Joining with commas and splitting again yields the same paths. addFirst in a loop
            // reverses them, so a selection [x, y] puts y before x at the front of the grid.
            String[] split = sb.toString().split(",");
            for (int i = 0; i < split.length; i++) {
                imgList.addFirst(split[i]);
                dataList.addFirst(split[i]);
            }
            adapter.update(dataList);
        }

    }

    //图片地址
    public String mImagePath;
    //弹框类
    private SelectPicPopupWindow menuWindow;

    // 相机
    private void takePhoto() {
        /* 使用系统相机拍照 */
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The file sits in the app's own external Pictures directory and is named by the
            // current time to the second: 14 digits plus ".jpg".
            String storageDirectory = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            String fileName = "/" + simpleDateFormat.format(new Date()) + ".jpg";

            File file = new File(storageDirectory, fileName);
            // Remembered because onActivityResult reads it when the result carries no Uri.
            mImagePath = file.getAbsolutePath();
            // The authority is the package name plus ".fileprovider", which must match a provider
            // declared for this app.
            Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // The result returns under SELECT_IMAGE_RESULT_CODE, the same code pickPhoto uses.
            startActivityForResult(intent, SELECT_IMAGE_RESULT_CODE);
        } else {
            Toast.makeText(this, "内存卡不存在!", Toast.LENGTH_LONG).show();
        }

    }

    // 从相册中取图片
    private void pickPhoto() {
        // Single-image gallery pick; its result is handled by the Uri branch of onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, SELECT_IMAGE_RESULT_CODE);
    }

    //回调引用类
    public OnFragmentResult mOnFragmentResult;

    public void setOnFragmentResult(OnFragmentResult onFragmentResult) {
        mOnFragmentResult = onFragmentResult;
    }

    //Fragment回调
    public interface OnFragmentResult {
        public void onResult(String str);
    }


    // 显示选图弹框
    public void showPicturePopupWindow() {
        // 实例化SelectPicPopupWindow
        menuWindow = new SelectPicPopupWindow(this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 隐藏弹出窗口
                menuWindow.dismiss();
                // The popup is dismissed before dispatching, so the camera or picker opens over
                // the plain screen; cancel only closes the popup.
                switch (v.getId()) {
                    case R.id.takePhotoBtn:// 拍照
                        takePhoto();
                        break;
                    case R.id.pickPhotoBtn:
                        pickImage();
                        break;
                    case R.id.cancelBtn:// 取消
                        break;
                    default:
                        break;
                }
            }
        });
        // 显示窗口
        menuWindow.showAtLocation(findViewById(R.id.activity_electron_collect), Gravity.BOTTOM
                | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
    }

    /**
     * Matched in onRequestPermissionsResult to resume pickImage once the storage permission is
     * granted.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    /**
     * Request code for the multi-image selector, distinct from the camera/gallery code.
     */
    private static final int REQUEST_IMAGE = 2;
    public static final int SELECT_IMAGE_RESULT_CODE = 200;
    /**
     * Last multi-selector result, passed back to the selector as its origin list.
     */
    private ArrayList<String> mSelectPath;

    private void pickImage() {
        // READ_EXTERNAL_STORAGE is only checked from API 16 up. Without the grant, a request is
        // made and this call returns; onRequestPermissionsResult retries it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                        getString(R.string.mis_permission_rationale),
                        REQUEST_STORAGE_READ_ACCESS_PERMISSION);
                return;
            }
        }

        // The selector is capped at 5 minus the photos already attached: with 2 attached it allows
        // 3 more, and with none it allows 5.
        if (EmptyUtils.isNotEmpty(imgList)) {
            // 还可选择的图片个数
            int selectImageCount = 5 - imgList.size();

            // 启动图片选择器开始选择图片
            MultiImageSelector selector = MultiImageSelector.create(this);
            // 不显示相机
            selector.showCamera(false);
            // 图片选择的数量
            selector.count(selectImageCount);
            //选择模式-多张
            selector.multi();
            // origin list of image paths.
            selector.origin(mSelectPath);
            // 开始选择
            selector.start(this, REQUEST_IMAGE);
        } else {
            MultiImageSelector selector = MultiImageSelector.create(this);
            selector.showCamera(false);
            selector.count(5);
            selector.multi();
            selector.origin(mSelectPath);
            selector.start(this, REQUEST_IMAGE);
        }
    }

    //针对6.0部分手机权限请求
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // When the system says a rationale should be shown, a dialog explains first and only its
        // OK button requests the permission; cancel leaves it ungranted.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(Activity_Electron_Collect.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
            // Only a grant re-enters pickImage, and a denial leaves the screen as it was; other
            // request codes go to the superclass.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImage();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Passed as they stand to the type and location popups.
     */
    private PopBean mPopBean = null;
    private TwoBean mTwoBean = null;
    private String isFirstIn = "1";

}
