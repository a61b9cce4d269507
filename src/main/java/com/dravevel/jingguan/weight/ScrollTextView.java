/*
 * Rotating one-line notice bar built on TextSwitcher. setTextContent copies in the texts and click
 * listeners and shows the first text. A self-reposting runnable then advances the index every
 * interval, and each setText plays the upward slide pair set up in the constructor.
 * startTextScroll and stopTextScroll only add or remove that pending runnable.
 */
package com.dravevel.jingguan.weight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告滚动条：一行一条，每隔3秒向上滚出下一条，循环播放。点击时通知所有监听（监听与文字条数无关）
 */
public class ScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private static final long INTERVAL = 3000;

    private final List<String> mTexts = new ArrayList<>();
    private final List<OnScrollClickListener> mListeners = new ArrayList<>();
    /**
     * Index of the text now shown; stopTextScroll keeps it, so a restart continues from this text.
     */
    private int mIndex;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            // Wraps to the start; for example, 3 texts at index 2 go to 0. The list is never empty
            // here, because the runnable is only posted for two or more texts.
            mIndex = (mIndex + 1) % mTexts.size();
            setText(mTexts.get(mIndex));
            postDelayed(this, INTERVAL);
        }
    };

    public interface OnScrollClickListener {
        void onClick();
    }

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The factory must be set before any text is shown, since TextSwitcher asks it for the two
        // views it swaps.
        setFactory(this);
        // New text enters from one own-height below, and the old text leaves one height upward, so
        // the scroll moves up.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (OnScrollClickListener listener : mListeners) {
                    listener.onClick();
                }
            }
        });
    }

    /**
     * 设置要滚动的文字和点击监听（都复制一份），从第一条开始滚动
     */
    public void setTextContent(List<String> texts, List<OnScrollClickListener> listeners) {
        stopTextScroll();
        mTexts.clear();
        mTexts.addAll(texts);
        mListeners.clear();
        mListeners.addAll(listeners);
        mIndex = 0;
        // setCurrentText shows the first entry without the slide animation.
        setCurrentText(mTexts.isEmpty() ? "" : mTexts.get(0));
        startTextScroll();
    }

    public void startTextScroll() {
        // Removing first keeps repeated starts from stacking runnables, which would step faster
        // than the interval.
        removeCallbacks(mNext);
        if (mTexts.size() > 1) {
            postDelayed(mNext, INTERVAL);
        }
    }

    public void stopTextScroll() {
        removeCallbacks(mNext);
    }

    @Override
    public View makeView() {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(0xFF222222);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        return tv;
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }
}
