package com.dravevel.jingguan.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TabHost;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Robolectric fakes TabActivity, TabHost, TabSpec and ActivityGroup, so a tab's activity is never
 * created. These pass-through shadows let the framework's own TabHost and LocalActivityManager start
 * each tab, as on a device.
 */
public class HostShadows {
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** A tab's activity gets its parent through Activity.attach (mParent), not through setParent. */
    @Implements(Activity.class)
    public static class ParentActivity extends ShadowActivity {
        @RealObject
        private Activity real;

        @Implementation
        @Override
        protected Activity getParent() {
            Activity parent = super.getParent();
            return parent != null ? parent : (Activity) ReflectionHelpers.getField(real, "mParent");
        }
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ParentActivity {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealActivityGroup {
    }

    /** The API 35 launch path asks this; under Robolectric it throws, and no intent here is a sandbox one. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }

    /**
     * Robolectric's WebView loads nothing and never reports a page as loaded: report each page (not a
     * "javascript:" call into it) as finished, after the load, as a device's WebView does.
     */
    @Implements(WebView.class)
    public static class LoadingWebView extends ShadowWebView {
        @RealObject
        private WebView real;
        private final java.util.List<String> urls = new java.util.ArrayList<>();
        /** Every "javascript:" call made into any page of this run, in order. */
        public static final java.util.List<String> CALLS = new java.util.ArrayList<>();

        @Resetter
        public static void reset() {
            CALLS.clear();
        }

        /** The page loaded last (not a "javascript:" call into it), or null. */
        public String page() {
            String page = null;
            for (String url : urls) {
                if (!url.startsWith("javascript:")) {
                    page = url;
                }
            }
            return page;
        }

        /** The "javascript:" calls made into the page loaded last, in order. */
        public java.util.List<String> pushed() {
            java.util.List<String> calls = new java.util.ArrayList<>();
            for (String url : urls) {
                if (!url.startsWith("javascript:")) {
                    calls.clear();
                } else {
                    calls.add(url);
                }
            }
            return calls;
        }

        @Implementation
        @Override
        protected void loadUrl(String url) {
            super.loadUrl(url);
            urls.add(url);
            if (url.startsWith("javascript:")) {
                CALLS.add(url);
            } else {
                new Handler(Looper.getMainLooper()).post(() -> {
                    WebViewClient client = getWebViewClient();
                    if (client != null) {
                        client.onPageFinished(real, url);
                    }
                });
            }
        }
    }

    /** Keeps the markers and the marker listener of each map: Robolectric draws no map, so a tap is the listener's call. */
    @Implements(value = AMap.class, isInAndroidSdk = false)
    public static class RecordingAMap {
        private static final Map<AMap, List<Marker>> MARKERS = new HashMap<>();
        private static final Map<AMap, AMap.OnMarkerClickListener> LISTENERS = new HashMap<>();
        @RealObject
        private AMap real;

        @Resetter
        public static synchronized void reset() {
            MARKERS.clear();
            LISTENERS.clear();
        }

        @Implementation
        protected Marker addMarker(MarkerOptions options) {
            Marker m = reflector(Real.class, real).addMarker(options);
            markers(real).add(m);
            return m;
        }

        @Implementation
        protected void setOnMarkerClickListener(AMap.OnMarkerClickListener listener) {
            reflector(Real.class, real).setOnMarkerClickListener(listener);
            LISTENERS.put(real, listener);
        }

        /** The markers that the code added to this map and has not removed. */
        public static synchronized List<Marker> markers(AMap map) {
            List<Marker> list = MARKERS.computeIfAbsent(map, k -> new ArrayList<>());
            list.removeIf(Marker::isRemoved);
            return list;
        }

        /** Taps the marker, as the map does: the map's listener gets it. */
        public static void click(AMap map, Marker marker) {
            LISTENERS.get(map).onMarkerClick(marker);
        }

        @ForType(AMap.class)
        interface Real {
            @Direct
            Marker addMarker(MarkerOptions options);

            @Direct
            void setOnMarkerClickListener(AMap.OnMarkerClickListener listener);
        }
    }
}
