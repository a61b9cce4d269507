/*
 * Defers a fragment's data load until its view exists and it is marked visible to the user; in a
 * pager, visibility can be reported before or after the view is built. Both events call lazyLoad,
 * and whichever comes second triggers initData. isLoaded limits that to once per view lifetime.
 */
package com.dravevel.jingguan.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载的Fragment：视图由子类的initViews建好，
 * 等到视图已建好并且对用户可见时才调用一次initData()。
 */
public abstract class LazyBaseFragment extends Fragment {
    private boolean isViewCreated = false;
    private boolean isLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initViews(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can arrive before onCreateView; isViewCreated is then false, and the load waits for
        // onActivityCreated.
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //视图重建后要重新填充
        isViewCreated = false;
        isLoaded = false;
    }

    private void lazyLoad() {
        // Example: a true hint before the view exists does nothing, onActivityCreated then loads,
        // and a later true hint finds isLoaded set and skips.
        if (isViewCreated && getUserVisibleHint() && !isLoaded) {
            isLoaded = true;
            initData();
        }
    }

    protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initData();

    protected abstract void setDefaultFragmentTitle(String title);
}
