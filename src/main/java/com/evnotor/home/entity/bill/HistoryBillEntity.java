/*
 * Lists the years that have bills, each with the month numbers recorded for it, as in the sample
 * above.
 */
package com.evnotor.home.entity.bill;

import java.io.Serializable;
import java.util.ArrayList;

public class HistoryBillEntity implements Serializable {

    /**
     * bills : [{"year":2018,"mouths":[1]},{"year":2017,"mouths":[11,10,9,8]},{"year":2016,"mouths":[12,10]},{"year":2015,"mouths":[7]},{"year":2014,"mouths":[5]}]
     */

    public ArrayList<Bill> bills;


    public class Bill implements Serializable {
        /**
         * year : 2018
         * mouths : [1]
         */

        public int year;
        /**
         * Month numbers for this year, such as 11, 10, 9, 8, kept in the order received.
         */
        public ArrayList<Integer> mouths;
    }
}
