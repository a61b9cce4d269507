/*
 * Shows a text label naming the page number it was created with. newInstance stores the number in
 * the fragment's arguments, and onViewCreated reads it back; for example, newInstance(3) shows
 * "第3页".
 */
package com.dravevel.jingguan.mvc.controller.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_page)
public class Pageragment extends BaseFragment {
    @ViewInject(R.id.fg_page_tv)
    private TextView mTextView;
    private int mPage;

    /**
     * Argument key shared by newInstance (writes) and onViewCreated (reads).
     */
    public static final String ARGS_PAGE = "args_page";

    public static Pageragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARGS_PAGE, page);
        Pageragment fragment = new Pageragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs arguments set through newInstance; a fragment built with the plain constructor has
        // no arguments and getArguments returns null here.
        mPage = getArguments().getInt(ARGS_PAGE);

        mTextView.setText("第"+mPage+"页");
    }


    @Override
    public void initData() {

    }

    @Override
    public void initStatus() {

    }
}
