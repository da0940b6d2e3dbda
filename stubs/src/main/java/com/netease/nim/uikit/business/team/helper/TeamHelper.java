// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit, a source module, not served; an IM service
// cannot be had here): team display names (the stand-in knows no team nicknames, so the
// account stands for the name).
package com.netease.nim.uikit.business.team.helper;

import com.netease.nim.uikit.api.NimUIKit;

public final class TeamHelper {

    /** "你" for the current account, else the member's name. */
    public static String getTeamMemberDisplayNameYou(String teamId, String account) {
        if (account != null && account.equals(NimUIKit.getAccount())) {
            return "你";
        }
        return getDisplayNameWithoutMe(teamId, account);
    }

    public static String getDisplayNameWithoutMe(String teamId, String account) {
        return account;
    }
}
