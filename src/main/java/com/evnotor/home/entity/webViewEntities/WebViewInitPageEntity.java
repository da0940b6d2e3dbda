package com.evnotor.home.entity.webViewEntities;

import com.evnotor.home.entity.share.ShareEntity;

import java.io.Serializable;

/**
 * Pairs a page title and a canBack flag with a nested ShareEntity holding share content.
 */
public class WebViewInitPageEntity implements Serializable {
    public boolean canBack;
    public String title;
    public ShareEntity shareData;
}
