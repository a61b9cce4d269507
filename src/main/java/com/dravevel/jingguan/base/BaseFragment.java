/*
 * Base for fragments whose layout is inflated and injected by xUtils, after which the subclass's
 * setup hooks run in a fixed order. Loading-dialog handling reuses BaseActivity's static helpers
 * with this fragment's own dialog field.
 */
package com.dravevel.jingguan.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

/**
 * Fragment的父类：按@ContentView生成视图并注入@ViewInject；
 * 视图建好后（子类的onViewCreated之后）依次调用initStatus()和initData()。
 */
public abstract class BaseFragment extends Fragment {
    protected String TAG = getClass().getSimpleName();
    private ProgressDialog mLoadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view xUtils inflates from the subclass's layout annotation, with the
        // annotated fields already filled.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initStatus runs before initData, so loading can rely on state set up first; both run
        // after the views exist.
        initStatus();
        initData();
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view is torn down, so a dialog started here does not outlive its
        // screen.
        dismissLoadingDialog();
        super.onDestroyView();
    }

    public abstract void initStatus();

    public abstract void initData();

    /**
     * 显示加载框（已显示时不重复显示）
     */
    protected void showLoadingDialog() {
        // The fragment must be attached, since showLoading calls getParent on the activity
        // returned here.
        mLoadingDialog = BaseActivity.showLoading(mLoadingDialog, getActivity());
    }

    protected void dismissLoadingDialog() {
        BaseActivity.dismissLoading(mLoadingDialog);
    }
}
