/*
 * Base screen for listing detail pages: it binds a shared layout, fades and recolors the title bar
 * as the list header scrolls, and routes taps on back, the activity icon and online consult.
 * Network work goes through the inherited putParam/sendRequest pair, and onDataLoaded and
 * showRequestError switch on the identifier string each request was sent under. Phone consulting
 * runs as a chain: callPhone shows a confirm dialog, onCallConfirmed asks for permissions and
 * saves a first call record, a phone-state receiver calls resetPushAlias once the line goes idle,
 * and showFeedbackDialog saves the record again with the stored recordId and a feedback code.
 */
package com.evnotor.home.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evnotor.home.R;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.ActivityBean;
import com.evnotor.home.entity.CallRecordEntity;
import com.evnotor.home.entity.IconActivityEntity;
import com.evnotor.home.entity.NimUserEntity;
import com.evnotor.home.entity.ReportEntity;
import com.evnotor.home.entity.share.ShareEntity;
import com.evnotor.home.home.dispersive.DetailHeadBannerView;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.nim.NimManager;
import com.evnotor.home.popup.SharePopup;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.CommonUtils.statusbar.StatusBarUtils;
import com.evnotor.home.utils.ImageLoader;
import com.evnotor.home.utils.LoginGuard;
import com.evnotor.home.utils.PhoneCallHelper;
import com.evnotor.home.web.NewCommonWebViewActivity;
import com.evnotor.home.widget.ColorUtils;
import com.evnotor.home.widget.SmoothListView.SmoothListView;
import com.evnotor.home.widget.dialog.HouseReportDialog;
import com.evnotor.home.widget.dialog.SingleChoiceDialog;
import com.talrabex.lib.core.StatInterface;
import com.statusbar.util.StatusBarMode;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

import online.bellenex.DensityUtils;

/**
 * housekeeperId is read by loadImDialog, so it must be set before online consult is tapped;
 * detailHeadBanner, when set, is released in onDestroy.
 */
public abstract class BaseDetailsActivity extends BaseActivity implements SmoothListView.OnSmoothScrollListener {

    @BindView(R.id.backButton)
    protected ImageView backButton;

    @BindView(R.id.title_relativeLayout)
    protected RelativeLayout titleRelativeLayout;

    @BindView(R.id.smoothListView)
    protected SmoothListView smoothListView;

    @BindView(R.id.tittle)
    protected TextView tittle;

    @BindView(R.id.line)
    protected View line;

    @BindView(R.id.requestData)
    protected Button requestData;

    @BindView(R.id.error_layout)
    protected RelativeLayout errorLayout;

    @BindView(R.id.rightButton)
    protected TextView rightButton;

    @BindView(R.id.shareButton)
    protected ImageView shareButton;

    @BindView(R.id.iv_apartment_detail_icon_activity)
    protected ImageView ivIconActivity;
    @BindView(R.id.ll_sign)
    protected LinearLayout llSign;
    @BindView(R.id.ll_order)
    protected LinearLayout llOrder;
    @BindView(R.id.tv_online_consult)
    protected TextView tvOnlineConsult;
    @BindView(R.id.tv_phone_consult)
    protected TextView tvPhoneConsult;
    @BindView(R.id.ll_room_detail_bottom)
    protected ConstraintLayout llBottmLayout;

    /**
     * List child taken as the header on the first scroll that finds one; once non-null it is never
     * fetched again, so its top and height drive every later title update.
     */
    private View headerView;
    private int titleHeight;
    /**
     * Header top in dp, refreshed on each handled scroll; a negative value means the header has
     * moved up past the top of the list.
     */
    private int scrollOffset;
    /**
     * True while the list is at rest; together with a negative offset it makes onScroll return
     * early, so idle callbacks don't repaint the title.
     */
    private boolean scrollIdle = true;

    /**
     * Cast from the title layout's background in onCreate, so that background must be a
     * GradientDrawable; its colors are replaced during the fade.
     */
    private GradientDrawable titleBackground;

    private SharePopup popupDialog;

    private IconActivityEntity iconActivity;

    protected String housekeeperId; //管家ID

    /**
     * Server id of the current call record: reset to 0 on each confirmed call, set from the
     * saveCustomerCallRecord response, and sent as recordId by the later feedback save.
     */
    private long recordId;
    /**
     * 0 means not yet known and leaves the parameter out of saveCallRecord.
     */
    private int mobileConnectedStatus = 0;  //连接状态 1,接通，2未接通
    /**
     * Read once when the activity is constructed and passed to each PhoneCallHelper call.
     */
    protected String deviceId = AppPrefs.getDefaultPhone();

    protected DetailHeadBannerView detailHeadBanner;

    protected ActivityBean activityBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apartment_detail);
        setupStatusBar();
        // Binding must follow setContentView and come before initListView and the background cast,
        // since both touch bound views.
        ButterKnife.bind(this);
        setLightStatusBar(false);
        initListView();
        titleBackground = (GradientDrawable) titleRelativeLayout.getBackground();
    }

    private void initListView() {
        // Pull-to-refresh and load-more are off; the activity registers itself for scroll
        // callbacks so the title bar can follow the header.
        smoothListView.setRefreshEnable(false);
        smoothListView.setLoadMoreEnable(false);
        smoothListView.setOnScrollListener(this);
    }

    @Override
    public void onSmoothScrolling(View view) {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        scrollIdle = i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // At rest with the header already above the top there is nothing new to show, so the
        // update is skipped.
        if (scrollIdle && scrollOffset < 0 ) {
            return;
        }

        if (headerView == null) {
            // Index 1 - firstVisibleItem maps list position 1 to a visible child: first visible 0
            // gives child 1, first visible 1 gives child 0; larger values give a negative index,
            // getChildAt returns null, and the lookup is retried on a later scroll.
            headerView = smoothListView.getChildAt(1 - firstVisibleItem);
        }

        if (headerView != null) {
            // Top and height are converted from pixels to dp before the fade math in
            // updateTitleBar.
            scrollOffset = DensityUtils.px2dip(getApplicationContext(), headerView.getTop());
            titleHeight = DensityUtils.px2dip(getApplicationContext(), headerView.getHeight());
        }

        updateTitleBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dark icons are restored on each resume; the next scroll callback may switch them back to
        // white.
        backButton.setImageResource(R.mipmap.icon_back_black);
        shareButton.setImageResource(R.mipmap.sharebutton_black);
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides any keyboard left open when returning to this screen.
            imm.hideSoftInputFromWindow(backButton.getWindowToken(), 0);
        }
    }

    /**
     * Chooses between two modes from scrollOffset: a positive offset fades the whole bar with the
     * title text hidden; zero or negative keeps the bar opaque and fades the title in as the
     * header scrolls away.
     */
    private void updateTitleBar() {
        if (scrollOffset > 0) {
            // Alpha is 1 minus the offset, floored at 0: an offset of 0.5 would give 0.5, and an
            // offset of 1 gives 0.
            float v = 1 - scrollOffset * 1.0f;
            if (v < 0f) {
                v = 0f;
            }
            titleRelativeLayout.setAlpha(v);
            tittle.setAlpha(0);
            StatusBarUtils.setStatusBarType(this, StatusBarUtils.getStatusBarType(this));
        } else {
            float v = Math.abs(scrollOffset) * 1.0f;
            // Progress is the scrolled distance over the header part still showing: height 200 and
            // offset -50 give 50 / 150 ≈ 0.33, offset -100 gives 100 / 100 = 1, offset -120 gives
            // 1.5 and is clamped to 1, and a sum of 0 or less yields 0.
            float progress = (titleHeight + scrollOffset) > 0 ? (v / (titleHeight + scrollOffset)) * 1.0f : 0.0f;
            if (progress < 0f) {
                progress = 0f;
            }
            if (progress > 1.0f) {
                progress = 1.0f;
            }
            titleRelativeLayout.setAlpha(1);
            tittle.setAlpha(progress);
            // Fully faded in: solid white bar, black text and icons, divider shown and light
            // status-bar mode.
            if (progress >= 1.0f) {
                titleRelativeLayout.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
                tittle.setTextColor(Color.BLACK);
                rightButton.setTextColor(Color.BLACK);
                backButton.setImageResource(R.mipmap.icon_back_black);
                shareButton.setImageResource(R.mipmap.sharebutton_black);
                line.setVisibility(View.VISIBLE);
                //设置状态栏颜色
                if (!isXiaomi() && !isMeizu()) {
                    online.bellenex.StatusBarUtils.setColor(this, getResources().getColor(R.color.black), 0);
                }
                StatusBarMode.setLightMode(this);
            } else {
                // Mid-fade: each gradient stop is blended from its own start color toward home3 by
                // progress, then the drawable is set back on the layout.
                int[] mColors = {ColorUtils.evaluateColor(getApplicationContext(), progress, R.color.home1, R.color.home3),
                        ColorUtils.evaluateColor(getApplicationContext(), progress, R.color.home2, R.color.home3)};
                titleBackground.setColors(mColors);
                titleRelativeLayout.setBackground(titleBackground);
                if (!isXiaomi() && !isMeizu()) {
                    setStatusBarStyle(true);
                }
                tittle.setTextColor(Color.BLACK);
                rightButton.setTextColor(Color.WHITE);
                line.setVisibility(View.GONE);
                backButton.setImageResource(R.mipmap.icon_back);
                shareButton.setImageResource(R.mipmap.sharebutton_white);
                line.setVisibility(View.GONE);
                StatusBarMode.setDarkMode(this);
            }
        }
    }

    @Override
    protected void setupStatusBar() {
        setStatusBarStyle(true);
    }

    /**
     * Fetches the promo icon for the current city without a loading indicator; the result arrives
     * in onDataLoaded under fangyuanActivity.
     */
    public void loadActivity() {
        this.setShowLoading(false);
        this.putParam("sourceType", 1);
        this.putParam("cityId", AppPrefs.getNewCityId());
        this.sendRequest("fangyuanActivity", "/api/coupon", "1.0", IconActivityEntity.class);
    }

    @Override
    protected <T> void onDataLoaded(String identifier, T response) {
        super.onDataLoaded(identifier, response);
        switch (identifier) {
            case "fangyuanActivity":
                if (response instanceof IconActivityEntity) {
                    iconActivity = (IconActivityEntity) response;
                    // The server decides visibility; when shown, the icon image is cached on disk
                    // as a transformed resource.
                    if (iconActivity.isNeedShow()) {
                        ivIconActivity.setVisibility(View.VISIBLE);
                        ImageLoader.load(this, iconActivity.getIcon(), ivIconActivity, new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE));
                    } else {
                        ivIconActivity.setVisibility(View.GONE);
                    }
                }
                break;
            case "saveCustomerCallRecord":
                if (response instanceof CallRecordEntity) {
                    CallRecordEntity entity = (CallRecordEntity) response;
                    // Kept so the feedback save sends the same record id.
                    recordId = entity.recordId;
                }
                break;
            case "getImDialogUser":
                if (response instanceof NimUserEntity) {
                    // IM credentials are stored before LoginGuard runs with the housekeeper's IM
                    // id.
                    NimManager.getInstance().saveCredentials(((NimUserEntity) response).getImId(), ((NimUserEntity) response).getImToken());
                    LoginGuard.runAfterLogin(((NimUserEntity) response).getHousekeeperImId(), mContext);
                }
                break;
            case "addHouseComplain":
                showToast("举报成功");
                break;
            default:
                break;
        }
    }

    @Override
    protected void showRequestError(String identifier, String message) {
        // Failures of the promo icon and call-record requests are silent; every other identifier
        // falls through to the base error display.
        switch (identifier) {
            case "fangyuanActivity":
            case "saveCustomerCallRecord":
                break;
            default:
                super.showRequestError(identifier, message);
                break;
        }
    }

    @OnClick({R.id.backButton, R.id.iv_apartment_detail_icon_activity, R.id.tv_online_consult})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                onBackPressed();
                break;
            case R.id.iv_apartment_detail_icon_activity:
                // A tap does nothing until loadActivity has returned an entity.
                if (iconActivity != null) {
                    final ShareEntity shareEntity = new ShareEntity();
                    shareEntity.linkUrl = iconActivity.getActivityUrl();
                    // The activity URL serves both as the page to open and as the share link, with
                    // an empty share title.
                    shareEntity.title = "";
                    Intent intent = new Intent(mContext, NewCommonWebViewActivity.class);
                    intent.putExtra("urlItem", iconActivity.getActivityUrl());
                    intent.putExtra(NewCommonWebViewActivity.resourceExtraKey, 6011);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(NewCommonWebViewActivity.shareEntityExtraKey, shareEntity);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.tv_online_consult:
                // After sign-in, startChat calls loadImDialog, whose getImDialogUser response is
                // handled in onDataLoaded.
                SignInActivity.startWithCallback(mContext, () -> startChat());
                break;
            default:
                break;
        }
    }

    private void startChat() {
        loadImDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also forwarded to UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    protected void setActivityBean(ActivityBean activityBean) {
        this.activityBean = activityBean;
    }

    /**
     * Phone consult entry: id and type travel through the confirm callback into each saved record
     * as positionId and housingType.
     */
    protected void callPhone(String id,int type){
        PhoneCallHelper.showCallDialogDefaultCancel(this,deviceId,
                (dialog, which) -> onCallConfirmed(id,type, dialog, which));
    }
    private void onCallConfirmed(String id, int type, DialogInterface dialog, int which) {
        // Order matters: the phone-state receiver is set up so the call's end can be seen, status
        // and recordId are reset so the first save sends neither field, and the record is saved
        // with feedback 0.
        requestPhonePermission();
        mobileConnectedStatus = 0;
        recordId = 0;
        PhoneCallHelper.requestCallPermission((FragmentActivity) mContext,deviceId,new String[]{Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CALL_LOG});
        saveCallRecord(id, type, 0);
        MobclickAgent.onEvent(mContext, "PhoneClick");
    }
    /**
     * Whichever choice the user makes, or a cancel, the call record is saved again with a feedback
     * code.
     */
    protected void showFeedbackDialog(int type, String id){
        final String[] items = new String[]{"已预约看房","已出租","未打通"};
        SingleChoiceDialog popSingleChoiceDialog = new SingleChoiceDialog(mContext,"电话反馈",items);
        popSingleChoiceDialog.setListener(new SingleChoiceDialog.Callback() {
            @Override
            public void onSelect(SingleChoiceDialog dialog, String choose) {
            // Connection status is checked when the user answers the dialog, not when the call
            // starts.
            mobileConnectedStatus = PhoneCallHelper.hasConnectedCall(getApplicationContext(),deviceId) ? 1 : 2;
            int feedbackRecord = 0;
            // Choices map to codes 4, 3 and 2; cancel passes a label outside the list and gets 0.
            switch (choose) {
                case "未打通":
                    feedbackRecord = 2;
                    break;
                case "已出租":
                    feedbackRecord = 3;
                    break;
                case "已预约看房":
                    feedbackRecord = 4;
                    break;
                default:
                    feedbackRecord = 0;
                    break;
            }
            saveCallRecord(id, type, feedbackRecord);
             }

            @Override
            public void onCancel(SingleChoiceDialog dialog) {
                onSelect(dialog, "取消");
            }
        });
        popSingleChoiceDialog.show();
    }

    /**
     * 房源举报弹窗
     */
    public void showReportDialog(List<ReportEntity> entities,int housingType,String houseId) {
        HouseReportDialog dialog = new HouseReportDialog(mContext, entities );
        // The dialog's selected entry supplies the report id for submitReport.
        dialog.setChoiceListener((dia, object) -> onReportSelected(housingType, houseId, dia, object));
        dialog.show();
    }

    private void onReportSelected(int housingType,String houseId,HouseReportDialog dialog,ReportEntity object) {
        submitReport(object.getId(),housingType,houseId);
    }

    public void loadReportList() {
        // The result arrives in onDataLoaded under houseComplainList.
        this.sendRequest("houseComplainList", "/api/house", "1.0", ReportEntity.ReportListEntity.class);
    }

    public void submitReport(long id,int housingType,String houseId) {
        String session = AppPrefs.getSession();
        // Session id is sent only when one is stored.
        if (!TextUtils.isEmpty(session)) {
            this.putParam("sessionId", session);
        }
        this.putParam("reportId", id);
        this.putParam("housingType", housingType);
        this.putParam("houseId", houseId);
        // On success onDataLoaded shows a confirmation toast under addHouseComplain.
        this.sendRequest("addHouseComplain", "/api/house", "1.0", ReportEntity.ReportListEntity.class);
    }
    /**
     * Called by the phone-state receiver when the line returns to idle after a confirmed call.
     */
    public abstract void resetPushAlias();

    /*
     * feedbackRecord 反馈 4已预约看房 3已出租 2未打通
    */
    private void saveCallRecord(String id, int type, int feedbackRecord){
        // Optional keys are removed rather than skipped, clearing any value left from an earlier
        // put.
        this.setSessionEnabled(false);
        this.setShowLoading(false);
        if (recordId > 0) {
            putParam("recordId", recordId);
        } else {
            removeParam("recordId");
        }
        String tel = PhoneCallHelper.getPhoneNumber(getApplicationContext());
        // Uses the device's own number when it can be read, otherwise the stored account phone.
        putParam("localMobile",TextUtils.isEmpty(tel) ? AppPrefs.getTel() : tel);
        long customerId = AppPrefs.getCustomerId();
        if (customerId > 0) {
            putParam("customerId",customerId);
        }
        putParam("registerMobile", AppPrefs.getTel());//账号
        putParam("positionId", id);
        putParam("housingType", type);
        putParam("feedbackRecord", feedbackRecord);
        if (mobileConnectedStatus > 0) {
            putParam("mobileConnectedStatus", mobileConnectedStatus);
        } else {
            removeParam("mobileConnectedStatus");
        }
        sendRequest("saveCustomerCallRecord", "/api/customer", "1.0", CallRecordEntity.class);
    }
    /**
     * 查询管家
     */
    private void loadImDialog(){
        // Unlike the other requests here, this one shows the loading indicator.
        this.setShowLoading(true);
        this.putParam("sessionId", AppPrefs.getSession());
        this.putParam("housekeeperId",housekeeperId);
        this.sendRequest("getImDialogUser","/api/customer","1.0", NimUserEntity.class);
    }

    @SuppressLint("CheckResult")
    private void requestPhonePermission(){
        // The receiver is registered only after READ_PHONE_STATE is granted, and only while none
        // is registered; if the permission is denied, resetPushAlias is never triggered by a call
        // ending.
        new RxPermissions(this).request(Manifest.permission.READ_PHONE_STATE).
                subscribe(granted -> {
                    if (granted){
                        if (phoneStateReceiver==null){
                            phoneStateReceiver = new PhoneStateReceiver();
                            registerReceiver(phoneStateReceiver,new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
                        }
                    }
                });
    }
    private PhoneStateReceiver phoneStateReceiver;
    /**
     * The first IDLE state it sees calls resetPushAlias and unregisters it, so it fires once per
     * registration.
     */
    private class PhoneStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())){
                String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                if (TelephonyManager.EXTRA_STATE_IDLE.equals(phoneState)){
                    resetPushAlias();
                    unregisterPhoneReceiver();
                }
            }
        }
    }
    /**
     * The null check lets both the receiver and onDestroy call this; clearing the field lets the
     * next confirmed call register a new receiver.
     */
    private void unregisterPhoneReceiver(){
        if (phoneStateReceiver!=null){
            unregisterReceiver(phoneStateReceiver);
            phoneStateReceiver = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StatInterface.onEvent("ReturnClick");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popupDialog != null) {
            popupDialog = null;
        }
        // Drops the receiver if the activity closes before the call ends.
        unregisterPhoneReceiver();
        if (detailHeadBanner != null) {
            detailHeadBanner.release();
        }
    }
}
