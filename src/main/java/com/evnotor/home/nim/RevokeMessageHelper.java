/*
 * Builds the Chinese notice shown in place of a revoked message. buildRevokeTip first works out
 * the real sender, counting a robot as the sender when it sent the message. If the given login
 * account differs from that sender, the tip names the login account through
 * buildRevokeTipForSession, with team roles. Otherwise it names the sender: by team display name,
 * or as "你" (you) or "对方" (the other side) in a one-to-one chat.
 */
package com.evnotor.home.nim;

import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;

public class RevokeMessageHelper {
    public static String buildRevokeTip(IMMessage message, String loginAccount) {
        String sendAccount = message.getFromAccount();
        if (message.getMsgType() == MsgTypeEnum.robot) {
            // This cast takes robot-type messages to carry a RobotAttachment.
            RobotAttachment robotAttachment = (RobotAttachment) message.getAttachment();
            if (robotAttachment.isRobotSend()) {
                sendAccount = robotAttachment.getFromRobotAccount();
            }
        }
        // An empty loginAccount always takes the else branch. Example: with loginAccount "a" and
        // sender "b", the tip is built for "a".
        if (!TextUtils.isEmpty(loginAccount) && !loginAccount.equals(sendAccount)) {
            return buildRevokeTipForSession(message.getSessionId(), message.getSessionType(), loginAccount);
        } else {
            String tip = "";
            if(message.getSessionType() == SessionTypeEnum.Team) {
                tip = TeamHelper.getTeamMemberDisplayNameYou(message.getSessionId(),message.getFromAccount());
            }else if(message.getSessionType() == SessionTypeEnum.P2P) {
                // Compared with the UI kit account rather than loginAccount. Other session types
                // keep an empty tip, giving just "撤回了一条消息".
                tip = message.getFromAccount().equals(NimUIKit.getAccount())?"你":"对方";
            }
            return tip + "撤回了一条消息";
        }
    }

    public static String buildRevokeTipForSession(String sessionId, SessionTypeEnum type, String account) {
        // Only teams get a role prefix; every other session type gets the fixed text.
        if (type == SessionTypeEnum.Team) {

            String tip = "";
            if(NimUIKit.getAccount().equals(account)) {
                tip = "你";
            }else {
                TeamMember member = NimUIKit.getTeamProvider().getTeamMember(sessionId,account);
                String sendName = TeamHelper.getDisplayNameWithoutMe(sessionId,account);
                // A null member is labelled as a manager ("管理员"). A normal member matches neither
                // branch, so the result is just "撤回了一条成员消息" with no name.
                if(member == null || member.getType() == TeamMemberType.Manager) {
                    tip = "管理员 " + sendName + " ";
                }else if(member.getType() == TeamMemberType.Owner) {
                    tip = "群主 " + sendName + " ";
                }
            }
            return  tip + "撤回了一条成员消息";
        } else {
           return "撤回了一条消息";
        }
    }
}
