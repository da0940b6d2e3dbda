/*
 * Checks the stored session with the server and acts on the result. The constructor sends the
 * request at once. On success the returned authentication status is stored in AppPrefs, while an
 * expired-login code clears the user preferences and opens the sign-in screen. Other codes and
 * network errors only show a toast.
 */
package com.evnotor.home.utils.CommonUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.utils.AppPrefs;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.BandToast.BandToastUtils;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证session的有效性，更新用户认证状态
 */
public class SessionValidator {
    private Context context;

    public SessionValidator(Context context) {
        this.context = context;
        requestSession();
    }

    private  void requestSession(){
        //参数
        Map<String,Object> requestParams =new LinkedHashMap<>();
        // Location fields are added before the version and method keys, so those later puts win on
        // any key clash.
        requestParams.putAll(AppContext.getInstance().getLocationParams());
        requestParams.put("","1.0");
        requestParams.put("method", ApiConstants.checkSessionMethod);
        //请求参数
        Map<String,String> requestMap =new LinkedHashMap<>();
        requestMap.put("devId", AppContext.deviceId);
        // Besides the device and session ids, the push registration id is sent as jpushId.
        requestMap.put("jpushId", AppContext.registrationId);
        requestMap.put("sessionId", AppPrefs.getSession());
        requestParams.put("params", requestMap);

        String postJson =new Gson().toJson(requestParams);
        OkHttpUtils
                .post(ApiConstants.customerApiUrl)
                .tag(this)
                .upJson(postJson)
                .execute(new HttpCallback() {

                          @Override
                          public void onSuccess(Object body, Call call, Response response) {
                              handleResponse((String) body, call, response);
                          }

                          public void handleResponse(String body, Call call, Response response) {
                              try {

                                  JSONObject jsonObject=new JSONObject(body.toString());
                                  // Codes are compared as strings. Only "0" reads data.status,
                                  // which must be an int; otherwise a JSONException is thrown and
                                  // only printed.
                                  if ("0".equals(jsonObject.getString("code"))){
                                      JSONObject jsonObjectData=jsonObject.getJSONObject("data");
                                      int status=jsonObjectData.getInt("status");
                                      AppPrefs.setAuthStatus(status);

                                  }else if ("1015".equals(jsonObject.getString("code"))||"1016".equals(jsonObject.getString("code"))){//登录过期
                                      BandToastUtils.show(context, jsonObject.getString("message"), 0, 3);
                                      SharedPreferences preferences= AppContext.userPrefs;
                                      // Every entry in userPrefs is removed, not only the session.
                                      // apply writes in the background without blocking this
                                      // callback.
                                      preferences.edit().clear().apply();
                                      Intent intent=new Intent(context, SignInActivity.class);
                                      intent.putExtra("noSession","isSession");
                                      context.startActivity(intent);
                                  }else {
                                      BandToastUtils.show(context,"", 0, 3);
                                  }
                              } catch (JSONException e) {
                                  // A missing code, message or data field ends up here and is only
                                  // printed, and the stored auth status stays as it was.
                                  e.printStackTrace();
                              }

                          }

                          @Override
                          public void onError(Call call, Response response, Exception exception) {
                              super.onError(call, response, exception);
                              BandToastUtils.show(context,"", 0, 3);

                          }

                      }
                );


    }

}
