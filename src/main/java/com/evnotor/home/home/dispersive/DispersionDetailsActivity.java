/*
 * Shows the details of a single room. On creation it requests the room detail. When that detail
 * arrives it fills the shared base-class fields and builds the banner header, the detail header
 * and the list adapter. It then requests a recommendation list for the room's coordinates and
 * price. Every network result returns through onDataLoaded, which branches on the method name
 * passed to sendRequest, so each request helper must use the same string as its branch. The stored
 * room detail is read later by the click handlers, the share popup and the booking flow, and the
 * lifecycle callbacks forward to the header's map view once that header exists.
 */
package com.evnotor.home.home.dispersive;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.evnotor.home.R;
import com.evnotor.home.adapter.home.dispersive.StationGridAdapter;
import com.evnotor.home.entity.AuthenticationStatusEntity;
import com.evnotor.home.entity.DisperseRoomDetailEntity;
import com.evnotor.home.entity.ReportEntity;
import com.evnotor.home.entity.ordertablehouse.LookTopDetailEntity;
import com.evnotor.home.entity.searchHouse.SearchHouseEntity;
import com.evnotor.home.entity.share.ShareEntity;
import com.evnotor.home.home.BaseDetailsActivity;
import com.evnotor.home.home.BookingOnlineActivity;
import com.evnotor.home.home.booking.OrderTableRoomActivity;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.mine.user.AuthenNewActivity;
import com.evnotor.home.popup.SharePopup;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.ListUtils;
import com.evnotor.home.utils.NumberUtils;
import com.talrabex.lib.core.StatInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import online.bellenex.StringUtils;

public class DispersionDetailsActivity extends BaseDetailsActivity {

    /**
     * Created only after a room detail arrives, so it is null until then. The recommendList branch
     * uses it without a check because that request is sent only after updateTitleBar has run.
     */
    private DetailHeadDetailView detailHeadDetailView;
    /**
     * Holds the latest non-null room detail; it is null until the first successful
     * queryHouseRoomDetail response.
     */
    private DisperseRoomDetailEntity disperseRoomDetail;
    private LookTopDetailEntity lookTopDetail;
    private SharePopup sharePopup;
    /**
     * Starts empty and is replaced by the detail's image list only when that list is non-null.
     */
    private List<String> imageList = new ArrayList<>();
    private ShareEntity shareEntity = new ShareEntity();
    private String houseId;
    private String roomId;

    /**
     * True only when the latest detail carried a non-empty contactMobile; it decides whether the
     * phone-consult tap places a call.
     */
    private boolean hasContactMobile;

    /**
     * Passes "-1" as the house id, so callers that only know the room still supply both extras.
     */
    public static void startByRoom(Context context, String roomId) {
        start(context, "-1", roomId);
    }

    /**
     * Both ids travel as string extras and are read back in onCreate. Only the room id is sent in
     * the detail and recommend requests.
     */
    public static void start(Context context, String houseId, String roomId) {
        Intent starter = new Intent(context, DispersionDetailsActivity.class);
        starter.putExtra(EXTRA_HOUSE_ID, houseId);
        starter.putExtra(EXTRA_ROOM_ID, roomId);
        context.startActivity(starter);
    }

    private static final String EXTRA_HOUSE_ID = "extra_house_id";
    private static final String EXTRA_ROOM_ID = "extra_room_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ids must be read before unregisterPhoneReceiver below, because that request puts
        // roomId into its parameters.
        roomId = getIntent().getStringExtra(EXTRA_ROOM_ID);
        houseId = getIntent().getStringExtra(EXTRA_HOUSE_ID);

        tittle.setText("房间详情");
        MobclickAgent.onEvent(this, "BrowseHouseDetail");
        // unregisterPhoneReceiver sends the queryHouseRoomDetail request, and its response drives
        // the rest of the screen.
        unregisterPhoneReceiver();

        // Hidden at start; its listener still routes to onShareClick.
        shareButton.setVisibility(View.GONE);
        shareButton.setOnClickListener(v -> onShareClick(v));
    }

    private void onShareClick(View view) {
        showShareDialog(view);
        StatInterface.onEvent("ShareClick");
    }

    /**
     * Requires disperseRoomDetail to be set, since the banner reads its vrUrl; imageList is
     * whatever the latest detail supplied, or the initial empty list.
     */
    public void initListView() {
        detailHeadBanner = new DetailHeadBannerView(this,imageList,disperseRoomDetail.vrUrl);
        detailHeadBanner.bindView(null, smoothListView);
    }

    /**
     * The instance built here is the one whose map view the resume, pause and destroy callbacks
     * drive.
     */
    public void updateTitleBar() {
        detailHeadDetailView = new DetailHeadDetailView(this,disperseRoomDetail);
        detailHeadDetailView.bindView(null, smoothListView);
    }

    /**
     * Each incoming room detail replaces the list adapter with a new StationGridAdapter.
     */
    public void loadImDialog() {
        StationGridAdapter stationGradTAdapter = new StationGridAdapter(getApplicationContext());
        smoothListView.setAdapter(stationGradTAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null checks cover lifecycle calls made before the detail response has created the
        // header, and a header without a map view.
        if (detailHeadDetailView != null && detailHeadDetailView.getMapView() != null) {
            detailHeadDetailView.getMapView().onResume();
        }
        StatInterface.recordPageStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (detailHeadDetailView != null && detailHeadDetailView.getMapView() != null) {
            detailHeadDetailView.getMapView().onPause();
        }
        StatInterface.recordPageEnd(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (detailHeadDetailView != null && detailHeadDetailView.getMapView() != null) {
            detailHeadDetailView.getMapView().onDestroy();
        }
    }

    /**
     * The session is enabled for this request. The room detail and recommend requests run with it
     * disabled.
     */
    public void requestPhonePermission() {
        setShowLoading(true);
        setSessionEnabled(true);
        sendRequest("authenticationStatus", "/api/customer", "1.0", AuthenticationStatusEntity.class);
    }

    /**
     * Also triggered by the requestData retry view, so a retry repeats the same request with the
     * same roomId.
     */
    public void unregisterPhoneReceiver() {
        setSessionEnabled(false);
        setShowLoading(true);
        putParam("roomId", (Object) roomId);
        sendRequest("queryHouseRoomDetail", "/api/house", "3.9.0", DisperseRoomDetailEntity.class);
    }

    /**
     * 获取推荐房间列表
     */
    private void requestRecommendList(double longitude, double latitude,double rentPrice) {
        // Runs without a loading indicator. It sends the room's coordinates and numeric price
        // together with fixed values for sourceType and currentHousingType.
        setSessionEnabled(false);
        setShowLoading(false);
        putParam("cityId", AppPrefs.getNewCityId());
        putParam("gaodeLongitude", longitude);
        putParam("gaodeLatitude", latitude);
        putParam("rentPrice", rentPrice);
        putParam("sourceType", 2);
        putParam("currentHousingType", 2);
        putParam("roomId", (Object) roomId);
        sendRequest("recommendList", "/api/search", "1.0", SearchHouseEntity.class);
    }

    @Override
    protected <T> void onDataLoaded(String method, T entity) {
        super.onDataLoaded(method, entity);
        // Any successful response hides the error layout, whichever request it answers.
        errorLayout.setVisibility(View.GONE);
        backButton.setImageResource(R.mipmap.icon_back);
        if (method.equals("queryHouseRoomDetail")) {
            DisperseRoomDetailEntity disperseRoomDetailEntity = (DisperseRoomDetailEntity) entity;
            if(disperseRoomDetailEntity!=null) {
                disperseRoomDetail = disperseRoomDetailEntity;
                setActivityBean(disperseRoomDetailEntity.activity);
                // A null or empty contactMobile clears hasContactMobile, so a later detail without
                // a number turns phone consult off. deviceId is assigned only when a number exists
                // and otherwise keeps its earlier value.
                if(disperseRoomDetailEntity.contactMobile!=null&&!disperseRoomDetailEntity.contactMobile.equals("")){
                    deviceId = disperseRoomDetailEntity.contactMobile;
                    hasContactMobile = true;
                }else{
                    hasContactMobile = false;
                }
                housekeeperId = disperseRoomDetailEntity.housekeeperId;
                if (disperseRoomDetailEntity.images != null) {
                    imageList = disperseRoomDetailEntity.images;
                }
                llBottmLayout.setVisibility(View.VISIBLE);
            }

            // The order matters: the banner and the detail header read disperseRoomDetail, and the
            // recommend request is sent last because its response is handed to the detail header.
            initListView();
            updateTitleBar();
            loadImDialog();
            double latitude;
            double longitude;
            // Both coordinate strings must be non-empty to be used. For example, latitude "30.5"
            // with an empty longitude falls back to the fixed pair below.
            if (!StringUtils.isEmpty(disperseRoomDetailEntity.latitude) && !StringUtils.isEmpty(disperseRoomDetailEntity.longitude)) {
                latitude = NumberUtils.toDouble(disperseRoomDetailEntity.latitude);
                longitude = NumberUtils.toDouble(disperseRoomDetailEntity.longitude);
            } else {
                latitude = 39.963175;
                longitude = 116.400244;
            }
            // The argument order is longitude, then latitude, then the price parsed from its
            // string.
            requestRecommendList(longitude,latitude,NumberUtils.toDouble(disperseRoomDetailEntity.price));
        } else if (method.equals("authenticationStatus")) {
            AuthenticationStatusEntity authenticationStatusEntity = (AuthenticationStatusEntity) entity;
            if (authenticationStatusEntity != null) {
                // Status 2 sets roomTypeId to "-1" on the stored detail and opens online booking
                // with that detail and the status entity as extras. Any other status shows the
                // authentication prompt, and a null entity does nothing.
                if (authenticationStatusEntity.status == 2) {
                    disperseRoomDetail.roomTypeId = "-1";
                    AppPrefs.setWhere("online");
                    Intent mIntent = new Intent();
                    mIntent.putExtra("disperseRoomDetailEntity", disperseRoomDetail);
                    mIntent.putExtra("authenticationStatusEntity", authenticationStatusEntity);
                    mIntent.setClass(this, BookingOnlineActivity.class);
                    startActivity(mIntent);
                } else {
                    startChat();
                }
            }
        }else if(method.equals("recommendList")){
            SearchHouseEntity searchHouseEntity = (SearchHouseEntity) entity;
            List<SearchHouseEntity.ResultListBean> resultListBeanList = searchHouseEntity.getResultList();
            // A null or empty list leaves the header unchanged, but loadActivity runs in every
            // case.
            if(resultListBeanList!=null&&resultListBeanList.size()>0){
                detailHeadDetailView.setRecommendList(resultListBeanList);
            }
            loadActivity();
        }else if (method.equals("houseComplainList")){
            // The instanceof test also rejects a null entity.
            if (entity instanceof ReportEntity.ReportListEntity) {
                showReportDialog(((ReportEntity.ReportListEntity) entity).getReportList(), 2, disperseRoomDetail.roomId);
            }
        }
    }

    @Override
    public void resetPushAlias() {
        // Does nothing while the activity is finishing or before any detail has loaded.
        if(!isFinishing()) {
            if (disperseRoomDetail != null) {
                showFeedbackDialog(2, disperseRoomDetail.roomCode);
            }
        }
    }

    private void startChat() {
        // The dialog is cancelable, so back dismisses it as well. The positive button opens
        // AuthenNewActivity, and the negative button only dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("看中了吗？别着急，先去认证下,我们等你，回来拎包入住");
        builder.setCancelable(true);
        builder.setPositiveButton("去认证", (dialog, which) -> goToAuthen(dialog, which));
        builder.setNegativeButton("暂不", (dialog, which) -> dismissDialog(dialog, which));
        builder.create().show();
    }

    private void goToAuthen(DialogInterface dialog, int which) {
        startActivity(new Intent(DispersionDetailsActivity.this, AuthenNewActivity.class));
        dialog.dismiss();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @OnClick({R.id.ll_order, R.id.requestData, R.id.rightButton,R.id.tv_phone_consult,R.id.ll_sign})
    public void onClick(View view) {
        // Branches on the clicked view's id; both the annotation and the generated binding route
        // these views here.
        switch (view.getId()) {
            case R.id.requestData:
                unregisterPhoneReceiver();
                break;
            case R.id.ll_order:
                // buildLookTopDetail must run first, since the Bundle carries the lookTopDetail
                // object it creates.
                buildLookTopDetail();
                Intent mIntent = new Intent(this, OrderTableRoomActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("houseDetail", lookTopDetail);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
                // Analytics payload; the capacity of 16 is only a sizing hint.
                HashMap<String, Object> map = new HashMap<>(16);
                map.put("houseId", houseId);
                map.put("rooId", roomId);
                MobclickAgent.onEvent(this, "AppointmentClick");
                StatInterface.onEvent("AppointmentClick", map);
                break;
            case R.id.tv_phone_consult:
                // A call is placed only when the detail carried a contact number, but the
                // ContactClick event is recorded on every tap.
                if(hasContactMobile){
                    callPhone(disperseRoomDetail.roomCode, 2);
                }

                HashMap<String, Object> consult = new HashMap<>(16);
                consult.put("houseId", houseId);
                consult.put("rooId", roomId);
                StatInterface.onEvent("ContactClick", consult);
                break;

            case R.id.ll_sign:
                // Sign-in starts only for a loaded room whose hasRent is false; BookClick is
                // logged either way.
                if(disperseRoomDetail!=null) {
                    if (!disperseRoomDetail.hasRent) {
                        // After sign-in succeeds, onSignInSuccess sends the authentication status
                        // request, and its result chooses between booking and the authentication
                        // prompt.
                        SignInActivity.startWithCallback(mContext, this::onSignInSuccess);
                    }
                }
                HashMap<String, Object> sign = new HashMap<>(16);
                sign.put("houseId", houseId);
                sign.put("rooId", roomId);
                StatInterface.onEvent("BookClick", sign);
                break;

        }
    }

    private void onSignInSuccess() {
        requestPhonePermission();
    }

    /**
     * Copies display fields from the stored detail into a new entity with housingType fixed at 2.
     * The first image becomes imageUrl, and with no images imageUrl is left unset.
     */
    private void buildLookTopDetail() {
        lookTopDetail = new LookTopDetailEntity();
        lookTopDetail.id = disperseRoomDetail.roomId;
        lookTopDetail.housingType = 2;
        lookTopDetail.name = disperseRoomDetail.houseName;
        lookTopDetail.roomArea = "" + StringUtils.formatPrice(disperseRoomDetail.houseArea);
        lookTopDetail.houseType = disperseRoomDetail.houseType;
        lookTopDetail.decorationDegree = getDecorationName(disperseRoomDetail.decorationDegree);
        lookTopDetail.price = disperseRoomDetail.price;
        lookTopDetail.address = disperseRoomDetail.address;
        if (disperseRoomDetail.images != null && disperseRoomDetail.images.size() > 0) {
            lookTopDetail.imageUrl = disperseRoomDetail.images.get(0);
        }
    }

    private void showShareDialog(View v) {
        // Does nothing until a detail has loaded. The thumbnail is overwritten only when images
        // exist, so an image-less room keeps the previous thumbnail.
        if (disperseRoomDetail != null) {
            shareEntity.title = disperseRoomDetail.houseName;
            if (!ListUtils.isEmpty(disperseRoomDetail.images)) {
                shareEntity.thumbnail = disperseRoomDetail.images.get(0);
            }
            // The popup is created once and reused. Every call refreshes the shared shareEntity
            // and rebuilds the content before showing it at the clicked view.
            if (sharePopup == null) {
                sharePopup = SharePopup.create(this).setShareEntity(shareEntity).setHouseId("" + roomId).buildShareContent().sizeToScreen();
            }
            sharePopup.setShareEntity(shareEntity).buildShareContent().showAt(v);
        }
    }

    /**
     * Maps decoration codes 1 to 4 to display labels. Any other code, such as 0 or 5, returns the
     * initial value unchanged.
     */
    public String getDecorationName(int decoration) {
        String value = "";
        switch (decoration) {
            case 1:
                value = "毛坯";
                break;
            case 2:
                value = "简装";
                break;
            case 3:
                value = "精装修";
                break;
            case 4:
                value = "豪华装";
                break;
        }
        return value;

    }
}
