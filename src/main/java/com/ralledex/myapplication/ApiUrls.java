/*
 * Collects the app's server endpoint addresses as public static strings, each made from the base
 * URL with an Api/ or Data/ path appended. The concatenations run in declaration order during
 * class initialisation, so every endpoint must stay below API_BASE_URL, as Java requires for such
 * references.
 */
package com.ralledex.myapplication;

public class ApiUrls {

    /**
     * Each endpoint below is concatenated from this value once, at class initialisation;
     * reassigning it later does not change them. The system properties "api.base.url" and
     * "site.url" point the app at another server (the stub server in stubs/).
     */
    public static String API_BASE_URL = System.getProperty("api.base.url", "https://www.learning-site.example/api/");
    /**
     * SITE_URL is independent of API_BASE_URL, and no endpoint here is built from it.
     */
    public static String SITE_URL = System.getProperty("site.url", "https://www.learning-site.example/");
    /**
     * 登录链接
     */
    public static String LOGIN_URL = API_BASE_URL + "Api/sub_login";
    /*获取验证码*/
    public static String GET_VER_CODE_URL = API_BASE_URL + "Api/get_ver_code";
    /*检查验证码*/
    public static String CHECK_VER_CODE_URL = API_BASE_URL + "Api/check_VerCode";
    public static String PWD_ACTION_URL = API_BASE_URL + "Data/pwd_action";

    public static String ACTION_INDEX_URL = API_BASE_URL + "Data/action_index";
    public static String COURSE_LIST_URL = API_BASE_URL + "Data/find_class_course";
    public static String COURSE_INDEX_URL = API_BASE_URL + "Data/Course_index";
    public static String INDEX_URL = API_BASE_URL + "Data/index";
    public static String INDEX2_URL = API_BASE_URL + "Data/index2";
    public static String FIND_CLASS_URL = API_BASE_URL + "Data/find_class";
    public static String CLASS_HP_URL = API_BASE_URL + "Data/class_hp";
    public static String ACTION_CLASS_URL = API_BASE_URL + "Data/action_class";
    public static String KNOW_SHARE_URL = API_BASE_URL + "Data/know_share_url";
    public static String USER_ACTION_URL = API_BASE_URL + "Data/user_action";
    public static String WECHAT_URL = API_BASE_URL + "Data/wechat";
    public static String PWD_ATT_URL = API_BASE_URL + "Data/pwdattt";
    public static String EDIT_ORDER_STATUS_URL = API_BASE_URL + "Data/edit_order_statu";
    public static String RECHARGE_URL = API_BASE_URL + "Data/recharge";
    public static String PURCHASE_HISTORY_URL = API_BASE_URL + "Data/purchase_history";
    public static String USER_TICKLING_URL = API_BASE_URL + "Data/user_tickling";
    public static String OUT_LOGIN_URL = API_BASE_URL + "Data/out_login";

}
