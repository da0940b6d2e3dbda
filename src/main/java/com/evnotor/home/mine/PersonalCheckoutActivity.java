/*
 * Screen that lists the rooms the signed-in user can check out of and lets them request a
 * checkout. Each resume, pull-to-refresh or requestData tap posts a room-list request. The reply
 * is filtered into checkoutRooms and shown through RoomSwitchAdapter in "checkout" mode; otherwise
 * the empty or error layout is shown. applyCheckout posts a checkout request for one room id and
 * opens PersonalCheckoutApplyActivity when the code is "0". Both requests share one JSON envelope
 * of location params, version, method and a params map with device, push and session ids, and both
 * are tagged with the activity so onDestroy can cancel them. Codes 1015 and 1016 clear the user
 * prefs and open SignInActivity.
 */
package com.evnotor.home.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.adapter.mine.RoomSwitchAdapter;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.room.AllRoom;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.LoadingHelper;
import com.evnotor.home.widget.refreshView.GoogleCircleProgressView;
import com.evnotor.home.widget.refreshView.OnLoadMoreListener;
import com.evnotor.home.widget.refreshView.OnRefreshListener;
import com.evnotor.home.widget.refreshView.SwipeToLoadLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.BandToast.BandToastUtils;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.BaseRequest;
import online.bellenex.OkHttpUtils;
import online.bellenex.ProgressView.ProgressView;
import online.bellenex.view.RoundImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCheckoutActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
	@BindView(R.id.Midtittle)
	TextView Midtittle;
	@BindView(R.id.rightButton)
	TextView rightButton;
	@BindView(R.id.toolBar)
	Toolbar toolBar;
	@BindView(R.id.myhome_user_icon)
	RoundImageView myhomeUserIcon;
	@BindView(R.id.myhome_usernick)
	TextView myhomeUsernick;
	@BindView(R.id.lay_usernick)
	RelativeLayout layUsernick;
	@BindView(R.id.myhome_phomeNum)
	TextView myhomePhomeNum;
	@BindView(R.id.loginlay)
	RelativeLayout loginlay;
	@BindView(R.id.RelativeLayout)
	RelativeLayout RelativeLayout;
	@BindView(R.id.TextView)
	TextView TextView;
	@BindView(R.id.view)
	View view;
	@BindView(R.id.googleProgress)
	GoogleCircleProgressView googleProgress;
	@BindView(R.id.swipe_target)
	ListView swipeTarget;
	@BindView(R.id.progressbar)
	ProgressBar progressbar;
	@BindView(R.id.ivSuccess)
	ImageView ivSuccess;
	@BindView(R.id.tvLoadMore)
	TextView tvLoadMore;
	@BindView(R.id.swipeToLoadLayout)
	SwipeToLoadLayout swipeToLoadLayout;
	@BindView(R.id.RelativeLayout2)
	LinearLayout RelativeLayout2;
	@BindView(R.id.rl)
	RelativeLayout rl;
	@BindView(R.id.requestData)
	Button requestData;
	@BindView(R.id.centertext)
	TextView centertext;
	@BindView(R.id.error_layout)
	RelativeLayout errorLayout;
	@BindView(R.id.empty_layout_text)
	TextView emptyLayoutText;
	@BindView(R.id.emptycentertext)
	TextView emptycentertext;
	@BindView(R.id.empty_layout)
	RelativeLayout emptyLayout;
	@BindView(R.id.activity_personal_checkout)
	RelativeLayout activityPersonalCheckout;
	@BindView(R.id.backButton)
	ImageView backButton;
	@BindView(R.id.image_error)
	ImageView imageError;
	@BindView(R.id.error_text)
	TextView errorText;
	@BindView(R.id.goChooseRoom)
	TextView goChooseRoom;
	/**
	 * Rebuilt on each reply that leaves at least one room after filtering.
	 */
	private RoomSwitchAdapter roomAdapter;
	/**
	 * Spinner for the room-list request; it is created in onBefore and dismissed in both the
	 * success and the error path.
	 */
	private ProgressView loadProgressView;
	/**
	 * Unfiltered room list from the last reply with code "0".
	 */
	List<AllRoom.Room> roomList;
	/**
	 * Separate spinner for applyCheckout, so it does not replace the room-list spinner.
	 */
	private ProgressView roomProgressView;
	AllRoom.Data roomData;
	/**
	 * One list instance, cleared and refilled in place on each load and handed to each new
	 * adapter.
	 */
	private List<AllRoom.Room> checkoutRooms = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_checkout);
		// Binding must follow setContentView so the views exist, and must come before the listener
		// calls below, which use swipeToLoadLayout.
		ButterKnife.bind(this);
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);
		// No request is made here, because onResume, which runs after onCreate, issues the first
		// load.
		showUserInfo();
	}

	/**
	 * Shows the nickname and a masked phone number, for example "12345678901" becomes "123" +
	 * "****" + "8901" = "123****8901"; a value of 7 characters or fewer is shown unmasked.
	 */
	private void showUserInfo() {
		myhomeUsernick.setText(AppPrefs.getNick());
		String p = AppPrefs.getTel();
		if (AppPrefs.getTel().length() > 7) {
			// substring(7) keeps everything after the seventh character, so characters 3 to 6 are
			// the ones replaced by the four stars.
			String temp = AppPrefs.getTel().substring(0, 3) + "****" +
					AppPrefs.getTel().substring(7, AppPrefs.getTel().length());
			myhomePhomeNum.setText(temp);
		} else {
			myhomePhomeNum.setText(p);
		}
	}

	/**
	 * Posts the room-list request (method roomListPath) and drives the list, empty and error
	 * layouts from the reply.
	 */
	private void resetPushAlias() {
		// LinkedHashMap keeps insertion order, so the serialized JSON lists the location params
		// first, then "v", "method" and "params".
		Map<String, Object> map = new LinkedHashMap<>();
		map.putAll(AppContext.getInstance().getLocationParams());
		map.put("v", "1.0");
		map.put("method", ApiConstants.roomListPath);

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("devId", AppContext.deviceId);
		params.put("jpushId", AppContext.registrationId);
		params.put("sessionId", AppPrefs.getSession());
		map.put("params", params);
		Gson gson = new Gson();
		final String jsonBeanStr = gson.toJson(map);
		// Tagging with the activity lets cancelTag in onDestroy cancel this request.
		OkHttpUtils.post(ApiConstants.roomApiUrl)
				.tag(this)
				.upJson(jsonBeanStr)
				.execute(new HttpCallback<String>() {
					@Override
					public void onBefore(BaseRequest request) {
						super.onBefore(request);
						loadProgressView = LoadingHelper.createSpinner(mContext);
						loadProgressView.show();
					}

					@Override
					public void onSuccess(String s, Call call, Response response) {
						handleResponse(s, call, response);
					}

					public void handleResponse(String result, Call call, Response response) {
						// Both swipe indicators are stopped whatever the reply holds, since either
						// gesture may have started this load.
						loadProgressView.dismiss();
						swipeToLoadLayout.setRefreshing(false);
						swipeToLoadLayout.setLoadingMore(false);
						// The error layout shows after a network failure or an unreadable reply; a
						// readable reply hides it.
						errorLayout.setVisibility(View.GONE);
						try {
							Gson gson = new Gson();
							AllRoom allRoom = gson.fromJson(result, AllRoom.class);
							if (allRoom != null && "0".equals(allRoom.code)) {
								// If data is null, the next line throws NullPointerException,
								// which the catch below turns into the error layout.
								roomData = allRoom.data;
								roomList = roomData.roomList;
								if (roomList != null && roomList.size() > 0) {
									// Cleared before refilling so repeated loads do not duplicate
									// rooms.
									checkoutRooms.clear();
									for (int i = 0; i < roomList.size() ; i++) {
										// 只保留 isMaster、isSign 为真且 status 不为 0 或 2 的房间
										if(roomList.get(i).isMaster && roomList.get(i).status!=2&&
												roomList.get(i).status!=0&&roomList.get(i).isSign){
											checkoutRooms.add(roomList.get(i));
										}
									}
									if (checkoutRooms!=null&&checkoutRooms.size()>0){
										emptyLayout.setVisibility(View.GONE);

										// A fresh adapter is built over checkoutRooms each time,
										// with null as its first argument and "checkout" as its
										// mode.
										roomAdapter = new RoomSwitchAdapter(null, PersonalCheckoutActivity.this, checkoutRooms,"checkout");
										swipeTarget.setAdapter(roomAdapter);
									}else {
										// The "no room to check out" text is shown both when every
										// room is filtered out and when the list is empty or null.
										emptyLayout.setVisibility(View.VISIBLE);
										emptyLayoutText.setText("没有房间可退哦");
									}
								}else{
									emptyLayout.setVisibility(View.VISIBLE);
									emptyLayoutText.setText("没有房间可退哦");
								}
							} else if ("1015".equals(allRoom.code) || "1016".equals(allRoom.code)) {
								BandToastUtils.show(getApplicationContext(), allRoom.message, Toast.LENGTH_SHORT, 3);
								AppContext.userPrefs.edit()
										.clear()
										.apply();
								startActivity(new Intent(getApplicationContext(), SignInActivity.class)
										.putExtra("noSession", "isSession"));
							} else if ("1011".equals(allRoom.code)) {
								emptyLayout.setVisibility(View.VISIBLE);
								emptyLayoutText.setText("没有房间可退哦");
							} else if ("1002".equals(allRoom.code)) {
								// Same sign-out path as above, but with a fixed message instead of
								// the server's.
								BandToastUtils.show(getApplicationContext(), "已在其他设备登录,请重新登录", Toast.LENGTH_SHORT, 2);
								AppContext.userPrefs.edit()
										.clear()
										.apply();
								startActivity(new Intent(getApplicationContext(), SignInActivity.class)
										.putExtra("noSession", "isSession"));
							} else {
								// Any other code only shows the server's message, and the list and
								// empty layouts keep their previous state.
								BandToastUtils.show(PersonalCheckoutActivity.this, allRoom.message, Toast.LENGTH_SHORT, 3);
							}
						} catch (Exception e) {
							e.printStackTrace();
							errorLayout.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						// Performs the same spinner and indicator cleanup as a success, then shows
						// the error layout and a network-error toast.
						loadProgressView.dismiss();
						swipeToLoadLayout.setRefreshing(false);
						swipeToLoadLayout.setLoadingMore(false);
						errorLayout.setVisibility(View.VISIBLE);
						super.onError(call, response, e);
						BandToastUtils.show(PersonalCheckoutActivity.this, "网络错误", Toast.LENGTH_SHORT, 3);
					}
				});
	}

	/**
     * 申请退房
     */
	public void applyCheckout(long roomId) {
		Map<String, Object> map = new LinkedHashMap<>();
		map.putAll(AppContext.getInstance().getLocationParams());
		map.put("v", "1.0");
		map.put("method", ApiConstants.applyCheckOutRoomPath);
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("devId", AppContext.deviceId);
		params.put("jpushId", AppContext.registrationId);
		params.put("sessionId", AppPrefs.getSession());
		params.put("roomId", roomId);
		map.put("params", params);
		Gson gson = new Gson();
		final String jsonBeanStr = gson.toJson(map);
		OkHttpUtils.post(ApiConstants.roomApiUrl)
				.tag(this)
				.upJson(jsonBeanStr)
				.execute(new HttpCallback<String>() {

					@Override
					public void onBefore(BaseRequest request) {
						super.onBefore(request);
						roomProgressView = LoadingHelper.createSpinner(mContext);
						roomProgressView.show();
					}

					@Override
					public void onSuccess(String s, Call call, Response response) {
						handleResponse(s, call, response);
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						roomProgressView.dismiss();
						BandToastUtils.show(PersonalCheckoutActivity.this, "网络错误", Toast.LENGTH_SHORT, 3);
					}

					public void handleResponse(String result, Call call, Response response) {
						roomProgressView.dismiss();
						try {
							// A missing "code" or "message" key throws JSONException, which is
							// logged and reported with a toast.
							final JSONObject json = new JSONObject(result);
							final String code = json.getString("code");
							if ("0".equals(code)) {
								// Code "0" opens PersonalCheckoutApplyActivity; returning from it
								// triggers onResume, which reloads the list.
								startActivity(new Intent(PersonalCheckoutActivity.this, PersonalCheckoutApplyActivity.class));
							} else if ("1015".equals(code) || "1016".equals(code)) {
								BandToastUtils.show(getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT, 3);
								AppContext.userPrefs.edit()
										.clear()
										.apply();
								startActivity(new Intent(getApplicationContext(), SignInActivity.class)
										.putExtra("noSession", "isSession"));
							} else {
								BandToastUtils.show(PersonalCheckoutActivity.this, json.getString("message"), Toast.LENGTH_SHORT, 3);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							BandToastUtils.show(PersonalCheckoutActivity.this, "网络错误", Toast.LENGTH_SHORT, 3);
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return to the screen, so the list reflects checkouts made elsewhere.
		resetPushAlias();
	}


	@OnClick({R.id.backButton, R.id.rightButton, R.id.requestData})
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
			case R.id.backButton:
				finish();
				break;
			case R.id.requestData:
				showUserInfo();
				resetPushAlias();
				break;
			case R.id.rightButton:
				intent = new Intent(this, ComRulesActivity.class);
				// The "where" extra is set to "checkout" for ComRulesActivity.
				intent.putExtra("where", "checkout");
				startActivity(intent);
				break;
			default:
				break;
		}

	}
	@Override
	public void onRefresh() {
		resetPushAlias();
	}

	@Override
	public void onLoadMore() {
		// Only stops the indicator, because the room list is loaded in a single request with no
		// further pages.
		swipeToLoadLayout.setLoadingMore(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels in-flight requests tagged with this activity so their callbacks do not act on a
		// destroyed screen.
		OkHttpUtils.getInstance().cancelTag(this);
		if (loadProgressView != null) {
			loadProgressView = null;
		}
		System.gc();
	}
}
