/*
 * Fragment for the "my home" tab. It shows the nickname, phone number and verification text stored
 * in AppPrefs, and sends each entry click to its screen. The header is refreshed whenever the page
 * comes back into view, through onResume or onHiddenChanged(false). When the user is logged in, it
 * also quietly requests the myHome data; the response updates AppPrefs, loads the avatar and
 * redraws the header. Request errors are swallowed, so the stored values stay on screen, and the
 * last response is kept for the profile screen.
 */
package com.evnotor.home.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.BaseFragment;
import com.evnotor.home.entity.room.MyHomeEntity;
import com.evnotor.home.mine.bill.MyHomeBillActivity;
import com.evnotor.home.mine.contract.PersonalBargainActivity;
import com.evnotor.home.mine.coupon.MyCouponActivity;
import com.evnotor.home.mine.message.MessageAndImActivity;
import com.evnotor.home.mine.order.MyHomeOrderActivity;
import com.evnotor.home.mine.room.MyRoomListActivity;
import com.evnotor.home.mine.setting.SettingActivity;
import com.evnotor.home.mine.user.MyAuthenticationActivity;
import com.evnotor.home.mine.user.PersonInfoActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.ImageLoader;

/**
 * Description:首页第四个标签“我家”：当前用户的头像、昵称、手机号和实名状态，以及“我的”各页面的入口
 * 每次回到本页（onResume / 标签显示）都从本地刷新，已登录时再请求 /api/room myHome。
 */
public class MyHomeFragment extends BaseFragment implements View.OnClickListener {

    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvTel;
    private TextView tvAuthStatus;
    /**
     * 最近一次 myHome 的结果，打开个人资料页时以 "homeEntity" 传入（头像、生日）
     */
    private MyHomeEntity homeEntity;

    /**
     * Plain factory; it puts nothing in the fragment's arguments.
     */
    public static MyHomeFragment newInstance() {
        return new MyHomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_home;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // 视图在 onViewCreated 中取得
    }

    /**
     * Looks up the header views and wires every entry to this fragment's onClick. The call to
     * showUserInfo here fills the header from local values before any request returns.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivAvatar = view.findViewById(R.id.iv_my_home_avatar);
        tvName = view.findViewById(R.id.tv_my_home_name);
        tvTel = view.findViewById(R.id.tv_my_home_tel);
        tvAuthStatus = view.findViewById(R.id.tv_my_home_auth_status);
        // Each id must exist in fragment_my_home, or findViewById returns null and
        // setOnClickListener throws. A new entry needs both an id here and a case in onClick.
        int[] entries = {R.id.tv_my_home_profile, R.id.tv_my_home_auth, R.id.tv_my_home_room,
                R.id.tv_my_home_mate, R.id.tv_my_home_checkout, R.id.tv_my_home_change_room,
                R.id.tv_my_home_bill, R.id.tv_my_home_order, R.id.tv_my_home_contract,
                R.id.tv_my_home_coupon, R.id.tv_my_home_look_house, R.id.tv_my_home_message,
                R.id.tv_my_home_service, R.id.tv_my_home_suggestion, R.id.tv_my_home_setting};
        for (int id : entries) {
            view.findViewById(id).setOnClickListener(this);
        }
        showUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads local values and re-requests each time the page resumes, so changes made on the
        // screens opened from here show up on return.
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    private void refresh() {
        // Skips calls that arrive before onViewCreated has looked up the views, such as an early
        // onHiddenChanged; showUserInfo would otherwise throw on null views.
        if (tvName == null) return;
        showUserInfo();
        // When logged out only the stored values are shown and no request is sent.
        if (AppContext.getInstance().isLoggedIn()) {
            // The refresh runs without a loading indicator. The params map belongs to the base
            // fragment and may still hold earlier values, so it is cleared before a request that
            // sends none.
            setShowLoading(false);
            params.clear();
            sendRequest(ApiConstants.myHomePath, "/api/room", "1.0", MyHomeEntity.class);
        }
    }

    /**
     * 昵称为空时显示手机号
     */
    private void showUserInfo() {
        String nick = AppPrefs.getNick();
        String tel = AppPrefs.getTel();
        // If the nickname is empty, both lines show the phone number: nick "" and tel "138..." put
        // "138..." on the name line and on the phone line.
        tvName.setText(TextUtils.isEmpty(nick) ? tel : nick);
        tvTel.setText(tel);
        tvAuthStatus.setText(AppPrefs.getAuthStatusText());
    }

    @Override
    protected <T> void onDataLoaded(String reqId, T data) {
        super.onDataLoaded(reqId, data);
        // Handles only the myHome response of the expected type, and only while isFragmentActive()
        // is true, so views are not touched after the page has gone.
        if (ApiConstants.myHomePath.equals(reqId) && data instanceof MyHomeEntity && isFragmentActive()) {
            homeEntity = (MyHomeEntity) data;
            // Only non-empty values overwrite the stored nickname, name and ID number, so a blank
            // field from the server keeps the local value. The verification status is stored
            // unconditionally.
            if (!TextUtils.isEmpty(homeEntity.nickName)) {
                AppPrefs.setNick(homeEntity.nickName);
            }
            if (!TextUtils.isEmpty(homeEntity.customerName)) {
                AppPrefs.setName(homeEntity.customerName);
            }
            if (!TextUtils.isEmpty(homeEntity.idNumber)) {
                AppPrefs.setIdNumber(homeEntity.idNumber);
            }
            AppPrefs.setAuthStatus(homeEntity.verificationStatus);
            // Loads the avatar only when a URL is present; otherwise the image already shown
            // stays.
            if (homeEntity.avatarUrl != null) {
                ImageLoader.load(activity, homeEntity.avatarUrl, ivAvatar,
                        new RequestOptions().placeholder(R.mipmap.icon_myhome_avatar));
            }
            // Redraws after saving, so the header reflects the values just written to AppPrefs.
            showUserInfo();
        }
    }

    @Override
    protected void showRequestError(String reqId, String message) {
        // 本页静默刷新，失败时保留本地信息，不提示
    }

    @Override
    protected void showErrorToast(String reqId, String message) {
        // 同上
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_my_home_profile:
                Intent info = new Intent(activity, PersonInfoActivity.class);
                // Before the first myHome response, the profile screen opens without the
                // "homeEntity" extra.
                if (homeEntity != null) {
                    info.putExtra("homeEntity", homeEntity);
                }
                startActivity(info);
                break;
            case R.id.tv_my_home_auth:
                // 与个人资料页相同：认证中不进入
                if (!TextUtils.equals("实名认证中", AppPrefs.getAuthStatusText())) {
                    startActivity(new Intent(activity, MyAuthenticationActivity.class));
                }
                break;
            case R.id.tv_my_home_room:
                startActivity(new Intent(activity, MyRoomListActivity.class));
                break;
            case R.id.tv_my_home_mate:
                startActivity(new Intent(activity, PersonalRoomActivity.class));
                break;
            case R.id.tv_my_home_checkout:
                startActivity(new Intent(activity, PersonalCheckoutActivity.class));
                break;
            case R.id.tv_my_home_change_room:
                startActivity(new Intent(activity, PersonalChangeRoomActivity.class));
                break;
            case R.id.tv_my_home_bill:
                startActivity(new Intent(activity, MyHomeBillActivity.class));
                break;
            case R.id.tv_my_home_order:
                startActivity(new Intent(activity, MyHomeOrderActivity.class));
                break;
            case R.id.tv_my_home_contract:
                startActivity(new Intent(activity, PersonalBargainActivity.class));
                break;
            case R.id.tv_my_home_coupon:
                startActivity(new Intent(activity, MyCouponActivity.class));
                break;
            case R.id.tv_my_home_look_house:
                startActivity(new Intent(activity, LookHouseRouteActivity.class));
                break;
            case R.id.tv_my_home_message:
                startActivity(new Intent(activity, MessageAndImActivity.class));
                break;
            case R.id.tv_my_home_service:
                // The service and suggestion screens open through their own static start helpers
                // rather than an Intent built here.
                ServiceCenterActivity.start(activity);
                break;
            case R.id.tv_my_home_suggestion:
                SuggestionActivity.start(activity);
                break;
            case R.id.tv_my_home_setting:
                startActivity(new Intent(activity, SettingActivity.class));
                break;
        }
    }
}
