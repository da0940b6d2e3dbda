/*
 * Single-method listener that receives a PaymentOrderEntity once it has been loaded.
 */
package com.evnotor.home.mine.order;

import com.evnotor.home.entity.order.PaymentOrderEntity;

public interface PaymentOrderListener {
    void onPaymentOrderLoaded(PaymentOrderEntity mPaymentOrderEntity);
}
