/*
 * Integer codes for lock callbacks. Progress codes 1 to 6 cover the connection and binding steps,
 * and result codes 0, 10 and 11 cover outcomes. The two sets do not overlap.
 */
package com.norbetro.ydbleapi.bean;

/**
 * 回调中使用的进度码与错误码
 */
public class Constants {

    /** 正在连接设备 */
    public static final int YD_BLE_PROGRESS_CODE_CONNETCT = 1;
    /** 连接设备成功 */
    public static final int YD_BLE_PROGRESS_CODE_CONNETCT_SUCCESS = 2;
    /** 连接设备失败 */
    public static final int YD_BLE_PROGRESS_CODE_CONNETCT_FAILED = 3;
    /** 连接已断开 */
    public static final int YD_BLE_PROGRESS_CODE_DISCONNETCT = 4;
    /** 注册失败 */
    public static final int YD_BLE_PROGRESS_CODE_REGIST_FAILED = 5;
    /** 绑定成功 */
    public static final int YD_BLE_PROGRESS_CODE_BIND_SUCCESS = 6;

    /** 操作成功 */
    public static final int YD_BLE_ERROR_CODE_SUCCESS = 0;
    /** 历史记录同步成功 */
    public static final int YD_BLE_ERROR_CODE_SYN_HISTORY_SUCCESS = 10;
    /** 配置门锁失败 */
    public static final int YD_BLE_ERROR_CONFIG_FAILED = 11;

    /**
     * The private constructor keeps this a holder of constants only.
     */
    private Constants() {
    }
}
