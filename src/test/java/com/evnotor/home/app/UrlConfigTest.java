package com.evnotor.home.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The one setting that points the app's server URLs at this machine. */
public class UrlConfigTest {
    @Test
    public void hostPropertyReplacesSchemeAndHostOfEveryUrl() {
        System.setProperty("evnotor.host", "http://127.0.0.1:1234");
        try {
            assertEquals("http://127.0.0.1:1234/pms-oml/ml", UrlConfig.getMlApiUrl());
            assertEquals("http://127.0.0.1:1234/pms-pay/payresult/queryPayStatus", UrlConfig.getPayStatusUrl());
            assertEquals("http://127.0.0.1:1234/room-detail/index.html", UrlConfig.getRoomDetailUrl());
        } finally {
            System.clearProperty("evnotor.host");
        }
        assertEquals("https://gateway.example", UrlConfig.getGmlBaseUrl());
    }
}
