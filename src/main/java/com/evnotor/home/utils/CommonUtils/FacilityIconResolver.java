/*
 * Maps a hyphenated facility or service code to the mipmap icon shown for it. A single switch does
 * the lookup, and any code it does not know gets a placeholder image, so the result is always a
 * usable resource id for non-null input.
 */
package com.evnotor.home.utils.CommonUtils;

import com.evnotor.home.R;

/**
 * 设施图标匹配
 */
public class FacilityIconResolver {
    /**
     * Static scratch slot overwritten by every getFacilityIcon call just before the value is
     * returned.
     */
    private static int facilityIcon;

    /**
     * Compares the whole code exactly and case-sensitively against twenty-five known values. For
     * example "air-condition" yields icon_gongyu_kongtiao, while "Air-Condition" or "aircondition"
     * fall to the default. A null code throws NullPointerException from the String switch.
     */
    public static int getFacilityIcon(String facilityCode) {
        switch (facilityCode) {
            case "chest"://衣柜
                facilityIcon = R.mipmap.icon_gongyu_yigui;
                break;
            case "air-condition"://空调
                facilityIcon = R.mipmap.icon_gongyu_kongtiao;
                break;
            case "freezer"://冰箱
                facilityIcon = R.mipmap.icon_gongyu_refrigerator;
                break;
            case "washer"://洗衣机
                facilityIcon = R.mipmap.icon_gongyu_xiyiji;
                break;
            case "bed"://床
                facilityIcon = R.mipmap.icon_gongyu_bed;
                break;
            case "tv"://电视
                facilityIcon = R.mipmap.icon_gongyu_dianshi;
                break;
            case "collect-express"://收快递
                facilityIcon = R.mipmap.icon_gongyu_expressage;
                break;
            // Codes with the i- and p- prefixes are distinct keys, so i-washroom and p-washroom
            // each need their own case and icon.
            case "i-washroom"://独立卫生间
                facilityIcon = R.mipmap.icon_gongyu_pawn;
                break;
            case "p-cookhouse"://公共厨房
                facilityIcon = R.mipmap.icon_gongyu_gonggongchufang;
                break;
            case "i-veranda"://独立阳台
                facilityIcon = R.mipmap.icon_gongyu_duliyangtai;
                break;
            case "sofa"://沙发
                facilityIcon = R.mipmap.icon_gongyu_sofa;
                break;
            case "i-cookhouse"://独立厨房
                facilityIcon = R.mipmap.icon_gongyu_dulichufang;
                break;
            case "microwave-oven"://微波炉
                facilityIcon = R.mipmap.icon_gongyu_weibolu;
                break;
            case "housekeeping"://保洁
                facilityIcon = R.mipmap.icon_gongyu_baojie;
                break;
            case "aptitude-control"://可控性
                facilityIcon = R.mipmap.icon_gongyu_kekong;
                break;
            // The key is wlan, not wifi, so a caller sending "wifi" gets the placeholder.
            case "wlan"://wifi
                facilityIcon = R.mipmap.icon_gongyu_wifi_adaptor;
                break;
            case "contract-sign"://合同
                facilityIcon = R.mipmap.icon_gongyu_hetong;
                break;
            case "feedback"://反馈
                facilityIcon = R.mipmap.icon_gongyu_fankui;
                break;
            case "digital-tv"://数字电视
                facilityIcon = R.mipmap.icon_gongyu_shuzidianshi;
                break;
            case "dry-cleaner"://干洗
                facilityIcon = R.mipmap.icon_gongyu_ganxi;
                break;
            case "maintenance-service"://维修
                facilityIcon = R.mipmap.icon_gongyu_weixiu;
                break;
            case "p-washroom"://公共卫生间
                facilityIcon = R.mipmap.icon_gongyu_gonggongweishengjian;
                break;
            case "move-house"://搬家
                facilityIcon = R.mipmap.icon_gongyu_banjia;
                break;
            case "desk"://书桌
                facilityIcon = R.mipmap.icon_gongyu_shuzuo;
                break;
            case "take-out"://外卖
                facilityIcon = R.mipmap.icon_gongyu_waimai;
                break;
            // Unrecognized codes show this placeholder instead of failing, so adding a facility
            // without a case here still renders something.
            default:
                facilityIcon = R.mipmap.img_empty_little;
                break;
        }
        return facilityIcon;
    }


}
