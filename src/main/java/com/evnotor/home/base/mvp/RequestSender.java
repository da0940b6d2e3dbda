/*
 * Callback that receives the finished request map built by sendRequest in the MVP base activity
 * and fragment.
 */
package com.evnotor.home.base.mvp;

import java.util.Map;

public interface RequestSender {

    void sendRequest(Map<String, Object> params);

}
