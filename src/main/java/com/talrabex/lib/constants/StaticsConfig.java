package com.talrabex.lib.constants;

/**
 * 统计Sdk的配置
 * Function : 所有的静态配置都在这里
 *
 */
public class StaticsConfig {

    /**------------------------------ sdk版本相关信息 ----------------------------------------------*/
    /**sdk 版本名*/
    public static final String SDK_VERSION_NAME = "1.0.0";
    /**sdk 版本号*/
    public static final int SDK_VERSION_CODE = 1;

    /**sdk Debug描述*/
    public static boolean DEBUG = false;


    /**
     * 自定义参数
     */
    public static class Params {

        /**自定义唯一标识*/
        public static String UUID = "";
        /**自定义城市ID*/
        public static String CITY_ID = "";
        /**自定义客户ID*/
        public static long CUSTOMER_ID = 0;

    }

    /**
     * Holds only static settings and is never instantiated. The Params fields are written at
     * runtime by the StatInterface setters.
     */
    private StaticsConfig() {}
}
