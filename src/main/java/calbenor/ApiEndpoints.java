/*
 * Holds the gateway endpoint URLs as static strings, each built once at class load by appending a
 * fixed REST path to a base URL. The base comes from the system property calbenor.gateway, or a
 * built-in default if it is unset, so the property must be set before this class is first used for
 * it to take effect.
 */
package calbenor;

/**
 * 接口地址
 */
public class ApiEndpoints {

    /**
     * The default ends with a slash, so each path below is appended without one; a property value
     * without a trailing slash would join its last segment directly onto the path.
     */
    private static String baseUrl = System.getProperty("calbenor.gateway", "http://203.0.113.10:8867/mobileService/");

    // IMSI查询

    public static String imsiQueryUrl = baseUrl + "example/rest/v1/mobilegw/query/imsi";
    // 预登录
    public static String preloginUrl = baseUrl + "example/rest/v1/mobilegw/prelogin";
    // 登录
    public static String loginUrl = baseUrl + "example/rest/v1/mobilegw/login";
    // 应用信息查询
    public static String queryAppInfosUrl = baseUrl + "example/rest/v1/mobilegw/tsm/queryAppInfos";
    // APP信息详述
    public static String queryAppDetailUrl = baseUrl + "example/rest/v1/mobilegw/tsm/queryAppDetail";

    //发送安全通道适用密钥。
    public static String authSecureChannelUrl = baseUrl + "example/rest/v1/mobilegw/tsm/authSecureChannel";

    //通知业务平台操作结果接口
    public static String notifyOperationResultUrl = baseUrl + "example/rest/v1/mobilegw/tsm/notifyOperationResult";

    //办卡用户信息验证
    public static String authUserInfoUrl = baseUrl + "example/rest/v1/mobilegw/authUserInfo";

    //营业厅信息查询。
    public static String serviceHallUrl = baseUrl + "example/rest/v1/mobilegw/serviceHall";


    //应用个人化接口
   public static String appPersonalizedUrl = baseUrl + "example/rest/v1/mobilegw/tsm/AppPersonalized";

    //预操作接口
   public static String preOperationUrl  = baseUrl + "example/rest/v1/mobilegw/tsm/preOperation";

    //应用状态查询接口
   public static String queryAppStatusUrl = baseUrl + "example/rest/v1/mobilegw/queryAppStatus";

    //发送卡片充值请求接口
   public static String rechargeCardRequestUrl = baseUrl + "example/rest/v1/mobilegw/rechargeCardRequest";

    //卡片充值检查接口
   public static String rechargeCardCheckUrl= baseUrl + "example/rest/v1/mobilegw/rechargeCardCheck";

}
