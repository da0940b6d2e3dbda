/*
 * Serializable holder of a single bill amount, kept as a string rather than a number.
 */
package com.evnotor.home.entity.order;

import java.io.Serializable;

public class MonthPayEntity implements Serializable {

    public String billFee;

}
