/*
 * Shows one apartment room type: it reads the room type id and rent price from the launching
 * Intent and requests the detail as soon as it is created. Every response comes back through
 * onDataLoaded, keyed by method name. The "eRoomTypeDetail" reply stores roomDetailEntity, builds
 * the banner and head detail headers on smoothListView and sets up the room list, then requests
 * recommendations and, for intelligent estates, the booking-enable status. Room pages, the room
 * popup, booking, sharing and reports all read roomDetailEntity, so they depend on that detail
 * having arrived first. Tapping a room stores selectedRoom and goes through sign-in to an
 * authentication status check, which either opens online booking or asks the user to get
 * authenticated.
 */
package com.evnotor.home.home.concentrated;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evnotor.home.R;
import com.evnotor.home.adapter.home.concentrated.RoomClickListener;
import com.evnotor.home.adapter.home.concentrated.RoomListAdapter;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.entity.ApartmentRoomDetailsEntity;
import com.evnotor.home.entity.AuthenticationStatusEntity;
import com.evnotor.home.entity.DisperseRoomDetailEntity;
import com.evnotor.home.entity.RentTypeEntity;
import com.evnotor.home.entity.ReportEntity;
import com.evnotor.home.entity.order.IntelligentEnableEntity;
import com.evnotor.home.entity.ordertablehouse.LookTopDetailEntity;
import com.evnotor.home.entity.searchHouse.SearchHouseEntity;
import com.evnotor.home.entity.share.ShareEntity;
import com.evnotor.home.home.BaseDetailsActivity;
import com.evnotor.home.home.BookingOnlineActivity;
import com.evnotor.home.home.booking.OrderTableRoomActivity;
import com.evnotor.home.home.dispersive.DetailHeadBannerView;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.mine.user.AuthenNewActivity;
import com.evnotor.home.popup.BookingRoomPopup;
import com.evnotor.home.popup.SharePopup;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.NumberUtils;
import com.evnotor.home.widget.SmoothListView.SmoothListView;
import com.talrabex.lib.core.StatInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import online.bellenex.StringUtils;

/**
 * 公寓房间详情
 */

public class ApartmentRoomDetailsActivity extends BaseDetailsActivity implements BaseQuickAdapter.RequestLoadMoreListener, RoomClickListener, SmoothListView.RefreshListener {

    /**
     * Intent extra keys: start writes both, and unregisterPhoneReceiver reads them back in
     * onCreate.
     */
    private static final String EXTRA_RENT_PRICE = "extra_rent_price";
    private static final String EXTRA_ESTATE_ROOM_TYPE_ID = "extra_estate_room_type_id";
    /**
     * Built in updateTitleBar once the detail arrives, so it is null before that; the lifecycle
     * and scroll handlers check for null before touching its map view.
     */
    public ApartmentDetailHeadDetailView headDetailView;
    /**
     * Set on each detail response from whether its telephone is null, and checked before the phone
     * consult click places a call.
     */
    private boolean hasTelephone;// 默认没电话
    /**
     * Created once in setupRoomAdapter over the rooms list below; later loads change that list in
     * place and only notify the adapter.
     */
    private RoomListAdapter roomAdapter;
    /**
     * Room type id from the Intent. It is sent with the detail, room page and recommendation
     * requests and passed on to the booking screen.
     */
    private String roomTypeId;
    private BookingRoomPopup roomSelectPopup;
    /**
     * Copied from the detail's isIntelligent. When true, the order click also needs
     * bookingEnabled, and the enable-status request is sent.
     */
    private boolean intelligent;
    private ApartmentRoomDetailsEntity roomDetailEntity;
    private LookTopDetailEntity houseDetail;
    /**
     * Set by onRoomClick; the authenticationStatus branch reads its name, price, id and rent types
     * to build the booking entity.
     */
    private ApartmentRoomDetailsEntity.RoomsBean selectedRoom;

    /**
     * Backing list of the room adapter. setupRoomAdapter clears it, and a first-page room response
     * replaces its contents.
     */
    private List<ApartmentRoomDetailsEntity.RoomsBean> rooms = new ArrayList<>();
    /**
     * Replaced by the detail's image list when that list is non-null, then handed to the banner
     * header.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private SharePopup sharePopup;
    /**
     * One-based room page. The sign click and onRefresh reset it to 1, onLoadMoreRequested
     * increments it, and onDataLoaded uses it to pick the back icon.
     */
    private int pageNo = 1;
    /**
     * Rent price from the Intent, 0 when absent; it is only sent with the detail request, and
     * later requests parse the detail's own rentPrice string.
     */
    private double rentPrice;
    /**
     * One share entity reused by every share popup; showShareDialog refreshes its fields before
     * each show.
     */
    private ShareEntity shareEntity = new ShareEntity();

    /**
     * 是否可预约
     */
    private boolean bookingEnabled = false;

    /**
     * Passing 0 matches the default that unregisterPhoneReceiver uses when the extra is missing.
     */
    public static void start(Context ctx, String roomTypeId) {
        start(ctx, roomTypeId, 0);
    }

    /**
     * Builds the Intent carrying the id and price extras and starts the activity from the given
     * context.
     */
    public static void start(Context ctx, String roomTypeId, double rentPrice) {
        Intent intent = new Intent(ctx, ApartmentRoomDetailsActivity.class);
        intent.putExtra(EXTRA_ESTATE_ROOM_TYPE_ID, roomTypeId);
        intent.putExtra(EXTRA_RENT_PRICE, rentPrice);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras have to be read before startChat, because the detail request sends roomTypeId
        // and rentPrice.
        unregisterPhoneReceiver();
        // Pull-to-refresh is on and load-more is off at first; onRefresh switches load-more on.
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(false);
        smoothListView.setSmoothListViewListener(this);

        // Sends the detail request; the rest of the screen is built when its response reaches
        // onDataLoaded.
        startChat();
        MobclickAgent.onEvent(this, "BrowseHouseDetail");

        // The share button stays hidden, but its listener is still attached for when it is shown.
        shareButton.setVisibility(View.GONE);
        shareButton.setOnClickListener(v -> {
            showShareDialog(v);
            StatInterface.onEvent("ShareClick");
        });
    }

    private void unregisterPhoneReceiver() {
        roomTypeId = getIntent().getStringExtra(EXTRA_ESTATE_ROOM_TYPE_ID);
        rentPrice = getIntent().getDoubleExtra(EXTRA_RENT_PRICE, 0);
    }

    public void initListView() {
        // Reads vrUrl from roomDetailEntity, so it must only run after the detail has been stored.
        detailHeadBanner = new DetailHeadBannerView(this, imageUrls, roomDetailEntity.vrUrl);
        detailHeadBanner.bindView(null, smoothListView);
    }

    public void updateTitleBar() {
        // Builds the head view from the loaded detail; its room click opens the room selection
        // popup.
        headDetailView = new ApartmentDetailHeadDetailView(this, roomDetailEntity);
        headDetailView.bindView(null, smoothListView);
        headDetailView.setRoomClickListener(view -> showRoomPopup(view));
    }

    private void showRoomPopup(View view) {
        // Returns quietly while the detail or its room list is missing.
        if (roomDetailEntity == null || roomDetailEntity.rooms == null)
            return;

        // The popup is created once and reused; each show pushes the current rooms, pageNo and
        // total room count into it.
        if (roomSelectPopup == null)
            roomSelectPopup = BookingRoomPopup.createPopup(this, null, this);
        roomSelectPopup.setRooms(roomDetailEntity.rooms, pageNo, roomDetailEntity.totalRoomCount);
        roomSelectPopup.showAtBottom(getWindow().getDecorView());
    }


    //Room List
    public void setupRoomAdapter(int size) {
        // Clears the shared list first. The first call creates the adapter with the application
        // context and the given size, here the detail's platformType, while later calls only
        // notify it.
        rooms.clear();
        if (roomAdapter == null) {
            roomAdapter = new RoomListAdapter(getApplicationContext(), rooms, this, size);
            smoothListView.setAdapter(roomAdapter);
        } else
            roomAdapter.notifyDataSetChanged();
    }

    /**
     * scroll listener for ListView.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        // When scrolling settles the head map view resumes; onSmoothScrolling pauses it, so the
        // map stays paused while the list moves.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                if (headDetailView != null && headDetailView.getMapView() != null) {
                    headDetailView.getMapView().onResume();
                }
                break;
        }
    }

    @Override
    public void onSmoothScrolling(View firstChild) {
        super.onSmoothScrolling(firstChild);
        if (headDetailView != null && headDetailView.getMapView() != null) {
            headDetailView.getMapView().onPause();
        }
    }

    public void loadImDialog() {
        //获取认证信息
        setShowLoading(true);
        setSessionEnabled(true);
        sendRequest("authenticationStatus", "/api/customer", "1.0", AuthenticationStatusEntity.class);
    }

    //room type detail
    private void startChat() {
        // The detail request goes without the session. Its loading indicator shows only when the
        // call is not coming from a pull-to-refresh.
        setSessionEnabled(false);
        setShowLoading(!smoothListView.isRefreshing());//当前是否为下拉刷新
        putParam("estateRoomTypeId", roomTypeId);
        putParam("rentPrice", rentPrice);
        sendRequest("eRoomTypeDetail", "/api/estate", "3.9.0", ApartmentRoomDetailsEntity.class);
    }

    //get Room
    public void requestPhonePermission() {
        // Requests one page of 10 rooms for the current pageNo. It parses the rent price from
        // roomDetailEntity, so the detail must already be loaded.
        setSessionEnabled(false);
        setShowLoading(false);
        putParam("estateRoomTypeId", roomTypeId);
        putParam("pageNo", pageNo);
        putParam("pageSize", 10);
        putParam("rentPrice", NumberUtils.toDouble(roomDetailEntity.rentPrice));
        sendRequest("roomTypeRooms", "/api/estate", "3.0", ApartmentRoomDetailsEntity.class);
    }

    //房屋推荐
    private void requestRecommendList(double longitude, double latitude, double rentPrice) {
        // Asks for nearby recommendations using the saved city id, the given coordinates and rent
        // price, fixed values 2 and 1 for sourceType and currentHousingType, and this room type
        // id.
        setSessionEnabled(false);
        setShowLoading(false);
        putParam("cityId", AppPrefs.getNewCityId());
        putParam("gaodeLongitude", longitude);
        putParam("gaodeLatitude", latitude);
        putParam("rentPrice", rentPrice);
        putParam("sourceType", 2);
        putParam("currentHousingType", 1);
        putParam("estateRoomTypeId", roomTypeId);

        sendRequest("recommendList", "/api/search", "1.0", SearchHouseEntity.class);
    }

    @Override
    protected <T> void onDataLoaded(String method, T data) {
        super.onDataLoaded(method, data);

        // Every response, whatever its method, stops the refresh and load-more indicators and
        // hides the error layout before it is handled.
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        errorLayout.setVisibility(View.GONE);
        // Beyond the first room page the dark back icon is used; on page 1 it is the light one.
        if (pageNo > 1) {
            backButton.setImageResource(R.mipmap.icon_back_black);
        } else {
            backButton.setImageResource(R.mipmap.icon_back);
        }
        if ("eRoomTypeDetail".equals(method)) {

            ApartmentRoomDetailsEntity detailEntity = (ApartmentRoomDetailsEntity) data;
            // A null detail is ignored, and the screen stays as it was.
            if (detailEntity != null) {
                roomDetailEntity = detailEntity;
                setActivityBean(detailEntity.activity);
                intelligent = detailEntity.isIntelligent;
                // A null telephone turns phone consult off; otherwise the number is stored in
                // deviceId for calls.
                if (detailEntity.telephone == null) {
                    hasTelephone = false;
                } else {
                    deviceId = detailEntity.telephone;
                    hasTelephone = true;
                }
                housekeeperId = detailEntity.housekeeperId;
                // The image list is replaced only when the response has one, and the cast needs it
                // to be an ArrayList.
                if (detailEntity.imageUrls != null)
                    imageUrls = (ArrayList<String>) detailEntity.imageUrls;
                // The headers and the adapter are built before the follow-up requests, because the
                // recommendList branch adds its results to headDetailView.
                initListView();
                updateTitleBar();

                setupRoomAdapter(detailEntity.platformType);

                //房屋推荐信息的定位点
                double latitude = 39.963175, longitude = 116.400244;
                if (!StringUtils.isEmpty(detailEntity.latitude) && !StringUtils.isEmpty(detailEntity.longitude)) {
                    latitude = NumberUtils.toDouble(detailEntity.latitude);
                    longitude = NumberUtils.toDouble(detailEntity.longitude);
                }

                // The bottom action bar appears only once a detail has loaded.
                llBottmLayout.setVisibility(View.VISIBLE);
                requestRecommendList(longitude, latitude, NumberUtils.toDouble(detailEntity.rentPrice));
                // Only intelligent estates ask for the enable status; other estates pass the order
                // check through !intelligent.
                if (intelligent)
                    requestIntelligentEnable();

            }

        } else if (method.equals("authenticationStatus")) {
            // A null status ends the handling with no dialog and no navigation.
            AuthenticationStatusEntity statusEntity = (AuthenticationStatusEntity) data;
            if (statusEntity == null)
                return;

            if (statusEntity.status == 2) {//认证过
                // Builds the booking entity from the loaded detail and selectedRoom, with the
                // house name made by joining the estate name and room name with no separator.
                DisperseRoomDetailEntity dispersiveRoomDetailEntity = new DisperseRoomDetailEntity();
                dispersiveRoomDetailEntity.address = roomDetailEntity.address;
                dispersiveRoomDetailEntity.houseName = roomDetailEntity.estateName + selectedRoom.roomName;
                dispersiveRoomDetailEntity.price = selectedRoom.rentPrice;
                dispersiveRoomDetailEntity.roomTypeId = roomDetailEntity.estateRoomTypeId;
                dispersiveRoomDetailEntity.roomId = selectedRoom.roomId;
                dispersiveRoomDetailEntity.houseId = roomDetailEntity.estateId;
                List<RentTypeEntity> list = new ArrayList<>();
                // Copies each of the selected room's rent types field by field into a new
                // RentTypeEntity list.
                for (int i = 0; i < selectedRoom.rentTypes.size(); i++) {
                    RentTypeEntity rentType = new RentTypeEntity();
                    rentType.id = selectedRoom.rentTypes.get(i).id;
                    rentType.name = selectedRoom.rentTypes.get(i).name;
                    rentType.type = selectedRoom.rentTypes.get(i).type;
                    rentType.period = selectedRoom.rentTypes.get(i).period;
                    rentType.depositPrice = selectedRoom.rentTypes.get(i).depositPrice;
                    rentType.rentPrice = selectedRoom.rentTypes.get(i).rentPrice;
                    rentType.serviceChargePayType = selectedRoom.rentTypes.get(i).serviceChargePayType;
                    rentType.serviceChargePrice = selectedRoom.rentTypes.get(i).serviceChargePrice;
                    rentType.datePeriod = selectedRoom.rentTypes.get(i).datePeriod;
                    list.add(rentType);
                }
                dispersiveRoomDetailEntity.rentTypes = list;

                // Opens online booking, carrying both the built room entity and the status entity.
                Intent intent = new Intent();
                intent.putExtra("disperseRoomDetailEntity", dispersiveRoomDetailEntity);
                intent.putExtra("authenticationStatusEntity", statusEntity);
                intent.setClass(this, BookingOnlineActivity.class);
                startActivity(intent);
            } else {
                // Any status other than 2 shows the authentication prompt instead of booking.
                showAuthenticationDialog();
            }

        } else if (method.equals("roomTypeRooms")) {
            // A page of the room type's rooms fills the room list, whose rows book a room.
            ApartmentRoomDetailsEntity roomPage = (ApartmentRoomDetailsEntity) data;
            if (roomPage != null && roomPage.rooms != null) {
                // A first page replaces the list and later pages append to it; a null page or null
                // room list changes nothing.
                if (pageNo == 1)
                    rooms.clear();
                rooms.addAll(roomPage.rooms);
                roomAdapter.notifyDataSetChanged();
            }
        } else {
            if (method.equals("recommendList")) {
                // This local list hides the rooms field inside this branch only.
                List<SearchHouseEntity.ResultListBean> rooms = ((SearchHouseEntity) data).getResultList();
                // Recommendations reach the head view only when the list is non-empty, but
                // loadActivity runs either way.
                if (rooms != null && rooms.size() > 0) {
                    headDetailView.addRecommendHouses(rooms);
                }
                loadActivity();

            } else if (method.equals(ApiConstants.enableStatusPath)) {
                IntelligentEnableEntity entity = (IntelligentEnableEntity) data;
                if (entity != null) {
                    // A null entity leaves bookingEnabled as it was.
                    bookingEnabled = entity.enableBooking;
                }
            } else if (method.equals("houseComplainList")) {
                // 举报
                if (data instanceof ReportEntity.ReportListEntity) {
                    ReportEntity.ReportListEntity entity = (ReportEntity.ReportListEntity) data;
                    // Shows the report choices with type 1 and this room type id.
                    showReportDialog(entity.getReportList(), 1, roomDetailEntity.estateRoomTypeId);
                }
            }
        }
    }

    @Override
    public void resetPushAlias() {
        // Skipped while the activity is finishing; otherwise it shows the feedback dialog with
        // type 1 and the room code, once the detail exists.
        if (isFinishing())
            return;

        if (roomDetailEntity != null) {
            showFeedbackDialog(1, roomDetailEntity.roomCode);
        }
    }

    private void showAuthenticationDialog() {
        // Cancelable dialog: the positive button opens authentication, and the negative one only
        // dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("看中了吗？别着急，先去认证下,我们等你，回来拎包入住");
        builder.setCancelable(true);
        builder.setPositiveButton("去认证", this::goToAuthentication);
        builder.setNegativeButton("暂不", (dialog, which) -> dialog.dismiss());
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void goToAuthentication(DialogInterface dialog, int which) {
        startActivity(new Intent(this, AuthenNewActivity.class));
        dialog.dismiss();
    }

    @OnClick({R.id.tv_phone_consult, R.id.ll_order,
            R.id.ll_sign, R.id.requestData})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.requestData:
                // requestData resends the detail request, which rebuilds the headers and the list
                // when it returns.
                startChat();
                break;
            //Phone consult
            case R.id.tv_phone_consult:
                // A call is placed only when the detail had a telephone; the contact event is
                // logged either way.
                if (hasTelephone) {
                    callPhone(String.valueOf(roomDetailEntity.estateRoomTypeId), 1);
                }
                StatInterface.onEvent("ContactClick");
                break;
            //Look at the room
            case R.id.ll_order:
                // Booking opens, after sign-in, when the enable status allowed it or the estate is
                // not intelligent; both analytics events fire regardless.
                if (bookingEnabled || !intelligent) {
                    SignInActivity.startWithCallback(mContext, () -> openBooking());
                }
                MobclickAgent.onEvent(this, "AppointmentClick");
                StatInterface.onEvent("AppointmentClick");
                break;
            //Sign
            case R.id.ll_sign:
                // Resets to the first page, so the response replaces the current room list instead
                // of appending to it.
                pageNo = 1;
                requestPhonePermission();
                StatInterface.onEvent("BookClick");
                break;
            default:
                break;
        }
    }

    private void openBooking() {
        // Rebuilds houseDetail from the current detail before the booking screen receives it.
        fillLookTopDetail();
        Intent intent = new Intent(this, OrderTableRoomActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("houseDetail", houseDetail);
        bundle.putBoolean("isIntelligent", intelligent);
        bundle.putString("estateRoomTypeId", roomTypeId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void requestIntelligentEnable() {
        setSessionEnabled(false);
        setShowLoading(false);
        sendRequest(ApiConstants.enableStatusPath, "/api/intelligentEstate", "3.1.0", IntelligentEnableEntity.class);
    }


    private void fillLookTopDetail() {
        houseDetail = new LookTopDetailEntity();
        houseDetail.id = roomDetailEntity.estateRoomTypeId;
        houseDetail.housingType = 1;
        houseDetail.name = roomDetailEntity.estateName + "·" + roomDetailEntity.styleName;
        houseDetail.roomArea = "" + StringUtils.formatPrice(roomDetailEntity.minRoomArea);
        // The chamber range collapses when both ends match: min 2 and max 2 gives "2室", while min
        // 1 and max 3 gives "1-3室".
        if (roomDetailEntity.minChamber == roomDetailEntity.maxChamber) {
            houseDetail.houseType = roomDetailEntity.maxChamber + "室";
        } else {
            houseDetail.houseType = roomDetailEntity.minChamber + "-" + roomDetailEntity.maxChamber + "室";
        }
        if (roomDetailEntity.rooms != null && roomDetailEntity.rooms.size() > 0) {
            // The decoration label comes from the first room only, and is left unset when there
            // are no rooms.
            houseDetail.decorationDegree = getDecorationName(roomDetailEntity.rooms.get(0).decorationDegree);
        }

        houseDetail.price = roomDetailEntity.rentPrice;
        // A trimmed address that contains a space keeps only its second token, so "A B C" becomes
        // "B"; otherwise the whole address is kept.
        if (roomDetailEntity.address.trim().contains(" ")) {
            String allAddress = roomDetailEntity.address.trim();
            String[] split = allAddress.split(" ");
            houseDetail.address = split[1];
        } else {
            houseDetail.address = roomDetailEntity.address;
        }

        if (roomDetailEntity.imageUrls != null && roomDetailEntity.imageUrls.size() > 0) {
            // The first image, if any, becomes the booking thumbnail.
            houseDetail.imageUrl = roomDetailEntity.imageUrls.get(0);
        }
    }

    @Override
    public void onRoomClick(ApartmentRoomDetailsEntity.RoomsBean room) {
        // The room is stored before sign-in, because the authentication reply that follows reads
        // it.
        selectedRoom = room;
        SignInActivity.startWithCallback(mContext, () -> requestAuthAfterLogin());
    }

    private void requestAuthAfterLogin() {
        loadImDialog();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        // With no detail loaded, refresh just stops both indicators and sends nothing.
        if (roomDetailEntity == null) {
            smoothListView.stopRefresh();
            smoothListView.stopLoadMore();
            return;
        }
        // Refresh resets to page 1 and turns load-more on, then only resends recommendations; the
        // same fallback coordinates apply when either value is empty.
        pageNo = 1;
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        double latitude = 39.963175, longitude = 116.400244;
        if (!StringUtils.isEmpty(roomDetailEntity.latitude) && !StringUtils.isEmpty(roomDetailEntity.longitude)) {
            latitude = NumberUtils.toDouble(roomDetailEntity.latitude);
            longitude = NumberUtils.toDouble(roomDetailEntity.longitude);
        }
        // An empty rent price sends no request, so the indicators are stopped here rather than in
        // onDataLoaded.
        if (!TextUtils.isEmpty(roomDetailEntity.rentPrice)) {
            requestRecommendList(longitude, latitude, Double.valueOf(roomDetailEntity.rentPrice));
        } else {
            smoothListView.stopRefresh();
            smoothListView.stopLoadMore();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The head map view follows the activity lifecycle here and in onPause and onDestroy, once
        // the header exists.
        if (headDetailView != null && headDetailView.getMapView() != null) {
            headDetailView.getMapView().onResume();
        }

        StatInterface.recordPageStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (headDetailView != null && headDetailView.getMapView() != null) {
            headDetailView.getMapView().onPause();
        }

        StatInterface.recordPageEnd(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (headDetailView != null && headDetailView.getMapView() != null) {
            headDetailView.getMapView().onDestroy();
        }
    }

    private void showShareDialog(View view) {
        // The intelligent flag is always copied; the title, thumbnail and popup are only touched
        // once the detail exists.
        shareEntity.isIntelligent = intelligent;
        if (roomDetailEntity != null) {
            shareEntity.title = roomDetailEntity.estateName;
            if (roomDetailEntity.imageUrls != null && roomDetailEntity.imageUrls.size() > 0) {
                shareEntity.thumbnail = roomDetailEntity.imageUrls.get(0);
            }
            if (sharePopup == null) {
                // The popup is built once with the room type id and rent price; every later show
                // only refreshes the entity and rebuilds the content.
                sharePopup = SharePopup.create(this).setRoomId("" + roomDetailEntity.estateRoomTypeId)
                        .setShareEntity(shareEntity).setRentPrice(roomDetailEntity.rentPrice).buildShareContent().sizeToScreen();
            }
            sharePopup.setShareEntity(shareEntity)
                    .buildShareContent()
                    .showAt(view);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Moves to the next page and requests it; the response appends its rooms to the list.
        pageNo++;
        requestPhonePermission();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open room popup first and leaves the activity only when no popup is
        // showing.
        if (roomSelectPopup != null && roomSelectPopup.isShowing()) {
            roomSelectPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    public String getDecorationName(int decorationDegree) {
        // Maps decoration codes 1 to 4 to their labels; any other code gives an empty string.
        switch (decorationDegree) {
            case 1:
                return "毛坯";
            case 2:
                return "简装";
            case 3:
                return "精装修";
            case 4:
                return "豪华装";
        }
        return "";
    }


}
