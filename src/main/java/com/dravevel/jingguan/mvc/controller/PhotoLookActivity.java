/*
 * Full-screen image viewer: it loads the URL from the "ImgUrl" extra into a zoomable PhotoView
 * through Glide, with the logging icon shown while loading and on error. Any tap on the photo
 * closes the screen.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_photo_look)
public class PhotoLookActivity extends BaseActivity {
    @ViewInject(R.id.iv_photo)
    private PhotoView mPhotoView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getData();
        setListener();
    }
    private void setListener() {
        mPhotoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                PhotoLookActivity.this.finish();
            }
        });
    }
    private void getData() {
       String url = getIntent().getStringExtra("ImgUrl");
       Glide
               .with(this)
               .load(url)
               .error(R.mipmap.icon_logging)
               .placeholder(R.mipmap.icon_logging)
               .into(mPhotoView);
    }
    private void initView() {
        // CENTER_INSIDE shrinks a large image to fit but never enlarges a small one, and PhotoView
        // lets the user zoom from there.
        mPhotoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }
}
