/*
 * Holds the fields of a payment order request as public strings and objects with no logic of its
 * own; callers fill and read the fields directly, and the Serializable marker lets the whole
 * object pass between components through Java serialization.
 */
package com.evnotor.home.entity.BankCard;

import java.io.Serializable;

public class LianLianPayEntity implements Serializable{
    public String no_order;
    public String dt_order;
    public String name_goods;
    public String info_order;
    public String money_order;
    public String notify_url;
    public String oid_partner;
    public String sign_type;
    public String busi_partner;
    public String no_idcard;
    public String name_user;
    public String risk_item;
    public String sign;
    public String user_id;
    /**
     * This and the other fields typed Object accept any value; Java serialization of the entity
     * succeeds only if the value held at that moment is itself serializable.
     */
    public Object pay_type;
    public String app_merchant_id;
    public String wechat_app_id;
    public String col_oidpartner;
    public Object col_userid;
    public Object secured_partner;
    public String mob_bind;
    public Object valid_order;
    public Object type_user;
    public Object shareing_data;
    public Object buyer_confirm_valid;
    public Object seller_send_valid;

    public String type_idcard;
    public String ver_app;

}
