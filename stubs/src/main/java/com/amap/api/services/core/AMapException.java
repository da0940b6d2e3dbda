// Stand-in for the AMap search SDK (com.amap.api:search, served but its searches go to the vendor's hosts): called members only.
package com.amap.api.services.core;

public class AMapException extends Exception {

    /** 搜索成功的返回码 */
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** 请求参数非法（如空关键字） */
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;
}
