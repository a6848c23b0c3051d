/*
 * Collects constants shared across the app: the server base addresses, local directory names for
 * saved images and recordings, internal and server result codes, order type and status values, a
 * bind mode name, version check results and upgrade types.
 */
package com.fenrelix.wlzx.common;

public class ApiConstant {

    //BaseURL域名地址
    public static final String API_BASE_URL = "https://server.example:8080/api";
    /**
     * The same host and port as API_BASE_URL but without the /api path.
     */
    public static final String API_BASE_URL_O = "https://server.example:8080";

    /**
     * Each directory value starts with a slash, so plain concatenation such as APP_DIR + IMAGE_DIR
     * gives /wlzx/images.
     */
    public static final String APP_DIR = "/wlzx";

    public static final String IMAGE_DIR = "/images";//保存图片到本地的地址

    public static final String RECORD_DIR = "/records";//保存录音文件到本地地址

    //登录DB错误码
    public static final int CODE_DB_FAIL=-1;
    /**
     * Local failure codes are negative and CODE_OK is 0, so they never collide with the server
     * codes that start at 1000.
     */
    public static final int CODE_WL_DB_FAIL=-2;
    public static final int CODE_NET_ERROR=-3;
    public static final int CODE_WL_FILE_FAIL=-4;

    //内部操作成功代码
    public static final int CODE_OK=0;

    //手机号码已使用
    public static final int CODE_PHONE_USED=1000;
    //手机号码未使用
    public static final int CODE_PHONE_NOT_USED=1001;
    //手机号码校验失败
    public static final int CODE_VERIFY_FAIL=1002;
    //输入手机号码与短信验证码不匹配
    public static final int CODE_SECRET_CODE_INVALID=1003;
    //登录失败
    public static final int CODE_LOGIN_FAIL=1004;
    //用户未注册
    public static final int CODE_USER_REGISTER_STATUS_DEFAULT=1005;
    //企业已经停用
    public static final int CODE_USER_CORP_STATUS_PAUSE_STOP=1006;
    //用户微信未绑定
    public static final int CODE_USER_WX_NOT_USED=1007;
    //手机号码格式错误
    public static final int CODE_PHONE_ERROR =1008;
    //企业付费用户数量已达上限
    public static final int CODE_SHOP_USER_MAX=1009;
    //用户已停用
    public static final int CODE_USER_STATUS_STOP=1010;
    //用户已经存在
    public static final int CODE_MOBILE_EXISTED=1014;
    //微信用户已存在
    public static final int CODE_WXUNIONID_EXISTED=1015;
    //用户已经存在且密码错误
    public static final int CODE_MOBILE_EXISTED_WRONG_PASSWORD =1016;

    //密码和密码不相同
    public static final int CODE_SHOP_NOTEQUAL_PASSWORD=1017;




    /**
     * Order types and statuses are strings, not ints, so they must be compared with equals.
     */
    public static final String ORDER_TYPE_MAIN="0";
    public static final String ORDER_TYPE_ADDITIONAL="1";

    public static final String ORDER_STATUS_UNHANDLE="0";
    public static final String ORDER_STATUS_HANDLED="1";
    public static final String ORDER_STATUS_DELETED="2";

    public static final String MODE_BIND="Bind";

    /**
     * APP_VERSION_ERROR has the same value -1 as CODE_DB_FAIL, so an int must be checked against
     * only one of these two sets.
     */
    public static final int APP_VERSION_ERROR=-1;
    public static final int APP_VERSION_LASTEST=0;
    public static final int APP_VERSION_NEW=1;

    //版本升级类型
    public static final String APP_MUST_UPGRADE_TYPE="1";
    public static final String APP_UN_MUST_UPGRADE_TYPE="0";
}
