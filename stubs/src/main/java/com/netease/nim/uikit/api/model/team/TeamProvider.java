// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit, a source module, not served; an IM service
// cannot be had here): gives team members (the stand-in knows no teams).
package com.netease.nim.uikit.api.model.team;

import com.netease.nimlib.sdk.team.model.TeamMember;

public interface TeamProvider {
    TeamMember getTeamMember(String teamId, String account);
}
