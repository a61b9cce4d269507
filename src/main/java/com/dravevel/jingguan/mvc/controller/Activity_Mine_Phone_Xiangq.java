/*
 * Shows one contact's details passed in the intent and lets the user call, text, or add or remove
 * the contact from the frequent-contacts list. onCreate runs initView first, which fills model and
 * strType, and only then wires the click listeners in setListener, because every listener reads
 * those two fields. The book row opens a confirmation popup through showdia. Its ok callback sends
 * either a remove request by contact id or an add request carrying the contact's fields plus the
 * logged-in id from SpFile. Each server reply is a JSON array whose first object's result code
 * picks the toast text.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.PhoneUtils;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.utils.ToastUtils;
import com.dravevel.jingguan.weight.DialogPopup;
import com.dravevel.jingguan.weight.PhoneBook.SortModel;
import com.dravevel.jingguan.weight.SuperTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mine_phone__xiangq)
public class Activity_Mine_Phone_Xiangq extends BaseActivity {
    @ViewInject(R.id.ac_mine_phone_xiang_stv_phone)
    private SuperTextView mStvPhone;
    @ViewInject(R.id.ac_mine_phone_xiang_stv_msg)
    private SuperTextView mStvMsg;
    @ViewInject(R.id.ac_mine_phone_xiang_stv_video)
    private SuperTextView mStvVideo;
    @ViewInject(R.id.ac_mine_phone_xiang_stv_book)
    private SuperTextView mStvBook;
    @ViewInject(R.id.details_contact_icon)
    private TextView contactIcon;
    @ViewInject(R.id.details_contact_name)
    private TextView contactName;
    @ViewInject(R.id.details_contact_depart)
    private TextView contactDepart;
    /**
     * Set once in initView from the "contact" parcelable extra, then read by every click handler
     * and by both add and remove requests.
     */
    private SortModel model;
    private DialogPopup mDialogPopup;
    /**
     * Stays empty unless the intent carries a "type" extra. The value "always" marks the contact
     * as already frequent and switches the book row label, the confirmation text and the request
     * sent.
     */
    private String strType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
    }

    private void initView() {
        try {
            // If the extra is present but its value is null, equals below throws and the catch
            // leaves the book row label unset.
            strType = getIntent().hasExtra("type") ? getIntent().getStringExtra("type") : strType;
            if (strType.equals("always")) {
                mStvBook.setLeftString("移除常用联系人");
            } else {
                mStvBook.setLeftString("添加常用联系人");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        initTitle(true, "通讯录");
        try {
            model = getIntent().getExtras().getParcelable("contact");
            if (EmptyUtils.isNotEmpty(model)) {
                // The avatar text is the first character of the name, e.g. "Zhang" gives "Z". An
                // empty or null name throws here, and the catch skips the remaining fields.
                contactIcon.setText(model.getName().substring(0, 1));
                contactName.setText(model.getName());
                contactDepart.setText(model.getDepart() + " " + model.getSlevel());
                // The literal string "null" marks a missing phone. Such a contact shows a
                // placeholder label, and the call click shows a toast instead of dialing.
                mStvPhone.setLeftString(model.getPhone().equals("null") ? "暂无电话" : model.getPhone());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setListener() {
        mStvPhone.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() { //点击拨打电话
                super.onSuperTextViewClick();
                LogUtils.e(TAG, "点击打电话");
                if (model.getPhone().equals("null")) {
                    ToastUtils.showLongToast("无法拨打电话");
                } else {
                    PhoneUtils.call(model.getPhone());
                }
            }
        });
        mStvMsg.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                LogUtils.e(TAG, "点击发短信");
                // The SMS is opened with an empty body and without the "null" check that the call
                // click uses.
                PhoneUtils.sendSms(model.getPhone(), "");
            }
        });
        mStvVideo.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                LogUtils.e(TAG, "点击发视屏");
            }
        });
        mStvBook.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                // The prompt text follows the same strType branch that selects the request in
                // showdia's ok callback.
                if (strType.equals("always")) {
                    showdia("是否移除常用人");
                } else {
                    showdia("是否添加至常用人");
                }
            }
        });
    }

    /**
     * Builds a new popup on each click and keeps it in mDialogPopup so the ok and cancel callbacks
     * can dismiss it.
     */
    private void showdia(String message) {
        mDialogPopup = new DialogPopup(this, message, new DialogPopup.OnlienerMessage() {
            @Override
            public void ok() {
                try {
                    // Requests run asynchronously. The popup is dismissed below as soon as the
                    // request is queued, without waiting for the reply.
                    if (strType.equals("always")) {
                        //移除常用联系人
                        OkHttpUtils.get()
                                .url(Constant.RemovePeople)
                                .addParams("id", model.getId())
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        ToastUtils.showLongToast("移除失败！");
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        try {
                                            // Expects a JSON array whose first object has a result
                                            // field. "0" means failure and any other value means
                                            // success; an unparsable body or a missing field lands
                                            // in the catch as a failure.
                                            String result = JSONArray.parseArray(response).getJSONObject(0).getString("result");
                                            ToastUtils.showLongToast(result.equals("0") ? "移除失败！" : "移除成功！");
                                        } catch (Exception w) {
                                            ToastUtils.showLongToast("移除失败！");
                                        }
                                    }
                                });
                    } else {
                        //添加常用联系人
                        OkHttpUtils.get()
                                .url(Constant.AddPeople)
                                .addParams("name", model.getName())
                                .addParams("sex", model.getSex())
                                .addParams("slevel", model.getSlevel())
                                .addParams("phone", model.getPhone())
                                .addParams("depart", model.getDepart())
                                .addParams("personId", SpFile.getString("id"))
                                .addParams("contactId", model.getId())
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        ToastUtils.showLongToast("添加失败！");
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        LogUtils.e("添加成功json-->" + response);
                                        try {
                                            JSONArray json = JSONArray.parseArray(response);
                                            String result = json.getJSONObject(0).getString("result");
                                            // Result codes are "0" failed, "-1" already in the
                                            // list, and anything else added; e.g.
                                            // [{"result":"-1"}] shows the already-frequent toast.
                                            if (result.equals("0")) {
                                                ToastUtils.showLongToast("添加失败！");
                                            } else if (result.equals("-1")) {
                                                ToastUtils.showLongToast("已经是常用联系人！");
                                            } else {
                                                ToastUtils.showLongToast("添加成功！");
                                            }
                                        } catch (Exception w) {
                                            ToastUtils.showLongToast("添加失败！");
                                            w.printStackTrace();
                                        }
                                    }
                                });
                    }
                } catch (Exception e) {
                    // Errors while building a request, such as a null model, are only logged. The
                    // popup is still dismissed after this block.
                    e.printStackTrace();
                    LogUtils.error(e.toString());
                }
                mDialogPopup.dismiss();
            }

            @Override
            public void cancle() {
                mDialogPopup.dismiss();
            }
        });
        mDialogPopup.showPopupWindow();
    }
}
