/*
 * Lists an order's pay options: alipay and wepay flags, a quick-pay group with its own flags and
 * saved bank cards, the payment order id, fee text, contract sign type and preformatted arrears
 * lines.
 */
package com.evnotor.home.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PayWayEntity implements Serializable {
    public boolean alipay;
    public boolean wepay;
    public QuickPayEntity quickpay;
    public String payOrderId;
    public String payFeeStr;
    public int contractSignType;//1：系统签订合同  2：线下合同
    public ArrayList<String> payTypes;//欠租需要展示的支付流水，格式处理过了，前端直接显示

    /**
     * QuickPayEntity and CardPayEntity are non-static inner classes that need an enclosing
     * PayWayEntity to be created, while CardEntity is static and does not.
     */
    public class QuickPayEntity {
        public boolean flag;
        public boolean alipay;
        public boolean wepay;
        public CardPayEntity cardpay;

    }

    public class CardPayEntity {
        public boolean flag;
        public List<CardEntity> cards;
    }

    public static class CardEntity {
        public String bankName;
        public String bankNo;
        public String bankCode;
        public String mobile;
        /**
         * Per-card selection flag, kept on the card itself alongside its bank and mobile data.
         */
        public boolean isSelect;
    }
}
