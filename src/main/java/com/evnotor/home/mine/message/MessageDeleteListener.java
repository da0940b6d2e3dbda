/*
 * Callback that receives a message id and its list position for handling.
 */
package com.evnotor.home.mine.message;

public interface MessageDeleteListener {
    void onMessageDelete(int messageId,int position);
}
