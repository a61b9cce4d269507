/*
 * Base for full-screen popups that wraps a focusable PopupWindow. The constructor calls the
 * subclass hooks in the order onCreatePopupView, initAnimaView, getClickToDismissView.
 * showPopupWindow anchors the window to the activity's content view and starts the entrance
 * Animation and Animator. dismiss runs the exit Animator before closing, and mDismissing keeps a
 * second dismiss from starting another exit animation.
 */
package com.dravevel.jingguan.weight.basepopup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

/**
 * 所有弹框的基类：全屏的PopupWindow，内容由子类的onCreatePopupView提供。
 * 构造时就建好视图（子类在super之后马上使用），显示时播放进入动画，关闭时播放退出动画。
 */
public abstract class BasePopupWindow {

    private Activity mContext;
    private View mPopupView;
    private PopupWindow mPopupWindow;
    /**
     * 做动画的那部分视图（initAnimaView的返回值）
     */
    protected View mAnimaView;
    private boolean mDismissing;

    /**
     * The hooks run before the subclass constructor body and its field initializers, so they must
     * not rely on subclass fields; findViewById already works inside initAnimaView and
     * getClickToDismissView.
     */
    public BasePopupWindow(Activity context) {
        mContext = context;
        mPopupView = onCreatePopupView();
        mAnimaView = initAnimaView();
        mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setFocusable(true);
        // 有背景返回键和外部点击才会关闭
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * 进入动画（作用在mAnimaView上），可为null
     */
    protected abstract Animation initShowAnimation();

    /**
     * 进入动画（属性动画），可为null
     */
    public Animator initShowAnimator() {
        return null;
    }

    /**
     * 退出动画（属性动画），可为null；结束后才关闭弹框
     */
    public Animator initExitAnimator() {
        return null;
    }

    /**
     * 点击后关闭弹框的视图，可为null
     */
    public abstract View getClickToDismissView();

    public abstract View onCreatePopupView();

    public abstract View initAnimaView();

    public void showPopupWindow() {
        if (mPopupWindow.isShowing()) {
            return;
        }
        mDismissing = false;
        // The activity's content view must be attached, because it supplies the window token.
        mPopupWindow.showAtLocation((View) mContext.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        // Without an animation view, the whole content view moves.
        View target = mAnimaView != null ? mAnimaView : mPopupView;
        Animation animation = initShowAnimation();
        if (animation != null) {
            target.startAnimation(animation);
        }
        // Started in addition to any Animation above; both hooks may be used together.
        Animator animator = initShowAnimator();
        if (animator != null) {
            animator.start();
        }
    }

    public void dismiss() {
        // The back key and outside taps close the PopupWindow directly and do not pass through
        // here, so they skip the exit animator.
        if (!mPopupWindow.isShowing() || mDismissing) {
            return;
        }
        Animator animator = initExitAnimator();
        if (animator == null) {
            mPopupWindow.dismiss();
            return;
        }
        // Set only while the exit animator runs; it is cleared when the animator ends and reset by
        // showPopupWindow.
        mDismissing = true;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mDismissing = false;
                mPopupWindow.dismiss();
            }
        });
        animator.start();
    }

    public View findViewById(int id) {
        // Null while the content view is still being created, that is, during onCreatePopupView.
        return mPopupView == null ? null : mPopupView.findViewById(id);
    }

    protected View createPopupById(int resId) {
        // Inflated with no parent, so layout_ attributes on the layout's root are not applied; the
        // PopupWindow's MATCH_PARENT size is used instead.
        return LayoutInflater.from(mContext).inflate(resId, null);
    }

    protected void setViewClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public View getPopupWindowView() {
        return mPopupView;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 竖直方向的平移动画，start、end为y方向的像素偏移
     */
    protected Animation getTranslateAnimation(int start, int end, int durationMillis) {
        // Offsets are absolute pixels; for example, start 800 and end 0 slide the view up from 800
        // px below its place.
        Animation animation = new TranslateAnimation(0, 0, start, end);
        animation.setDuration(durationMillis);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        return animation;
    }
}
