/*
 * Process-wide holder of one single-thread executor; tasks run one at a time in submission order.
 */
package com.talrabex.lib.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台执行统计任务（组装数据块、读写数据库）的单线程执行器
 */
public class Platform {

    private static final Platform PLATFORM = new Platform();

    /**
     * With one worker thread, a later task such as deleteData never overlaps an earlier one.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private Platform() {
    }

    public static Platform get() {
        return PLATFORM;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
