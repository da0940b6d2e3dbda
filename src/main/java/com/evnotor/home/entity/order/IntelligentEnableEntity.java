/*
 * Serializable pair of independent boolean permissions, both false until set.
 */
package com.evnotor.home.entity.order;

import java.io.Serializable;

public class IntelligentEnableEntity implements Serializable {

    public boolean enableBooking;//是否可以预约

    public boolean enableEntry;//是否可以入住

}
