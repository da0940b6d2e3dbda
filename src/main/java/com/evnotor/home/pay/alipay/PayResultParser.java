/*
 * Pulls the resultStatus and result strings out of Alipay's raw payV2 map; a null map or a missing
 * key makes the matching getter return null.
 */
package com.evnotor.home.pay.alipay;

import java.util.Map;

/**
 * 解析支付宝 payV2 返回的结果 Map：resultStatus、result
 */
public class PayResultParser {
    private String resultStatus;
    private String result;

    public PayResultParser(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
