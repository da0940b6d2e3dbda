/*
 * Holds instant-messaging credentials: the user's id and token, and the housekeeper's id.
 */
package com.evnotor.home.entity;

import java.io.Serializable;

public class NimUserEntity implements Serializable {
    private String imId;
    private String imToken;
    private String housekeeperImId;
    
    /**
     * Each getter stores "" into a null field before returning it, so after the first get the
     * field is no longer null; the setters accept null, which the next get turns into "" again.
     */
    public String getImId() {
        if (imId == null) imId = "";
		return imId;
	}
	public void setImId(String imId) {
		this.imId = imId;
	}
	public String getImToken() {
        if (imToken == null) imToken = "";
		return imToken;
	}
	public void setImToken(String imToken) {
		this.imToken = imToken;
	}
    public String getHousekeeperImId() {
        if(housekeeperImId == null) housekeeperImId = "";
        return housekeeperImId;
    }
    public void setHousekeeperImId(String housekeeperImId) {
        this.housekeeperImId = housekeeperImId;
    }
}
