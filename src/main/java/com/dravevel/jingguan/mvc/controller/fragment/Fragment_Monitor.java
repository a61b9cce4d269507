/*
 * Shows a page whose text reports the page number passed to newInstance, read back from the
 * fragment arguments once the view exists.
 */
package com.dravevel.jingguan.mvc.controller.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_monitor)
public class Fragment_Monitor extends BaseFragment {


    public static final String ARGS_PAGE = "args_page";
    @ViewInject(R.id.fg_monitor_tv)
    private TextView mTextView;
    private int mPage;

    /**
     * 仅提供创建Fragment
     */
    public static Fragment_Monitor newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARGS_PAGE, page);
        Fragment_Monitor monitor = new Fragment_Monitor();
        monitor.setArguments(args);
        return monitor;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are set only by newInstance, so an instance created any other way has nothing
        // to read here; a page of 2 is shown as 第2页.
        mPage = getArguments().getInt(ARGS_PAGE);
        mTextView.setText("第" + mPage + "页");
    }

    @Override
    public void initStatus() {

    }

    @Override
    public void initData() {

    }


}
