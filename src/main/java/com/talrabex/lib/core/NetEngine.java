/*
 * Sends one DataBlock as a JSON POST to the upload URL and reports the outcome to the listener.
 * The block is wrapped in an envelope with the keys v, method and params, serialized, logged and
 * then posted. MyCallBack parses the reply. Only a code of "0" counts as success. A different
 * code, an unparsable body or a network error all end in onFailure.
 */
package com.talrabex.lib.core;

import com.talrabex.lib.constants.NetConfig;
import com.talrabex.lib.model.DataBlock;
import com.talrabex.lib.util.JsonUtil;
import com.talrabex.lib.util.StatLog;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.PostRequest;
import online.bellenex.HttpUtils.model.HttpHeaders;
import online.bellenex.OkHttpUtils;

/**
 * 数据上传引擎，具体的数据上传策略由{@link UpLoadManager}中维护。
 * <p>
 *    单独的数据管理和数据上传。不同步骤进行处理，不进行交叉耦合控制。
 * </p>
 *
 */
public class NetEngine {

    public final static String TAG = "TamicStat::TaNetEngine";
    private String mHostUrl;  // 数据上传Url
    private IUpLoadListener mUpLoadListener;

    public NetEngine(IUpLoadListener upLoadListener) {
        // The URL is read once here, so a later change to NetConfig.ONLINE_URL only affects
        // engines created afterwards.
        mHostUrl = NetConfig.ONLINE_URL;
        mUpLoadListener = upLoadListener;
    }
    /** 开始上传数据
     */
    public void start(DataBlock dataBlock) {
        // LinkedHashMap keeps the JSON keys in insertion order: v, method, params.
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("v", "1.0");
        content.put("method","createLog");
        content.put("params", dataBlock);
        String chars = JsonUtil.toJson(content);
        StatLog.d(chars);
        PostRequest request = OkHttpUtils.post(mHostUrl)
                .tag(this)
                .headers(new HttpHeaders())
                .upJson(chars);
        request.execute(new MyCallBack());

    }
    /**
     * 停止数据上传
     */
    void cancel() {

    }

    class MyCallBack extends HttpCallback<String> {
        @Override
        public void onSuccess(String s, Call call, Response response) {
            // 返回值中 code 为 "0" 表示上传成功

            ResponseEntity entity = JsonUtil.parseObject(s, ResponseEntity.class);
            // For example, a reply body of {"code":"0"} calls onSuccess, while {"code":"1"} or a
            // body that parses to null calls onFailure.
            if (entity != null && "0".equals(entity.code)) {
                // The listener may be null, so each callback is guarded.
                if (mUpLoadListener != null) mUpLoadListener.onSuccess();
            } else {
                if (mUpLoadListener != null) mUpLoadListener.onFailure();
            }
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            // The base handler runs first, then the failure is passed on to the listener.
            super.onError(call, response, e);
            if (mUpLoadListener != null) mUpLoadListener.onFailure();
        }
    }

    /**
     * Only the code field of the reply is mapped; any other fields are ignored.
     */
    private class ResponseEntity {
        public String code;
    }
}
