/*
 * Names the server endpoints the app calls. Most constants are DATA_URL followed by one action
 * name, so each is a path relative to URL. HttpUtil's relative get and post overloads put URL in
 * front of whatever path they receive. WEIXIN is the exception: it is already a complete address.
 * The comment above each endpoint gives its purpose in the app's UI language. Every value is built
 * by concatenating compile-time constants, so each one is a fixed string that is inlined wherever
 * it is used.
 */
package com.telbelia.api;

/**
 * Only holds static constants and is never instantiated by the code shown. To add an endpoint,
 * declare DATA_URL plus the new action name and pass it to HttpUtil.
 */
public class ApiConstant {
    /**
     * Base for every relative endpoint. It ends with a slash because HttpUtil joins it directly to
     * paths such as DATA_URL, which has no leading slash.
     */
    public static final String URL = "https://m.sample.example/app/";
    /**
     * Shared query prefix that ends just before the action value. The constants below therefore
     * differ only in the action name. Extra parameters have to be added after it: either as
     * RequestParams, which the HTTP library appends to the existing query, or as raw text after
     * the constants that end in an ampersand.
     */
    public static final String DATA_URL = "index.php?g=Inter&m=Interface&a=";
    /**
     * Sets the pattern used by every constant below it, for example HttpUtil.get(ACTIVITY_LIST,
     * handler) requests URL + DATA_URL + "activity_list". CUSTOM_ORDER, LOGIN and REGISTERED end
     * in "&" so that callers can concatenate further key=value pairs directly onto the string.
     */
    public static final String ACTIVITY_LIST = DATA_URL + "activity_list";
    //推荐
    public static final String RECOMMENDED = DATA_URL + "recommended";
    //活动信息
    public static final String ACTIVITY_INFO = DATA_URL + "activity_info";
    //幼师列表
    public static final String HER_LIST = DATA_URL + "her_list";
    //幼师信息
    public static final String HER_INFO = DATA_URL + "her_info";
    //宝宝起居
    public static final String SHOW_BABY = DATA_URL + "show_baby";
    //宝宝起居(日志)
    public static final String SHOW_BABY_LOG_NOTE = DATA_URL + "show_baby_log_note";
    //宝宝起居(大便)
    public static final String SHOW_BABY_LOG_MOVEBOWELS = DATA_URL + "show_baby_log_movebowels";
    //宝宝起居(体温)
    public static final String SHOW_BABY_LOG_TEMPERATURE = DATA_URL + "show_baby_log_temperature";
    //宝宝起居(体重)
    public static final String SHOW_BABY_LOG_WEIGHT = DATA_URL + "show_baby_log_weight";
    //宝宝起居(喂食)
    public static final String SHOW_BABY_LOG_FEEDING = DATA_URL + "show_baby_log_feeding";
    //宝宝起居(营养)
    public static final String SHOW_BABY_LOG_NUTRITION = DATA_URL + "show_baby_log_nutrition";
    //宝宝起居(身高)
    public static final String SHOW_BABY_LOG_HEIGHT = DATA_URL + "show_baby_log_height";
    //宝宝起居(尿液)
    public static final String SHOW_BABY_LOG_URINATE = DATA_URL + "show_baby_log_urinate";
    //我的
    public static final String MESSAGE = DATA_URL + "message";
    //我的订单
    public static final String MY_ORDER = DATA_URL + "my_order";
    //我的订单--按条件查询
    public static final String OUT_ORDER = DATA_URL + "out_order";
    //预订
    public static final String BOOKING_SERVICE = DATA_URL + "booking_service";
    //合作协议
    public static final String CONTRACT = DATA_URL + "contract";
    //评论提交
    public static final String COMMENTS_YS = DATA_URL + "comments_ys";
    //历史优惠券
    public static final String HISTORY_COUPONS = DATA_URL + "history_coupons";
    //删除
    public static final String REMOVE = DATA_URL + "remove";
    //我的收藏
    public static final String COLLECTION_LIST = DATA_URL + "collection_list";
    //幼师收藏
    public static final String COLLECTION = DATA_URL + "collection";
    //历史留言
    public static final String MESSAGE_POST = DATA_URL + "message_post";
    //推荐有礼
    public static final String REWARD = DATA_URL + "reward";
    //约课
    public static final String HER_BOOKING = DATA_URL + "her_booking";
    //推荐
    public static final String OTHERSEND = DATA_URL + "othersend";
    //请假
    public static final String HER_LEVEL_PACKAGE = DATA_URL + "her_level_package";
    //美容包层
    public static final String PARENTING_PACKAGE = DATA_URL + "parenting_package";
    //个人描述
    public static final String PERSONALITY_DESCRIPTION = DATA_URL + "personality_description";
    //充值
    public static final String ADD_VALUE_PACKAGE = DATA_URL + "add_value_package";
    //建议
    public static final String SCORE = DATA_URL + "score";
    //关于我们
    public static final String ABOUT = DATA_URL + "about";
    //生日提醒
    public static final String BORN = DATA_URL + "born";
    //接宝宝
    public static final String PARENTING = DATA_URL + "parenting";
    //支付页
    public static final String PAYINFO = DATA_URL + "payinfo";
    //宝妈评论
    public static final String COMMENTS_PACKAGE = DATA_URL + "comments_package";
    //用户评论
    public static final String USER_COMMENTS = DATA_URL + "user_comments";
    //我的订单详情
    public static final String MY_ORDERINFO = DATA_URL + "my_orderinfo";
    //幼师评论
    public static final String HER_COMMENTS = DATA_URL + "her_comments";
    // 幼师定制
    public static final String CUSTOM_ORDER = DATA_URL + "custom_order&";
    //修改密码
    public static final String BACK_PASSWORD = DATA_URL + "back_password";
    //个人信息
    public static final String USERINFOR = DATA_URL + "userinfo";
    //反馈建议
    public static final String FEEDBACK = DATA_URL + "feedback";
    //版本控制
    public static final String VERSION = DATA_URL + "version";
    //登录
    public static final String LOGIN = DATA_URL + "login&";
    //等级模式
    public static final String HERLEVEL = DATA_URL + "herlevel";
    //注册
    public static final String REGISTERED = DATA_URL + "registered&";
    //验证码功能
    public static final String SENDSMS = DATA_URL + "sendsms";
    //提交修改名字
    public static final String SAVENAME = DATA_URL + "savename";
    //修改生日
    public static final String SAVEDUEDATE = DATA_URL + "saveduedate";
    //提交修改头像
    public static final String SAVEPHOTO = DATA_URL + "savephoto";
    //提交修改邮箱
    public static final String SAVEEMAIL = DATA_URL + "saveemail";
    //提交修改昵称
    public static final String SAVENICKNAME = DATA_URL + "savenickname";
    //幼服定制介绍
    public static final String CUSTOM_INTRODUCE = DATA_URL + "custom_introduce";
    //美容服务介绍
    public static final String SERVICE_INTRODUCE = DATA_URL + "service_introduce";
    //体检介绍
    public static final String PHYSICAL_TEST = DATA_URL + "physical_test";
    //福利、积分、优惠方式
    public static final String PAY_STYLE = DATA_URL + "pay_style";
    //体检-体检类型
    public static final String PHYSICAL_TYPE = DATA_URL + "physical_type";
    //营养饮食计划-介绍
    public static final String DIET_INTRODUCE = DATA_URL + "diet_introduce";
    //营养饮食计划-城市
    public static final String DIET_CITY = DATA_URL + "diet_city";
    //美容服务-城市-筛选时用
    public static final String SERVICE_CITY = DATA_URL + "service_city";
    //美容服务-城市-展示时用
    public static final String CITY_LIST = DATA_URL + "city_list";
    //营养饮食计划-预约预订
    public static final String DIET_BOOKING = DATA_URL + "diet_booking";
    //服务类型
    public static final String SERVICE_TYPE = DATA_URL + "service_type";
    //营养饮食计划-快速预定
    public static final String FAST_ORDER = DATA_URL + "fast_order";
    //营养饮食计划-编辑订单
    public static final String EDIT_ORDER = DATA_URL + "edit_order";
    //接送服务-我的订单列表
    public static final String MY_SERVICE_ORDER = DATA_URL + "my_service_order";
    //接送服务-我的订单详情
    public static final String MY_SERVICE_ORDER_INFO = DATA_URL + "my_service_order_info";
    //接送服务-服务地点
    public static final String SERVICES_ADDRESS = DATA_URL + "services_address";
    //接送服务-添加地址
    public static final String ADD_SERVICES_ADDRESS = DATA_URL + "add_services_address";
    //接送服务-编辑地址
    public static final String EDIT_SERVICES_ADDRESS = DATA_URL + "edit_services_address";
    //接送服务-删除地址
    public static final String DELETE_SERVICES_ADDRESS = DATA_URL + "delete_services_address";
    //接送服务-默认地址
    public static final String SERVICES_ADDRESS_DEFAUL = DATA_URL + "services_address_default";

    /**
     * Complete WeChat OAuth2 access-token address rather than a relative path. It must go through
     * HttpUtil.getFullUrl or getMsg, because the relative overloads would put URL in front of it
     * and produce a broken address.
     */
    public static final String WEIXIN = "https://api.weixin.qq.com/sns/oauth2/access_token?";
    //第三方
    public static final String OTHERREGISTERED = DATA_URL + "otherregistered";
    /**
     * Pairs with OTHERREGISTERED for third-party sign-in. It has no trailing ampersand, so any
     * parameters must be sent as RequestParams.
     */
    public static final String OTHERLOGIN = DATA_URL + "otherlogin";

    /**
     * Ends in "postData=", so the caller has to append the value itself. The string is used
     * exactly as written, so any reserved characters in that value must already be encoded.
     */
    public static final String PAY_SUCCESSFUL = DATA_URL + "pay_successful&postData=";
    //服务接口-查询优惠券
    public static final String NOT_COUPONS = DATA_URL + "not_coupons";


}
