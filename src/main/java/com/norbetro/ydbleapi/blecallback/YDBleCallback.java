/*
 * A namespace for the lock callback interfaces; the private constructor prevents instances. The
 * interfaces differ in how they report intermediate steps: onStage, onProgress with a message, or
 * onProgress with a percent. HistoryCallback is the only one without an error method, and
 * OtaCallback the only one whose success carries a single object instead of varargs.
 */
package com.norbetro.ydbleapi.blecallback;

/**
 * 门锁操作的回调接口
 */
public class YDBleCallback {

    private YDBleCallback() {
    }

    /**
     * 通用回调
     */
    public interface GeneralCallback {
        /**
         * Varargs leave the number and types of results to each operation.
         */
        void onSuccess(Object... args);

        void onError(int errorCode, String errorMessage);
    }

    /**
     * 匹配（配置）门锁回调
     */
    public interface matchLockCallback {
        void onStage(int stage, String message);

        void onSuccess(Object... args);

        void onError(int errorCode, String errorMessage);
    }

    /**
     * 绑定门锁回调
     */
    public interface BindLockCallback {
        void onProgress(int progress, String message);

        void onSuccess(Object... args);

        void onError(int errorCode, String errorMessage);
    }

    /**
     * 密码操作回调
     */
    public interface OperatePwdCallback {
        void onStage(int stage, String message);

        void onSuccess(Object... args);

        void onError(int errorCode, String errorMessage);
    }

    /**
     * 开门历史记录回调
     */
    public interface HistoryCallback {
        /**
         * Reports stages and success only, so a caller learns of a failed sync only through what
         * the stages report.
         */
        void onStage(int stage, String message);

        void onSuccess(Object... args);
    }

    /**
     * 固件升级回调
     */
    public interface OtaCallback {
        void onSuccess(Object result);

        void onProgress(int percent);

        void onError(int errorCode, String errorMessage);
    }
}
