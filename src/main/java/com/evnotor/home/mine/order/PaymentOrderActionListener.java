/*
 * Actions on an order that a host implements: confirming its price, opening its contract, paying
 * it, or opening its application page, each keyed by order number.
 */
package com.evnotor.home.mine.order;

import com.evnotor.home.entity.OrderSuccessEntity;

public interface PaymentOrderActionListener {

    void confirmPrice(int dingType, OrderSuccessEntity entity, String orderNo, int orderVersion);

    void openContract(String orderNo, int orderVersion);

    void payOrder(String orderNo, int dingType, String totalFee);

    void openApplyPage(String orderNo, String applyUrl, boolean isContract, int orderVersion);
}
