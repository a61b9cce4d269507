/*
 * A builder that keeps the picker's options in fields; start copies them into intent extras under
 * MultiImageSelectorActivity's keys and launches that page for a result.
 */
package com.dravevel.jingguan.weight.imgselect;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * 从手机图片中选图。用法：create(activity)，设置showCamera/count/multi/origin，再start(activity, requestCode)；
 * 选好后在onActivityResult里用 "select_result"（ArrayList&lt;String&gt;，文件路径）取回本次新选的图片。
 * origin里的图片显示为已选且不能再点，也不再返回；count是本次还能选的张数
 */
public class MultiImageSelector {

    /**
     * Defaults when nothing is set: the camera cell is shown, up to 9 picks are allowed, and
     * single mode is used.
     */
    private boolean mShowCamera = true;
    private int mMaxCount = 9;
    /**
     * False means single mode: the picker returns on the first tap and hides its commit button.
     */
    private boolean mMulti;
    private ArrayList<String> mOriginData;

    public static MultiImageSelector create(Activity activity) {
        return new MultiImageSelector();
    }

    public MultiImageSelector showCamera(boolean show) {
        mShowCamera = show;
        return this;
    }

    public MultiImageSelector count(int count) {
        mMaxCount = count;
        return this;
    }

    public MultiImageSelector multi() {
        mMulti = true;
        return this;
    }

    public MultiImageSelector origin(ArrayList<String> images) {
        mOriginData = images;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, mShowCamera);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, mMaxCount);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_MULTI, mMulti);
        // Without origin no extra is put, and the picker then starts from an empty list.
        if (mOriginData != null) {
            intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mOriginData);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
