package com.evnotor.home.entity.webViewEntities;

import java.io.Serializable;

/**
 * Wraps one integer status in a Serializable holder.
 */
public class WebViewFinanceEntity implements Serializable {
    public int status;
}
