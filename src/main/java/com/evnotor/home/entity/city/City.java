/*
 * City record for an indexed list. getSection returns the uppercase first letter of the pinyin, or
 * # when the pinyin is empty or starts with a non-letter.
 */
package com.evnotor.home.entity.city;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class City {
    //城市名
    public String name;
    //城市的拼音
    public String pinyin;

    public long cityId;

    public double locationLng;

    public double locationLat;


    public City(String name, String pinyin, long cityId, double locationLng, double locationLat) {
        this.name = name;
        this.pinyin = pinyin;
        this.cityId = cityId;
        this.locationLng = locationLng;
        this.locationLat = locationLat;
    }

    /**
     * 根据拼音取得首字母
     */
    public String getSection() {
        // Null or empty pinyin goes into the # group.
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }
        String c = pinyin.substring(0, 1);
        // The pattern is compiled on every call. For example, pinyin beijing gives B, while pinyin
        // starting with a digit gives #.
        Pattern p = Pattern.compile("[a-zA-Z]");
        Matcher m = p.matcher(c);
        if (m.matches()) {
            return c.toUpperCase();
        } else {
            return "#";
        }
    }
}
