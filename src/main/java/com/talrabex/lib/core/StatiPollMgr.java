/*
 * Calls StaticsManagerImpl.onScheduleTimeOut repeatedly on the main thread through a Handler.
 * start and stop guard a single running flag.
 */
package com.talrabex.lib.core;

import android.os.Handler;
import android.os.Looper;

import com.talrabex.lib.util.StatLog;

/**
 * 上传轮询定时器：启动后每隔一个周期调用一次 {@link StaticsManagerImpl#onScheduleTimeOut()}
 */
public class StatiPollMgr {

    private static final String TAG = "StatiPollMgr";

    private final StaticsManagerImpl mStaticsManager;
    /**
     * Bound to the main looper, so each timeout callback runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mPeriod;
    private boolean mRunning = false;

    private final Runnable mPollTask = new Runnable() {
        @Override
        public void run() {
            mStaticsManager.onScheduleTimeOut();
            // Rescheduling after the call means the period counts from the end of each run. The
            // task keeps going until stop removes it.
            mHandler.postDelayed(this, mPeriod);
        }
    };

    public StatiPollMgr(StaticsManagerImpl staticsManager) {
        mStaticsManager = staticsManager;
    }

    /**
     * 启动定时器；已在运行时保持原有节奏，不重新计时
     *
     * @param period 周期，单位毫秒
     */
    public synchronized void start(int period) {
        // A second start, even with another period, is ignored, and a period of 0 or less never
        // starts.
        if (mRunning || period <= 0) {
            return;
        }
        mPeriod = period;
        mRunning = true;
        mHandler.postDelayed(mPollTask, mPeriod);
        StatLog.d(TAG, "poll start, period " + period);
    }

    public synchronized void stop() {
        // After stop clears the flag, start can schedule the task again with a new period.
        mHandler.removeCallbacks(mPollTask);
        mRunning = false;
        StatLog.d(TAG, "poll stop");
    }
}
