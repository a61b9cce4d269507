package com.dravevel.jingguan.host;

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

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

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
            if (!url.startsWith("javascript:")) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    WebViewClient client = getWebViewClient();
                    if (client != null) {
                        client.onPageFinished(real, url);
                    }
                });
            }
        }
    }
}
