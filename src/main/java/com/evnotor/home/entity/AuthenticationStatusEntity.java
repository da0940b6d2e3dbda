/*
 * Holds a real-name verification result, with the name and identity card number and type.
 */
package com.evnotor.home.entity;

import java.io.Serializable;

public class AuthenticationStatusEntity implements Serializable {
    public int status;//1：审核中  2：审核完成
    public String realName;
    public String cardNo;
    public int cardType;
}
