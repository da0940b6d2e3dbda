/*
 * Turns bank identifiers into Android resource ids and display names. Eight-digit numeric codes
 * pick a card icon or background color, short lowercase aliases pick an icon_bank_ image or color,
 * and two methods translate between aliases and Chinese bank names. Each lookup is a plain switch
 * on a String, so a null argument throws NullPointerException and an unmatched value takes the
 * default branch. Results are written to static fields shared by the methods and returned at once,
 * so no call depends on an earlier one.
 */
package com.evnotor.home.utils.CommonUtils;

import com.evnotor.home.R;

public class BankResources {

    /**
     * Scratch slot written by both icon lookups just before they return it. It carries nothing
     * between calls that a caller should read.
     */
    private static int bankIcon;

    /**
     * Shared the same way by getBankColor and getBankColorByAlias, and overwritten by each call.
     */
    private static int bankColor;
    /*
        * 通过银行编号获取对应图标*/
    public static int getBankIcon(String bankCode) {
        // Matching is exact and case-sensitive on the whole string. For example "01020000" selects
        // bank_gongshang, while "1020000" or a code with a trailing space misses every case and
        // returns icon_bank.
        switch (bankCode) {
            case "01000000":
                bankIcon = R.mipmap.bank_youzhengchuxu;
                break;
            case "01020000":
                bankIcon = R.mipmap.bank_gongshang;
                break;
            case "01030000":
                bankIcon = R.mipmap.bank_zhongguonongye;
                break;
            case "01040000":
                bankIcon = R.mipmap.bank_zhongguo;
                break;
            case "01050000":
                bankIcon = R.mipmap.bank_jianshe;
                break;
            case "03010000":
                bankIcon = R.mipmap.bank_jiaotong;
                break;
            case "03040000":
                bankIcon = R.mipmap.bank_huaxua;
                break;
            case "03050000":
                bankIcon = R.mipmap.bank_mingshen;
                break;
            case "03060000":
                bankIcon = R.mipmap.bank_guangfa;
                break;
            case "03070000":
                bankIcon = R.mipmap.bank_pingan;
                break;
            case "03080000":
                bankIcon = R.mipmap.bank_zhaoshang;
                break;
            case "03090000":
                bankIcon = R.mipmap.bank_xinye;
                break;
            case "03100000":
                bankIcon = R.mipmap.bank_pufa;
                break;
            case "04012900":
                bankIcon = R.mipmap.bank_shanghai;
                break;
            case "04083320":
                bankIcon = R.mipmap.bank_ningbo;
                break;
            case "04233310":
                bankIcon = R.mipmap.bank_hangzhou;
                break;
            // Unknown codes get the generic bank icon rather than an error, so every non-null code
            // yields a drawable id.
            default:
                bankIcon = R.mipmap.icon_bank;
        }
        return bankIcon;
    }
    /*
       * 银行卡背景*/
    public static int getBankColor(String bankCode) {
        // Covers the same sixteen codes as getBankIcon, so one code gives a matching icon and
        // background.
        switch (bankCode) {
            case "01000000":
                bankColor = R.color.youzheng_bg;
                break;
            case "01020000":
                bankColor = R.color.gongshang_bg;
                break;
            case "01030000":
                bankColor = R.color.nongye_bg;
                break;
            case "01040000":
                bankColor = R.color.zhongguo_bg;
                break;
            case "01050000":
                bankColor = R.color.jianshe_bg;
                break;
            case "03010000":
                bankColor = R.color.jiaotong_bg;
                break;
            case "03040000":
                bankColor = R.color.huaxia_bg;
                break;
            case "03050000":
                bankColor = R.color.mingsheng_bg;
                break;
            case "03060000":
                bankColor = R.color.guangfa_bg;
                break;
            case "03070000":
                bankColor = R.color.pingan_bg;
                break;
            case "03080000":
                bankColor = R.color.zhaoshang_bg;
                break;
            case "03090000":
                bankColor = R.color.xingye_bg;
                break;
            case "03100000":
                bankColor = R.color.pufa_bg;
                break;
            case "04012900":
                bankColor = R.color.shanghai_bg;
                break;
            case "04083320":
                bankColor = R.color.ningbo_bg;
                break;
            case "04233310":
                bankColor = R.color.hangzhou_bg;
                break;
            // An unknown code reuses the background of the 01020000 case, so such a card cannot be
            // told apart from that one by color alone.
            default:
                bankColor = R.color.gongshang_bg;
        }
        return bankColor;
    }

    //通过银行别名获取对应银行图标
    public static int getBankIconByAlias(String bankCode) {
        // Takes a lowercase alias, despite the parameter name bankCode, and picks from the
        // icon_bank_ images. Fifteen aliases are known, and case matters, so "ICBC" gets the
        // generic icon.
        switch (bankCode) {
            case "psbc":
                bankIcon = R.mipmap.icon_bank_youzheng;
                break;
            case "icbc":
                bankIcon = R.mipmap.icon_bank_gongshang;
                break;
            case "abc":
                bankIcon = R.mipmap.icon_bank_nongye;
                break;
            case "boc":
                bankIcon = R.mipmap.icon_bank_zhongguo;
                break;
            case "ccb":
                bankIcon = R.mipmap.icon_bank_jianse;
                break;
            case "bcm":
                bankIcon = R.mipmap.icon_bank_jiaotong;
                break;
            case "hxbank":
                bankIcon = R.mipmap.icon_bank_huaxia;
                break;
            case "cmbc":
                bankIcon = R.mipmap.icon_bank_minsheng;
                break;
            case "gdb":
                bankIcon = R.mipmap.icon_bank_guangfa;
                break;
            case "pabank":
                bankIcon = R.mipmap.icon_bank_pingan;
                break;
            case "cmb":
                bankIcon = R.mipmap.icon_bank_zhaoshang;
                break;
            case "cib":
                bankIcon = R.mipmap.icon_bank_xinye;
                break;
            case "spdb":
                bankIcon = R.mipmap.icon_bank_pufa;
                break;
            case "ceb":
                bankIcon = R.mipmap.icon_bank_guangda;
                break;
            case "citic":
                bankIcon = R.mipmap.icon_bank_zhongxin;
                break;
            default:
                bankIcon = R.mipmap.icon_bank;
        }
        return bankIcon;
    }

    /**
     * Holds the result of getBankNameByCode, which is a bank name despite the field's name. Each
     * call overwrites it.
     */
    private static String bankCode;

    /**
     * Holds the result of getBankCodeByName. Each call overwrites it before returning.
     */
    private static String bankAlias;

    //通过银行别名获取银行名称
    public static String getBankNameByCode(String name) {
        // Despite the method name, this takes an alias and returns a display name. It covers the
        // same fifteen aliases as getBankIconByAlias, and anything else takes the default branch.
        switch (name) {
            case "psbc":
                bankCode = "邮政储蓄银行";
                break;
            case "icbc":
                bankCode = "";
                break;
            case "abc":
                bankCode = "";
                break;
            case "boc":
                bankCode = "";
                break;
            case "ccb":
                bankCode = "";
                break;
            case "bcm":
                bankCode = "";
                break;
            case "hxbank":
                bankCode = "";
                break;
            case "cmbc":
                bankCode = "";
                break;
            case "gdb":
                bankCode = "";
                break;
            case "pabank":
                bankCode = "";
                break;
            case "cmb":
                bankCode = "";
                break;
            case "cib":
                bankCode = "";
                break;
            case "spdb":
                bankCode = "";
                break;
            case "ceb":
                bankCode = "";
                break;
            case "citic":
                bankCode = "";
                break;
            default:
                bankCode = "";
        }
        return bankCode;
    }

    //通过银行名称获取银行别名
    public static String getBankCodeByName(String bankName) {
        // Works in the reverse direction and needs the exact Chinese bank name. A different
        // wording or a trailing space is treated as unknown and takes the default branch.
        switch (bankName) {
            case "邮政储蓄银行":
                bankAlias = "";
                break;
            case "中国银行":
                bankAlias = "";
                break;
            case "农业银行":
                bankAlias = "";
                break;
            case "工商银行":
                bankAlias = "";
                break;
            case "建设银行":
                bankAlias = "";
                break;
            case "交通银行":
                bankAlias = "";
                break;
            case "华夏银行":
                bankAlias = "";
                break;
            case "民生银行":
                bankAlias = "";
                break;
            case "广发银行":
                bankAlias = "";
                break;
            case "平安银行":
                bankAlias = "pabank";
                break;
            case "招商银行":
                bankAlias = "";
                break;
            case "兴业银行":
                bankAlias = "";
                break;
            case "浦发银行":
                bankAlias = "";
                break;
            case "光大银行":
                bankAlias = "";
                break;
            case "中信银行":
                bankAlias = "citic";
                break;
            default:
                bankAlias = "";


        }
        return bankAlias;
    }

    //通过银行别名获取银行卡背景
    public static int getBankColorByAlias(String bankCode) {
        // Alias counterpart of getBankColor, keyed by the same fifteen aliases as
        // getBankIconByAlias. An unmatched alias gets default_bg, whereas getBankColor falls back
        // to a specific bank's color.
        switch (bankCode) {
            case "psbc":
                bankColor = R.color.youzheng_bg;
                break;
            case "icbc":
                bankColor = R.color.gongshang_bg;
                break;
            case "abc":
                bankColor = R.color.nongye_bg;
                break;
            case "boc":
                bankColor = R.color.zhongguo_bg;
                break;
            case "ccb":
                bankColor = R.color.jianshe_bg;
                break;
            case "bcm":
                bankColor = R.color.jiaotong_bg;
                break;
            case "hxbank":
                bankColor = R.color.huaxia_bg;
                break;
            case "cmbc":
                bankColor = R.color.mingsheng_bg;
                break;
            case "gdb":
                bankColor = R.color.guangfa_bg;
                break;
            case "pabank":
                bankColor = R.color.pingan_bg;
                break;
            case "cmb":
                bankColor = R.color.zhaoshang_bg;
                break;
            case "cib":
                bankColor = R.color.xingye_bg;
                break;
            case "spdb":
                bankColor = R.color.pufa_bg;
                break;
            case "ceb":
                bankColor = R.color.ningbo_bg;
                break;
            case "citic":
                bankColor = R.color.shanghai_bg;
                break;
            default:
                bankColor = R.color.default_bg;
        }
        return bankColor;
    }

}
