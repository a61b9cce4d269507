/*
 * Shows the patrol map for the manage section: a fixed camera position and a hand-drawn image
 * decoded at reduced size and laid over fixed bounds. Setup in onCreate runs in order: getMap in
 * initView, then the camera move, then the overlay, since both later steps need the map. The
 * lifecycle overrides forward to the MapView as the map SDK requires.
 */
package com.dravevel.jingguan.mvc.electron.manage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_electron_manage_big_map)
public class Electron_Manage_BigMapActivity extends BaseActivity {

    /**
     * 地图
     */
    private MapView mMapView;

    private AMap aMap;
    private UiSettings mUiSettings;

    List<LatLng> points=new ArrayList<>();
    /**
     * Camera centre, used with zoom 14 in gotoSxh.
     */
    private LatLng mLocationLng =new LatLng(30.192934, 103.425527);

    //自定义的覆盖物
    private TextView mTvOverlay;
    private ImageView mImgOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapView = findViewById(R.id.activity_electron_manage_big_map_mapview);
        mMapView.onCreate(savedInstanceState);
        initView();
        gotoSxh();
        addHandMap();
    }

    /**
     * 显示手绘图
     */
    private void addHandMap() {
        // First pass: with inJustDecodeBounds the decode only fills outWidth and outHeight and
        // allocates no pixels. This keeps the full image out of memory.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.icon_shouhuimap2, options);
        int width = options.outWidth;
        int height = options.outHeight;
        // 计算inSampleSize值
        int inSampleSize=1;
        // Integer division runs before Math.ceil. A 2000×1500 image gives widthRatio 2 and
        // heightRatio 1, the larger ratio wins, and inSampleSize 2 decodes it at 1000×750. An
        // image under 800 on both sides gives 0, which BitmapFactory treats as 1.
        int widthRatio= (int) Math.ceil(width/800);
        int heightRatio= (int) Math.ceil(height/800);
        if (widthRatio >= heightRatio){
            inSampleSize=widthRatio;
        }else {
            if (widthRatio <heightRatio){
                inSampleSize=heightRatio;
            }
        }

        // 使用inSampleSize值解析图片
        options.inSampleSize = inSampleSize;
        // inJustDecodeBounds must be reset, or the second call would again return no bitmap and
        // the overlay would be skipped.
        options.inJustDecodeBounds = false;
        Bitmap bmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_shouhuimap2,options);
        // The bounds builder takes the smallest and largest latitude and longitude of the included
        // points. Here the image spans 30.181800–30.209025 N and 103.410474–103.438039 E, whatever
        // the variable names say.
        LatLng northLatLng=new LatLng(30.181800, 103.410474);
        LatLng southLatLng=new LatLng(30.209025, 103.438039);

        LatLngBounds bound = new LatLngBounds.Builder().include(southLatLng)
                .include(northLatLng).build();
        if (bmap != null) {
            // 创建图片描述对象
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bmap);
            // 添加地面叠加的选项
            GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions()
                    .positionFromBounds(bound).image(descriptor).transparency(0.0f)
                    .zIndex(0.0f);
            aMap.addGroundOverlay(groundOverlayOptions);
        }else {
            ToastUtils.showLongToast("获取手绘地图失败！");
        }
    }

    private void gotoSxh() {
        changeCamera(CameraUpdateFactory
                .newLatLngZoom(mLocationLng, 14f));
    }

    /**
     * 改变地图镜头属性
     */
    private void changeCamera(CameraUpdate update) {
        aMap.moveCamera(update);
    }

    /**
     * The null check keeps a repeat call from fetching the map again. Zoom buttons are hidden.
     */
    private void initView() {
        initTitle(true,"电子巡更•地图详情");
        if (aMap == null) {
            aMap = mMapView.getMap();
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
