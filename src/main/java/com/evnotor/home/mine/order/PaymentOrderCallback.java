/*
 * Single-method callback that hands a loaded PaymentOrderEntity to its receiver.
 */
package com.evnotor.home.mine.order;

import com.evnotor.home.entity.order.PaymentOrderEntity;

public interface PaymentOrderCallback {
    void onPaymentOrderResult(PaymentOrderEntity orderEntity);
}
