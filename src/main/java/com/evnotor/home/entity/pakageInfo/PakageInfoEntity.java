/*
 * Serializable version record with a name string, a long version code, a force flag, a url and
 * description text; no comparison logic lives here.
 */
package com.evnotor.home.entity.pakageInfo;

import java.io.Serializable;

public class PakageInfoEntity implements Serializable {

   public String versionName;
   public long versionCode;
   public boolean isForce;
   public String url;
   public String versionInfo;

}
