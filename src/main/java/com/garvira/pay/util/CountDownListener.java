/*
 * Receives countdown events from CountDownHelper: ticks while it runs, and one finish call when it
 * ends or is cancelled.
 */
package com.garvira.pay.util;

public interface CountDownListener {
	/** 每秒一次，参数为剩余毫秒数。 */
	void onCountDownTick(long remainingMs);

	void onCountDownFinished();
}
