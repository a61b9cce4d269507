/*
 * Loads the user's frequently used contacts from Constant.AlwayPeople, using the stored "id" as
 * personId, and shows them in a RecyclerView. The ViewAnimator shows child 0 when there are rows,
 * and child 1 for an empty reply, a parse failure or a request error. initView runs in
 * onViewCreated and creates alwaysAdapter, which onResponse then notifies. The data is fetched
 * from both initData and onResume. Tapping a row opens Activity_Mine_Phone_Xiangq with the contact
 * and the type "always".
 */
package com.dravevel.jingguan.mvc.controller.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseFragment;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.mvc.controller.Activity_Mine_Phone_Xiangq;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.SpFile;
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

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的常用联系人
 */
@SuppressWarnings("ALL")
@ContentView(R.layout.fragment_mine_phone_always)
public class Fragment_Mine_Phone_Always extends BaseFragment {

    @ViewInject(R.id.contact_always_num)
    private TextView ContactAlwaysNum;
    @ViewInject(R.id.fg_minephone_recycle)
    private RecyclerView mRecyclerView;
    /**
     * This list instance is handed to the adapter and is only cleared and refilled, never
     * reassigned, so notifyDataSetChanged picks up the new rows.
     */
    private List<SortModel> mList = new ArrayList<>();
    /**
     * Created in initView and used by onResponse to refresh the rows.
     */
    private CommonAdapter<SortModel> alwaysAdapter;

    @ViewInject(R.id.animator_contact_always)
    private ViewAnimator animator;

    @Override
    public void initStatus() {
        LogUtils.e("initStatus()");
    }

    @Override
    public void initData() {
        mList.clear();
        // initData and onResume both call getData. Each reply clears mList first, so a completed
        // reload replaces the rows instead of adding to them.
        getData();
        LogUtils.e("initData()");
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each row hides ll_log and shows the contact's name, initial, sex-based avatar,
        // department with level in brackets, and phone.
        alwaysAdapter = new CommonAdapter<SortModel>(getActivity(), R.layout.item, mList) {
            @Override
            protected void convert(ViewHolder holder,
                                   SortModel sortModel, int position) {

                holder.setVisible(R.id.ll_log, false);
                holder.setText(R.id.tv_user_item_name, sortModel.getName());
                holder.setText(R.id.tv_user_item_icon, sortModel.getName().substring(0, 1));
                // A sex equal to the literal gets the man image; anything else gets the woman
                // image.
                holder.setBackgroundRes(R.id.tv_user_item_icon, sortModel.getSex().equals("男") ?
                        R.mipmap.icon_manimage : R.mipmap.woman_image);

                holder.setText(R.id.tv_user_item_job, "(" + sortModel.getDepart()
                        + " " + sortModel.getSlevel() + ")");

                holder.setText(R.id.tv_user_item_phone, sortModel.getPhone());
            }
        };
        mRecyclerView.setAdapter(alwaysAdapter);
        alwaysAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                Bundle bundle = new Bundle();
                bundle.putString("type", "always");
                // The adapter position is the index into mList, which is the list the adapter
                // renders.
                bundle.putParcelable("contact", mList.get(position));
                ActivityUtils.hrefActivity(getActivity(),
                        new Activity_Mine_Phone_Xiangq(), bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * The StringCallback's onBefore and onAfter show the loading dialog for the request and
     * dismiss it afterwards.
     */
    private void getData() {
        OkHttpUtils.get()
                .url(Constant.AlwayPeople)
                .addParams("personId", SpFile.getString("id"))
                .build().execute(new StringCallback() {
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
                // A failed request switches to the empty view (child 1) and shows a toast.
                animator.setDisplayedChild(1);
                ToastUtils.showLongToast("获取常用联系人失败");

            }

            @Override
            public void onResponse(String response, int id) {
                mList.clear();
                try {
                    // The reply must be an object with a "datas" array. If the key is absent,
                    // fastjson returns null, size() throws, and the catch shows child 1.
                    JSONArray jsonArray = JSONObject.parseObject(response).getJSONArray("datas");
                    for (int i = 0; i < jsonArray.size(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        SortModel sortModel = new SortModel();
                        // A blank or missing phone is replaced by a placeholder text, so every row
                        // shows something in the phone field.
                        sortModel.setPhone(EmptyUtils.isNotEmpty(jsonObject.getString("phone")) ?
                                jsonObject.getString("phone") : "未知");

                        sortModel.setName(jsonObject.getString("name"));
                        sortModel.setId(jsonObject.getString("id"));
                        sortModel.setDepart(jsonObject.getString("depart"));
                        sortModel.setSlevel(jsonObject.getString("slevel"));
                        sortModel.setSex(jsonObject.getString("sex"));

                        mList.add(sortModel);
                    }
                    // The list view is shown and refreshed only when at least one contact was
                    // parsed.
                    if (EmptyUtils.isNotEmpty(mList)) {
                        animator.setDisplayedChild(0);
                        alwaysAdapter.notifyDataSetChanged();
                    } else {
                        animator.setDisplayedChild(1);
                    }

                } catch (Exception e) {
                    animator.setDisplayedChild(1);
                    e.printStackTrace();
                }
                LogUtils.e("获取常用联系人成功");
            }
        });
    }


    /**
     * Refetches on every resume, for example after coming back from the detail screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
    }
}
