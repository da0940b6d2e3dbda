/*
 * Holds a year and month, with the period's start and end dates kept as text.
 */
package com.evnotor.home.entity.bill;

import java.io.Serializable;

/**
 * @描述 年月实体
 */

public class BillYerEntity implements Serializable {
    public String endDate;
    public String startDate;
    public int month;
    public int year;
}
