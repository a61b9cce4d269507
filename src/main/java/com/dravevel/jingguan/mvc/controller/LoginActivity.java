/*
 * Runs the login screen: it pre-fills the account saved by an earlier login, shows a clear button
 * beside each field while it holds text, and on the login button hashes the password with MD5 and
 * POSTs both to the login URL. A loading dialog covers the request. On state "0" the user's fields
 * are written to SpFile, MainActivity is opened and this screen finishes. The strUser and strMima
 * fields are shared by the text watcher and clickLogin, and both overwrite them with trimmed field
 * text. Releasing the back key closes every activity through IApplication.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevel.jingguan.MainActivity;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.base.IApplication;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.interpolator.CustomInterpolatorFactory;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.MD5Encrypt;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.utils.ToastUtils;
import com.dravevel.jingguan.weight.CustomInterpolatorPopup;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout is set and the annotated views are injected from the ContentView and ViewInject
 * annotations, so the views are ready to use once super.onCreate has returned.
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.ll_account)
    LinearLayout llAccount;
    @ViewInject(R.id.ll_pwd)
    LinearLayout llPwd;
    @ViewInject(R.id.ac_login_et_user)
    EditText et_user;
    @ViewInject(R.id.ac_login_et_mima)
    EditText et_mima;
    @ViewInject(R.id.ac_login_tv_fragive)
    TextView tv_fragive;
    @ViewInject(R.id.denglu)
    Button mButton;
    @ViewInject(R.id.activity_login_cancleuser)
    ImageButton mCancleUser;
    @ViewInject(R.id.activity_login_canclemima)
    ImageButton mCancleMima;
    /**
     * These hold the trimmed field text last read by the watcher or by clickLogin; the login
     * callback reads strUser when the response arrives, so it saves whatever value was stored
     * last.
     */
    private String strUser, strMima;
    private CustomInterpolatorPopup mInterpolatorPopup;//弹出的窗口
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView runs before setListener, so pre-filling the account does not yet reach the
        // watcher and the clear button stays hidden until the next edit.
        initView();
        setListener();
    }
    private void initView() {
        llAccount.getBackground().setAlpha(100);
        llPwd.getBackground().setAlpha(100);

        // The "account" key is written only on a successful login, so the first run shows an empty
        // field.
        if (EmptyUtils.isNotEmpty(SpFile.getString("account"))) {
            et_user.setText(SpFile.getString("account"));
        }
    }
    private void setListener() {
        mButton.setOnClickListener(this);
        mCancleUser.setOnClickListener(this);//取消输入用户名
        mCancleMima.setOnClickListener(this);//取消输入密码
        tv_fragive.setOnClickListener(this);
        et_mima.addTextChangedListener(mTextWatcher);
        et_user.addTextChangedListener(mTextWatcher);


    }
    //监听账号密码输入框,决定右侧取消键的显示
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The same watcher is attached to both fields, so each edit recomputes both values and
            // both button states.
            strUser = et_user.getText().toString().trim();
            strMima = et_mima.getText().toString().trim();

            // The trim above means a field holding only spaces counts as empty and its clear
            // button is hidden.
            if (strUser.length()>=1) {
                mCancleUser.setVisibility(View.VISIBLE);
            } else if (EmptyUtils.isNotEmpty(strUser)) {
                mCancleUser.setVisibility(View.VISIBLE);
            } else {
                mCancleUser.setVisibility(View.GONE);
            }
            if (strMima.length()>=1) {
                mCancleMima.setVisibility(View.VISIBLE);
            } else if (EmptyUtils.isNotEmpty(strMima)) {
                mCancleMima.setVisibility(View.VISIBLE);
            } else {
                mCancleMima.setVisibility(View.GONE);
            }
        }
    };



    @Override
    public void onClick(View view) {
        // Ids not listed here fall through and do nothing.
        switch (view.getId()) {
            case R.id.denglu:
                clickLogin();
                break;
            case R.id.ac_login_tv_fragive:
                LogUtils.e(TAG, "你点击了忘记密码");
                showPop("忘记密码","请联系景区管理员");
                break;
            case R.id.activity_login_cancleuser:
                LogUtils.e(TAG, "清空用户名");
                // Setting empty text fires the watcher, which hides this clear button again.
                et_user.setText("");
                break;
            case R.id.activity_login_canclemima:
                LogUtils.e(TAG, "清空密码");
                et_mima.setText("");
                break;
        }
    }
    //登陆事件
    private void clickLogin() {
        strUser = et_user.getText().toString().trim();
        strMima = et_mima.getText().toString().trim();
        // Both trimmed values must be non-empty before any request is sent.
        if (EmptyUtils.isNotEmpty(strUser) && EmptyUtils.isNotEmpty(strMima)) {
            // The lower-case MD5 hex string is what gets sent, and the same string is later stored
            // under "pwd".
            String strMimaMD5 = MD5Encrypt.MD5LowerEncode(strMima);
            OkHttpUtils
                    .post()//
                    .url(Constant.LOGIN_URL)//
                    .addParams("account", strUser)//
                    .addParams("password", strMimaMD5)//
                    .build()//
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network failure is only logged and the user sees no message;
                            // onAfter still dismisses the dialog.
                            LogUtils.e("登陆错误-->"+e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtils.e("登陆成功-->"+response);
                            try {
                                // A missing "message", "state", "datas" or datas field throws
                                // JSONException, which the catch below only prints, so nothing is
                                // shown and no navigation happens.
                                JSONObject jsonObject = new JSONObject(response);
                                String message = jsonObject.getString("message");
                                String state = jsonObject.getString("state");
                                // "0" means success, "1" shows a fixed wrong-credentials text, "2"
                                // shows the server's message, and any other state shows a generic
                                // error.
                                if (state.equals("0")) {//正确登陆
                                    ToastUtils.showLongToast(message);
                                    SpFile.putString("user", response);
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("datas");
                                    // This second write replaces the full response with just the
                                    // "datas" object, which MineActivity later parses into
                                    // Account.
                                    SpFile.putString("user", jsonObject1.toString());
                                    SpFile.putString("account", strUser);
                                    SpFile.putString("pwd", strMimaMD5);
                                    SpFile.putString("id", jsonObject1.getString("id"));//人的ID
                                    SpFile.putString("name", jsonObject1.getString("name"));
                                    SpFile.putString("region", jsonObject1.getString("region"));
                                    SpFile.putString("permission", jsonObject1.getString("permission"));
                                    SpFile.putString("phone", jsonObject1.getString("phone"));
                                    SpFile.putString("roleCode", jsonObject1.getString("roleCode"));
                                    SpFile.putString("department", jsonObject1.getString("department"));//部门
                                    SpFile.putString("job", jsonObject1.getString("job"));//工作
                                    SpFile.putString("birthday", jsonObject1.getString("birthday"));//生日
                                    SpFile.putString("sex", jsonObject1.getString("sex"));//性别
                                    ActivityUtils.hrefActivity(LoginActivity.this,new MainActivity(),0);
                                    // Finishing here takes the login screen off the back stack
                                    // once MainActivity has started.
                                    finish();
                                } else if (state.equals("1")) {
                                    ToastUtils.showLongToast("用户名或密码错误！");
                                } else if (state.equals("2")) {
                                    ToastUtils.showLongToast(message);
                                } else {
                                    ToastUtils.showLongToast("未知错误！请重新登陆");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        //显示dialog
                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            // onBefore and onAfter bracket the request, so the dialog closes
                            // whether it succeeded or failed.
                            showLoadingDialog();
                        }
                        @Override
                        public void onAfter(int id) {
                            super.onAfter(id);
                            dismissLoadingDialog();
                        }
                    });
        } else if (EmptyUtils.isEmpty(strUser)) {
            ToastUtils.showLongToast("用户名不能为空");
        } else if (EmptyUtils.isEmpty(strMima)) {
            ToastUtils.showLongToast("密码不能为空");
        }
    }
    //创建popupwindow
    private void showPop(String title, String message) {
        // A new popup is built on every call and the field keeps only the latest one.
        mInterpolatorPopup = new CustomInterpolatorPopup(this, title, message);
        //设置animation动画
        Animation animation = new ScaleAnimation(0,1,0,1, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animation.setDuration(2500);
        animation.setInterpolator(CustomInterpolatorFactory.getSpringInterPolator());
        animation.setFillEnabled(true);
        // Fill-after keeps the final scale of 1 once the 2500 ms run ends rather than snapping
        // back to size 0.
        animation.setFillAfter(true);
        mInterpolatorPopup.setCustomAnimation(animation);
        mInterpolatorPopup.showPopupWindow();
    }

    long exitTime = 0;
    //松开返回键时退出整个应用
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release is handled here: the key-down still goes to super, but consuming the
        // key-up stops the default back handling, and finishAll closes the app instead.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            IApplication.finishAll();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
