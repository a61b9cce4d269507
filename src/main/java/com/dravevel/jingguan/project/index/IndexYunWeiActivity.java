/*
 * Hosts a web page in an activity: creation sets the title, finds the progress web view, attaches
 * a client whose page-finished callback only logs, then loads reception.html under the shared base
 * web URL.
 */
package com.dravevel.jingguan.project.index;

import android.os.Bundle;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.web.MyWebViewClient;
import com.dravevel.jingguan.web.ProgressWebView;
import com.dravevel.jingguan.web.WebUtils;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_index_yun_wei)
public class IndexYunWeiActivity extends BaseActivity {
    private ProgressWebView mWebGeshi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        initTitle(true, "运维目标维护");
        mWebGeshi = findViewById(R.id.webView_fuhe_yunwei);
        // The client is attached before the page is loaded, so the finished callback is in place
        // for the first load.
        mWebGeshi.setWebViewClient(MyWebViewClient.getInstance(new MyWebViewClient.OnWebviewPageFinished() {
            @Override
            public void onFinished() {
                LogUtils.error("网页加载完毕");
            }
        }));
        WebUtils.setWebInfo(mWebGeshi, Constant.WEB_URL + "reception.html");
    }
}
