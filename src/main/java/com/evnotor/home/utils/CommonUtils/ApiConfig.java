/*
 * Supplies two fixed lookups: a constant prefix string for API access, and a classification label
 * picked by numeric id through a switch whose fifteen cases each set the returned tag.
 */
package com.evnotor.home.utils.CommonUtils;

/**
 * Api前缀与分类标签
 */

public class ApiConfig {

    //接入Api的前缀
    public static String getApiPrefix(){
        return "api";
    }

    /**
     * Matches the id against cases 1 through 15. Any other id, including zero, negatives or 16,
     * goes to the default branch, which has no statements, so tag keeps the value it was given
     * before the switch and that value is returned.
     */
    public static String getLabel(int classifyId) {
        String tag = "";
        switch (classifyId) {
            case 1:
                tag = "";
                break;
            case 2:
                tag = "";
                break;
            case 3:
                tag = "";
                break;
            case 4:
                tag = "";
                break;
            case 5:
                tag = "";
                break;
            case 6:
                tag = "";
                break;
            case 7:
                tag = "";
                break;
            case 8:
                tag = "";
                break;
            case 9:
                tag = "";
                break;
            case 10:
                tag = "";
                break;
            case 11:
                tag = "";
                break;
            case 12:
                tag = "";
                break;
            case 13:
                tag = "";
                break;
            case 14:
                tag = "";
                break;
            case 15:
                tag = "";
                break;

            default:
        }
        return tag;
    }

}
