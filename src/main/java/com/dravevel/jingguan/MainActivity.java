package com.dravevel.jingguan;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.base.IApplication;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.entity.BaseBean;
import com.dravevel.jingguan.entity.NoMessageNum;
import com.dravevel.jingguan.http.MapUtils;
import com.dravevel.jingguan.http.RequestData;
import com.dravevel.jingguan.http.XutilsHttp;
import com.dravevel.jingguan.mvc.controller.Activity_ElectronAn;
import com.dravevel.jingguan.mvc.controller.Activity_Index;
import com.dravevel.jingguan.mvc.controller.Activity_Num;
import com.dravevel.jingguan.mvc.controller.ElectronActivity;
import com.dravevel.jingguan.mvc.controller.MineActivity;
import com.dravevel.jingguan.mvc.controller.VideoActivity;
import com.dravevel.jingguan.service.UpdateService;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.NetworkUtils;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 此Activity扮演TabActivity的角色，用于加载各个子模块，即各个tab
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener {
    @ViewInject(R.id.rg_tabmain)
    private RadioGroup mRadioGroup;
    @ViewInject(R.id.rb_tabmain_01)
    private RadioButton mRbtn01;
    @ViewInject(R.id.rb_tabmain_02)
    private RadioButton mRbtn02;
    @ViewInject(R.id.rb_tabmain_03)
    private RadioButton mRbtn03;
    @ViewInject(R.id.rb_tabmain_04)
    private RadioButton mRbtn04;
    @ViewInject(R.id.rb_tabmain_05)
    private RadioButton mRbtn05;
    //消息数量红点
    @ViewInject(R.id.main_red_tv)
    private TextView mTvred;
    //当前是第几个模块
    private int mState = 0;
    //各个子模块的启动对象
    private Intent firstIntent;
    private Intent secondIntent;
    private Intent thirdIntent;
    private Intent fourthIntent;
    private Intent fourthIntent1;   //权限为2时第四个模块的Intent
    private Intent fiveIntent;
    //tab的管理对象
    public TabHost tabHost;
    private String TAG = "MainActivity";
    private List<NoMessageNum> noMessageNumList;
    //消息的数量
    private int redNum = 0;
    //当前用户的权限
    private String perPissmion;
    private String id = "";
    private String permission = "";
    //用于返回键退出app
    long exitTime = 0;
    //是否显示了评论对话框
    boolean isCommentVisible = false;
    //当前版本号
    private String localVersion = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noMessageNumList = new ArrayList<>();
        checkUpdate();
        EventBus.getDefault().register(this);
        //确保本对象里的tabhost能够得到使用
        IApplication.mTabActivity = this;
        x.view().inject(this);
        IApplication.mActivity = this;
        IApplication.addActivity(this);
        //初始化控件
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        if (EmptyUtils.isNotEmpty(SpFile.getString("id"))) {
            id = SpFile.getString("id");
            permission = SpFile.getString("permission");
        }
        //读取当前用户的权限
        perPissmion = SpFile.getString("permission");

        firstIntent = new Intent(MainActivity.this, Activity_Index.class);
        secondIntent = new Intent(MainActivity.this, Activity_Num.class);
        thirdIntent = new Intent(MainActivity.this, VideoActivity.class);
        if (perPissmion.equals("1")) {
            fourthIntent = new Intent(MainActivity.this, ElectronActivity.class);
        } else if (perPissmion.equals("2")) {
            fourthIntent1 = new Intent(MainActivity.this, Activity_ElectronAn.class);
        }

        fiveIntent = new Intent(MainActivity.this, MineActivity.class);

        tabHost = getTabHost();
        tabHost.addTab(tabHost.newTabSpec("first").setIndicator("first").setContent(firstIntent));
        tabHost.addTab(tabHost.newTabSpec("second").setIndicator("second").setContent(secondIntent));
        tabHost.addTab(tabHost.newTabSpec("third").setIndicator("third").setContent(thirdIntent));
        if (perPissmion.equals("1")) {
            tabHost.addTab(tabHost.newTabSpec("fourth").setIndicator("fourth").setContent(fourthIntent));
        } else if (perPissmion.equals("2")) {
            tabHost.addTab(tabHost.newTabSpec("fourth").setIndicator("fourth").setContent(fourthIntent1));
        }

        tabHost.addTab(tabHost.newTabSpec("five").setIndicator("five").setContent(fiveIntent));
        //给导航条设置监听
        mRbtn01.setOnCheckedChangeListener(this);
        mRbtn02.setOnCheckedChangeListener(this);
        mRbtn03.setOnCheckedChangeListener(this);
        mRbtn04.setOnCheckedChangeListener(this);
        mRbtn05.setOnCheckedChangeListener(this);

        //权限不为1时隐藏第二个底部菜单模块
        if (perPissmion.equals("1")) {
            mRbtn02.setVisibility(View.VISIBLE);
        } else {
            mRbtn02.setVisibility(View.GONE);
        }
        mRbtn04.setVisibility(View.GONE);
    }

    //对外提供的方法，方便外界调用
    public void setCurrentTab(int mState) {
        switchState(mState);
    }

    //switch到指定模块
    private void switchState(int mState) {
        if (this.mState == mState) {
            return;
        }
        this.mState = mState;
        mRbtn01.setChecked(false);
        if (perPissmion.equals("1")) {
            mRbtn02.setChecked(false);
        }
        mRbtn03.setChecked(false);
        mRbtn04.setChecked(false);
        mRbtn05.setChecked(false);
        switch (this.mState) {
            case 0:
                mRbtn01.setChecked(true);
                tabHost.setCurrentTabByTag("first");
                break;
            case 1:
                mRbtn02.setChecked(true);
                tabHost.setCurrentTabByTag("second");
                break;
            case 2:
                mRbtn03.setChecked(true);
                tabHost.setCurrentTabByTag("third");
                break;
            case 3:
                mRbtn04.setChecked(true);
                tabHost.setCurrentTabByTag("fourth");
                break;
            case 4:
                mRbtn05.setChecked(true);
                tabHost.setCurrentTabByTag("five");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 切换到第二个模块
     *
     * @param baseBean
     */
    @Subscriber(tag = "mainactivity")
    private void upDatad(BaseBean baseBean) {
        setCurrentTab(1);
    }

    //获取消息的数量
    private void getRedData() {
        if (NetworkUtils.isConnected()) {
            Map<String, String> map = MapUtils.getMineMessMap(id, permission);
            XutilsHttp.getInstance().get(Constant.MESSAGE_NO_NUM_URL, map, new XutilsHttp.XCallBack() {
                @Override
                public void onResponse(String result) {
                    LogUtils.e(TAG, "我的模块消息页面请求的红点数据" + result);
                    noMessageNumList.clear();
                    redNum = 0;
                    pareData(result);
                    setRed();
                }

                @Override
                public void onFail(String error) {
                }
            });
        }
    }

    /**
     * 解析数据
     *
     * @param result
     */
    private void pareData(String result) {
        JSONArray datas = JSONObject.parseObject(result).getJSONArray("datas");
        for (int i = 0; i < datas.size(); i++) {
            JSONObject jobj = datas.getJSONObject(i);
            NoMessageNum noMessageNum = new NoMessageNum(jobj.getString("type"), jobj.getInteger("titalNum") + "");
            noMessageNumList.add(noMessageNum);
        }
    }

    /**
     * 设置红点
     */
    private void setRed() {
        for (int i = 0; i < noMessageNumList.size(); i++) {
            String count = noMessageNumList.get(i).getTitalNum();
            try {
                int itemNum = Integer.parseInt(count);
                redNum = redNum + itemNum;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (redNum != 0) {
            mTvred.setVisibility(View.VISIBLE);
            mTvred.setText(redNum + "");
        } else {
            mTvred.setVisibility(View.GONE);
        }
        LogUtils.e(TAG, "红点数量" + redNum);
    }

    /**
     * 捕获返回键
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isCommentVisible) {
                return super.dispatchKeyEvent(event);
            } else {
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    ToastUtils.showLongToast("再按一次退出!");
                    exitTime = System.currentTimeMillis();
                } else {
                    IApplication.exit();
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 类似OnClickListener
     *
     * @param buttonView
     * @param isChecked
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rb_tabmain_01:
                    switchState(0);
                    break;
                case R.id.rb_tabmain_02:
                    switchState(1);
                    break;
                case R.id.rb_tabmain_03:
                    switchState(2);
                    break;
                case R.id.rb_tabmain_04:
                    switchState(3);
                    break;
                case R.id.rb_tabmain_05:
                    switchState(4);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IApplication.mActivity = this;
        //得到消息数量
        getRedData();
        LogUtils.e(TAG, "mainactivity进入前台");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 设置评论框是否显示，影响返回键的处理
     *
     * @param isCommentVisible
     */
    public void setIsCommentVisible(boolean isCommentVisible) {
        this.isCommentVisible = isCommentVisible;
    }

    /**
     * 检查更新
     */
    public void checkUpdate() {
        try {
            // 获取包管理器对象
            PackageManager pm = getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            localVersion = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        RequestData.checkVersion(localVersion, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                if (result != null && !result.equals("3") && !result.equals("2")) {
                    if (result.equals("0")) {
                        ToastUtils.showLongToast("已是最新版本！");
                    } else {
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                            if (jsonObject.get("IsUpdate").toString().equals("1")) {
                                alertUserDown2("" + jsonObject.get("AppUpdateInfo"), jsonObject.get("DownPath").toString().trim());
                            } else {
                                ToastUtils.showLongToast("已是最新版本！");
                            }
                        } catch (JSONException e) {
                            ToastUtils.showLongToast("新版本检测失败！");
                        }
                    }
                } else {
                    ToastUtils.showLongToast("新版本检测失败！");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 提示用户下载
     *
     * @param updateInfo 更新说明
     * @param url
     */
    public void alertUserDown2(String updateInfo, final String url) {
        final AlertDialog alertDialog;
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.z_system_of_dialog_page);
        TextView dialog_title = window.findViewById(R.id.z_system_dialog_tv_dialog_title);
        TextView z_genxing_dialog_line2 = window.findViewById(R.id.z_genxing_dialog_line2);

        dialog_title.setText("系统更新");
        WebView webview = window.findViewById(R.id.z_system_dialog_tv_dialog_description);
        webview.loadDataWithBaseURL(null, updateInfo, "text/html", "utf-8", null);
        webview.getSettings().setJavaScriptEnabled(true);

        Button dialog_exit = window.findViewById(R.id.z_system_dialog_btn_dialog_cancel);
        Button dialog_confirm = window.findViewById(R.id.z_system_dialog_btn_dialog_sure);
        dialog_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        dialog_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, UpdateService.class);
                intent.putExtra("app_name", "景区管控");
                intent.putExtra("updatepath", url);
                // 启动更新服务下载新版本
                startService(intent);
                alertDialog.dismiss();
            }
        });
    }
}
