/*
 * Shows one text view labelled with the page number. newInstance stores that number in the
 * arguments Bundle, and onViewCreated reads it back.
 */
package com.dravevel.jingguan.mvc.controller.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_police_toal)
public class Fragment_Police_toal extends BaseFragment {
    /**
     * Bundle key shared by newInstance and onViewCreated.
     */
    public static final String ARGS_PAGE = "args_page";
    private int mPage;


    /**
     * getArguments returns null for an instance made without setArguments, so onViewCreated relies
     * on creation through this method.
     */
    public static Fragment_Police_toal newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARGS_PAGE, page);
        Fragment_Police_toal fragment = new Fragment_Police_toal();
        fragment.setArguments(args);
        return fragment;
    }

    @ViewInject(R.id.fg_police_tv)
    private TextView mTextView;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // For example, newInstance(2) makes the text read "第2页".
        mPage = getArguments().getInt(ARGS_PAGE);
        mTextView.setText("第" + mPage + "页");

    }

    @Override
    public void initData() {

    }

    @Override
    public void initStatus() {

    }
}
