/*
 * Hosts a fragment that only inflates its route layout and declares a map view, map and
 * UI-settings fields that the shown code never assigns. Callers create it through the static
 * factory.
 */
package com.dravevel.jingguan.mvc.electron;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.dravevel.jingguan.R;

public class Fragment_Electron_An_Route extends Fragment{
    /**
     * 地图
     */
    private TextureMapView mapView;

    private AMap aMap;
    private UiSettings mUiSettings;
    /**
     * Builds a new fragment on every call. A null bundle is skipped, so getArguments() stays null
     * instead of returning an empty bundle.
     */
    public static Fragment_Electron_An_Route getInstance(Bundle bundle){
        Fragment_Electron_An_Route electron_an_route = new Fragment_Electron_An_Route();
        if(bundle!=null){
            electron_an_route.setArguments(bundle);
        }
        return electron_an_route;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment manager attaches the returned view to
        // the container itself.
        View v = inflater.inflate(R.layout.fragment_electron_an_route,container,false);
        return v;
    }
}
