/*
 * Presenter for the stop-map screen: the view hands it raw JSON and it hands back parsed stops and
 * a route color. The activity calls initMap first so the map exists, then getMapData. getMapData
 * parses into beans and passes them to addMyMark. addMyMark sends the stop coordinates back
 * through addPloinLine, which asks the view for its map type and then calls the view's polyline
 * method.
 */
package com.dravevel.jingguan.mvc.electron.an.eleanbigmap.pre;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.dravevel.jingguan.entity.EleMapMyBean;
import com.dravevel.jingguan.mvc.electron.an.eleanbigmap.biz.EleAnBigmapBiz;
import com.dravevel.jingguan.mvc.electron.an.eleanbigmap.biz.IEleAnBigmapBiz;
import com.dravevel.jingguan.mvc.electron.an.eleanbigmap.view.IElectron_An_BigMapActivity;
import com.dravevel.jingguan.utils.EmptyUtils;

import java.util.ArrayList;

public class EleAnBigmapPre {
    private IElectron_An_BigMapActivity mView;
    private IEleAnBigmapBiz mBiz;
    public EleAnBigmapPre(IElectron_An_BigMapActivity mView){
        this.mView=mView;
        // The business object is created here, but none of the shown methods call it.
        mBiz=new EleAnBigmapBiz();
    }

    /**
     * The order matters: initView obtains the map, and both the camera move and the ground overlay
     * dereference it.
     */
    public void initMap(){
        mView.initView();
        mView.gotoShiXiangHu();
        mView.showHandMap();
    }
    /**
     * Both getJsonData calls read the intent extra again. An empty or missing string skips all
     * drawing, so no markers and no line are added.
     */
    public void getMapData(){
        if (EmptyUtils.isNotEmpty(mView.getJsonData())) {
            ArrayList<EleMapMyBean> beans=new ArrayList<>();
            beans.clear();
            // Any exception, such as a missing "datas" array or malformed JSON, ends the loop. The
            // stops parsed before it are kept: if the third entry fails, two beans reach
            // addMyMark.
            try {
                JSONObject obj = JSONObject
                        .parseObject(mView.getJsonData());
                JSONArray jsons = obj.getJSONArray("datas");
                int length = jsons.size();
                for (int i = 0; i < length; i++) {
                    JSONObject json = jsons.getJSONObject(i);
                    EleMapMyBean bean = new EleMapMyBean(
                            json.getString("status"),
                            json.getString("longitude"),
                            json.getString("latitude"),
                            json.getString("routeName"),
                            json.getString("designation"));
                    beans.add(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mView.addMyMark(beans);
        }
    }

    /**
     * Only the exact type "track" draws blue; every other type, or none, draws yellow.
     */
    public void addPloinLine(ArrayList<LatLng> points){
        if("track".equals(mView.getMapType())){
            mView.addPolylinessoild("blue",points);
        }else{
            mView.addPolylinessoild("yellow",points);
        }
    }
}
