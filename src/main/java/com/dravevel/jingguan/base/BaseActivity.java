/*
 * Base for the app's screens: onCreate injects the annotated layout and views through xUtils and
 * registers the activity with IApplication, and onDestroy closes any loading dialog and then
 * unregisters it. Subclasses call initTitle once their layout exists. The two static loading
 * helpers are shared with BaseFragment, so each owner keeps one ProgressDialog that is created on
 * first use and then reused.
 */
package com.dravevel.jingguan.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dravevel.jingguan.R;

import org.xutils.x;

/**
 * 所有页面的父类：注入xUtils的@ContentView/@ViewInject，提供标题栏和加载框。
 * 使用initTitle的布局须含有 R.id.title_back（返回按钮）和 R.id.title_text（标题文字）。
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Uses the runtime class, so each subclass gets its own simple name rather than
     * "BaseActivity".
     */
    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    private ProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Runs after super.onCreate so the window exists; injected views stay null until this
        // line, so a subclass must call super.onCreate before touching them.
        x.view().inject(this);
        IApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog before the activity goes away, since a dialog still showing on a
        // destroyed activity leaks its window.
        dismissLoadingDialog();
        IApplication.removeActivity(this);
        super.onDestroy();
    }

    /**
     * 设置标题栏
     *
     * @param showBack 是否显示返回按钮（点击关闭本页）
     * @param title    标题
     */
    protected void initTitle(boolean showBack, String title) {
        // Both ids must be in the current layout; findViewById returns null otherwise, and the
        // calls below would throw.
        TextView tvTitle = findViewById(R.id.title_text);
        tvTitle.setText(title);
        View back = findViewById(R.id.title_back);
        if (showBack) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            back.setVisibility(View.GONE);
        }
    }

    /**
     * 显示加载框（已显示时不重复显示）
     */
    protected void showLoadingDialog() {
        // The field is reassigned because the first call creates the dialog and returns it; later
        // calls reuse and reshow that same object.
        mLoadingDialog = showLoading(mLoadingDialog, this);
    }

    protected void dismissLoadingDialog() {
        dismissLoading(mLoadingDialog);
    }

    /**
     * 显示activity的加载框dialog（为null时新建）并返回它；BaseFragment也用
     */
    static ProgressDialog showLoading(ProgressDialog dialog, Activity activity) {
        if (dialog == null) {
            //tab里的页面借用TabActivity的窗口显示对话框
            dialog = new ProgressDialog(activity.getParent() != null ? activity.getParent() : activity);
            dialog.setMessage("加载中...");
        }
        // Calling twice in a row shows the dialog once.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

    static void dismissLoading(ProgressDialog dialog) {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
