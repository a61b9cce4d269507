/*
 * Password-change screen with three password fields, show/hide toggles and a submit button that
 * sends MD5 hashes to the server. onClick handles all four views. Each toggle flips its field's
 * input type and label, then refocuses the field with the cursor at the end through getEtFocus.
 * Submit checks the fields in order (old, new, repeated), then requires a stored user id, shows a
 * loading dialog and calls RequestData.updatePwd with the id and the lowercase MD5 of each entry.
 * On status "0" the stored credentials are cleared and the login screen is opened, so the user
 * signs in again with the new password.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.http.RequestData;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.MD5Encrypt;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mine_setting_mima)
public class Activity_Mine_Setting_Mima extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.btn_update_pwd)
    private Button btnUpdate;
    @ViewInject(R.id.et_old_pwd)
    private EditText etOldPwd;
    @ViewInject(R.id.et_new_pwd)
    private EditText etNewPwd;
    @ViewInject(R.id.et_renew_pwd)
    private EditText etRenewPwd;
    @ViewInject(R.id.tv_old_pwd)
    private TextView tvOldPwd;
    @ViewInject(R.id.tv_new_pwd)
    private TextView tvNewPwd;
    @ViewInject(R.id.tv_renew_pwd)
    private TextView tvRenewPwd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        initTitle(true, "修改密码");
        tvOldPwd.setOnClickListener(this);
        tvNewPwd.setOnClickListener(this);
        tvRenewPwd.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_old_pwd://原密码显示/隐藏
                // The label text doubles as the toggle state. While it reads the show label the
                // field is masked, so the field is made visible and the label switches to the hide
                // text.
                if (tvOldPwd.getText().equals("显示字符")) {
                    etOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    tvOldPwd.setText("隐藏字符");
                } else {
                    etOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    tvOldPwd.setText("显示字符");
                }
                // Refocuses the field after the input type change so typing continues with the
                // cursor at the end.
                getEtFocus(etOldPwd);
                break;
            case R.id.tv_new_pwd://新密码显示/隐藏
                if (tvNewPwd.getText().equals("显示字符")) {
                    etNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    tvNewPwd.setText("隐藏字符");
                } else {
                    etNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    tvNewPwd.setText("显示字符");
                }
                getEtFocus(etNewPwd);
                break;
            case R.id.tv_renew_pwd://确认密码/显示隐藏
                if (tvRenewPwd.getText().equals("显示字符")) {
                    etRenewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    tvRenewPwd.setText("隐藏字符");
                } else {
                    etRenewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    tvRenewPwd.setText("显示字符");
                }
                getEtFocus(etRenewPwd);
                break;
            case R.id.btn_update_pwd://完成
                // Entries are trimmed, so a password of only spaces counts as empty, and leading
                // or trailing spaces are never sent.
                final String oldPwd = etOldPwd.getText().toString().trim();
                String newPwd = etNewPwd.getText().toString().trim();
                String renewPwd = etRenewPwd.getText().toString().trim();
                if (EmptyUtils.isNotEmpty(oldPwd)) {
                    if (EmptyUtils.isNotEmpty(newPwd)) {
                        if (EmptyUtils.isNotEmpty(renewPwd)) {
                            // With no stored id, which is the state after logout, the click does
                            // nothing and shows no toast.
                            if (EmptyUtils.isNotEmpty(SpFile.getString("id"))) {
                                showLoadingDialog();
                                // Each password is hashed on the device. The request carries the
                                // id and three lowercase MD5 strings, never the typed text.
                                RequestData.updatePwd(SpFile.getString("id"),
                                        MD5Encrypt.MD5LowerEncode(oldPwd),
                                        MD5Encrypt.MD5LowerEncode(newPwd),
                                        MD5Encrypt.MD5LowerEncode(renewPwd), new Callback.CacheCallback<String>() {
                                            @Override
                                            public void onSuccess(String s) {
                                                // The loading dialog is closed here and in onError,
                                                // before or after the toast.
                                                dismissLoadingDialog();
                                                LogUtils.error(s);
                                                try {
                                                    JSONObject json = new JSONObject(s);
                                                    // The server's message is shown whatever the status.
                                                    ToastUtils.showLongToast(json.getString("message"));
                                                    // Status "0" means the change took effect. The same
                                                    // three SpFile keys that logout clears are emptied
                                                    // before the login screen opens.
                                                    if (json.getString("status").equals("0")) {
                                                        SpFile.putString("pwd", "");
                                                        SpFile.putString("id", "");
                                                        SpFile.putString("permission","");
                                                        ActivityUtils.hrefActivity(Activity_Mine_Setting_Mima.this, new LoginActivity(), 0);
                                                    }
                                                } catch (JSONException e) {
                                                    // A reply that is not a JSON object, or that lacks
                                                    // message, shows only the generic retry toast. If
                                                    // only status is missing, both the server message
                                                    // and this toast appear.
                                                    e.printStackTrace();
                                                    ToastUtils.showLongToast("数据获取错误，请稍后重试！");
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable throwable, boolean b) {
                                                ToastUtils.showLongToast("网络连接错误");
                                                dismissLoadingDialog();
                                            }

                                            @Override
                                            public void onCancelled(Callback.CancelledException e) {

                                            }

                                            @Override
                                            public void onFinished() {

                                            }

                                            @Override
                                            public boolean onCache(String s) {
                                                // Returning false tells xUtils not to use a cached
                                                // value, so the network reply still reaches
                                                // onSuccess.
                                                return false;
                                            }
                                        });
                            }
                        } else {
                            ToastUtils.showLongToast("请再次输入新密码");
                        }
                    } else {
                        ToastUtils.showLongToast("请输入新密码");
                    }
                } else {
                    ToastUtils.showLongToast("请输入原密码");
                }
                break;
        }
    }

    //获取焦点 光标在末尾闪动
    private void getEtFocus(EditText edt) {
        edt.setFocusable(true);
        edt.setFocusableInTouchMode(true);
        edt.requestFocus();
        // The cursor goes to the trimmed length, so trailing spaces sit after it: "abc " puts it
        // at 3, not 4. The trimmed length never exceeds the text length, so the index is always in
        // range.
        edt.setSelection(edt.getText().toString().trim().length());
    }
}
