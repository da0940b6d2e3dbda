/*
 * Groups three BaseMessageEntity summaries in separate slots; a slot that is never assigned stays
 * null, so readers must check each one.
 */
package com.evnotor.home.entity.mine;

import java.io.Serializable;

public class LocalMessageEntity implements Serializable {

    public BaseMessageEntity  activityMessage;

    public BaseMessageEntity estateMessage;

    public BaseMessageEntity platformMessage;

}
