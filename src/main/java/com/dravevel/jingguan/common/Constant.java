/*
 * Builds every server endpoint string from one base address. BASE_URL is read from a system
 * property, API appends "api/", and each endpoint appends its own field name, all computed once
 * when the class first loads. WEB_URL and VCODE do not depend on the server address, and
 * UPDATE_URL uses BASE_URL without the "api/" segment.
 */
package com.dravevel.jingguan.common;

/**
 * 服务器地址：BASE_URL由系统属性jingguan.server设置，每个接口为 BASE_URL + "api/" + 接口名
 */
public class Constant {
    /**
     * Read once, at class initialization; setting jingguan.server after Constant has loaded has no
     * effect. The built-in default is used when the property is absent, and the base must end in a
     * slash because paths are appended directly.
     */
    public static final String BASE_URL = System.getProperty("jingguan.server", "http://127.0.0.1:8080/");
    /**
     * BASE_URL comes from a method call, so this and the endpoints below are not compile-time
     * constants. They are evaluated in declaration order when the class initializes, and the
     * compiler requires API to be declared before the fields that read it.
     */
    private static final String API = BASE_URL + "api/";

    //检查更新
    public static final String UPDATE_URL = BASE_URL + "appserives/Services.aspx";
    //本地图表页面的前缀，后接"xxx.html"
    public static final String WEB_URL = "file:///android_asset/";
    //接口校验码
    public static final String VCODE = "jgvcode2017";

    //登录、个人中心（我的）
    public static final String LOGIN_URL = API + "LOGIN_URL";
    /**
     * Example: with base "B/", this becomes "B/api/SEND_SMS_URL". For every endpoint built from
     * API, the path text matches the field name, but the server sees only the string, so renaming
     * a field leaves its request path unchanged.
     */
    public static final String SEND_SMS_URL = API + "SEND_SMS_URL";
    public static final String SAVE_PHONE_URL = API + "SAVE_PHONE_URL";
    public static final String CONTACT_URL = API + "CONTACT_URL";
    public static final String QUERY_CONTACT_URL = API + "QUERY_CONTACT_URL";
    public static final String UPDATE_PWD_URL = API + "UPDATE_PWD_URL";
    public static final String MANAGEMENT_URL = API + "MANAGEMENT_URL";
    public static final String MY_SIGN_LIST_URL = API + "MY_SIGN_LIST_URL";
    public static final String WANT_SIGN_URL = API + "WANT_SIGN_URL";
    public static final String SIGN_LOCATION_URL = API + "SIGN_LOCATION_URL";
    public static final String SIGN_LIST_URL = API + "SIGN_LIST_URL";
    public static final String SEARCH_SIGN_URL = API + "SEARCH_SIGN_URL";
    public static final String MESSAGE_NO_NUM_URL = API + "MESSAGE_NO_NUM_URL";
    public static final String NOTICE_LIST_URL = API + "NOTICE_LIST_URL";
    public static final String NOTICE_DETAIL_URL = API + "NOTICE_DETAIL_URL";
    public static final String COMPLAINT_LIST_URL = API + "COMPLAINT_LIST_URL";
    public static final String ELECT_LIST_URL = API + "ELECT_LIST_URL";
    public static final String ELECE_TODAY_URL = API + "ELECE_TODAY_URL";
    public static final String ELECT_TODAY_DETAIL_URL = API + "ELECT_TODAY_DETAIL_URL";
    /**
     * These three use mixed-case names; each path segment is still the same text as its field
     * name.
     */
    public static final String AddPeople = API + "AddPeople";
    public static final String RemovePeople = API + "RemovePeople";
    public static final String AlwayPeople = API + "AlwayPeople";

    //首页
    public static final String IndexMapUrl = API + "IndexMapUrl";
    public static final String IndexWeatherUrl = API + "IndexWeatherUrl";
    public static final String IndexLunUrl = API + "IndexLunUrl";
    public static final String IndexJingQuGuanLi = API + "IndexJingQuGuanLi";
    public static final String IndexPoliceUrl = API + "IndexPoliceUrl";
    public static final String IndexAdviceTotalNumUrl = API + "IndexAdviceTotalNumUrl";
    public static final String IndexAdviceListUrl = API + "IndexAdviceListUrl";
    public static final String IndexAdviceTotalListUrl = API + "IndexAdviceTotalListUrl";
    public static final String IndexAdviceTotalXqUrl = API + "IndexAdviceTotalXqUrl";
    public static final String IndexAdviceTotalXqCommitUrl = API + "IndexAdviceTotalXqCommitUrl";
    public static final String VideoUrl = API + "VideoUrl";
    public static final String ElectronTotayUrl = API + "ElectronTotayUrl";

    //视频监控
    public static final String ElectronTotayUrl1 = API + "ElectronTotayUrl1";

    //电子巡更
    public static final String ElectronManageLocationUrl = API + "ElectronManageLocationUrl";
    public static final String ElectronManagePeopleListUrl = API + "ElectronManagePeopleListUrl";
    public static final String ElectronManageUrl = API + "ElectronManageUrl";
    public static final String ElectronManageChuli = API + "ElectronManageChuli";
    public static final String ElectronManageChuliUrl = API + "ElectronManageChuliUrl";
    public static final String ElectronManageUpsUrl = API + "ElectronManageUpsUrl";
    public static final String ElectronAnBaoUrl = API + "ElectronAnBaoUrl";
    public static final String ElectronAnBaoTypeUrl = API + "ElectronAnBaoTypeUrl";
    public static final String ElectronAnBaoGuiJiUrl = API + "ElectronAnBaoGuiJiUrl";
    public static final String ElectronAnBaoCollectUrl = API + "ElectronAnBaoCollectUrl";
    public static final String ElectronAnBaoListUrl = API + "ElectronAnBaoListUrl";
    public static final String ElectronAnBaoListXqUrl = API + "ElectronAnBaoListXqUrl";
    public static final String uPFileUrl = API + "uPFileUrl";
    public static final String DIGITAL_SCENE_URL = API + "DIGITAL_SCENE_URL";

    //上传图片
    public static final String DIGITAL_FUHEDU_URL = API + "DIGITAL_FUHEDU_URL";

    //图表页（web包）
    public static final String COUNT_ELE_AN_URL = API + "COUNT_ELE_AN_URL";
    public static final String COUNT_ELE_EVENT_TASK_URL = API + "COUNT_ELE_EVENT_TASK_URL";
    public static final String COUNT_COMPLAINTS_URL = API + "COUNT_COMPLAINTS_URL";
}
