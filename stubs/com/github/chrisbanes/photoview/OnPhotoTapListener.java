// Stand-in for PhotoView 2.x's OnPhotoTapListener (com.github.chrisbanes.photoview): a tap on the
// shown photo, x and y as fractions (0..1) of the photo's width and height.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
