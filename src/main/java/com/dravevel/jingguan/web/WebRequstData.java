/*
 * Sends the chart data requests as GET calls to Constant URLs. Each public method passes its
 * arguments as same-named query parameters, and the callback receives the result asynchronously.
 */
package com.dravevel.jingguan.web;

import com.dravevel.jingguan.common.Constant;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 网页图表数据的网络请求，调用x.http()的get请求，参数名与方法参数同名
 */
public class WebRequstData {

    /**
     * 数字景区统计数据（日、月、年）
     *
     * @param time "now"、"yyyy-MM-dd"、"yyyy-MM" 或 "yyyy"
     * @param type "day"、"month" 或 "year"
     */
    public static void digitalScene(String time, String type, Callback.CacheCallback<String> cacheCallback) {
        get(Constant.DIGITAL_SCENE_URL, cacheCallback, "time", time, "type", type);
    }

    /**
     * 景点实时负荷度
     *
     * @param time "now" 或 "yyyy-MM-dd"
     * @param type "day"
     */
    public static void digitalFuhedu(String time, String type, Callback.CacheCallback<String> cacheCallback) {
        get(Constant.DIGITAL_FUHEDU_URL, cacheCallback, "time", time, "type", type);
    }

    /**
     * 电子巡更安保人员的任务统计
     *
     * @param userId 用户id
     */
    public static void countEleAn(String userId, Callback.CacheCallback<String> cacheCallback) {
        get(Constant.COUNT_ELE_AN_URL, cacheCallback, "userId", userId);
    }

    /**
     * 电子巡更的事件与任务统计
     *
     * @param eventTime 事件日期 "yyyy-MM-dd"
     * @param taskTime  任务日期 "yyyy-MM-dd"
     */
    public static void countEleEventAndTask(String eventTime, String taskTime, Callback.CacheCallback<String> cacheCallback) {
        get(Constant.COUNT_ELE_EVENT_TASK_URL, cacheCallback, "eventTime", eventTime, "taskTime", taskTime);
    }

    /**
     * 投诉建议的年度趋势
     *
     * @param year "yyyy"
     */
    public static void countComplaints(String year, Callback.CacheCallback<String> cacheCallback) {
        get(Constant.COUNT_COMPLAINTS_URL, cacheCallback, "year", year);
    }

    /**
     * nameValues must alternate name and value. An odd count makes nameValues[i + 1] throw
     * ArrayIndexOutOfBoundsException on the last name.
     */
    private static void get(String url, Callback.CacheCallback<String> cacheCallback, String... nameValues) {
        RequestParams params = new RequestParams(url);
        for (int i = 0; i < nameValues.length; i += 2) {
            // With ("time", "now", "type", "day") the loop runs for i = 0 and i = 2 and adds
            // time=now and type=day.
            params.addQueryStringParameter(nameValues[i], nameValues[i + 1]);
        }
        // Returns at once; the outcome reaches cacheCallback later.
        x.http().get(params, cacheCallback);
    }
}
