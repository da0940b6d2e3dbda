/*
 * Wraps each lock-server endpoint in one asynchronous call. Except for the access-token check,
 * every method first asks YDAsyncHttpClient.getGeneralParam for the shared request parameters and
 * returns silently when that yields null; it then adds its own fields and sends a GET, POST or PUT
 * through YDAsyncHttpClient. Each response handler decodes the body as UTF-8 JSON, reads ErrNo and
 * ErrMsg, and reports to the caller's listener: ErrNo 0 leads to an onSuccess overload with any
 * parsed payload, other values mostly to onError or onWrong, and transport failures to onError.
 * Token and transport-secret responses are AES-CBC decrypted with the key held in the YDBleManager
 * singleton, so that key must be set before those responses arrive. One static Gson instance,
 * shared by all handlers, maps JSON onto the bean classes.
 */
package com.norbetro.ydbleapi.httpclient;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norbetro.ydbleapi.bean.BleKeyInfo;
import com.norbetro.ydbleapi.bean.DeviceInfo;
import com.norbetro.ydbleapi.bean.HardwareInfo;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.bean.LockerInfo;
import com.norbetro.ydbleapi.bean.OpenDoorHistoryInfo;
import com.norbetro.ydbleapi.bean.SlaveUserInfo;
import com.norbetro.ydbleapi.bean.UserInfo;
import com.norbetro.ydbleapi.bean.UuidAndSecretInfo;
import com.norbetro.ydbleapi.bean.VersionInfo;
import com.norbetro.ydbleapi.bean.YDPermission;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.ydbleapi.util.AesUtil;
import com.norbetro.ydbleapi.util.MyLogger;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance fields, only the static Gson, so calls made on one instance cannot disturb
 * each other through shared fields. Each method returns as soon as it has handed the request to
 * YDAsyncHttpClient, and the result comes back later through the listener it was given, never as a
 * return value.
 */
public class HttpMethod {

    /**
     * 上报lock信息，获取lock uuid
     *
     * @param context
     * @param encryptUuid 通过encryptUuid从服务器获取真实的uuid
     * @param actionListener
     */
    public void getServerUuid(Context context, final String encryptUuid, LockerInfo mLockerInfo, final HttpInterface.GeneralCallback actionListener) {
        // getGeneralParam builds the common parameter map for the given path, which matches the
        // tail of the URL used below. A null result ends the method at once with no listener call,
        // so a caller waiting on the callback never hears back in that case.
        HashMap<String, String> param = YDAsyncHttpClient.getGeneralParam(context, "device/gatewayless_lock");
        if (null == param) {
            return;
        }
        // Each value is prefixed with an empty string so numeric getters become text; by Java
        // string concatenation, a null getter result becomes the four characters "null" rather
        // than an absent parameter.
        param.put("sn",""+mLockerInfo.getSn());
        param.put("mac","" + mLockerInfo.getMac());
        param.put("model","" + mLockerInfo.getModelName());
        param.put("app_version","" + mLockerInfo.getApp_version());
        param.put("hardware_version","" + mLockerInfo.getHardware_version());
        // zigbee_version is put exactly as the getter returns it, without the "" prefix, so a null
        // value stays null in the map instead of turning into the text "null" like its neighbours.
        param.put("zigbee_version", mLockerInfo.getZigbee_version());
        param.put("protocol_version","" + mLockerInfo.getProtocol_version());
        param.put("factory_state","" + mLockerInfo.getFactory_state());
        param.put("has_super","" + mLockerInfo.getHas_super());
        // The uuid is sent in the encrypted form the caller passed in; nothing in this method
        // decrypts or checks it.
        param.put("uuid",encryptUuid);

        // Sent as PUT. Passing the context's main Looper makes the library deliver onSuccess and
        // onFailure on the main thread, so the listener may touch main-thread state directly.
        YDAsyncHttpClient.put("https://api.lockvendor.example/appapi/v1/device/gatewayless_lock",
                new RequestParams(param),
                new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded as UTF-8 and must be a JSON object holding an integer ErrNo
                // and a string ErrMsg; if the body is not JSON or either field is missing, the
                // JSONException is only printed and no listener method runs.
                String responseString = null;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    JSONObject oriObject = new JSONObject(responseString);
                    int errNo = oriObject.getInt("ErrNo");
                    String errMsg = oriObject.getString("ErrMsg");
                    if (0 == errNo) {
                        // On ErrNo 0 the whole response object, not a nested member, is mapped
                        // onto UuidAndSecretInfo by Gson; if Gson returns null, the branch ends
                        // without any listener call.
                        UuidAndSecretInfo uuidAndSecretInfo = mGson.fromJson(responseString, UuidAndSecretInfo.class);
                        if (uuidAndSecretInfo != null) {
                            String uuid = uuidAndSecretInfo.getUuid();
                            String secret = uuidAndSecretInfo.getTrans_secret();
                            // The listener receives result code 0 and the complete bean, from
                            // which it reads the real uuid and the transport secret itself.
                            actionListener.onSuccess(0,uuidAndSecretInfo);

                        }
                    } else if (4002 == errNo) {
                        // ErrNo 4002 is reported through onSuccess with just that code rather than
                        // through onError, so callers must inspect the code to tell it apart from
                        // the normal success that carries a bean.
                        actionListener.onSuccess(4002);
                    } else {
                        // Every other nonzero ErrNo reaches onError together with the server's own
                        // message.
                        actionListener.onError(errNo, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Transport failures pass the HTTP status code reported by the library together
                // with a fixed network-error message; no server ErrNo is available on this path.
                actionListener.onError(statusCode, "连接网络错误");
            }
        });
    }

    /**
     * 设备注册成功或失败告知服务器
     *
     * @param context
     * @param state
     * @param actionListener
     */
    public void deviceRegisterOk(Context context, final String uuid, final String state, final HttpInterface.GeneralCallback actionListener) {
        // Reports the outcome of a lock registration. uuid gets the "" prefix, so null becomes
        // "null", while state is put as given, so a null state stays null in the map.
        HashMap<String, String> param = YDAsyncHttpClient.getGeneralParam(context, "device/gatewayless_lock/register_state");
        if (null == param) {
            return;
        }
        param.put("uuid", "" + uuid);
        param.put("state", state);
        YDAsyncHttpClient.put("https://api.lockvendor.example/appapi/v1/device/gatewayless_lock/register_state", new RequestParams(param),
                new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = null;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    JSONObject oriObject = new JSONObject(responseString);
                    int errNo = oriObject.getInt("ErrNo");
                    String errMsg = oriObject.getString("ErrMsg");
                    // Success carries only code 0; nothing in the response beyond ErrNo and ErrMsg
                    // is read.
                    if (0 == errNo) {
                        actionListener.onSuccess(0);
                    } else {
                        actionListener.onError(errNo, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // A transport failure yields the HTTP status and the fixed network-error message,
                // the same shape as the other registration calls.
                actionListener.onError(statusCode, "连接网络错误");
            }
        });
    }

    /**
     * 绑定设备
     *
     * @param context
     * @param actionListener
     */
    public void bindUserDevice(Context context, final String uuid, final HttpInterface.GeneralCallback actionListener) {
        // Uses a v1 path without the appapi segment; the path handed to getGeneralParam again
        // matches the tail of the URL.
        HashMap<String, String> param = YDAsyncHttpClient.getGeneralParam(context, "gatewaylessbleapi/bind_user_device");
        if (null == param) {
            return;
        }
        param.put("uuid", "" + uuid);
        // POST whose handler is built without a Looper, so the thread that runs the callbacks
        // follows the library default and the calling thread instead of being fixed to the main
        // thread as in the methods that pass getMainLooper().
        YDAsyncHttpClient.post("https://api.lockvendor.example/v1/gatewaylessbleapi/bind_user_device", new RequestParams(param),
                new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = null;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    JSONObject oriObject = new JSONObject(responseString);
                    int errNo = oriObject.getInt("ErrNo");
                    String errMsg = oriObject.getString("ErrMsg");
                    if (0 == errNo) {
                        // Binding success is signalled by code 0 alone; the response carries
                        // nothing further that this method reads.
                        actionListener.onSuccess(0);
                    } else {
                        actionListener.onError(errNo, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                actionListener.onError(statusCode, "连接网络错误");
            }
        });
    }

    /**
     * 获取服务器时间
     *
     * @param context
     * @param actionListener
     */
    public void fetchServerTime(Context context, final HttpInterface.GeneralCallback actionListener) {
        // Only the general parameters are sent; no uuid or other field is added for the time
        // query.
        HashMap<String, String> param = YDAsyncHttpClient.getGeneralParam(context, "server_time");
        if (null == param) {
            return;
        }
        YDAsyncHttpClient.get("https://api.lockvendor.example/appapi/v1/server_time", new RequestParams(param),
                new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = null;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    JSONObject oriObject = new JSONObject(responseString);
                    int errNo = oriObject.getInt("ErrNo");
                    String errMsg = oriObject.getString("ErrMsg");
                    if (0 == errNo) {
                        // time must be numeric; getLong throws otherwise, the JSONException is
                        // printed, and the listener gets no callback. getServerTime further down
                        // asks a different URL for the same field and hands it on as a String
                        // instead.
                        long time = oriObject.getLong("time");
                        actionListener.onSuccess(0, time);
                    } else {
                        actionListener.onError(errNo, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // A failed request reports the HTTP status with the fixed network-error message.
                actionListener.onError(statusCode, "连接网络错误");
            }
        });
    }

    /**
     * 上传电量
     *
     * @param context
     * @param battery
     * @param actionListener
     */
    public void uploadBattery(Context context, LockerInfo mLockerInfo, final String uuid, final int battery ,
                              final HttpInterface.GeneralCallback actionListener) {
        HashMap<String, String> param = YDAsyncHttpClient.getGeneralParam(context, "device/battery");
        if (null == param) {
            return;
        }
        param.put("uuid", "" + uuid);
        // battery is an int turned into decimal text, for example 87 becomes "87"; no range check
        // is done here, so any int value reaches the server unchanged.
        param.put("battery",""+battery);
        // PUT delivered on the main Looper, like the other device-state updates.
        YDAsyncHttpClient.put("https://api.lockvendor.example/appapi/v1/device/battery", new RequestParams(param),
                new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = null;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    JSONObject oriObject = new JSONObject(responseString);
                    int errNo = oriObject.getInt("ErrNo");
                    String errMsg = oriObject.getString("ErrMsg");
                    if (0 == errNo) {
                        actionListener.onSuccess(0);
                    } else {
                        actionListener.onError(errNo, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // On transport failure this method passes a battery-update failure message instead
                // of the generic network-error one used by its neighbours.
                actionListener.onError(statusCode, "更新电量失败");
            }
        });
    }

    /**
     * 从服务器重置BleToken
     *  @param context
     * @param mUuid
     * @param actionListener
     */
    public void resetBleToken(Context context, String mUuid, final HttpInterface.GeneralCallback actionListener) {
        // Requests a fresh BLE token from the server; only the uuid is added, with the "" prefix
        // so null becomes "null".
        HashMap<String, String> param = YDAsyncHttpClient.getGeneralParam(context, "ble/operations/reset_token");
        if (null == param) {
            return;
        }
        param.put("uuid", "" + mUuid);
        YDAsyncHttpClient.post("https://api.lockvendor.example/appapi/v1/ble/operations/reset_token", new RequestParams(param),
                new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = null;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    JSONObject oriObject = new JSONObject(responseString);
                    int errNo = oriObject.getInt("ErrNo");
                    String errMsg = oriObject.getString("ErrMsg");
                    if (0 == errNo) {
                        // Only a masked placeholder is logged, not the body itself, because the
                        // body carries encrypted key material.
                        MyLogger.ddLog("111").e("responseString: ***");
                        // The same response text is parsed a second time into tokenObject; it
                        // holds exactly what oriObject holds.
                        JSONObject tokenObject = new JSONObject(responseString);
                        // When ErrNo is 0 but no token member exists, the branch ends without any
                        // listener call.
                        if (tokenObject.has("token")) {
                            JSONObject token = tokenObject.getJSONObject("token");
                            // The nested token object is mapped onto BleKeyInfo; its token and AES
                            // secret arrive encrypted and are replaced in place on the bean below.
                            BleKeyInfo bleKeyInfo = mGson.fromJson(token.toString(),BleKeyInfo.class);
                            // 收到token需要进行解密
                            String encryptKey = YDBleManager.getInstance().mEncryptKey;
                            String originToken = bleKeyInfo.getToken();
                            String decryptedToken= null;
                            String decryptedAesSecret = null;
                            try {
                                // Both values are decrypted with the same key through
                                // AesUtil.cbcDecrypt. The token is handled first, so if the secret
                                // then fails, the bean already holds a decrypted token but is
                                // never delivered.
                                decryptedToken = AesUtil.cbcDecrypt(originToken,encryptKey);
                                bleKeyInfo.setToken(decryptedToken);
                                decryptedAesSecret = AesUtil.cbcDecrypt(bleKeyInfo.getAesSecret(),encryptKey);
                                bleKeyInfo.setAesSecret(decryptedAesSecret);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // On any decryption exception errNo, which is always 0 on this
                                // path, is passed with a fixed decryption-failure message, and the
                                // return stops the code before onSuccess.
                                actionListener.onError(errNo, "解密失败");
                                return;
                            }

                            // Only a bean whose token and AES secret both decrypted reaches the
                            // listener, paired with code 0.
                            actionListener.onSuccess(0,bleKeyInfo);
                        }
                    } else {
                        actionListener.onError(errNo, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // A transport failure reports the HTTP status and the fixed network-error message.
                actionListener.onError(statusCode, "连接网络错误");
            }
        });

    }

    /**
     * Fetches the transport secret for a lock and decrypts it before delivery. The uuid is put
     * without the "" prefix, so a null uuid stays null in the map.
     */
    public void fetchTransKey(Context context, String mUuid, final HttpInterface.GeneralCallback actionListener) {
        HashMap<String, String> param = YDAsyncHttpClient.getGeneralParam(context, "ble/trans_secret");
        if (null == param) {
            return;
        }
        param.put("uuid", mUuid);
        RequestParams params = new RequestParams(param);
        // The URL and uuid are logged at error level for tracing; the response body is masked when
        // logged below.
        MyLogger.ddLog("YDBleManager").e("fetchTransKey url is: https://api.lockvendor.example/appapi/v1/ble/trans_secret");
        MyLogger.ddLog("YDBleManager").e("fetchTransKey uuid is: "+mUuid);

        YDAsyncHttpClient.get("https://api.lockvendor.example/appapi/v1/ble/trans_secret",
                params,
                new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = null;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    MyLogger.ddLog("YDBleManager").e("fetchTransKey return success is: ***");

                    JSONObject oriObject = new JSONObject(responseString);
                    int errNo = oriObject.getInt("ErrNo");
                    String errMsg = oriObject.getString("ErrMsg");
                    if (0 == errNo) {
                        // getString throws when secret is absent, which lands in the JSONException
                        // branch and yields onError with the HTTP status and an empty message.
                        String secret = oriObject.getString("secret");
                        // An empty secret string is reported through onError with errNo 0 and the
                        // server's message, since there is nothing to decrypt.
                        if (!TextUtils.isEmpty(secret)) {
                            String mEncryptKey = YDBleManager.getInstance().mEncryptKey;
                            // The secret is AES-CBC decrypted with the singleton's encrypt key,
                            // and the plain transport key is delivered as a String with code 0.
                            String mTransKey = AesUtil.cbcDecrypt(secret, mEncryptKey);
                            actionListener.onSuccess(0,mTransKey);
                        } else {
                            actionListener.onError(errNo,errMsg);
                        }
                    } else {
                        actionListener.onError(errNo, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform must support, so this branch is not
                    // expected to run; if it did, only a stack trace would be printed.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body or a missing field reports the 2xx status that reached
                    // onSuccess, together with an empty message.
                    actionListener.onError(statusCode, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    actionListener.onError(statusCode, "");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The status code is logged before the listener is told of the transport failure.
                MyLogger.ddLog("YDBleManager").e("fetchTransKey return error: "+statusCode);

                actionListener.onError(statusCode, "连接网络失败");
            }
        });

    }

    /**
     * 更新ble使用标志
     *
     * @param context
     * @param mUuid
     * @param actionListener
     */
    public void updateBleUsedState(Context context, String mUuid, final HttpInterface.GeneralCallback actionListener) {
        // Marks the lock's BLE key as used on the server; only the uuid is sent.
        HashMap<String, String> param = YDAsyncHttpClient.getGeneralParam(context, "ble/used_state");
        if (null == param) {
            return;
        }
        param.put("uuid", "" + mUuid);
        YDAsyncHttpClient.put("https://api.lockvendor.example/appapi/v1/ble/used_state", new RequestParams(param),
                new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = null;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    JSONObject oriObject = new JSONObject(responseString);
                    int errNo = oriObject.getInt("ErrNo");
                    String errMsg = oriObject.getString("ErrMsg");
                    if (0 == errNo) {
                        // Success carries only code 0.
                        actionListener.onSuccess(0);
                    } else {
                        actionListener.onError(errNo, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // Transport failures always report code 1002 rather than the HTTP status, so
                // callers see the same code whatever status the library observed.
                actionListener.onError(1002, "连接网络错误");
            }
        });
    }

    /**
     * 通知服务器注册完成接口
     * @param context
     * @param uuid
     * @param actionListener
     */
    public void registFinish(Context context, String uuid, final HttpInterface.GeneralCallback actionListener) {
        // Tells the server that registration has finished, with a POST to a v1 path delivered on
        // the main Looper.
        HashMap<String,String> param = YDAsyncHttpClient.getGeneralParam(context,"register_finish");
        if (null == param) {
            return;
        }
        param.put("uuid",""+uuid);
        YDAsyncHttpClient.post("https://api.lockvendor.example/v1/register_finish",new RequestParams(param),new AsyncHttpResponseHandler(context.getMainLooper()) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = null;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    JSONObject oriObject = new JSONObject(responseString);
                    int errNo = oriObject.getInt("ErrNo");
                    String errMsg = oriObject.getString("ErrMsg");
                    if (0 == errNo) {
                        // Success uses the argument-less onSuccess, so neither a code nor a
                        // payload is passed to the listener.
                        actionListener.onSuccess();


                    } else {
                        actionListener.onError(errNo,errMsg);

                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Transport failures carry the HTTP status and the fixed network-error message.
                actionListener.onError(statusCode, "连接网络错误");
            }
        });

    }

    public void checkTargetUserExist(Context context, String phone, final HttpInterface.GeneralCallback actionListener) {
        HashMap<String,String> param = YDAsyncHttpClient.getGeneralParam(context, "check_target_user_exist");
        if (null == param) {
            return;
        }
        // The phone argument is sent under the uuid key; this request carries no separate phone
        // parameter.
        param.put("uuid",""+phone);
        // GET whose handler has no Looper argument, so delivery is not pinned to the main thread.
        YDAsyncHttpClient.get("https://api.lockvendor.example/v1/check_target_user_exist",new RequestParams(param),new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = null;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    JSONObject oriObject = new JSONObject(responseString);
                    int errNo = oriObject.getInt("ErrNo");
                    String errMsg = oriObject.getString("ErrMsg");
                    if (0 == errNo) {
                        // No user data is read from the response; existence is signalled only by
                        // argument-less success versus onError with the server's code and message.
                        actionListener.onSuccess();


                    } else {
                        actionListener.onError(errNo,errMsg);

                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                actionListener.onError(statusCode, "连接网络错误");
            }
        });
    }

    /**
     * 授权蓝牙钥匙
     * @param phone
     * @param badge
     * @param nickname
     * @param permission
     * @param actionListener
     */
    public void authorizeBleKey2User(Context context, String phone, String badge, String nickname, String
            permission, final HttpInterface.GeneralCallback actionListener) {
        HashMap<String,String> param = YDAsyncHttpClient.getGeneralParam(context,"ble/user");
        if (null == param) {
            return;
        }
        // As in checkTargetUserExist, the phone value travels under the uuid key, with the ""
        // prefix so null becomes "null".
        param.put("uuid",""+phone);
        param.put("slave_name",badge);
        param.put("slave_nickname",nickname);
        // notify is always "1". The badge goes as slave_name, the nickname as slave_nickname, and
        // permission is sent as an already-serialized string without any conversion here.
        param.put("notify","1");
        param.put("permission",permission);
        // PUT with no Looper argument, unlike the device-state PUT calls that deliver on the main
        // thread.
        YDAsyncHttpClient.put("https://api.lockvendor.example/appapi/v1/ble/user",new RequestParams(param),new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = null;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    JSONObject oriObject = new JSONObject(responseString);
                    int errNo = oriObject.getInt("ErrNo");
                    String errMsg = oriObject.getString("ErrMsg");
                    if (0 == errNo) {
                        // 授权成功
                        actionListener.onSuccess();


                    } else {
                        actionListener.onError(errNo,errMsg);

                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A transport failure carries the HTTP status and the fixed network-error message.
                actionListener.onError(statusCode,"连接网络错误");

            }
        });

    }

    public void getDeviceListFromServer(Context context, final HttpInterface.GeneralCallback actionListener) {
        // Only the general parameters are sent; the server identifies the device list from them
        // alone.
        HashMap<String, String> param = YDAsyncHttpClient.getGeneralParam(context, "user_device_list");
        if (null == param) {
            return;
        }
        YDAsyncHttpClient.get("https://api.lockvendor.example/v1/user_device_list",
                new RequestParams(param),
                new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = null;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    JSONObject oriObject = new JSONObject(responseString);
                    int errNo = oriObject.getInt("ErrNo");
                    String errMsg = oriObject.getString("ErrMsg");
                    if (0 == errNo) {
                        // The device data in the response is not read here; success is reported
                        // with no arguments.
                        actionListener.onSuccess();


                    } else {
                        // Server-side errors go to onWrong with only the message, dropping ErrNo,
                        // whereas transport failures below use onError with the status and an
                        // empty message.
                        actionListener.onWrong(errMsg);

                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                actionListener.onError(statusCode, "");
            }
        });
    }

    /**
     * 根据uuid及用户id作为参数删除服务器绑定数据
     *
     * @param context
     * @param uuid
     * @param userId
     */
    public void delBleKeyOfServer(Context context, String uuid, String userId, final HttpInterface.GeneralCallback actionListener) {
        HashMap<String, String> param = YDAsyncHttpClient.getGeneralParam(context, "relation/operations/unbind_slave");
        if (null == param) {
            return;
        }
        // uuid and userid go without the "" prefix, so null arguments stay null in the map.
        param.put("uuid", uuid);
        param.put("userid",userId);
        // POST to the unbind_slave operation; nothing in the response beyond ErrNo and ErrMsg is
        // read.
        YDAsyncHttpClient.post("https://api.lockvendor.example/appapi/v1/relation/operations/unbind_slave",
                new RequestParams(param),
                new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = null;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    JSONObject oriObject = new JSONObject(responseString);
                    int errNo = oriObject.getInt("ErrNo");
                    String errMsg = oriObject.getString("ErrMsg");
                    if (0 == errNo) {
                        actionListener.onSuccess();
                    } else {
                        actionListener.onError(errNo, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // A transport failure passes the HTTP status with an empty message.
                actionListener.onError(statusCode, "");
            }
        });
    }

    /**
     * 从服务器获取绑定设备列表
     *
     * @param context
     * @param uuid
     * @param actionListener
     */
    public void getBleKeyListFromServer(Context context, String uuid, final YDBleCallback
            .GeneralCallback actionListener) {
        // The listener here is YDBleCallback.GeneralCallback, not the HttpInterface type used by
        // the other methods, so callers must supply that other listener type.
        HashMap<String, String> param = YDAsyncHttpClient.getGeneralParam(context, "relation/list");
        if (null == param) {
            return;
        }
        param.put("uuid", uuid);
        YDAsyncHttpClient.get("https://api.lockvendor.example/appapi/v1/relation/list",
                new RequestParams(param),
                new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = null;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    JSONObject oriObject = new JSONObject(responseString);
                    int errNo = oriObject.getInt("ErrNo");
                    String errMsg = oriObject.getString("ErrMsg");
                    if (0 == errNo) {
                        List<SlaveUserInfo> list = new ArrayList<SlaveUserInfo>();
                        // getLong throws when ble_synchronize_time is missing or not numeric,
                        // which aborts the whole response with no listener call, so the server has
                        // to include it even though the result is built from users alone.
                        long synchronizeTime = oriObject.getLong("ble_synchronize_time");
                        JSONArray users = oriObject.getJSONArray("users");
                        // Each user object is mapped whole onto SlaveUserInfo, then its permission
                        // sub-object is mapped onto YDPermission and set explicitly. A user
                        // without a permission object throws JSONException, which discards the
                        // entire list rather than skipping that user.
                        for (int i = 0; i < users.length(); i++) {
                            JSONObject user = users.getJSONObject(i);
                            SlaveUserInfo userInfo = mGson.fromJson(user.toString(), SlaveUserInfo.class);
                            JSONObject permission = user.getJSONObject("permission");
                            YDPermission ydPermission = mGson.fromJson(permission.toString(),YDPermission.class);
                            userInfo.setPermission(ydPermission);
                            list.add(userInfo);


                        }
                        // The list keeps array order, so two users yield a list of two in server
                        // order; an empty users array yields an empty list, still reported as
                        // success with code 0.
                        actionListener.onSuccess(0,list);
                    } else {
                        actionListener.onError(errNo, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // A transport failure passes the HTTP status with an empty message.
                actionListener.onError(statusCode, "");
            }
        });
    }

    /**
     * 上传ble keys id列表至服务器
     *
     * @param context
     * @param uuid
     * @param bleKeyIdList
     * @param actionListener
     */
    public void uploadBleKeyIdList2Server(Context context, String uuid, List<Integer> bleKeyIdList , final HttpInterface
            .GeneralCallback actionListener) {
        HashMap<String, String> param = YDAsyncHttpClient.getGeneralParam(context, "gatewaylessbleapi/synchronize_ble_ids");
        if (null == param) {
            return;
        }
        param.put("uuid", uuid);
        // Gson turns the id list into a JSON array string, so ids 3 and 7 become "[3,7]", an empty
        // list becomes "[]", and a null list becomes "null".
        param.put("BLEIDs", mGson.toJson(bleKeyIdList));
        RequestParams params = new RequestParams(param);
        // Sent as GET, so the serialized list travels in the query string; a long id list makes
        // the URL correspondingly long.
        YDAsyncHttpClient.get("https://api.lockvendor.example/v1/gatewaylessbleapi/synchronize_ble_ids",
                params,
                new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = null;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    JSONObject oriObject = new JSONObject(responseString);
                    int errNo = oriObject.getInt("ErrNo");
                    String errMsg = oriObject.getString("ErrMsg");
                    if (0 == errNo) {
                            // Success is argument-less; the response carries nothing this method
                            // reads.
                            actionListener.onSuccess();
                    } else {
                        actionListener.onError(errNo,errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                actionListener.onError(statusCode, "");
            }
        });
    }

    /**
     * Fetches the current BLE token with GET and decrypts it in the same way as resetBleToken,
     * taking the token object straight from oriObject.
     */
    public void getBleKey(Context context, String uuid, final HttpInterface.GeneralCallback actionListener) {
        HashMap<String, String> param = YDAsyncHttpClient.getGeneralParam(context, "ble/token");
        if (null == param) {
            return;
        }
        param.put("uuid", uuid);
        YDAsyncHttpClient.get("https://api.lockvendor.example/appapi/v1/ble/token", new RequestParams(param),
                new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = null;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    JSONObject oriObject = new JSONObject(responseString);
                    int errNo = oriObject.getInt("ErrNo");
                    String errMsg = oriObject.getString("ErrMsg");
                    if (0 == errNo) {
                        // When ErrNo is 0 but no token member exists, no listener method runs.
                        if (oriObject.has("token")) {
                            JSONObject tokenObject = oriObject.getJSONObject("token");
                            BleKeyInfo bleKeyInfo = mGson.fromJson(tokenObject.toString(),BleKeyInfo.class);
                            // 收到token需要进行解密
                            String encryptKey = YDBleManager.getInstance().mEncryptKey;
                            String originToken = bleKeyInfo.getToken();
                            String decryptedToken= null;
                            String decryptedAesSecret = null;
                            try {
                                // The token is decrypted before the AES secret, both with the
                                // singleton's key; a failure in either stops delivery of the bean.
                                decryptedToken = AesUtil.cbcDecrypt(originToken,encryptKey);
                                bleKeyInfo.setToken(decryptedToken);
                                decryptedAesSecret = AesUtil.cbcDecrypt(bleKeyInfo.getAesSecret(),encryptKey);
                                bleKeyInfo.setAesSecret(decryptedAesSecret);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // errNo is always 0 here, so onError receives code 0 with the
                                // decryption-failure message; callers see a zero code on this
                                // failure path.
                                actionListener.onError(errNo, "解密失败");
                                return;
                            }

                            actionListener.onSuccess(0,bleKeyInfo);
                        }
                    } else {
                        actionListener.onError(errNo, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // A transport failure passes the HTTP status with an empty message.
                actionListener.onError(statusCode, "");
            }
        });
    }

    /**
     * 从服务器获取绑定设备信息
     *
     * @param context
     * @param uuid
     * @param actionListener
     */
    public void getBleKeyFromServer(Context context, String uuid, final HttpInterface.GeneralCallback actionListener) {
        HashMap<String, String> param = YDAsyncHttpClient.getGeneralParam(context, "user_device_info");
        if (null == param) {
            return;
        }
        param.put("uuid", uuid);
        YDAsyncHttpClient.get("https://api.lockvendor.example/v1/user_device_info",
                new RequestParams(param),
                new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = null;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    JSONObject oriObject = new JSONObject(responseString);
                    int errNo = oriObject.getInt("ErrNo");
                    String errMsg = oriObject.getString("ErrMsg");
                    if (0 == errNo) {
                        // deviceinfo is read with getString, which also returns a nested object's
                        // JSON text, so Gson receives parseable text whether the server sends a
                        // JSON string or an object.
                        String deviceString = oriObject.getString("deviceinfo");
                        DeviceInfo device = mGson.fromJson(deviceString,DeviceInfo.class);
                        // hardware_info must be a JSON object; it is mapped onto HardwareInfo,
                        // then its versions member is mapped separately onto VersionInfo and
                        // attached, and the hardware bean is attached to the device.
                        JSONObject hardwareInfoObject = oriObject.getJSONObject("hardware_info");
                        HardwareInfo hardwareInfo = mGson.fromJson(hardwareInfoObject.toString(),HardwareInfo.class);
                        String versionsString = hardwareInfoObject.getString("versions");
                        VersionInfo versions = mGson.fromJson(versionsString,VersionInfo.class);
                        hardwareInfo.setVersionInfo(versions);
                        device.setHardwareInfo(hardwareInfo);
                        // errNo is 0 here; the assembled DeviceInfo is the payload.
                        actionListener.onSuccess(errNo,device);
                    } else {
                        // Server errors go to onWrong with only the message, as in
                        // getDeviceListFromServer.
                        actionListener.onWrong(errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                actionListener.onError(statusCode, "");
            }
        });
    }

    /**
     * Token验证并获取用户信息
     *
     * @param accessToken
     * @param actionListener
     */
    public void checkAccessToken(String accessToken, final HttpInterface.GeneralCallback actionListener) {
        // No general parameters are fetched here, so there is no silent early return and no
        // Context is needed; the request carries only access_token and from=2.
        RequestParams param = new RequestParams();
        param.put("access_token", accessToken);
        param.put("from", 2);
        // Goes to a separate passport host instead of the API host, with a handler that has no
        // Looper argument.
        YDAsyncHttpClient.get("https://passport.lockvendor.example/check_accesstoken", param, new
                AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = null;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    JSONObject oriObject = new JSONObject(responseString);
                    int errNo = oriObject.getInt("ErrNo");
                    String errMsg = oriObject.getString("ErrMsg");
                    if (0 == errNo) {
                        // The whole response object is mapped onto UserInfo and delivered with
                        // code 0.
                        UserInfo tokenInfo = mGson.fromJson(responseString, UserInfo.class);
                        actionListener.onSuccess(errNo,tokenInfo);
                    } else {
                        actionListener.onError(errNo,errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // A transport failure passes the HTTP status with an empty message.
                actionListener.onError(statusCode, "");
            }
        });
    }
    
    public void uploadPwdList2Server(Context context, String uuid, List<LockPasswordInfo> pwdBodyList,long lastUpdataTime ,  final HttpInterface.GeneralCallback actionListener) {
        HashMap<String, String> param = YDAsyncHttpClient.getGeneralParam(context, "password/operations/synchronize");
        if (null == param) {
            return;
        }
        param.put("uuid", uuid);
        // The password beans are serialized by Gson into a JSON array string; an empty list
        // becomes "[]".
        param.put("passwords",mGson.toJson(pwdBodyList));
        // lastUpdataTime is multiplied by 1000 in long arithmetic before sending, so 1700 becomes
        // "1700000".
        param.put("time",String.valueOf(lastUpdataTime*1000));
        RequestParams params = new RequestParams(param);
        MyLogger.ddLog("111").e("uploadPwdList2Server");

        YDAsyncHttpClient.post("https://api.lockvendor.example/appapi/v1/password/operations/synchronize",
                params,
                new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = null;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    JSONObject oriObject = new JSONObject(responseString);

                    int errNo = oriObject.getInt("ErrNo");
                    String errMsg = oriObject.getString("ErrMsg");
                    // Logs ErrNo and ErrMsg run together, so code 0 with message ok appears as
                    // "111:0ok".
                    MyLogger.ddLog("111").e("111:" + errNo + errMsg);

                    if (0 == errNo) {
                        // Success is argument-less.
                        actionListener.onSuccess();
                    } else {
                        actionListener.onError(errNo,errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                actionListener.onError(statusCode, "");
            }
        });
    }

    /**
     * 删除指定密码
     *
     * @param context
     * @param uuid
     * @param name
     * @param actionListener
     */
    public void forceDeletePwdOfServer(Context context, String uuid, int name, final HttpInterface.GeneralCallback actionListener) {
        HashMap<String, String> param = YDAsyncHttpClient.getGeneralParam(context, "delete_password");
        if (null == param) {
            return;
        }
        param.put("uuid", uuid);
        // The int name is sent as the id parameter in decimal text, for example 5 becomes "5".
        param.put("id",""+name);
        // POST to a v1 path, delivered on the main Looper.
        YDAsyncHttpClient.post("https://api.lockvendor.example/v1/delete_password", new
                        RequestParams
                        (param),
                new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = null;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    JSONObject oriObject = new JSONObject(responseString);
                    int errNo = oriObject.getInt("ErrNo");
                    String errMsg = oriObject.getString("ErrMsg");
                    if (0 == errNo) {
                        actionListener.onSuccess();
                    } else {
                        actionListener.onError(errNo,errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                actionListener.onError(statusCode, "");
            }
        });
    }

    /**
     * 从服务器获取密码列表
     *
     * @param context
     * @param uuid
     */
    public void getPasswordsFromServer(Context context, String uuid, final HttpInterface.GeneralCallback actionListener) {
        HashMap<String, String> param = YDAsyncHttpClient.getGeneralParam(context, "fetch_passwords");
        if (null == param) {
            return;
        }
        param.put("uuid", uuid);
        YDAsyncHttpClient.get("https://api.lockvendor.example/v1/fetch_passwords",
                new RequestParams(param),
                new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = null;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    JSONObject oriObject = new JSONObject(responseString);
                    int errNo = oriObject.getInt("ErrNo");
                    String errMsg = oriObject.getString("ErrMsg");
                    if (0 == errNo) {
                        // passwords must be a JSON object keyed by entry, not an array;
                        // getJSONObject throws otherwise and no listener call follows.
                        JSONObject password = oriObject.getJSONObject("passwords");
                        List<LockPasswordInfo> list = new ArrayList<LockPasswordInfo>();

                        // Entries are walked in the order keys() yields them; the key strings are
                        // not stored, only each value object is read.
                        Iterator keys = password.keys();
                        while(keys.hasNext()) {
                            String keyName = (String)keys.next();
                            JSONObject pwdInfoObject = password.getJSONObject(keyName);
                            // Each field is copied only when present, so absent fields keep
                            // whatever LockPasswordInfo starts with.
                            LockPasswordInfo pwdInfo = new LockPasswordInfo();
                            // A present field of the wrong type, such as a non-numeric id, throws
                            // JSONException and discards the whole list.
                            if (pwdInfoObject.has("id")) {
                                int id = pwdInfoObject.getInt("id");
                                pwdInfo.setId(id);
                            }
                            if (pwdInfoObject.has("is_default")) {
                                int is_default = pwdInfoObject.getInt("is_default");
                                pwdInfo.setIs_default(is_default);
                            }
                            if (pwdInfoObject.has("status")) {
                                int status = pwdInfoObject.getInt("status");
                                pwdInfo.setStatus(status);
                            }
                            if (pwdInfoObject.has("description")) {
                                String description = pwdInfoObject.getString("description");
                                pwdInfo.setDescription(description);
                            }
                            if (pwdInfoObject.has("time")) {
                                // The entry's time member becomes the create time on the bean.
                                long time = pwdInfoObject.getLong("time");
                                pwdInfo.setCreateTime(time);
                            }
                            if (pwdInfoObject.has("name")) {
                                String name = pwdInfoObject.getString("name");
                                pwdInfo.setName(name);
                            }
                            // pwd_state is the one field given an explicit default: when it is
                            // missing, 0 is stored.
                            if (pwdInfoObject.has("pwd_state")) {
                                int pwd_state = pwdInfoObject.getInt("pwd_state");
                                pwdInfo.setPwd_state(pwd_state);
                            } else {
                                pwdInfo.setPwd_state(0);
                            }
                            if (pwdInfoObject.has("operation_stage")) {
                                int operation_stage = pwdInfoObject.getInt("operation_stage");
                                pwdInfo.setOperation_stage(operation_stage);
                            }
                            if (pwdInfoObject.has("operation")) {
                                int operation = pwdInfoObject.getInt("operation");
                                pwdInfo.setOperation(operation);
                            }
                            if (pwdInfoObject.has("notify")) {
                                int notify = pwdInfoObject.getInt("notify");
                                pwdInfo.setNotify(notify);
                            }
                            if (pwdInfoObject.has("permission_state")) {
                                int permission_state = pwdInfoObject.getInt("permission_state");
                                pwdInfo.setPermission_state(permission_state);
                            }
                            if (pwdInfoObject.has("permission")) {
                                // A present permission becomes a new YDPermission whose status,
                                // begin and end are likewise copied only when present.
                                YDPermission permission = new YDPermission();
                                JSONObject permissionObject = pwdInfoObject.getJSONObject("permission");
                                if (permissionObject.has("status")) {
                                    int status = permissionObject.getInt("status");
                                    permission.setStatus(status);
                                }
                                if (permissionObject.has("begin")) {
                                    long begin = permissionObject.getLong("begin");
                                    permission.setBegin(begin);
                                }
                                if (permissionObject.has("end")) {
                                    long end = permissionObject.getLong("end");
                                    permission.setEnd(end);
                                }
                                pwdInfo.setPermission(permission);
                            }
                            list.add(pwdInfo);

                        }
                        // An empty passwords object yields an empty list, reported with code 0.
                        actionListener.onSuccess(errNo,list);
                    } else {
                        actionListener.onError(errNo,errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // A transport failure passes the HTTP status with an empty message.
                actionListener.onError(statusCode, "");
            }
        });
    }

    /**
     * 获取用户开关门记录
     *
     * @param context
     * @param uuid
     * @param endtime
     * @param offset
     * @param count
     * @param actionListener
     */
    public void getOpenDoorHistory(Context context, String uuid, long endtime,int offset, int count, final HttpInterface.GeneralCallback actionListener) {
        HashMap<String, String> param = YDAsyncHttpClient.getGeneralParam(context, "get_lock_envents");
        if (null == param) {
            return;
        }
        param.put("uuid", uuid);
        // endtime, offset and count become decimal strings; no check is made here, so negative
        // values reach the server as they are.
        param.put("end", "" + endtime);
        param.put("offset", "" + offset);
        param.put("count", "" + count);

        YDAsyncHttpClient.get("https://api.lockvendor.example/v1/get_lock_envents",
                new RequestParams(param),
                new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = null;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    JSONObject oriObject = new JSONObject(responseString);
                    int errNo = oriObject.getInt("ErrNo");
                    String errMsg = oriObject.getString("ErrMsg");
                    if (0 == errNo) {
                        // lock_events is read as text and handed to Gson for the list conversion.
                        String historyList = oriObject.getString("lock_events");
                        // The anonymous TypeToken subclass preserves the generic element type at
                        // runtime, which Gson needs in order to build OpenDoorHistoryInfo elements
                        // instead of generic maps.
                        Type listType = new TypeToken<List<OpenDoorHistoryInfo>>() {}.getType();
                        List<OpenDoorHistoryInfo> list = mGson.fromJson(historyList, listType);
                        // The mapped list is delivered with code 0.
                        actionListener.onSuccess(errNo, list);
                    } else {
                        actionListener.onError(errNo,errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // A transport failure passes the HTTP status with an empty message.
                actionListener.onError(statusCode, "");
            }
        });
    }

    /**
     * Queries the v1 server_time URL, whereas fetchServerTime uses the appapi one; both pass
     * server_time to getGeneralParam.
     */
    public void getServerTime(Context context, final HttpInterface.GeneralCallback actionListener) {
        HashMap<String, String> param = YDAsyncHttpClient.getGeneralParam(context, "server_time");
        if (null == param) {
            return;
        }
        YDAsyncHttpClient.get("https://api.lockvendor.example/v1/server_time",
                new RequestParams(param),
                new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = null;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    JSONObject oriObject = new JSONObject(responseString);
                    int errNo = oriObject.getInt("ErrNo");
                    String errMsg = oriObject.getString("ErrMsg");
                    if (0 == errNo) {
                        // time is read with getString, so a numeric value arrives as its decimal
                        // text, for example 1700 becomes "1700", and is delivered as a String.
                        String time = oriObject.getString("time");
                        actionListener.onSuccess(errNo, time);
                    } else {

                        actionListener.onError(errNo, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                actionListener.onError(statusCode, "");
            }
        });
    }

    /**
     * 从服务器获取最新历史记录时间戳
     * @param context
     * @param uuid
     */
    public void getLatestHistoryTimeStampFromServer(Context context, String uuid, final HttpInterface.GeneralCallback
            actionListener) {
        // Starts a history synchronization with a POST. This call, uploadHistory2Server and
        // informUploadHistoryComplete2Server share no state in this class, so any begin, upload
        // and end order must be kept by their callers.
        HashMap<String, String> param = YDAsyncHttpClient.getGeneralParam(context, "history/operations/synchronization_begin");
        if (null == param) {
            return;
        }
        param.put("uuid", uuid);

        YDAsyncHttpClient.post("https://api.lockvendor.example/appapi/v1/history/operations/synchronization_begin",
                new RequestParams(param),
                new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = null;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    JSONObject oriObject = new JSONObject(responseString);
                    int errNo = oriObject.getInt("ErrNo");
                    String errMsg = oriObject.getString("ErrMsg");
                    if (0 == errNo) {
                        // time must be numeric; it is delivered as a long with code 0.
                        long time = oriObject.getLong("time");
                        actionListener.onSuccess(0,time);
                    } else {
                        actionListener.onError(errNo,errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                actionListener.onError(statusCode, "");
            }
        });
    }

    /**
     * 上传蓝牙钥匙开关门历史到服务器
     *
     * @param context
     * @param uuid
     * @param ydLockerHistoryInfoList
     */
    public void uploadHistory2Server(Context context, String uuid, String ydLockerHistoryInfoList, final HttpInterface
            .GeneralCallback actionListener) {
        HashMap<String, String> param = YDAsyncHttpClient.getGeneralParam(context, "history/operations/synchronize");
        if (null == param) {
            return;
        }
        param.put("uuid", uuid);
        // The events text is sent exactly as the caller serialized it; no Gson conversion or check
        // happens here, unlike the password and key-id uploads.
        param.put("events", ydLockerHistoryInfoList);

        // POST whose handler has no Looper argument, so delivery is not pinned to the main thread.
        YDAsyncHttpClient.post("https://api.lockvendor.example/appapi/v1/history/operations/synchronize",
                new RequestParams(param),
                new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = null;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    JSONObject oriObject = new JSONObject(responseString);
                    int errNo = oriObject.getInt("ErrNo");
                    String errMsg = oriObject.getString("ErrMsg");
                    if (0 == errNo) {
                        // Success passes only the code 0.
                        actionListener.onSuccess(errNo);
                    } else {
                        actionListener.onError(errNo,errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // A transport failure passes the HTTP status with an empty message.
                actionListener.onError(statusCode, "");
            }
        });
    }

    /**
     * 通知服务器历史记录传输完成
     *
     * @param context
     * @param uuid
     * @param actionListener
     */
    public void informUploadHistoryComplete2Server(Context context, String uuid, final HttpInterface.GeneralCallback
            actionListener) {
        HashMap<String, String> param = YDAsyncHttpClient.getGeneralParam(context, "history/operations/synchronization_end");
        if (null == param) {
            return;
        }
        // Only the uuid is needed to close the synchronization that
        // getLatestHistoryTimeStampFromServer opened.
        param.put("uuid", uuid);

        YDAsyncHttpClient.post("https://api.lockvendor.example/appapi/v1/history/operations/synchronization_end",
                new RequestParams(param),
                new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = null;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    JSONObject oriObject = new JSONObject(responseString);
                    int errNo = oriObject.getInt("ErrNo");
                    String errMsg = oriObject.getString("ErrMsg");
                    if (0 == errNo) {
                        // Success passes only the code 0.
                        actionListener.onSuccess(errNo);
                    } else {
                        actionListener.onError(errNo,errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // A transport failure passes the HTTP status and a fixed network-failure message.
                actionListener.onError(statusCode, "连接网络失败");
            }
        });
    }

    /**
     * 发送密码给他人
     *
     * @param context
     * @param uuid
     * @param name
     * @param telephone
     * @param endTime
     * @param actionListener
     */
    public void sendNewPwd2User(Context context, String uuid, String name, String telephone, long endTime, final HttpInterface.GeneralCallback actionListener) {
        MyLogger.ddLog("111").e("sendNewPwd2User");

        HashMap<String, String> param = YDAsyncHttpClient.getGeneralParam(context, "add_password_without_center");
        if (null == param) {
            return;
        }
        param.put("uuid", uuid);
        param.put("name", name);
        // telephone goes as phonenumber, and endTime as permission_end in decimal text.
        param.put("phonenumber",telephone);
        param.put("permission_end","" + endTime);

        YDAsyncHttpClient.post("https://api.lockvendor.example/v1/add_password_without_center",
                new RequestParams(param),
                new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = null;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    // This handler logs the full response body at error level.
                    MyLogger.ddLog("111").e("send pwd responseString:"+responseString);

                    JSONObject oriObject = new JSONObject(responseString);
                    int errNo = oriObject.getInt("ErrNo");
                    String errMsg = oriObject.getString("ErrMsg");
                    if (0 == errNo) {
                        // Success passes only the code 0.
                        actionListener.onSuccess(errNo);
                    } else {
                        actionListener.onError(errNo,errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // A transport failure passes the HTTP status and a fixed network-failure message.
                actionListener.onError(statusCode, "连接网络失败");
            }
        });
    }



    public void checkAndGetToken(Context context, final String uuid, final HttpInterface.GeneralCallback actionListener){
        final HashMap<String, String> param = YDAsyncHttpClient.getGeneralParam(context, "ble/dark_bind_state");
        if (null == param) {
            return;
        }
        param.put("uuid", uuid);
        // GET delivered on the main Looper; the response decides which onSuccess overload runs.
        YDAsyncHttpClient.get("https://api.lockvendor.example/appapi/v1/ble/dark_bind_state",new RequestParams(param),new AsyncHttpResponseHandler(context.getMainLooper()) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = null;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    JSONObject oriObject = new JSONObject(responseString);
                    int errNo = oriObject.getInt("ErrNo");
                    String errMsg = oriObject.getString("ErrMsg");
                    if (0 == errNo) {
                        // bind must be a JSON boolean; getBoolean throws otherwise and no listener
                        // call follows.
                        boolean blebind = oriObject.getBoolean("bind");
                        // When unbound, auth_token and time are both required, and either one
                        // missing throws and drops the callback; the listener gets false, the
                        // token and the time as a long. When bound, only true is passed.
                        if (!blebind) {
                            // 蓝牙钥匙未绑定
                            String auth_token = oriObject.getString("auth_token");
                            long begin = oriObject.getLong("time");
                            actionListener.onSuccess(blebind,auth_token,begin);
                        } else {
                            // 蓝牙钥匙已绑定
                            actionListener.onSuccess(blebind);
                        }


                    } else {
                        actionListener.onError(errNo,errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The failure is logged before the listener is told, with the HTTP status and a
                // fixed network-failure message.
                MyLogger.ddLog("YDBleManager").e("检查token失败");
                actionListener.onError(statusCode, "连接网络失败");

            }
        });
    }

    public void uploadFirmwareInfo2Server(Context context,String uuid,String app_version,String zigbee_version,String hardware_version,String protocol_version, final HttpInterface.GeneralCallback actionListener) {


        HashMap<String, String> param = YDAsyncHttpClient.getGeneralParam(context, "device/lock/versions");
        if (null == param) {
            return;
        }
        param.put("uuid", uuid);
        // The four version strings go as given, without the "" prefix, so a null version stays
        // null in the map.
        param.put("app_version",app_version);
        param.put("zigbee_version",zigbee_version);
        param.put("hardware_version",hardware_version);
        param.put("protocol_version",protocol_version);
        YDAsyncHttpClient.put("https://api.lockvendor.example/appapi/v1/device/lock/versions",new RequestParams(param),new AsyncHttpResponseHandler(context.getMainLooper()) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = null;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    JSONObject oriObject = new JSONObject(responseString);
                    int errNo = oriObject.getInt("ErrNo");
                    String errMsg = oriObject.getString("ErrMsg");
                    if (0 == errNo) {

                        // Success passes only the code 0.
                        actionListener.onSuccess(errNo);


                    } else {
                        actionListener.onError(errNo,errMsg);

                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                actionListener.onError(statusCode, "连接网络失败");
            }
        });
    }

    public void getEncryptKey(Context context, String timestamp, final HttpInterface.GeneralCallback actionListener) {

        HashMap<String, String> param = YDAsyncHttpClient.getGeneralParam(context, "crypt_secret");
        if (null == param) {
            return;
        }
        // timestamp is sent as text formatted by the caller; nothing here converts or checks it.
        param.put("timestamp", timestamp);
        // GET whose handler has no Looper argument, so delivery is not pinned to the main thread.
        YDAsyncHttpClient.get("https://api.lockvendor.example/appapi/v1/crypt_secret",new RequestParams(param),new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = null;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    JSONObject oriObject = new JSONObject(responseString);
                    int errNo = oriObject.getInt("ErrNo");
                    String errMsg = oriObject.getString("ErrMsg");
                    if (0 == errNo) {

                        String secret = oriObject.getString("secret");
                        // The secret is delivered as received, without decryption; this is the
                        // only success here that carries a bare String with no result code.
                        actionListener.onSuccess(secret);

                    } else {
                        actionListener.onError(errNo,errMsg);

                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // A transport failure passes the HTTP status and a fixed network-failure message.
                actionListener.onError(statusCode, "连接网络失败");
            }
        });

    }

    /**
     * A single static Gson serves every handler; Gson instances can be shared across threads, so
     * handlers running on different threads can use it at the same time.
     */
    private static Gson mGson = new Gson();

}
