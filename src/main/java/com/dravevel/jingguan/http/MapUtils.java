/*
 * Builds the parameter maps for plain form submissions. Each static method allocates a new
 * HashMap, copies its arguments into it under the field names the server side expects, adds any
 * fixed fields, and returns it. The fixed fields include Constant.VCODE, a table name, a status
 * code or a method name. The methods share no state and can be called in any order; the only
 * outside reads are Constant.VCODE and, in the complaint-handling builder, two values taken from
 * SpFile. Because every call returns a fresh map, a caller may add to or change the result without
 * touching any other caller's map.
 */
package com.dravevel.jingguan.http;

import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.utils.SpFile;

import java.util.HashMap;
import java.util.Map;

/**
 * 普通提交的集合
 */

public class MapUtils {

    /**
     * 首页天气模块
     */
    public static Map<String, String> getWeatherMap(String region) {
        // Only the region is put in the map; unlike most builders here, no vcode entry is added. A
        // null region is kept as a null value, since HashMap accepts null values.
        Map<String, String> params = new HashMap<>();
        params.put("region", region);
        return params;
    }

    /**
     * 首页轮播图
     */
    public static Map<String, String> getIndexLunNumMap(String id, String permission) {
        // Holds the same three keys as getCrossPolice, so for equal id and permission the two maps
        // are equal; which request they feed is decided by the caller.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);//用户id
        params.put("permission", permission);//用户权限
        params.put("vcode", Constant.VCODE);
        return params;
    }

    /**
     * 交通警示
     */
    public static Map<String, String> getCrossPolice(String id, String permission) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);//用户id
        params.put("permission", permission);//用户权限
        params.put("vcode", Constant.VCODE);
        return params;
    }

    /**
     * 首页再获取投诉与建议的数目
     */
    public static Map<String, String> getIndexAdviceTotalNumMap() {
        // The map carries nothing but vcode, so it holds no user, permission or time field to
        // narrow the count.
        Map<String, String> params = new HashMap<>();
        params.put("vcode", Constant.VCODE);
        return params;
    }

    /**
     * 投诉与建议的详情提交页面的属性值
     */
    public static Map<String, String> getIndexAdviceTotalXqCommitMap(String handleContent, String id, String handleTime) {
        // Marks a complaint as handled. ishandle is fixed to "1" and table to jq_complaints, and
        // no vcode is added. The handling person is not a parameter: it is read from SpFile at
        // call time.
        Map<String, String> params = new HashMap<>();
        params.put("handleContent", handleContent);
        params.put("id", id);
        params.put("ishandle", "1");
        // Read at call time, so whatever role was last stored under "roleCode" is the one sent; a
        // later change to the stored value shows up in the next map built.
        params.put("roleCode", SpFile.getString("roleCode"));
        params.put("table", "jq_complaints");
        // The handler's id comes from the stored "id" entry, while the complaint being handled
        // arrives in the id parameter. Both values are called id, but they end up under different
        // keys: handlePersonnel and id.
        params.put("handlePersonnel", SpFile.getString("id"));
        params.put("handleTime", handleTime);
        return params;

    }


    /**
     * 首页投诉与建议的详情
     */
    public static Map<String, String> getIndexAdviceTotalXqMap(String id, String pId) {
        // The fixed method value getComplaint names the operation as text, just as
        // getIndexAdviceListMap names queryAppComplaintsLists. The id and pId values are passed
        // through under separate keys.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("pId",pId);
        params.put("method", "getComplaint");
        params.put("vcode", Constant.VCODE);
        return params;

    }


    /**
     * 首页再获取最近的投诉与建议列表的参数
     *
     * @param timeType 0上月、1本月、2双月
     */
    public static Map<String, String> getIndexAdviceTotalListMap(String timeType) {
        // timeType is copied as text with no check. For example, "1" asks for the current month
        // per the parameter note, and any string other than 0, 1 or 2 is sent unchanged.
        HashMap<String, String> params = new HashMap<>();
        params.put("timeType", timeType);
        params.put("vcode", Constant.VCODE);
        return params;
    }

    /**
     * 首页再获取投诉与建议列表的信息
     *
     * @param form    1.投诉 2.建议
     * @param ishandle 0没处理，1.已处理
     * @param time    'currentMonth'=当月，'month'=当月之前
     */
    public static Map<String, String> getIndexAdviceListMap(String form, String ishandle, String time) {
        // The three filters are passed through unchanged. A call such as ("1", "0",
        // "currentMonth") therefore asks for unhandled complaints of the current month, as the
        // parameter notes describe. No value is validated before it is stored.
        HashMap<String, String> params = new HashMap<>();
        params.put("form", form);
        params.put("ishandle", ishandle);
        params.put("method", "queryAppComplaintsLists");
        params.put("time", time);
        params.put("vcode", Constant.VCODE);
        return params;
    }


    /**
     * 电子巡更的首页今日的提交
     */
    public static Map<String, String> getElectronTodayMap(String kind) {
        // kind is copied as given along with vcode; it is the same key that the detail builder
        // getElectronToadayXq sends.
        HashMap<String, String> params = new HashMap<>();
        params.put("kind", kind);
        params.put("vcode", Constant.VCODE);
        return params;
    }

    /**
     * 电子巡更的首页获取所有数据的提交  安保巡更的首页全部
     */
    public static Map<String, String> getElectronManageAllMap(String status, String time, String type) {
        // Holds three filters plus vcode. Unlike getElectronAnBaoAllMap it carries no user id, so
        // the map is not tied to one user.
        HashMap<String, String> params = new HashMap<>();
        params.put("status", status);
        params.put("time", time);
        params.put("type", type);
        params.put("vcode", Constant.VCODE);
        return params;
    }

    /**
     * 电子巡更今日收集的数据详情提交
     *
     * @param eventDealContent       处理内容
     * @param handleTimeDeadline    处理截止时间
     * @param id                                主键
     * @param personHandle               处理人员的id
     * @param roleCode                      记录权限
     */
    public static Map<String, String> getElectronToadayCollectXq(String eventDealContent, String handleTimeDeadline, String id,
                                                                 String personHandle, String roleCode) {
        // Assigns an inspection event. The deadline, handling person and role are written for a
        // row of data_inspection_event, with status fixed to "-99" and no vcode. The keys use the
        // underscored spelling, such as event_dealcontent, rather than the camelCase parameter
        // names.
        HashMap<String, String> params = new HashMap<>();
        params.put("event_dealcontent", eventDealContent);
        params.put("handle_time_deadline", handleTimeDeadline);
        params.put("id", id);
        params.put("person_handle", personHandle);
        params.put("roleCode", roleCode);
        // This status value is shared with getElectronWeiFenPeiMap. For the same table,
        // getElectronChuli writes "99" and getElectronAnBaoCollectMap writes "0".
        params.put("status", "-99");
        params.put("table", "data_inspection_event");
        return params;
    }

    /**
     * 电子巡更今日收集数据的详情
     *
     * @param pId    传登陆的id
     * @param rId 巡更id
     */
    public static Map<String, String> getElectronToadayXq(String kind, String pId, String rId) {
        // kind, pId and rId are copied without checks, and vcode is added after them.
        HashMap<String, String> params = new HashMap<>();
        params.put("kind", kind);
        params.put("pId", pId);
        params.put("rId", rId);
        params.put("vcode", Constant.VCODE);
        return params;
    }

    /**
     * 电子巡更今日收集
     */
    public static Map<String, String> getElectronToadayCollect(String id, String pId) {
        // Only id and pId are sent, with no vcode, which is the same shape as
        // getElectronAnBaolistXqMap.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("pId", pId);
        return params;
    }


    /**
     * 电子巡更获取巡更路线id
     */
    public static Map<String, String> getElectronLocation() {
        // Holds only vcode, so every call builds an equal map.
        HashMap<String, String> params = new HashMap<>();
        params.put("vcode", Constant.VCODE);
        return params;
    }

    /**
     * 电子巡更待处理追踪提交
     * @param id    用户id
     * @param type   0.未处理，1已处理
     */
    public static Map<String, String> getElectronAnBaoGuiJiMap(String id, String type) {
        // type picks unhandled ("0") or handled ("1") entries per the parameter note; any other
        // string passes through unchanged.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("type", type);
        params.put("vcode", Constant.VCODE);
        return params;
    }

    /**
     * 电子巡更待处理近七天的提交
     */
    public static Map<String, String> getElectronAnBao7Map(String id) {
        // The seven-day range is not a parameter; only the user id and vcode go into the map.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("vcode", Constant.VCODE);
        return params;
    }

    /**
     * 电子巡更待处理+今日收集的提交
     */
    public static Map<String, String> getElectronAnBaoAllMap(String id, String status, String time,
                                                             String type) {
        // Combines the user id with the same status, time and type filters that
        // getElectronManageAllMap uses without a user.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("status", status);
        params.put("time", time);
        params.put("type", type);
        params.put("vcode", Constant.VCODE);
        return params;
    }

    /**
     * 电子巡更待处理今日收集-新建事件
     * @param walk_id 巡更id
     */
    public static Map<String, String> getElectronAnBaoCollectMap(String deal_event_location,
                                                                 String event_content, String event_time,
                                                                 String event_type, String route_id, String walk_id) {
        // Creates a new event for data_inspection_event. status starts at "0", and the table name
        // and vcode are fixed. Location, content, time, type, route id and walk id all come from
        // the caller as given.
        HashMap<String, String> params = new HashMap<>();
        params.put("deal_event_location", deal_event_location);
        params.put("event_content", event_content);
        params.put("event_time", event_time);
        params.put("event_type", event_type);
        params.put("route_id", route_id);
        params.put("status", "0");
        params.put("table", "data_inspection_event");
        params.put("vcode", Constant.VCODE);
        params.put("walk_id", walk_id);

        return params;
    }

    /**
     * 电子巡更待处理今日收集详情列表
     */
    public static Map<String, String> getElectronAnBaolistXqMap(String id, String pId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id",id);
        params.put("pId",pId);
        return params;
    }


    /**
     * 电子巡更首页未分配点击详情提交
     *
     * @param eventDealContent     处理内容
     * @param handleTimeDeadline 处理截止时间
     * @param id    异常数据id
     * @param personHandle 终端用户id
     */
    public static Map<String, String> getElectronWeiFenPeiMap(String eventDealContent, String handleTimeDeadline, String id, String personHandle) {
        // Differs from getElectronToadayCollectXq only by leaving out roleCode. Both set status
        // "-99" on the same table, and neither adds vcode.
        HashMap<String, String> params = new HashMap<>();
        params.put("event_dealcontent", eventDealContent);
        params.put("handle_time_deadline", handleTimeDeadline);
        params.put("id", id);
        params.put("person_handle", personHandle);
        params.put("status", "-99");
        params.put("table", "data_inspection_event");
        return params;
    }

    /**
     * 电子巡更首页待处理处理提交
     *
     * @param eventResult      处理内容
     * @param handleTime 处理时间
     * @param id    待处理的id
     * @param roleCode 角色编码
     */
    public static Map<String, String> getElectronChuli(String eventResult, String handleTime, String id, String roleCode) {
        // Records the outcome of handling an event. event_result and handle_time go to
        // data_inspection_event along with status "99", a value no other builder here writes. No
        // vcode is added.
        HashMap<String, String> params = new HashMap<>();
        params.put("event_result", eventResult);
        params.put("handle_time", handleTime);
        params.put("id", id);
        params.put("roleCode", roleCode);
        params.put("status", "99");//处理完了传99
        params.put("table", "data_inspection_event");
        return params;
    }

    /**
     * 电子巡更今日工作提交
     *
     * @param dutypersonnelId 用户的id
     */
    public static Map<String, String> getMineTodayMask(String dutypersonnelId) {
        // The user id goes under dutypersonnelId, the key also used by getMineQianyaoMap and
        // getMineMsgNeiMap. getMineMessMap and getMineQianMap send it as id instead.
        HashMap<String, String> params = new HashMap<>();
        params.put("dutypersonnelId", dutypersonnelId);
        params.put("vcode", Constant.VCODE);
        return params;
    }

    /**
     * 我的消息的信息提交
     *
     * @param id         终端用户id
     * @param permission 终端用户permission
     */
    public static Map<String, String> getMineMessMap(String id, String permission) {
        // Holds the same keys as getMineMsgRedNumMap and getIndexLunNumMap, so equal arguments
        // give equal maps.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("permission", permission);
        params.put("vcode", Constant.VCODE);
        return params;
    }

    /**
     * 我的模块签约页面的底部数据提交
     */
    public static Map<String, String> getMineQianBottomMap() {
        // Holds only vcode, so the result never depends on the caller.
        HashMap<String, String> params = new HashMap<>();
        params.put("vcode", Constant.VCODE);
        return params;
    }

    /**
     * 我的模块签约页面头部参数设置
     */
    public static Map<String, String> getMineQianMap(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("vcode", Constant.VCODE);
        return params;
    }

    /**
     * 签约点击提交
     *
     * @param dutypersonnelId 登陆id
     * @param inspectionId    执勤记录id
     */
    public static Map<String, String> getMineQianyaoMap(String dutypersonnelId, String inspectionId) {
        // Pairs the user id with the duty record id in one map; neither value is checked for null
        // or empty before it is stored.
        HashMap<String, String> params = new HashMap<>();
        params.put("dutypersonnelId", dutypersonnelId);
        params.put("inspectionId", inspectionId);
        params.put("vcode", Constant.VCODE);
        return params;
    }

    /**
     * 我的消息的模块整个列表页面的提交
     *
     * @param dutypersonnelId 用户的id
     */
    public static Map<String, String> getMineMsgNeiMap(String dutypersonnelId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("dutypersonnelId", dutypersonnelId);
        params.put("vcode", Constant.VCODE);
        return params;
    }

    /**
     * 我的消息的红点数据请求
     *
     * @param id         终端用户id
     * @param permission 终端用户permission
     */
    public static Map<String, String> getMineMsgRedNumMap(String id, String permission) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("permission", permission);
        params.put("vcode", Constant.VCODE);
        return params;
    }


}
