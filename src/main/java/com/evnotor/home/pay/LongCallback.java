package com.evnotor.home.pay;

/**
 * Callback taking a primitive long, so the value is never boxed.
 */
public interface LongCallback {

    /**
     * Performs this operation on the given argument.
     *
     * @param t the input argument
     */
    void onResult(long  t);
}
