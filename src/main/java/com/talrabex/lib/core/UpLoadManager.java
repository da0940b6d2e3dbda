/*
 * Sends a DataBlock through a fresh NetEngine and acts on its callbacks, passing itself as the
 * listener. On success it deletes the uploaded database rows on the Platform executor. On failure
 * it only logs, so the rows stay for the next report. The manager is a single shared instance.
 */
package com.talrabex.lib.core;

import android.content.Context;

import com.talrabex.lib.db.helper.StaticsAgent;
import com.talrabex.lib.model.DataBlock;
import com.talrabex.lib.service.Platform;
import com.talrabex.lib.util.StatLog;

/**
 * 数据上传策略：把数据块交给 {@link NetEngine} 上传，成功后删除本地已上传的记录，
 * 失败时保留记录等下次上传。
 */
public class UpLoadManager implements IUpLoadListener {

    private static final String TAG = "UpLoadManager";

    private static UpLoadManager sInstance;

    private UpLoadManager() {
    }

    /**
     * The context argument is unused; the one instance is created lazily under the class lock.
     */
    public static synchronized UpLoadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UpLoadManager();
        }
        return sInstance;
    }

    public void report(DataBlock dataBlock) {
        // A null block is ignored, so no start is logged and no callbacks follow.
        if (dataBlock == null) {
            return;
        }
        onStart();
        // 每次新建引擎，使用当前的上传地址
        new NetEngine(this).start(dataBlock);
    }

    @Override
    public void onSuccess() {
        StatLog.d(TAG, "upload success");
        // Deletion runs on the single-thread Platform executor, so it is serialized with other
        // queued statistics tasks instead of running on the callback's thread.
        Platform.get().execute(new Runnable() {
            @Override
            public void run() {
                StaticsAgent.deleteData();
            }
        });
    }

    @Override
    public void onFailure() {
        StatLog.d(TAG, "upload failure, data kept for next report");
    }

    @Override
    public void onStart() {
        StatLog.d(TAG, "upload start");
    }
}
