/*
 * Holds a payment's outcome: business, payment and outside order numbers, status, error message,
 * pay date, channel, type and item codes, channel name and receiving tenant id.
 */
package com.evnotor.home.entity;

import java.io.Serializable;

public class PayResultEntity implements Serializable {

    /**
     * Every field is private and reached only through plain getters and setters that pass values
     * through unchanged; unlike HouseShowTagEntity, nothing turns null into "", so any string
     * getter returns null until its setter is called with a value.
     */
    private String businessOrderNo;
    private String payOrderId;
    private String outerPayOrderNo;
    /**
     * status and channel are ints that read 0 until set, and this class gives no value a meaning
     * of its own, so callers must agree on the codes.
     */
    private int status;
    private String errorMsg;
    /**
     * payDate stays as a string, and no date parsing or format check happens here.
     */
    private String payDate;
    private int channel;
    private String payTypeCode;
    private String payItemCode;
    private String payChannelName;
    private String receiptTenantId;

    /**
     * Getter and setter pairs follow the field order above, one pair per field.
     */
    public String getBusinessOrderNo() {
        return businessOrderNo;
    }

    public void setBusinessOrderNo(String businessOrderNo) {
        this.businessOrderNo = businessOrderNo;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public String getOuterPayOrderNo() {
        return outerPayOrderNo;
    }

    public void setOuterPayOrderNo(String outerPayOrderNo) {
        this.outerPayOrderNo = outerPayOrderNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getPayDate() {
        return payDate;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getPayTypeCode() {
        return payTypeCode;
    }

    public void setPayTypeCode(String payTypeCode) {
        this.payTypeCode = payTypeCode;
    }

    public String getPayItemCode() {
        return payItemCode;
    }

    public void setPayItemCode(String payItemCode) {
        this.payItemCode = payItemCode;
    }

    public String getPayChannelName() {
        return payChannelName;
    }

    public void setPayChannelName(String payChannelName) {
        this.payChannelName = payChannelName;
    }

    public String getReceiptTenantId() {
        return receiptTenantId;
    }

    public void setReceiptTenantId(String receiptTenantId) {
        this.receiptTenantId = receiptTenantId;
    }
}
