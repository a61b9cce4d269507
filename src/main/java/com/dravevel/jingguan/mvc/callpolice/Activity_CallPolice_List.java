/*
 * Shows a pull-to-refresh list of alarm records fetched from the police index URL, each row with
 * its time, name, alarm type and a photo grid. onCreate sets up the views and starts the first
 * fetch, and every pull-down repeats that same fetch. The callback parses the JSON into Moment
 * objects, replaces the adapter data and ends the refresh animation. The ViewAnimator shows child
 * 0 for the list and child 1 on failure or an empty result. Tapping a photo records the tapped
 * grid, then opens a preview only once write-storage permission is held, asking for it otherwise.
 */
package com.dravevel.jingguan.mvc.callpolice;

import android.Manifest;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;
import android.widget.ViewAnimator;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.imageloader.BGARVOnScrollListener;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGAStickinessRefreshViewHolder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.http.XutilsHttp;
import com.dravevel.jingguan.mvc.callpolice.bean.Moment;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

@ContentView(R.layout.activity_call_police_ist)
public class Activity_CallPolice_List extends BaseActivity implements EasyPermissions.PermissionCallbacks, BGARefreshLayout.BGARefreshLayoutDelegate, BGANinePhotoLayout.Delegate{
    @ViewInject(R.id.ac_callpolice_list_recyview)
    private RecyclerView mReview;
    @ViewInject(R.id.ac_callpolice_list_animator)
    private ViewAnimator mAnimator;
    @ViewInject(R.id.ac_callpolice_list_bgalayout)
    private BGARefreshLayout mRefreshLayout;

    /**
     * Grid whose photo was last tapped. It is kept in a field because EasyPermissions reruns
     * photoPreviewWrapper with no arguments after a grant, and the rerun needs to know which grid
     * to preview.
     */
    private BGANinePhotoLayout mCurrentClickNpl;
    private MomentAdapter mMomentAdapter;
    private static final int REQUEST_CODE_PERMISSION_PHOTO_PREVIEW = 1;

    /**
     * Backing list reused across refreshes; it is cleared and refilled only when a response has at
     * least one record.
     */
    private List<Moment> mCallpoliceList=new ArrayList<>();
    private static final int REQUEST_CODE_ADD_MOMENT = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getDataList();
    }

    /**
     * The adapter must be created before setAdapter uses it, and the delegate routes each
     * pull-down to onBGARefreshLayoutBeginRefreshing.
     */
    private void initView() {
        initTitle(true, "越界报警");
        mMomentAdapter = new MomentAdapter(mReview);
        mReview.addOnScrollListener(new BGARVOnScrollListener(this));
        BGAStickinessRefreshViewHolder refresh = new BGAStickinessRefreshViewHolder(this, false);
        refresh.setStickinessColor(R.color.main);
        refresh.setRotateImage(R.mipmap.bga_refresh_stickiness);
        mRefreshLayout.setRefreshViewHolder(refresh);
        mReview.setLayoutManager(new LinearLayoutManager(this));
        mReview.setAdapter(mMomentAdapter);
        mRefreshLayout.setDelegate(this);
    }
    /**
     * Both callbacks dismiss the loading dialog and end the refresh animation, so the first load
     * and a pull-to-refresh finish the same way; a failed request switches to child 1.
     */
    private void getDataList() {
        showLoadingDialog();
        XutilsHttp.getInstance().get(Constant.IndexPoliceUrl ,null, new XutilsHttp.XCallBack() {
            @Override
            public void onResponse(String result) {
                dismissLoadingDialog();
                paresData(result);
                mRefreshLayout.endRefreshing();
            }
            @Override
            public void onFail(String result) {
                dismissLoadingDialog();
                LogUtils.e(TAG, "获取数据失败" + result);
                mAnimator.setDisplayedChild(1);
                mRefreshLayout.endRefreshing();
            }
        });
    }

    /**
     * Expects an object with a "datas" array. A missing "datas" or malformed text throws and lands
     * in the catch, which shows child 1. An empty array also shows child 1 but leaves
     * mCallpoliceList uncleared, so the adapter keeps its earlier rows.
     */
    private void paresData(String result) {
        try {

            JSONObject response = JSONObject.parseObject(result);
            JSONArray jsonArray=response.getJSONArray("datas");
            if(jsonArray.size()>0){
                mAnimator.setDisplayedChild(0);
                mCallpoliceList.clear();
                for(int i=0;i<jsonArray.size();i++){
                    JSONObject job=jsonArray.getJSONObject(i);
                    // fastjson's getIntValue gives 0 for a missing alarmId or status, so those
                    // fields become "0" rather than null. Each record gets a photo list of exactly
                    // one entry, built from the alarmImage string, so every row's grid holds a
                    // single item.
                    Moment moment=new Moment(EmptyUtils.BackNotNullStr(job.getIntValue("alarmId")+""),EmptyUtils.BackNotNullStr(job.getString("name")),EmptyUtils.BackNotNullStr(job.getString("alarmType")),EmptyUtils.BackNotNullStr(job.getString("alarmTime"))
                            ,EmptyUtils.BackNotNullStr(job.getIntValue("status")+""),new ArrayList<String>(Arrays.asList(EmptyUtils.BackNotNullStr(job.getString("alarmImage")))));
                    mCallpoliceList.add(moment);
                }

                mMomentAdapter.setData(mCallpoliceList);
            }else {
                //空页面显示
                mAnimator.setDisplayedChild(1);
            }

        } catch (Exception e) {
            mAnimator.setDisplayedChild(1);
            e.printStackTrace();
        }
    }
    /**
     * Returning false tells the refresh layout there is nothing more to load; this screen fetches
     * the whole list at once and has no paging.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getDataList();
    }

    /**
     * Binds each Moment into item_callpolice_list. The activity is set as each grid's delegate, so
     * a tap on any photo reaches onClickNinePhotoItem with that grid.
     */
    private class MomentAdapter extends BGARecyclerViewAdapter<Moment> {
        public MomentAdapter(RecyclerView recyclerView) {
            super(recyclerView, R.layout.item_callpolice_list);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, Moment model) {
            helper.setText(R.id.ac_crollpolicelist_tv_time, model.alarmTime);
            helper.setText(R.id.ac_crollpolicelist_name,model.name);
            helper.setText(R.id.ac_crollpolicelist_tv_content, model.alarmType);

            BGANinePhotoLayout photosLl = helper.getView(R.id.npl_item_moment_photos);
            photosLl.setDelegate(Activity_CallPolice_List.this);
            photosLl.setData(model.photos);
        }
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        mCurrentClickNpl = ninePhotoLayout;
        photoPreviewWrapper();
    }
    /**
     * With one photo, the preview opens at the tapped item; with more, it receives the whole list
     * and the tapped index; a grid with no items opens nothing. The preview is given a download
     * directory on external storage and starts only after WRITE_EXTERNAL_STORAGE is held.
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_PHOTO_PREVIEW)
    private void photoPreviewWrapper() {
        if (mCurrentClickNpl == null) {
            return;
        }

        File downloadDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerDownload");
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            if (mCurrentClickNpl.getItemCount() == 1) {
                // 预览单张图片
                startActivity(BGAPhotoPreviewActivity.newIntent(this, downloadDir, mCurrentClickNpl.getCurrentClickItem()));
            } else if (mCurrentClickNpl.getItemCount() > 1) {
                // 预览多张图片
                startActivity(BGAPhotoPreviewActivity.newIntent(this, downloadDir, mCurrentClickNpl.getData(), mCurrentClickNpl.getCurrentClickItemPosition()));
            }
        } else {
            EasyPermissions.requestPermissions(this, "图片预览需要以下权限:\n\n1.访问设备上的照片", REQUEST_CODE_PERMISSION_PHOTO_PREVIEW, perms);
        }
    }


    /**
     * Forwarding to EasyPermissions lets it call onPermissionsGranted or onPermissionsDenied and
     * rerun photoPreviewWrapper after a grant.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Only the preview request code shows a toast; mCurrentClickNpl stays set, and the next tap
     * replaces it.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_CODE_PERMISSION_PHOTO_PREVIEW) {
            Toast.makeText(this, "您拒绝了「图片预览」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }
}
