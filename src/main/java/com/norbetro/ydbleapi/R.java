package com.norbetro.ydbleapi;

/**
 * 门锁Sdk使用的资源，资源本身在应用的 res 中
 */
public final class R {

    private R() {
    }

    public static final class string {
        public static final int accessToken_invalid = com.evnotor.home.R.string.accessToken_invalid;

        private string() {
        }
    }
}
