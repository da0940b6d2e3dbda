/*
 * Holds server addresses for several environments and hands out the production ones through static
 * getters. Each getter passes one prod* field through host(), stores the result in a matching
 * private field and returns it; the getters read only prod* fields. When the evnotor.host system
 * property is set, host() swaps in its scheme and host, so the same build can be pointed at
 * another server. ApiConstants reads these getters once, when it loads.
 */
package com.evnotor.home.app;

public class UrlConfig {

    /**
     * Final and never passed through host(), so the evnotor.host property does not redirect it.
     */
    public static final String privacyPolicyUrl = "https://static.example/mllegal/privacy.html";//隐私政策

    //环境231
    private static String env231MyHomeUrl = "http://api231.test.example/myhome";
    private static String env231ApiUrl = "http://api231.test.example";
    private static String env231StaticUrl = "http://static231.test.example";
    private static String env231RoomDetailUrl = "http://static231.test.example/room-detail/index.html";
    private static String env231PayStatusUrl = "http://api231.test.example/pms-pay/payresult/queryPayStatus";//支付结果查询

    //环境240
    private static String env240MyHomeUrl = "http://api240.test.example/myhome";
    private static String env240ApiUrl = "http://api240.test.example";
    private static String env240StaticUrl = "http://static240.test.example";
    private static String env240RoomDetailUrl = "http://static240.test.example/room-detail/index.html";
    private static String env240PayStatusUrl = "http://api240.test.example/pms-pay/payresult/queryPayStatus";//支付结果查询

    //环境244
    private static String env244MyHomeUrl = "http://api244.test.example/myhome";
    private static String env244ApiUrl = "http://api244.test.example";
    private static String env244StaticUrl = "http://static244.test.example";
    private static String env244RoomDetailUrl = "http://static244.test.example/room-detail/index.html";
    private static String env244PayStatusUrl = "http://api244.test.example/pms-pay/payresult/queryPayStatus";//支付结果查询

    //环境246
    private static String env246MyHomeUrl = "http://api246.test.example/myhome";
    private static String env246ApiUrl = "http://api246.test.example";
    private static String env246StaticUrl = "http://static246.test.example";
    private static String env246RoomDetailUrl = "http://static246.test.example/room-detail/index.html";
    private static String env246PayStatusUrl = "http://api246.test.example/pms-pay/payresult/queryPayStatus";//支付结果查询

    //环境248
    private static String env248MyHomeUrl = "http://api248.test.example/myhome";
    private static String env248ApiUrl = "http://api248.test.example";
    private static String env248StaticUrl = "http://static248.test.example";
    private static String env248RoomDetailUrl = "http://static248.test.example/room-detail/index.html";
    private static String env248PayStatusUrl = "http://api248.test.example/pms-pay/payresult/queryPayStatus";//支付结果查询

    //环境246后台
    private static String backend246MyHomeUrl = "http://backend246.test.example/myhome";
    private static String backend246ApiUrl = "http://backend246.test.example";
    private static String backend246StaticUrl = "http://backend-static246.test.example";
    private static String backend246RoomDetailUrl = "http://backend-static246.test.example/room-detail/index.html";
    private static String backend246PayStatusUrl = "http://backend246.test.example/pms-pay/payresult/queryPayStatus";//支付结果查询

    private static String papiMyHomeUrl = "http://api.live.example/myhome";
    private static String papiApiUrl = "http://api.live.example";
    private static String pstaticUrl = "http://static.live.example";
    private static String pstaticRoomDetailUrl = "http://static.live.example/room-detail/index.html";
    private static String papiPayStatusUrl = "http://api.live.example/pms-pay/payresult/queryPayStatus";//支付结果查询

    /**
     * Each of these is overwritten on every call to its getter and then holds the last value
     * returned; serverUrl and gmlBaseUrl get the same string from different getters.
     */
    private static String mlApiUrl;
    private static String h5MlUrl;
    private static String roomDetailUrl;
    private static String gmlBaseUrl;
    private static String serverUrl;
    private static String payStatusUrl;

    /**
     * 系统属性 evnotor.host（如 http://127.0.0.1:8080）替换 URL 的协议和主机；未设置时保持原值。
     */
    public static String host(String url) {
        // The property is read on every call, so setting it after startup affects later getter
        // calls, but not values ApiConstants has already stored.
        String host = System.getProperty("evnotor.host");
        // The pattern matches a lowercase scheme, '://' and everything up to the first '/', so the
        // path survives: prodMlApiUrl keeps its '/pms-oml/ml' tail after the new host. A URL whose
        // scheme has uppercase letters does not match and is returned unchanged.
        return host == null ? url : url.replaceFirst("^[a-z]+://[^/]+", host);
    }

    /**
     * Reads the same field as getGmlBaseUrl, so the two return equal strings.
     */
    public static String getServerUrl(){
        serverUrl = host(prodGmlBaseUrl);
        return serverUrl;
    }

    public static String getMlApiUrl() {
        mlApiUrl = host(prodMlApiUrl);
        return mlApiUrl;
    }

    /**
     * The path '/pms-pay/payresult/queryPayStatus' is kept, and only the gateway host is replaced
     * when the property is set.
     */
    public static String getPayStatusUrl() {
        payStatusUrl = host(prodPayStatusUrl);

        return payStatusUrl;
    }

    public static String getGmlBaseUrl() {
        gmlBaseUrl = host(prodGmlBaseUrl);

        return gmlBaseUrl;
    }

    /**
     * h5BaseUrl in ApiConstants comes from here, so the contract page URLs follow this host.
     */
    public static String getH5MlUrl() {
        h5MlUrl = host(prodH5MlUrl);
        return h5MlUrl;
    }

    public static String getRoomDetailUrl() {
        // The path '/room-detail/index.html' is kept under a replaced host.
        roomDetailUrl = host(prodRoomDetailUrl);
        return roomDetailUrl;
    }

    //正式版
    private static String prodMlApiUrl = "https://gateway.example/pms-oml/ml";
    /**
     * Has no path, so host() replaces the whole string with the property value.
     */
    private static String prodGmlBaseUrl = "https://gateway.example";//主URL
    private static String prodH5MlUrl = "https://h5.example";//用于合同pdf接口
    private static String prodRoomDetailUrl = "https://static.example/room-detail/index.html";
    private static String prodPayStatusUrl = "https://gateway.example/pms-pay/payresult/queryPayStatus";//支付结果查询

    //tpm开发
    private static String tpm3MlApiUrl = "http://gateway-tpm3.test.example/pms-oml/ml";
    private static String tpm3BaseUrl = "http://gateway-tpm3.test.example";//主URL
    private static String tstatic190BaseUrl = "https://static190.test.example";
    private static String tstatic190RoomDetailUrl = "https://static190.test.example/room-detail/index.html";
    private static String tpm3PayStatusUrl = "http://gateway-tpm3.test.example/pms-pay/payresult/queryPayStatus";//支付结果查询

    //dpm3
    private static String dpm3MlApiUrl = "http://gateway-dpm3.test.example/pms-oml/ml";
    private static String dpm3BaseUrl = "http://gateway-dpm3.test.example";//主URL
    private static String tstatic190BaseUrl2 = "https://static190.test.example";
    private static String tstatic190RoomDetailUrl2 = "https://static190.test.example/room-detail/index.html";
    private static String dpm3PayStatusUrl = "http://gateway-dpm3.test.example/pms-pay/payresult/queryPayStatus";//支付结果查询

    //环境pre
    private static String preMyHomeUrl = "http://pre.test.example/myhome";
    private static String preBaseUrl = "http://pre.test.example";//主URL
    private static String tstatic194BaseUrl = "https://static194.test.example";
    private static String tstatic194RoomDetailUrl = "https://static194.test.example/room-detail/index.html";
    private static String prePayStatusUrl = "http://pre.test.example/pms-pay/payresult/queryPayStatus";//支付结果查询

    //tpm1
    private static String tpm1MlApiUrl = "http://gateway-tpm1.test.example/pms-oml/ml";
    private static String tpm1BaseUrl = "http://gateway-tpm1.test.example";
    private static String tpm1H5MlUrl = "http://h5-tpm1.test.example";
    private static String tpm1RoomDetailUrl = "http://pages-tpm1.test.example/room-detail/index.html";
    private static String tpm1PayStatusUrl = "http://gateway-tpm1.test.example/pms-pay/payresult/queryPayStatus";//支付结果查询

}
