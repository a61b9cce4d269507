/*
 * Shows one shared loading dialog with an animated image and a text that counts down once per
 * second, then acts when the count runs out. All state is static (dialog, Handler, tick Runnable,
 * seconds left, optional animation id), so only one countdown runs at a time, and each show call
 * cancels the queued tick and restarts the count. On timeout, showDialog and showDialogNoBg
 * dismiss the dialog, finish the calling Activity and toast an error text. showDialogWithInterface
 * dismisses it and calls an OnOverTimeListener instead. hideDialog stops the tick and closes the
 * dialog early.
 */
package com.dravevel.jingguan.weight;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.ToastUtils;

/**
 * 用于显示没有背景画面（即透明画面），默认中间位置，25s延迟
 */

public class ShowCountdownDialog {

    /**
     * 只适合同时使用同一个加载动画
     */
    static int mLoadingResId;//图片id
    /**
     * Created on the calling thread whenever a new dialog is built, so the show methods must run
     * on a thread with a Looper, normally the main thread; every tick then runs on that same
     * thread.
     */
    static Handler handler;
    /**
     * Seconds left in the current countdown; a time of 0 passed to a show method becomes 25, and
     * each tick lowers it by one before deciding whether to go on.
     */
    static int second = 25;
    /**
     * The only dialog kept at a time; a show call builds a new one only when this is null or no
     * longer showing, and otherwise reuses it.
     */
    static NoBGDialog nobg_dialog;
    /**
     * The tick of the most recently built dialog; it closes over that call's Activity, TextView,
     * description and timeout action, so a later call that reuses the showing dialog keeps all of
     * these and changes only the count.
     */
    static Runnable runnable;

    /**
     * The id is cleared to 0 on timeout and in hideDialog, so it must be passed again for each
     * dialog that should use it.
     */
    public static void showDialogNoBg(Activity context, String description, String error, int time, int loadingResId) {
    	mLoadingResId = loadingResId;
        showDialogNoBg(context, description, error, time);
    }

    public static void showDialog(Activity context, String description, String error, int time, int loadingResId) {
        mLoadingResId = loadingResId;
        showDialog(context, description, error, time);
    }

    /**
     * @param context       当前控件顶级节点Activity
     * @param description   描述
     * @param listner       接口
     * @param time          时间设置
     * @param loadingResId  加载动画图片id
     */
    public static void showDialogWithInterface(Activity context, String description, final OnOverTimeListener listner, int time, int loadingResId) {
        // The finishing check comes first here, so no id is stored for an Activity that is
        // closing.
        if (!context.isFinishing()) {
            mLoadingResId = loadingResId;
            showDialogWithInterface(context, description, listner, time);
        }
    }

    /**
     * @param context         当前控件顶级节点（Activity）
     * @param description     描述文件
     * @param error_tip       超时描述文件
     */
    public static void showDialog(Activity context, String description, final String error_tip, int time) {
        // A finishing Activity cannot host a new window, so nothing is shown and no tick is
        // posted.
        if (context.isFinishing()) return;
        // An exception anywhere before the final post leaves no tick queued, so a dialog that was
        // already shown stays up until hideDialog is called.
        try {
            //假如是调用默认，则初始化25s
            second = (time == 0) ? 25 : time;

            //假如handler有初始化，则进行清除
            if (handler != null && runnable != null) {
                // Cancels the tick still queued from an earlier call, so two loops never lower
                // second together.
                handler.removeCallbacks(runnable);
            }

            // A dialog that is already showing is kept as is. Its text and animation stay, second
            // is reset, and the pending tick removed above is posted again below.
            if (nobg_dialog == null || context.isFinishing() || !nobg_dialog.isShowing()) {
                nobg_dialog = new NoBGDialog(context, R.style.nobg_dialog);
                Window window = nobg_dialog.getWindow();
                window.setGravity(Gravity.CENTER);

                window.setContentView(R.layout.countdown_dialog);

                nobg_dialog.setCanceledOnTouchOutside(false);
                nobg_dialog.setCancelable(true);

                // Checked again right before show so no window is attached to an Activity that
                // began finishing; returning here posts no tick.
                if (context.isFinishing()) return;

                nobg_dialog.show();

                final ImageView iv = window.findViewById(R.id.iv_countdown_dialog);
                // A stored custom id wins; 0 means none was given, so the default loading
                // animation is used.
                if (mLoadingResId != 0) {
                    iv.setBackgroundResource(mLoadingResId);
                } else {
                    iv.setBackgroundResource(R.drawable.loading);
                }
                //通过ImageView做动画图片的显示
                final AnimationDrawable animationDrawable = (AnimationDrawable) iv.getBackground();

                // The background must be an animation-list, since the cast above throws otherwise
                // and the catch skips the rest. Starting from a pre-draw listener waits until the
                // view is laid out and about to draw; returning true lets each frame go ahead.
                iv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        animationDrawable.start();
                        return true;
                    }
                });

                //TextView
                final TextView tvDescription = window.findViewById(R.id.tv_countdown_dialog);
                tvDescription.setText(description);

                handler = new Handler();

                runnable = new Runnable() {
                    @Override
                    public void run() {
                        //每隔1s循环执行run方法
                        second--;
                        // Worked example with time 3: after 1 s second is 2 and the text reads the
                        // description, three spaces and 2; after 2 s it reads 1; at 3 s second
                        // hits 0 and the timeout branch runs. With time 0 this takes 25 s, and a
                        // negative time times out on the first tick.
                        if (second > 0) {
                            // Reposting keeps the loop alive; the timeout branch posts nothing,
                            // which ends it.
                            handler.postDelayed(this, 1000);
                            tvDescription.setText(description + "   " + second);
                        } else {
                            // 超时
                            if (!context.isFinishing() && nobg_dialog.isShowing()) {
                                mLoadingResId = 0;
                                nobg_dialog.dismiss();
                                // Closes the Activity that opened the dialog, so a timeout also
                                // leaves that screen.
                                context.finish();
                            }
                            if (EmptyUtils.isNotEmpty(error_tip)) {
                                ToastUtils.showLongToast(error_tip);
                            }
                        }
                    }
                };
            }
            // Posted for a new and for a reused dialog alike; until this first tick fires a second
            // later, the text shows the description without a number.
            handler.postDelayed(runnable, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context          当前控件顶级节点（Activity）
     * @param description      描述文字
     * @param overtimeListner  接口
     */
    public static void showDialogWithInterface(Activity context, String description, final OnOverTimeListener overtimeListner, int time) {
        if (context.isFinishing()) return;

        try {
            //超时时间设置
            second = (time == 0) ? 25 : time;

            if (handler != null && runnable != null) {
                handler.removeCallbacks(runnable);
            }

            // Same reuse rule as showDialog: a dialog that is still showing keeps its text and the
            // listener captured when it was built.
            if (nobg_dialog == null || context.isFinishing() || !nobg_dialog.isShowing()) {
                nobg_dialog = new NoBGDialog(context, R.style.nobg_dialog);
                Window window = nobg_dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setContentView(R.layout.countdown_dialog);

                nobg_dialog.setCanceledOnTouchOutside(false);
                nobg_dialog.setCancelable(true);

                if (context.isFinishing()) return;

                nobg_dialog.show();

                final ImageView iv = window.findViewById(R.id.iv_countdown_dialog);
                if (mLoadingResId == 0) {
                    iv.setBackgroundResource(R.drawable.loading);
                } else {
                    iv.setBackgroundResource(mLoadingResId);
                }

                final AnimationDrawable animationDrawable = (AnimationDrawable) iv.getBackground();
                iv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        animationDrawable.start();
                        return true;
                    }
                });

                //TextView
                final TextView tvDescription = window.findViewById(R.id.tv_countdown_dialog);
                tvDescription.setText(description);

                handler = new Handler();
                runnable = new Runnable() {

                    @Override
                    public void run() {
                        //每隔1s循环执行run方法
                        second--;
                        if (second > 0) {
                            handler.postDelayed(this, 1000);
                            tvDescription.setText(description + "   " + second);
                        } else {
                            // 超时
                            if (!context.isFinishing() && nobg_dialog.isShowing()) {
                                mLoadingResId = 0;
                                nobg_dialog.dismiss();
                            }
                            // The listener runs even when the dialog was already closed or the
                            // Activity is finishing.
                            if (EmptyUtils.isNotEmpty(overtimeListner)) {
                                overtimeListner.onOverTime();
                            }
                        }
                    }
                };
            }
            handler.postDelayed(runnable, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 透明背景的倒计时弹框
     */
    public static void showDialogNoBg(Activity context, String description, final String error_tip, int time) {

        if (context.isFinishing()) return;

        try {
            //超时时间设置
            second = (time == 0) ? 25 : time;
            if (handler != null && runnable != null) {
                handler.removeCallbacks(runnable);
            }

            if (nobg_dialog == null || context.isFinishing() || !nobg_dialog.isShowing()) {
                nobg_dialog = new NoBGDialog(context, R.style.nobg_dialog);
                Window window = nobg_dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setContentView(R.layout.countdown_dialog);

                nobg_dialog.setCanceledOnTouchOutside(false);
                nobg_dialog.setCancelable(true);

                nobg_dialog.show();

                LinearLayout parent = window.findViewById(R.id.ll_countdown_dialog);
                // Swaps the container's background for a transparent drawable, the only visual
                // difference from showDialog.
                parent.setBackgroundResource(R.drawable.z_transparent);

                final ImageView iv = window.findViewById(R.id.iv_countdown_dialog);
                if (mLoadingResId == 0) {
                    iv.setBackgroundResource(R.drawable.loading);
                } else {
                    iv.setBackgroundResource(mLoadingResId);
                }

                final AnimationDrawable animationDrawable = (AnimationDrawable) iv.getBackground();
                iv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        animationDrawable.start();
                        return true;
                    }
                });

                //TextView
                final TextView tvDescription = window.findViewById(R.id.tv_countdown_dialog);
                tvDescription.setText(description);

                handler = new Handler();
                runnable = new Runnable() {

                    @Override
                    public void run() {
                        //每隔1s循环执行run方法
                        second--;
                        if (second > 0) {
                            handler.postDelayed(this, 1000);
                            // With an empty description the text stays empty, so no count is
                            // shown.
                            if(EmptyUtils.isNotEmpty(description))
                            	tvDescription.setText(description + "   " + second);
                        } else {
                            if (!context.isFinishing() && nobg_dialog.isShowing()) {
                                nobg_dialog.dismiss();
                                mLoadingResId = 0;
                                context.finish();
                            }
                            if (EmptyUtils.isNotEmpty(error_tip)) {
                                ToastUtils.showLongToast(error_tip);
                            }
                        }
                    }
                };
            }
            handler.postDelayed(runnable, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除dialog
     */
    public static void hideDialog() {
        // Removing the runnable first, also when the back key has already closed the dialog, keeps
        // a pending tick from finishing the Activity or firing the timeout after the dialog is hidden.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        // Only a dialog still showing is dismissed and clears the stored animation id; errors from
        // dismiss are printed and ignored.
        if (nobg_dialog != null && nobg_dialog.isShowing()) {
            mLoadingResId = 0;
            try {
                nobg_dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Callback for showDialogWithInterface, run once on the Handler's thread when the count
     * reaches zero.
     */
    public interface OnOverTimeListener {
        void onOverTime();
    }
}
