/*
 * Runs the guest check-in confirmation. Constructing the object at once shows a non-cancelable
 * dialog where the guest types a surname next to the shown first name, then posts an
 * agree-check-in request for the guest's order and room. The server's result code picks the next
 * step: success leads to the room list, 2020 offers a retry that reopens the input dialog, three
 * codes show fixed notices, and anything else is toasted.
 */
package com.evnotor.home.utils.CommonUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.entity.advertise.MakeTureEntity;
import com.evnotor.home.entity.room.WaitGuestEntity;
import com.evnotor.home.mine.room.MyRoomListActivity;
import com.evnotor.home.utils.AppPrefs;
import online.bellenex.DebugLog.LogUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.CityPicker.util.ToastUtils;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.BaseRequest;
import online.bellenex.OkHttpUtils;

public class GuestInviteDialog {
    /**
     * Used as the context for every dialog and activity start, including those made later from the
     * network callback.
     */
    private Activity activity;
    /**
     * Kept so that the 2020 retry can reopen the input dialog for the same guest.
     */
    private WaitGuestEntity.Guest guest;

    public GuestInviteDialog(Activity activity, WaitGuestEntity.Guest guest) {
        this.activity = activity;
        this.guest = guest;
        // Showing happens in the constructor, so creating the object is the only call a caller
        // needs.
        showGuestDialog(guest);
    }

    private void showGuestDialog(WaitGuestEntity.Guest guest) {
        String firstName = "";
        long orderId = 0;
        long roomId = 0;
        // A null guest still shows the dialog, and its order and room ids are then sent as "0".
        if (guest != null) {
            firstName = guest.firstName;
            orderId = guest.orderId;
            roomId = guest.roomId;
        }
        //AlertDialog开始
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_edittext, null);
        final EditText surnameEdit = view.findViewById(R.id.surnameEdit);
        final TextView nameText = view.findViewById(R.id.nameText);
        nameText.setText(firstName);
        AlertDialog.Builder guestDialog = new AlertDialog.Builder(activity);
        guestDialog.setView(view);
        guestDialog.setCancelable(false);
        // Final copies let the anonymous listener capture the values. The ids become decimal
        // strings, so order 1024 is sent as "1024".
        final String name = firstName;
        final String orderIdText = orderId + "";
        final String roomIdText = roomId + "";
        guestDialog.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String surname = surnameEdit.getText().toString().trim();
                submitInvitation(surname, name, orderIdText, roomIdText, dialog);
            }
        });
        guestDialog.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        guestDialog.create().show();
    }

    private void submitInvitation(String surname, String name, String orderId, String roomId, final DialogInterface dialog) {
        //发送请求,确认
        Map<String, Object> map = new LinkedHashMap<>();
        // Location fields go in first and the version and method keys are put after them, so a
        // location entry with the same key would be overwritten. LinkedHashMap keeps this
        // insertion order in the JSON.
        map.putAll(AppContext.getInstance().getLocationParams());
        map.put("", "2.3");
        map.put("method", ApiConstants.agreeCheckInPath);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("devId", AppContext.deviceId);
        params.put("sessionId", AppPrefs.getSession());
        // Surname and name are joined with no separator, so surname "X" and name "Y" are sent as
        // "XY".
        params.put("contactName", surname + name);
        params.put("roomId", roomId);
        params.put("orderId", orderId);

        map.put("params", params);
        String json = new Gson().toJson(map);
        OkHttpUtils
                .post(ApiConstants.roomApiUrl)
                .tag(this)
                .upJson(json)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(Object body, Call call, Response response) {
                        handleResponse((String) body, call, response);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);

                    }

                    public void handleResponse(String body, Call call, Response response) {
                        LogUtils.log(body);
                        try {
                            MakeTureEntity makeTureEntity = new Gson().fromJson(body, MakeTureEntity.class);
                            // Only the string code "0" counts as success.
                            if ("0".equals(makeTureEntity.code)) {
                                //进入“我的房间”
                                String authStatusText = AppPrefs.getAuthStatusText();
                                // The stored auth status text decides the route. One value shows a
                                // message dialog whose button opens the room list; any other value
                                // opens the room list directly with the server message in the msg
                                // extra.
                                if ("".equals(authStatusText)) {
                                    showMessageDialog(makeTureEntity.data.message);
                                } else {
                                    activity.startActivity(new Intent(activity, MyRoomListActivity.class)
                                            .putExtra("msg", makeTureEntity.data.message));
                                }
                                dialog.dismiss();
                            } else if (("2020").equals(makeTureEntity.code)) {
                                // Passing code 2020 makes showResultDialog add a path back to the
                                // input dialog.
                                showResultDialog(makeTureEntity.message, "2020");
                            } else if ("2017".equals(makeTureEntity.code)) {//过24小时候
                                showResultDialog("您未在24小时内完成验证，请联系签约人再次发起邀请", "");
                            } else if ("2016".equals(makeTureEntity.code)) {//过三次
                                showResultDialog("您已验证失败3次，无法再次验证，请联系签约人再次发起邀请", "");

                            } else if ("2018".equals(makeTureEntity.code)) {//邀请已取消
                                showResultDialog("对方已取消对您的邀请", "");
                            } else {
                                // Any other code, including an unexpected one, only toasts the
                                // server's message.
                                ToastUtils.show(activity, makeTureEntity.message);
                            }
                        } catch (Exception e) {
                            // A malformed body or a missing data object throws above and is only
                            // printed here, so the user gets no feedback.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception exception) {
                        super.onError(call, response, exception);

                        ToastUtils.show(activity, "");
                    }
                });
    }

    private void showResultDialog(String msg, final String code) {
        AlertDialog.Builder failResultDialog = new AlertDialog.Builder(activity);
        failResultDialog.setTitle(" ");
        failResultDialog.setMessage(msg);
        failResultDialog.setCancelable(false);
        // For code 2020 the positive button reopens the input dialog and a negative button is
        // added. Other codes get a single button that only closes the dialog.
        failResultDialog.setPositiveButton(code.equals("2020") ? "" : "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                if (code.equals("2020")) {
                    // Reopens with the stored guest field, so the retry repeats the same name,
                    // order and room.
                    showGuestDialog(guest);
                }
                dialog.dismiss();
            }
        });
        if (code.equals("2020")) {
            failResultDialog.setNegativeButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
        }
        failResultDialog.create().show();
    }

    private void showMessageDialog(String msg) {
        AlertDialog.Builder messDialog = new AlertDialog.Builder(activity);
        messDialog.setMessage(msg);
        // Non-cancelable, so the guest can leave only through the button, which opens the room
        // list without the msg extra.
        messDialog.setCancelable(false);
        messDialog.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                activity.startActivity(new Intent(activity, MyRoomListActivity.class));
                dialog.dismiss();
            }
        });
        messDialog.create().show();
    }
}
