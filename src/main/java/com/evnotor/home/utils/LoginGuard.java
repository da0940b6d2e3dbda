/*
 * Opens a NIM P2P chat with the given account through NimManager, logging in first when it reports
 * no login. In that case the chat is started only from the login callback's onLoginSuccess, with
 * the same context and account.
 */
package com.evnotor.home.utils;

import android.content.Context;

import com.evnotor.home.nim.NimManager;

/**
 * NIM登录守卫。
 *
 * 需要打开 P2P 会话时调用此方法，若未登录NIM会先登录再执行。
 */
public class LoginGuard {

    /**
     * 确保NIM已登录后执行回调
     * @param account 会话对象账号
     * @param context UI上下文
     */
    public static void runAfterLogin(String account, Context context) {
        if (NimManager.getInstance().isLoggedIn()) {
            NimManager.getInstance().startP2PSessionWithPermission(context, account);
        } else {
            NimManager.getInstance().loginWithCallback(new NimManager.LoginCallback(context) {
                @Override
                public void onLoginSuccess() {
                    NimManager.getInstance().startP2PSessionWithPermission(context, account);
                }
            });
        }
    }
}
