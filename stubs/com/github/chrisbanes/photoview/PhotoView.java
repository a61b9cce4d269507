// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview.PhotoView): a plain ImageView that
// reports a tap on the shown photo to its OnPhotoTapListener. A tap is the view's click; a tap
// outside the photo (in the empty part of the view) is not reported.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private OnPhotoTapListener mPhotoTapListener;
    private float mTouchX = -1, mTouchY = -1;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchX = event.getX();
            mTouchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        // A click without a touch (keyboard, accessibility) counts as a tap in the middle.
        float x = mTouchX < 0 ? getWidth() / 2f : mTouchX;
        float y = mTouchY < 0 ? getHeight() / 2f : mTouchY;
        mTouchX = mTouchY = -1;
        RectF photo = getPhotoRect();
        if (mPhotoTapListener == null || photo == null || !photo.contains(x, y)) {
            return handled;
        }
        mPhotoTapListener.onPhotoTap(this, (x - photo.left) / photo.width(), (y - photo.top) / photo.height());
        return true;
    }

    /** Where the photo is drawn, in view coordinates; null when there is nothing to show. */
    private RectF getPhotoRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect;
        if (d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            getImageMatrix().mapRect(rect);
        } else {
            rect = new RectF(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(),
                    getHeight() - getPaddingTop() - getPaddingBottom());
        }
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }
}
