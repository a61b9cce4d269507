/*
 * Lets the user replace the contact phone on an Account passed in under the "user" extra,
 * confirmed by an SMS code. Tapping the send-code text validates the number and asks the server
 * for a code. When the server answers with state "0", a one-second countdown starts that keeps the
 * text unclickable. Tapping the upload button validates the number and code and submits them with
 * the account id. On state "0" it writes the new number into the account and hands the account on
 * to the personal info screen. The countdown runs on a shared handler, runnable and time field,
 * and onDestroy cancels it.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.entity.Account;
import com.dravevel.jingguan.http.RequestData;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.ToastUtils;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * describe:个人信息之联系电话修改Activity
 */
@ContentView(R.layout.activity_mine_phone_change)
public class Activity_Mine_Phone_Change extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.btn_upload_phone)
    private Button btnUploadPhone;//修改按钮

    @ViewInject(R.id.et_edit_phone)
    private EditText etNewPhone;//新联系方式

    @ViewInject(R.id.et_phone_sms)
    private EditText etPhoneSMS;//验证码

    @ViewInject(R.id.tv_send_sms)
    private TextView tvSendSms;

    /**
     * Seconds left before another code may be requested; the runnable counts it down and puts it
     * back to 60 when the countdown ends.
     */
    private int time = 60;
    /**
     * Each run lowers time and, while it is still zero or more, shows the remaining seconds and
     * reposts itself one second later. Started at 60, the label reads 59 down to 0. The run that
     * takes time to -1 restores the "获取验证码" text, makes it clickable again and resets time to 60,
     * about 61 seconds after the code was sent.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            time--;
            if (time >= 0) {
                tvSendSms.setText(time + "秒后重发");
                handler.postDelayed(this, 1000);
                tvSendSms.setClickable(false);
            } else {
                tvSendSms.setText("获取验证码");
                tvSendSms.setClickable(true);
                time = 60;
            }
        }
    };
    /**
     * Created with no looper argument while the activity is constructed, so posted runs execute on
     * that thread and can update tvSendSms directly.
     */
    private Handler handler = new Handler();
    private String id;
    private Account account;

    private String phone;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown run so it cannot touch the views after the activity is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * 初始化View及设置点击事件
     */
    private void initView() {
        // Any exception while wiring the views or reading the extras is logged rather than thrown.
        try {

            initTitle(true, "联系电话");
            tvSendSms.setOnClickListener(this);
            btnUploadPhone.setOnClickListener(this);
            // The account supplies the id for both requests and receives the new number on
            // success; if it is empty the screen shows a toast and closes.
            account = getIntent().getExtras().getParcelable("user");
            if (!EmptyUtils.isNotEmpty(account)) {
                ToastUtils.showLongToast("数据获取失败，请稍后重试！");
                finish();
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
            e.printStackTrace();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_upload_phone: //提交新联系方式
                // The loading dialog is shown before validation, so each failing branch below has
                // to dismiss it again.
                showLoadingDialog();
                phone = etNewPhone.getText().toString().trim();
                code = etPhoneSMS.getText().toString().trim();
                if (EmptyUtils.isNotEmpty(phone)) {
                    // Accepts exactly 11 characters: a leading 1, one character from the bracketed
                    // class, then nine digits; 13812345678 passes while 12812345678 and 1381234567
                    // fail.
                    if (Pattern.compile("^1[3,4,5,6,7,8,9][0-9]{9}$").matcher(phone).matches()) {
                        if (EmptyUtils.isNotEmpty(code)) {
                            // Sends the SMS code, account id and new number; here only onSuccess
                            // and onError dismiss the dialog.
                            RequestData.savePhone(code, account.getId(), phone, new Callback.CacheCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    dismissLoadingDialog();
                                    LogUtils.e(result);
                                    try {
                                        JSONObject object = new JSONObject(result);
                                        // The server message is shown whatever the outcome; only a
                                        // state of "0" counts as a successful change.
                                        ToastUtils.showLongToast(object.getString("message"));
                                        if (object.getString("state").equals("0")) {
                                            // The local account is updated only after the server
                                            // accepts the change, then passed on under the same
                                            // "user" key it arrived with.
                                            account.setPhone(phone);
                                            Bundle bundle = new Bundle();
                                            bundle.putParcelable("user", account);
                                            ActivityUtils.hrefActivity(Activity_Mine_Phone_Change.this, new Activity_Mine_PerInfo(), bundle);
                                        }
                                    } catch (JSONException e) {
                                        // A reply that is not JSON or lacks message or state is
                                        // only printed; the dialog is already closed and the
                                        // account is unchanged.
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    ToastUtils.showLongToast("网络连接错误");
                                    dismissLoadingDialog();
                                }

                                @Override
                                public void onCancelled(Callback.CancelledException cex) {

                                }

                                @Override
                                public void onFinished() {

                                }

                                @Override
                                public boolean onCache(String result) {
                                    return false;
                                }
                            });
                        } else {
                            dismissLoadingDialog();
                            ToastUtils.showLongToast("请输入验证码");
                        }
                    } else {
                        dismissLoadingDialog();
                        ToastUtils.showLongToast("请输入正确的手机号码");
                    }
                } else {
                    dismissLoadingDialog();
                    ToastUtils.showLongToast("请输入你的手机号码");
                }
                break;
            case R.id.tv_send_sms:
                phone = etNewPhone.getText().toString().trim();
                if (EmptyUtils.isNotEmpty(phone)) {
                    // Unlike the submit branch, the dialog is shown only once the number is
                    // non-empty, so the empty case needs no dismiss.
                    showLoadingDialog();
                    if (Pattern.compile("^1[3,4,5,6,7,8,9][0-9]{9}$").matcher(phone).matches()) {
                        RequestData.sendSMS(account.getId(), phone, new Callback.CacheCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                dismissLoadingDialog();
                                LogUtils.e(result);
                                try {
                                    JSONObject object = new JSONObject(result);
                                    ToastUtils.showLongToast(object.getString("message"));
                                    if (object.getString("state").equals("0")) {
                                        // Disables the text at once because the first countdown
                                        // run comes one second later.
                                        tvSendSms.setClickable(false);
                                        handler.postDelayed(runnable, 1000);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {
                                dismissLoadingDialog();
                            }

                            @Override
                            public boolean onCache(String result) {
                                return false;
                            }
                        });
                    } else {
                        dismissLoadingDialog();
                        ToastUtils.showLongToast("请输入正确的手机号码");
                    }
                } else {
                    ToastUtils.showLongToast("请输入你的手机号码");
                }

                break;
        }

    }
}
