/*
 * Serializable pair of a canSign flag and a contract number string; the string is null when unset.
 */
package com.evnotor.home.entity.order;

import java.io.Serializable;

public class CheckContractStatus implements Serializable {

    public boolean canSign;

    public String contractNo;

}
