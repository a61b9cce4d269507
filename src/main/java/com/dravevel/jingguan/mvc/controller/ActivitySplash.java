/*
 * Splash screen that starts several background fetches, caches their raw responses in SpFile, and
 * after a fixed three-second delay routes the user onward. The fetches are not awaited, so a slow
 * response may still be in flight when the delayed check runs. If id, permission, account and pwd
 * are all stored, it logs in again with the stored account and password and opens MainActivity
 * when the reply has state "0"; otherwise it opens LoginActivity. onDestroy cancels the pending
 * delay, so no navigation happens after the screen is gone.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.MainActivity;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.http.MyOkhttpUtils;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_splash)
public class ActivitySplash extends BaseActivity {
    /**
     * Carries only the delayed routing runnable, which onDestroy removes.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyOkhttpUtils.getAddressBook();
       skipPage();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void skipPage() {
        //获取地图数据
        OkHttpUtils.get().url(Constant.VideoUrl).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("获取地图数据失败");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("地图上请求的数据成功--->" + response);
                SpFile.putString("VideoMapResult", response);
                try {
                    // The count is read from datas.total and stored as a string. If the response
                    // has another shape, only this count is skipped; the raw response above is
                    // already cached.
                    SpFile.putString("VideoMapListSize", JSONObject.parseObject(response).getJSONObject("datas").getIntValue("total") + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        getAnType();
        getEmergencyType();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // All four keys must be non-empty; if any one is missing, the user goes to
                // LoginActivity instead of an automatic login.
                if (EmptyUtils.isNotEmpty(SpFile.getString("id")) && EmptyUtils.isNotEmpty(SpFile.getString("permission")) && EmptyUtils.isNotEmpty(SpFile.getString("account")) && EmptyUtils.isNotEmpty(SpFile.getString("pwd"))) {
                    login();
                } else {
                    ActivityUtils.hrefActivity(ActivitySplash.this, new LoginActivity(), 0);
                    finish();
                }
            }
        }, 3000);

    }

    public void getAnType() {
        // Caches the raw response under "anBaoBottomType". On error nothing is written, so any
        // value stored by an earlier launch remains.
        OkHttpUtils.get().url(Constant.ElectronAnBaoTypeUrl).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("获取电子巡更安保人员获取事件类型出错" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("获取电子巡更安保人员获取事件类型成功", response);
                SpFile.putString("anBaoBottomType", response);
            }
        });
    }

    public void getEmergencyType() {
        // Same pattern as getAnType, storing the raw response under "managePeopleselected".
        OkHttpUtils.get().url(Constant.ElectronManagePeopleListUrl).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("获取电子巡更安保人员获取事件类型出错" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("获取电子巡更安保人员获取事件类型成功", response);
                SpFile.putString("managePeopleselected", response);
            }
        });
    }

    /**
     * 登陆
     */
    public void login() {
        // The stored pwd is sent exactly as saved. onBefore and onAfter bracket the request with
        // the loading dialog.
        String encryptPwd = SpFile.getString("pwd");
        OkHttpUtils.post().url(Constant.LOGIN_URL)
                .addParams("account",SpFile.getString("account"))
                .addParams("password",encryptPwd).build().execute(new StringCallback() {

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                dismissLoadingDialog();
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoadingDialog();
            }

            // A network failure only shows a toast and finishes, so no next screen is opened.
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("登陆失败-->" + e.getMessage());
                ToastUtils.showLongToast("登陆失败请稍后重试！");
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("登陆成功-->" + response);
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                    String state = jsonObject.getString("state");
                    // Any state other than "0", or a reply that is not valid JSON, sends the user
                    // to LoginActivity.
                    if (state.equals("0")) {
                        ActivityUtils.hrefActivity(ActivitySplash.this, new MainActivity(), 0);
                        finish();
                    } else {
                        ActivityUtils.hrefActivity(ActivitySplash.this, new LoginActivity(), 0);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ActivityUtils.hrefActivity(ActivitySplash.this, new LoginActivity(), 0);
                    finish();
                }
            }
        });
    }
}
