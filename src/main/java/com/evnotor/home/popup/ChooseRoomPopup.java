/*
 * Shows a 600-pixel-wide, full-height popup listing the caller's rooms, with the room saved in
 * AppPrefs marked as chosen, over a mask view that fades in on show and is hidden on dismiss.
 * initList finds the saved room in the list by room id and housing type and installs RoomAdapter.
 * Each row click writes that room's id, name, housing type and room type to AppPrefs, calls the
 * LoadingView's showLoading and then hideLoading, and dismisses. Taps on the current-home label or
 * the root layout also dismiss.
 */
package com.evnotor.home.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.LoadingView;
import com.evnotor.home.entity.control.RoomControlEntity;
import com.evnotor.home.utils.AppPrefs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.PostRequest;
import online.bellenex.OkHttpUtils;

public class ChooseRoomPopup extends PopupWindow {
    private View contentView;
    private View anchorView;
    private View maskView;
    private Context context;
    private TextView roomNameText;
    private ImageView choiceIcon;
    private ArrayList<RoomControlEntity> rooms = new ArrayList<>();//全部房间列表
    private ArrayList<RoomControlEntity> selectedRooms = new ArrayList<>();//当前选中房间列表
    /**
     * Receives showLoading followed at once by hideLoading after each room pick.
     */
    private LoadingView roomCallback;
    private int selectedIndex = -1;

    /**
     * The list passed in becomes rooms by reference, replacing the empty default; initList scans
     * it here, so the saved selection is found only among the rooms present at construction.
     */
    public ChooseRoomPopup(View anchorView, View maskView, Context context, ArrayList<RoomControlEntity> list, LoadingView loadingView) {
        this.anchorView = anchorView;
        this.maskView = maskView;
        this.context = context;
        this.rooms = list;
        this.roomCallback = loadingView;
        this.contentView = View.inflate(context, R.layout.chooseroom_popupwindow, null);
        this.contentView.setFocusable(true);
        this.contentView.setContentDescription("");
        setContentView(this.contentView);
        setWidth(600);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        initList(this.contentView);
        setBackgroundDrawable(new BitmapDrawable());
        // Hiding the mask in the dismiss listener covers each path that dismisses the popup: a
        // row, the label or the root layout.
        setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
                maskView.setVisibility(View.GONE);
            }
        });
    }

    private void initList(View view) {
        ListView roomListView;
        int i = 0;

        // Both id and housing type must match the saved values: with saved room id 12 and housing
        // type 2, a room {12, 2} is selected and a room {12, 1} is not. Several matches may be
        // collected, but only the first is used for marking.
        selectedRooms.clear();
        while (i < this.rooms.size()) {
            if (AppPrefs.getRoomId() == this.rooms.get(i).roomId && AppPrefs.getHouseType() == this.rooms.get(i).housingType) {
                selectedRooms.add(this.rooms.get(i));
            }
            i++;
        }
        roomListView = (ListView) view.findViewById(R.id.chooseRoom_list);
        TextView currentHomeText = (TextView) view.findViewById(R.id.tv_current_home);
        LinearLayout llRoot = (LinearLayout) view.findViewById(R.id.ll_root);
        currentHomeText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });
        llRoot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });
        roomListView.setAdapter(new RoomAdapter());
    }

    /**
     * The mask is made visible and faded from transparent to opaque over 300 ms, then the popup is
     * shown centred on the anchor.
     */
    public void show() {
        maskView.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(300);
        maskView.startAnimation(alphaAnimation);
        showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        contentView.setFocusable(true);
        setFocusable(true);
    }

    // 请求客户的房间列表，返回结果未使用
    private void fetchRooms() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.putAll(AppContext.getInstance().getLocationParams());
        map.put("", "1.0");
        map.put("method", ApiConstants.queryLivingRoomListPath);
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("devId", AppContext.deviceId);
        paramsMap.put("customerId", AppPrefs.getCustomerId());
        map.put("params", paramsMap);
        String json = new Gson().toJson(map);

        PostRequest postRequest = OkHttpUtils.post(ApiConstants.roomApiUrl);
        postRequest.tag(this)
                .upJson(json)
                .execute(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        try {
                            "0".equals(new JSONObject(body).getString("code"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private class RoomAdapter extends BaseAdapter {
        private RoomAdapter() {
        }

        /**
         * The row count follows rooms directly, so the list mirrors whatever list object was
         * passed to the constructor.
         */
        public int getCount() {
            return rooms.size();
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        /**
         * Rows are recycled: a new row inflates the layout and stores its views in a ViewHolder
         * tag, and a reused row reads them back.
         */
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = View.inflate(context, R.layout.item_chooseroomlist, null);
                viewHolder = new ViewHolder();
                viewHolder.roomItemView = view.findViewById(R.id.rl_choose_room);
                viewHolder.roomNameView = (TextView) view.findViewById(R.id.tv_roomName);
                viewHolder.choiceIconView = (ImageView) view.findViewById(R.id.choose_img);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // These outer fields are overwritten on every bind, so afterwards they point at the
            // views of the row bound most recently.
            roomNameText = viewHolder.roomNameView;
            choiceIcon = viewHolder.choiceIconView;
            viewHolder.roomNameView.setText(rooms.get(position).roomName);
            viewHolder.roomItemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    roomNameText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    choiceIcon.setVisibility(View.VISIBLE);
                    // The click replaces the selection with this single room and persists it to
                    // AppPrefs before dismissing, so the choice outlives the popup.
                    selectedRooms.clear();
                    selectedRooms.add(rooms.get(position));
                    AppPrefs.setRoomId(rooms.get(position).roomId);
                    AppPrefs.setBuildingName(rooms.get(position).roomName);
                    AppPrefs.setHouseType(rooms.get(position).housingType);
                    AppPrefs.setRoomType(rooms.get(position).roomType);
                    roomCallback.showLoading();
                    roomCallback.hideLoading();
                    dismiss();
                }
            });
            // Every bind sets both colour and icon visibility, because a recycled row would
            // otherwise keep the marking of the room it showed before; with an empty selection no
            // row is marked.
            if (selectedRooms.size() <= 0 || selectedRooms.get(0).roomId != rooms.get(position).roomId || selectedRooms.get(0).housingType != rooms.get(position).housingType) {
                roomNameText.setTextColor(context.getResources().getColor(R.color.black));
                choiceIcon.setVisibility(View.GONE);
            } else {
                roomNameText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                choiceIcon.setVisibility(View.VISIBLE);
            }
            return view;
        }

        /**
         * Holds the three views of one row so that getView skips repeated findViewById calls when
         * a row is reused.
         */
        private class ViewHolder {
            private View roomItemView;
            private TextView roomNameView;
            private ImageView choiceIconView;

            private ViewHolder() {
            }
        }
    }
}
