/*
 * Issues xUtils requests for login, phone binding, contacts, duty and signing lists, notices,
 * messages and version checks. Each public method follows the same steps. First, initData logs the
 * URL and replaces the shared static params with a new RequestParams. Next, the method adds its
 * body parameters. Last, x.http().get or post starts the request, and xUtils reports to the
 * caller's CacheCallback. Because all methods write to one static field, initData has to come
 * before the parameters are added, and the request has to start before any other method here
 * reassigns that field.
 */
package com.dravevel.jingguan.http;

import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.utils.LogUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 该类实现获取网络的具体信息，调用x.http()网络请求
 */

public class RequestData {

    /**
     * Holds the request currently being built. It is replaced at the start of every public method
     * through initData, so parameters from an earlier request do not carry over.
     */
    private static RequestParams params;

    /**
     * 初始化的数据
     *
     * @param url 请求的网络地址
     */
    private static void initData(String url) {
        //对网络请求对象的实例化
        LogUtils.e("请求的网络地址-->" + url);
        // Creating a new object here is what clears the previous request's parameters. Without it,
        // the addBodyParameter calls would pile onto the last request's parameter set.
        params = new RequestParams(url);
    }

    /**
     * 获取首页投诉与建议列表数目
     */
    public static void getAdviceTotalList(Callback.CacheCallback<String> cacheCallback) {
        //对网络请求对象的实例化
        initData(Constant.IndexAdviceTotalNumUrl);
        //2.添加网络请求参数
        params.addBodyParameter("vcode", Constant.VCODE);
        //3,网络请求
        x.http().get(params, cacheCallback);
    }


    /**
     * 登录的网络请求
     *
     * @param account  用户名
     * @param password 密码
     */
    public static void login(String account, String password, Callback.CacheCallback<String> cacheCallback) {
        //对网络请求对象的实例化
        initData(Constant.LOGIN_URL);
        //2.添加网络请求参数
        params.addBodyParameter("account", account);
        // Login and updatePwd are sent with post; every other request in this class uses get.
        params.addBodyParameter("password", password);
        LogUtils.e("ReauestData", "登陆网址--->" + Constant.LOGIN_URL);
        //3,网络请求
        x.http().post(params, cacheCallback);

    }

    /**
     * 发送验证码的网络请求
     *
     * @param id    用户id
     * @param phone 电话号码
     */
    public static void sendSMS(String id, String phone, Callback.CacheCallback<String> cacheCallback) {
        //对网络请求对象的实例化
        initData(Constant.SEND_SMS_URL);
        //2.添加网络请求参数
        params.addBodyParameter("id", id);
        // No vcode is added here. The same holds for login, savePhone, updatePwd and checkVersion,
        // unlike the other methods in this class.
        params.addBodyParameter("phone", phone);
        //3.网络请求
        x.http().get(params, cacheCallback);
    }

    /**
     * 绑定手机号的网络请求
     *
     * @param code  验证码
     * @param id    用户id
     * @param phone 电话号码
     */
    public static void savePhone(String code, String id, String phone, Callback.CacheCallback<String> cacheCallback) {
        //对网络请求对象的实例化
        initData(Constant.SAVE_PHONE_URL);
        //2.添加网络请求参数
        params.addBodyParameter("code", code);
        // The id and phone keys match the ones sendSMS sends, and the received verification code
        // goes under code.
        params.addBodyParameter("id", id);
        params.addBodyParameter("phone", phone);
        //3.网络请求
        x.http().get(params, cacheCallback);
    }

    /**
     * 访问通讯录页面，获取通讯录内容
     */
    public static void getContactList(Callback.CacheCallback<String> cacheCallback) {
        //对网络请求对象的实例化
        initData(Constant.CONTACT_URL);
        //2.添加网络请求参数
        params.addBodyParameter("vcode", Constant.VCODE);
        //3,网络请求
        x.http().get(params, cacheCallback);
    }

    /**
     * Searches contacts by one key. When type is 0 the key is sent as id; any other type, such as
     * 1, sends it as name. vcode is added in both cases.
     */
    public static void queryContact(int type, String key, Callback.CacheCallback<String> cacheCallback) {
        //1.网络初始化
        initData(Constant.QUERY_CONTACT_URL);
        // Only zero selects the id search; negative and all other values fall into the name
        // branch.
        if (type == 0) {
            //按工号查询
            params.addBodyParameter("id", key);
        } else {
            //按姓名查询
            params.addBodyParameter("name", key);
        }
        //2.添加网络请求参数
        params.addBodyParameter("vcode", Constant.VCODE);
        //3.网络请求
        x.http().get(params, cacheCallback);
    }

    /**
     * 修改密码页面接口
     */
    public static void updatePwd(String id, String oldPwd, String password, String confirmPwd, Callback.CacheCallback<String> cacheCallback) {
        //1.网络初始化
        initData(Constant.UPDATE_PWD_URL);
        //2.添加网络请求参数
        params.addBodyParameter("id", id);
        // The new password and its confirmation are both sent as given; nothing compares them
        // before the request.
        params.addBodyParameter("oldPassword", oldPwd);
        params.addBodyParameter("newPassword", password);
        params.addBodyParameter("confirmPassword", confirmPwd);
        //3.网络请求
        x.http().post(params, cacheCallback);
    }

    /**
     * 点击管理 调用网络数据
     */
    public static void dutyManage(String dateTime, Callback.CacheCallback<String> cacheCallback) {
        //1.网络初始化
        initData(Constant.MANAGEMENT_URL);
        //2.添加网络请求参数
        params.addBodyParameter("dateTime", dateTime);
        // dateTime is sent as text, in whatever format the caller supplies.
        params.addBodyParameter("vcode", Constant.VCODE);
        //3.网络请求
        x.http().get(params, cacheCallback);
    }


    /**
     * 我的签约列表
     *
     * @param dutypersonnelId 登陆id
     */
    public static void mySignList(String dutypersonnelId, Callback.CacheCallback<String> cacheCallback) {
        //1.网络初始化
        initData(Constant.MY_SIGN_LIST_URL);
        // The login id goes under the key id here, whereas myWantSign sends the same kind of value
        // as dutypersonnelId.
        params.addBodyParameter("id", dutypersonnelId);
        params.addBodyParameter("vcode", Constant.VCODE);
        //3.网络请求
        x.http().get(params, cacheCallback);
    }

    /**
     * 点击可以签约
     *
     * @param dutypersonnelId 登陆id
     * @param inspectionId    执勤记录id
     */
    public static void myWantSign(String dutypersonnelId, String inspectionId,
                                  Callback.CacheCallback<String> cacheCallback) {
        //1.网络初始化
        initData(Constant.WANT_SIGN_URL);
        //2.添加网络请求参数
        params.addBodyParameter("dutypersonnelId", dutypersonnelId);
        // Pairs the duty record id with the user, then adds vcode.
        params.addBodyParameter("inspectionId", inspectionId);
        params.addBodyParameter("vcode", Constant.VCODE);
        //3.网络请求
        x.http().get(params, cacheCallback);
    }

    /**
     * 签到位置列表
     */
    public static void SignLocationList(Callback.CacheCallback<String> cacheCallback) {
        //1.网络初始化
        initData(Constant.SIGN_LOCATION_URL);
        // Same shape as signList: a single vcode parameter sent to a different URL.
        params.addBodyParameter("vcode", Constant.VCODE);
        x.http().get(params, cacheCallback);
    }

    /**
     * 签到页面列表数据
     */
    public static void signList(Callback.CacheCallback<String> cacheCallback) {
        //1.网络初始化
        initData(Constant.SIGN_LIST_URL);
        params.addBodyParameter("vcode", Constant.VCODE);
        x.http().get(params, cacheCallback);
    }

    /**
     * 签到页面列表查询
     */
    public static void searchSign(String key, Callback.CacheCallback<String> cacheCallback) {
        //1.网络初始化
        initData(Constant.SEARCH_SIGN_URL);
        // The search text goes under name, next to vcode.
        params.addBodyParameter("name", key);
        params.addBodyParameter("vcode", Constant.VCODE);
        x.http().get(params, cacheCallback);
        // Runs after the request has started. At that point params still refers to this request's
        // object, unless another method here has called initData since.
        LogUtils.e("签到页面地址",params);
    }

    /**
     * 我的消息页面获取提醒条目数目接口
     */
    public static void messageNoNum(String id, String permission, Callback.CacheCallback<String> cacheCallback) {
        //1.网络初始化
        initData(Constant.MESSAGE_NO_NUM_URL);
        // Same URL and keys as MyOkhttpUtils.getIndexRedData, but here vcode comes from
        // Constant.VCODE and the result goes to a CacheCallback.
        params.addBodyParameter("id", id);
        params.addBodyParameter("permission", permission);
        params.addBodyParameter("vcode", Constant.VCODE);
        x.http().get(params, cacheCallback);
    }

    /**
     * 公告的网络请求
     */
    public static void noticeList(String id, Callback.CacheCallback<String> cacheCallback) {
        //1.网络初始化
        initData(Constant.NOTICE_LIST_URL);
        //2.添加网络请求参数
        params.addBodyParameter("dutypersonnelId", id);
        // The user id goes under dutypersonnelId, the key shared by the notice, complaint and
        // patrol requests below.
        params.addBodyParameter("vcode", Constant.VCODE);
        x.http().get(params, cacheCallback);
    }

    /**
     * 公告的详情页的网络请求详情信息
     */
    public static void noticeDtails(String id, String noticeId, Callback.CacheCallback<String> cacheCallback) {
        //1.网络初始化
        initData(Constant.NOTICE_DETAIL_URL);
        //2.添加网络请求参数
        params.addBodyParameter("dutypersonnelId", id);
        // Sends both the user id and the notice id, so the details request names both the reader
        // and the notice.
        params.addBodyParameter("noticeId", noticeId);
        params.addBodyParameter("vcode", Constant.VCODE);
        x.http().get(params, cacheCallback);
    }

    /**
     * 我的消息的页面的投诉建议的页面
     */
    public static void complaintList(String id, Callback.CacheCallback<String> cacheCallback) {
        //1.网络初始化
        initData(Constant.COMPLAINT_LIST_URL);
        //2.添加网络请求参数
        params.addBodyParameter("dutypersonnelId", id);
        params.addBodyParameter("vcode", Constant.VCODE);
        LogUtils.e("Requestdata", "我的消息页面投诉建议地址" + params);
        x.http().get(params, cacheCallback);
    }

    /**
     * 我的消息的模块中点击电子整个列表
     *
     * @param id         用户id
     * @param permission 权限
     */
    public static void electList(String id, String permission, Callback.CacheCallback<String> cacheCallback) {
        //1.网络初始化
        initData(Constant.ELECT_LIST_URL);
        //2.添加网络请求参数
        params.addBodyParameter("dutypersonnelId", id);
        // Besides the user id, permission is sent here, which electToday and electTodayDetails do
        // not send.
        params.addBodyParameter("permission", permission);
        params.addBodyParameter("vcode", Constant.VCODE);
        x.http().get(params, cacheCallback);
    }

    /**
     * 我的消息模块里面电子今日巡更的网络请求
     *
     * @param id            用户id
     */
    public static void electToday(String id, Callback.CacheCallback<String> cacheCallback) {
        //1.网络初始化
        initData(Constant.ELECE_TODAY_URL);
        //2.添加网络请求参数
        params.addBodyParameter("dutypersonnelId", id);
        params.addBodyParameter("vcode", Constant.VCODE);
        LogUtils.e("RequestData", "我的消息电子巡更请求网址-->" + params);
        x.http().get(params, cacheCallback);
    }

    /**
     * 我的消息里面电子巡更今日巡更详情
     */
    public static void electTodayDetails(String id, String inspectionTaskId, Callback.CacheCallback<String> cacheCallback) {
        //1.网络初始化
        initData(Constant.ELECT_TODAY_DETAIL_URL);
        //2.添加网络请求参数
        params.addBodyParameter("dutypersonnelId", id);
        // inspectionTaskId names the patrol task whose details are requested for the given user.
        params.addBodyParameter("inspectionTaskId", inspectionTaskId);
        params.addBodyParameter("vcode", Constant.VCODE);
        x.http().get(params, cacheCallback);
    }

    /**
     * 检查更新的提交
     */
    public static void checkVersion(String versionCode, Callback.CacheCallback<String> cacheCallback) {
        // Uses UPDATE_URL with fixed AppId, Method, token and AppType fields and adds no vcode;
        // only VersionCode comes from the caller.
        initData(Constant.UPDATE_URL);
        params.addBodyParameter("AppId", "YOUR_APP_ID");
        params.addBodyParameter("Method", "AppVersion");
        params.addBodyParameter("token", "YOUR_TOKEN");
        params.addBodyParameter("AppType", "1");
        // versionCode is a String, so a numeric version has to be turned into text before this is
        // called.
        params.addBodyParameter("VersionCode", versionCode);
        x.http().get(params, cacheCallback);
    }
}
