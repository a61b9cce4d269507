package com.dravevel.jingguan.mvc.index.bigmap.biz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.entity.IndexMapBean;
import com.dravevel.jingguan.http.XutilsHttp;
import com.dravevel.jingguan.mvc.index.bigmap.pre.OnIndexBigmapListener;
import com.dravevel.jingguan.utils.NetworkUtils;
import com.dravevel.jingguan.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 地图大图的对象的实现类
 */
public class BizIndexBigMap implements IBizIndexBigMap {

    /**
     * Reports exactly one outcome per call: onSuccess with the parsed list, or onFailed.
     * When offline, no request is sent.
     */
    @Override
    public void getMapData(final OnIndexBigmapListener listener) {
        if (NetworkUtils.isConnected()) {
            XutilsHttp.getInstance().get(Constant.IndexMapUrl, null, new XutilsHttp.XCallBack() {
                @Override
                public void onResponse(String result) {
                    ArrayList<IndexMapBean> list = new ArrayList<IndexMapBean>();
                    // A body that isn't JSON or has no "datas" array throws and ends in
                    // onFailed, so the listener never gets a partly built list.
                    try {
                        JSONObject jsonl = JSONObject.parseObject(result);
                        JSONArray jsonArray = jsonl.getJSONArray("datas");
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonO = jsonArray.getJSONObject(i);
                            // Coordinates stay strings here; IndexBigMapActivity.addMarker parses
                            // them to doubles.
                            IndexMapBean mapBean = new IndexMapBean(jsonO.getString("name"), jsonO.getString("longitude"), jsonO.getString("latitude"), jsonO.getString("status"));
                            list.add(mapBean);
                        }
                        listener.onSuccess(list);
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFailed();
                    }
                }

                @Override
                public void onFail(String errData) {
                    listener.onFailed();
                }
            });
        } else {
            // The listener is told of failure before the toast, so the loading dialog still
            // closes.
            listener.onFailed();
            ToastUtils.showLongToast("请检查网络");
        }
    }

}
