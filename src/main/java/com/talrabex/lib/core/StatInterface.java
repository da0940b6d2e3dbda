package com.talrabex.lib.core;

import android.content.Context;

import com.talrabex.lib.constants.NetConfig;
import com.talrabex.lib.constants.StaticsConfig;
import com.talrabex.lib.model.HeaderInfo;

import java.util.HashMap;

/**
 * 用户接口
 *
 */
public final class StatInterface {

    /**sdk 上下文*/
    private static Context mContext;

    /**30分钟上传*/
    public static final int UPLOAD_TIME_THIRTY = 30;

    /**20分钟上传*/
    public static final int UPLOAD_TIME_TWENTY = 20;

    /**10分钟上传*/
    public static final int UPLOAD_TIME_TEN = 10;

    /**5分钟上传*/
    public static final int UPLOAD_TIME_FIVE = 5;

    /**1分钟上传*/
    public static final int UPLOAD_TIME_ONE = 1;

    /**上传策略:默认是1分钟*/
    private static int intervalRealTime = UPLOAD_TIME_ONE;

    /**上传Policy*/
    protected static UploadPolicy mUploadPolicy;

    /**------------ sdk Header相关的 ------------*/
    private static HeaderInfo mHeaderInfo = new HeaderInfo();

    /**
     * 初始化
     *
     * @param context 上下文
     * @param appid 标识ID
     * @param assetName 资源名称
     */
    public static void initialize(Context context, int appid, String assetName) {
        // 初始化Context
        mContext = context;
        // 初始化StatiSdk
        StatSdk.getInstance(mContext).init(appid, assetName);
    }


    /**
     * Never returns null; the header is recreated if it was cleared.
     */
    public static HeaderInfo getHeaderInfo() {
        if (mHeaderInfo == null) {
            mHeaderInfo = new HeaderInfo();
        }
        return mHeaderInfo;
    }

    /**
     * 设置上传策略
     *
     * @param uploadPolicy 策略
     * @param time 策略参数
     */
    public static void setUploadPolicy(UploadPolicy uploadPolicy, int time) {

        // A null policy falls back to interval mode and leaves intervalRealTime unchanged.
        if (uploadPolicy == null) {
            mUploadPolicy = UploadPolicy.UPLOAD_POLICY_INTERVAL;
            return;
        }
        mUploadPolicy = uploadPolicy;
        // The time is in minutes and must be 1..60; anything else, e.g. 0 or 90, becomes 1.
        if (time > 0 && time <= 60)  intervalRealTime = time;
        else                         intervalRealTime = UPLOAD_TIME_ONE;

    }

    /**
     * Get The Upload Time is IntervalPolicy!
     * @return  upload time
     */
    public static int getIntervalRealTime() {
        return intervalRealTime;
    }

    /**
     * Stores the value as given, without the 1..60 bound that setUploadPolicy applies. It is read
     * as minutes by StaticsManagerImpl.startSchedule.
     */
    public static void setIntervalRealTime(int time) {
        intervalRealTime = time;
    }

    /**
     * 设置上传地址
     *
     * @param url 地址
     */
    public static void setUploadUrl(String url) {
        // NetEngine copies this URL in its constructor, so only engines built after this call use
        // the new address.
        NetConfig.ONLINE_URL = url;
    }
    /**
     * 设置统计唯一标识
     *
     * @param uuid 唯一标识
     */
    public static void setUUID(String uuid) {
        StaticsConfig.Params.UUID = uuid;
    }

    /**
     * 设置城市ID
     * @param cityId 城市ID
     */
    public static void setCityId(String cityId) {
        StaticsConfig.Params.CITY_ID = cityId;
    }

    /**
     * 设置用户ID
     * @param customerId 用户ID
     */
    public static void setCustomerId(long customerId) {
        // Negative ids are stored as 0.
        if (customerId < 0l) customerId = 0l;
        StaticsConfig.Params.CUSTOMER_ID = customerId;
    }

    /**
     * Method: 记录应用启动.
     */
    public static void recordAppStart() {
        // Uses the context saved by initialize, so initialize should be called before this and the
        // other methods using mContext.
        StatSdk.getInstance(mContext).recordAppStart();
    }

    /**
     * Method: 记录应用退出.
     */
    public static void recordAppEnd() {
        StatSdk.getInstance(mContext).recordAppEnd();
    }

    /**
     * Method: 记录页面开始.
     * @param context 上下文
     */
    public static void recordPageStart(Context context) {
        // Page methods use the context passed in rather than the saved one.
        StatSdk.getInstance(context).recordPageStart(context);
    }

    /**
     * Method: 记录页面结束.
     */
    public static void recordPageEnd(Context context) {
        StatSdk.getInstance(context).recordPageEnd();
    }

    /**
     * Method:重新发送缓存的数据.
     */
    public static void report() {
        StatSdk.getInstance(mContext).send();
    }

    /**
     * 上传缓存的数据
     * call this send all data!!!
     *
     */
    public static void reportData() {
        // Allowed only under the development policy. It also throws when setUploadPolicy was never
        // called, since mUploadPolicy starts null.
        if (mUploadPolicy != UploadPolicy.UPLOAD_POLICY_DEVELOPMENT) {
            throw new RuntimeException("call reportData(), you must will UploadPolicy set : UPLOAD_POLICY_DEVELOPMENT!");
        }
        report();
    }

    /**
     * @param key key
     * @param value value
     */
    public static void onPageParams(String key, String value) {
        StatSdk.getInstance(mContext).setPageParameter(key, value);
    }


    /**
     * Method:使用自定义事件统计功能.
     * @param identifier 自定义事件对应的Key
     */
    public static void initEvent(String identifier) {
        StatSdk.getInstance(mContext).initEvent(identifier);
    }


    /**
     * @param key key
     * @param value value
     */
    public static void onEventParams(String key, String value) {
        StatSdk.getInstance(mContext).setEventParameter(key, value);
    }

    /**
     * Method:使用自定义事件统计功能.
     * @param identifier 自定义事件对应的Key
     */
    public static void onEvent(String identifier) {
        // Records the event with no parameters.
        onEvent(identifier, (HashMap<String, Object>)null);
    }


    /**
     * Method:使用自定义事件统计功能.
     * @param identifier 自定义事件对应的Key
     * @param key key
     * @param value value
     */
    public static void onEvent(String identifier, String key, Object value) {
        // Wraps the single key and value in a new map.
        HashMap<String, Object> parameters = new HashMap<>(16);
        parameters.put(key, value);
        onEvent(identifier, parameters);
    }

    /**
     * Method:使用自定义事件统计功能.
     * @param identifier 自定义事件对应的Key
     * @param parameters 参数
     */
    public static void onEvent(String identifier, HashMap<String, Object> parameters) {
        StatSdk.getInstance(mContext).onEvent(identifier, parameters);
    }

    /**
     * Stata Application operator!
     * init                     ----->
     * recordAppStart           ----->
     * recordPageStart          ----->
     * initEvent                ----->
     * onEvent                  ----->
     * recordPageEnd            ----->
     * recordPageStart          ----->
     * recordPageEnd            ----->
     * recordAppEnd             ----->
     * report                   ----->
     */
    private StatInterface() {}


    /**
     * sdk Upload Policy
     *
     */
    public enum UploadPolicy {
        UPLOAD_POLICY_DEVELOPMENT, UPLOAD_POLICY_INTERVAL
    }
}
