package com.talrabex.lib.constants;

/**
 * 网络相关配置，如上传网址
 *
 */
public class NetConfig {

    /**数据上传Url*/
    public static  String ONLINE_URL = "http://test1.upload.example/myhome/api/applog";

}
