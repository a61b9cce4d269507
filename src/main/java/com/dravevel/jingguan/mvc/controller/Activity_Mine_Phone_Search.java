/*
 * Searches by keyword in one of two modes picked by the int "type" extra and shows the hits in a
 * single RecyclerView. Mode 0 queries contacts through RequestData.queryContact, lists them with
 * department, level and phone, and opens a detail screen on tap. Mode 1 sends a GET with the name
 * and Constant.VCODE to Constant.SEARCH_SIGN_URL and lists sign-in records with place and time. A
 * search starts when Enter is released with a non-empty keyword. The ViewAnimator switches between
 * the list, child 0, and child 1, which is shown for empty results and failures. initView builds
 * the list and adapter for the mode, and getData later refills that same list.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.http.RequestData;
import com.dravevel.jingguan.mvp.mine.signin.SignBean;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.ToastUtils;
import com.dravevel.jingguan.weight.PhoneBook.SortModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 通迅录
 */
@ContentView(R.layout.activity_mine_phone_search)
public class Activity_Mine_Phone_Search extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.activity_mine_phone_search_tv_cancle)
    private TextView mTvcancle;
    @ViewInject(R.id.activity_mine_phone_search_img_search)
    private ImageView mImgSearch;
    @ViewInject(R.id.et_contact_search)
    private EditText etContactSearch;
    @ViewInject(R.id.contact_search_list)
    private RecyclerView mRecyclerView;

    @ViewInject(R.id.animator_contact_search)
    private ViewAnimator animator;

    private CommonAdapter<SortModel> mPhoneAdapter;
    private CommonAdapter<SignBean> signAdapter;
    /**
     * Mode chosen from the "type" extra; 0 is the contact mode, 1 the sign-in mode.
     */
    private int type = 0;

    private List<SignBean> signList = new ArrayList<>();
    /**
     * Both lists are cleared and refilled in place by getData rather than replaced, and the
     * matching adapter is then notified.
     */
    private List<SortModel> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();

    }

    private void setListener() {
        mTvcancle.setOnClickListener(this);
    }

    private void initView() {
        try {
            // Missing extras throw here and are ignored, and getInt yields 0 for a missing key, so
            // either way contact mode is used.
            type = getIntent().getExtras().getInt("type");
        } catch (Exception e) {

        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Only the adapter for the current mode is created and attached, so getData relies on the
        // same type value.
        if (type == 0) {
            mPhoneAdapter = new CommonAdapter<SortModel>(this, R.layout.item, dataList) {
                @Override
                protected void convert(ViewHolder holder, SortModel model, int position) {
                    holder.setVisible(R.id.ll_log, false);
                    holder.setText(R.id.tv_user_item_name, model.getName());
                    // The avatar shows the first character of the name, or "未知" for an empty one.
                    holder.setText(R.id.tv_user_item_icon, EmptyUtils.isNotEmpty(model.getName()) ? model.getName().substring(0, 1) : "未知");
                    // Any sex value other than "男" gets the woman image.
                    holder.setBackgroundRes(R.id.tv_user_item_icon, model.getSex().equals("男") ? R.mipmap.icon_manimage : R.mipmap.woman_image);
                    // Department and level go in brackets: depart "A" with slevel "B" gives "(A
                    // B)".
                    holder.setText(R.id.tv_user_item_job, "(" + model.getDepart() + " " + model.getSlevel() + ")");
                    holder.setText(R.id.tv_user_item_phone, model.getPhone());
                }
            };
            mPhoneAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "phone");
                    // The position indexes dataList directly, and the contact goes to the detail
                    // screen together with type "phone".
                    bundle.putParcelable("contact", dataList.get(position));
                    ActivityUtils.hrefActivity(Activity_Mine_Phone_Search.this, new Activity_Mine_Phone_Xiangq(), bundle);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            mRecyclerView.setAdapter(mPhoneAdapter);
        } else if (type == 1) {
            // Sign-in mode reuses the same row layout, hiding the job field and showing the time
            // field; the phone field carries the spot name.
            signAdapter = new CommonAdapter<SignBean>(this, R.layout.item, signList) {
                @Override
                protected void convert(ViewHolder holder, SignBean bean, int position) {
                    holder.setVisible(R.id.ll_log, false);
                    holder.setVisible(R.id.tv_user_item_job, false);
                    holder.setVisible(R.id.tv_user_item_time, true);
                    holder.setText(R.id.tv_user_item_name, bean.getName());
                    if (EmptyUtils.isNotEmpty(bean.getName())) {
                        holder.setText(R.id.tv_user_item_icon, bean.getName().substring(0, 1));
                    } else {
                        holder.setText(R.id.tv_user_item_icon, "未知");
                    }

                    holder.setBackgroundRes(R.id.tv_user_item_icon, bean.getSex().equals("男") ? R.mipmap.icon_manimage : R.mipmap.woman_image);
                    holder.setText(R.id.tv_user_item_phone, bean.getSpotsName());
                    holder.setText(R.id.tv_user_item_time, bean.getDateTime());
                }
            };
            mRecyclerView.setAdapter(signAdapter);
        }

    }

    /**
     * 请求网络数据
     *
     * @param keyword 条件关键字
     */
    public void getData(String keyword) {
        // Shown for both modes; mode 1 also shows and dismisses it again in onBefore and onAfter.
        showLoadingDialog();
        if (type == 0) {
            RequestData.queryContact(1, keyword, new Callback.CacheCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.error(result);
                    dismissLoadingDialog();
                    try {
                        JSONObject obj = new JSONObject(result);
                        // A state other than "0" leaves the list and the animator as they were.
                        if (obj.getString("state").equals("0")) {
                            JSONArray jsonArray = obj.getJSONArray("datas");
                            // Old rows are cleared only once the server reports state "0".
                            dataList.clear();
                            if (jsonArray.length() > 0 && !jsonArray.toString().equals("[]")) {
                                animator.setDisplayedChild(0);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    SortModel sortModel = new SortModel();
                                    sortModel.setPhone(jsonObject.getString("phone"));
                                    sortModel.setSex(jsonObject.getString("sex"));
                                    sortModel.setName(jsonObject.getString("name"));
                                    sortModel.setId(jsonObject.getString("id"));
                                    sortModel.setDepart(jsonObject.getString("depart"));
                                    sortModel.setSlevel(jsonObject.getString("slevel"));
                                    dataList.add(sortModel);
                                }
                                LogUtils.error(dataList.toString());
                                mPhoneAdapter.notifyDataSetChanged();
                            } else {
                                animator.setDisplayedChild(1);
                            }


                        }
                    } catch (JSONException e) {
                        // Invalid JSON or a missing field in any entry switches to child 1, while
                        // rows already added before the failure stay in dataList.
                        animator.setDisplayedChild(1);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    animator.setDisplayedChild(1);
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
        } else if (type == 1) {
            // The keyword is sent as the name parameter along with the fixed Constant.VCODE; this
            // mode uses OkHttpUtils rather than RequestData.
            OkHttpUtils.get().url(Constant.SEARCH_SIGN_URL)
                    .addParams("name", keyword)
                    .addParams("vcode", Constant.VCODE).build().execute(new StringCallback() {


                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    showLoadingDialog();
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                    dismissLoadingDialog();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtils.showLongToast("请求错误！！");
                    animator.setDisplayedChild(1);
                }

                @Override
                public void onResponse(String response, int id) {
                    LogUtils.e("请求成功");
                    try {
                        JSONObject obj = new JSONObject(response);
                        // datas is read before state is checked, so a reply without it throws and
                        // ends in child 1.
                        JSONArray jsonArray = obj.getJSONArray("datas");
                        // signList is cleared before the state check, so a non-"0" state or an
                        // empty array shows child 1 with the list already emptied.
                        signList.clear();
                        if (obj.getString("state").equals("0") && jsonArray.length() > 0 && !jsonArray.equals("[]")) {
                            animator.setDisplayedChild(0);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                SignBean bean = new SignBean();
                                // The record id is read as an int, while the contact mode stores
                                // its id as a string.
                                bean.setId(jsonObject.getInt("id"));
                                bean.setSex(jsonObject.getString("sex"));
                                bean.setName(jsonObject.getString("name"));
                                bean.setSpotsName(jsonObject.getString("spotsName"));
                                bean.setDateTime(jsonObject.getString("dateTime"));
                                signList.add(bean);
                            }
                            signAdapter.notifyDataSetChanged();
                        } else {
                            animator.setDisplayedChild(1);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        animator.setDisplayedChild(1);
                    }
                }
            });


        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_mine_phone_search_tv_cancle:
                finish();

                break;
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event reaching the activity passes here; only the release of Enter starts a
        // search, so one press sends one request, and the press-down goes to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {// 如果是按下回车键
            String keyword = etContactSearch.getText().toString().trim();
            if (EmptyUtils.isNotEmpty(keyword)) {
                getData(keyword);
                // Returning true consumes the key so it is not handled further.
                return true;
            } else {
                ToastUtils.showLongToast("请输入您想搜索的信息");
                // With an empty keyword the toast asks for input, and returning false skips the
                // default dispatch for this key too.
                return false;
            }


        }
        return super.dispatchKeyEvent(event);
    }


}
