/*
 * Runs a 60-second countdown that ticks every second and forwards the ticks and the end to an
 * optional listener. The finished flag is shared by start, cancel and the timer's onFinish, so
 * each run reports its end to the listener exactly once. It is reported whether the run ran out,
 * was cancelled, or was replaced by a new start.
 */
package com.garvira.pay.util;

import android.os.CountDownTimer;

/**
 * 短信验证码的 60 秒倒计时。
 */
public class CountDownHelper {
	private static final long TOTAL_MS = 60 * 1000L;
	private static final long INTERVAL_MS = 1000L;

	private CountDownListener listener;
	private CountDownTimer timer;
	/**
	 * Starts as true, so isFinished reports true before the first start and cancel has nothing to
	 * report.
	 */
	private boolean finished = true;

	public void setListener(CountDownListener listener) {
		this.listener = listener;
	}

	/** 重新开始倒计时，正在进行的倒计时先取消。 */
	public void start() {
		// Cancelling first stops any running timer. If that timer was still counting, the listener
		// hears it finish before the new run begins.
		cancel();
		finished = false;
		timer = new CountDownTimer(TOTAL_MS, INTERVAL_MS) {
			@Override
			public void onTick(long millisUntilFinished) {
				// The listener is read at each tick, so calling setListener(null) mid-run silences
				// the later callbacks.
				if (listener != null) {
					listener.onCountDownTick(millisUntilFinished);
				}
			}

			@Override
			public void onFinish() {
				// The flag is set before the listener runs, so a listener that calls isFinished
				// already sees true.
				finished = true;
				if (listener != null) {
					listener.onCountDownFinished();
				}
			}
		};
		timer.start();
	}

	/** 取消倒计时并通知结束，按钮恢复可点。 */
	public void cancel() {
		// After a natural finish the timer field is still set, but finished is already true, so
		// cancel sends no second finish callback.
		if (timer != null) {
			timer.cancel();
			timer = null;
			if (!finished) {
				finished = true;
				if (listener != null) {
					listener.onCountDownFinished();
				}
			}
		}
	}

	public boolean isFinished() {
		return finished;
	}
}
