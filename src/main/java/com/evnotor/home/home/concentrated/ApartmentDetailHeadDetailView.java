/*
 * Builds the header of an apartment room detail list. It inflates one layout, adds it as a
 * ListView header, binds its views and fills them from the room details entity given to the
 * constructor. bindView drives everything: the estate card, facility grid, map, house facts, tag
 * lists and activity banner. addRecommendHouses, setRoomClickListener and showEstateMarker touch
 * views or the map that bindView sets up, so they belong after it. Two inner grid adapters show at
 * most six items each and open a full-list popup from the sixth tile.
 */
package com.evnotor.home.home.concentrated;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnotor.home.R;
import com.evnotor.home.adapter.home.dispersive.RoomTypeTagAdapter;
import com.evnotor.home.entity.ActivityBean;
import com.evnotor.home.entity.ApartmentRoomDetailsEntity;
import com.evnotor.home.entity.HouseShowTagEntity;
import com.evnotor.home.entity.searchHouse.SearchHouseEntity;
import com.evnotor.home.entity.share.ShareEntity;
import com.evnotor.home.home.BaseDetailsActivity;
import com.evnotor.home.home.dispersive.DispersionDetailsActivity;
import com.evnotor.home.home.map.MapDetailActivity;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.popup.ServiceMorePopupWindow;
import com.evnotor.home.popup.StoreMorePopupWindow;
import com.evnotor.home.utils.CommonUtils.FacilityIconResolver;
import com.evnotor.home.utils.IntentNavigator;
import com.evnotor.home.utils.ListUtils;
import com.evnotor.home.utils.NumberUtils;
import com.evnotor.home.utils.ImageLoader;
import com.evnotor.home.utils.ToastUtils;
import com.evnotor.home.utils.ViewStyleHelper;
import com.evnotor.home.web.NewCommonWebViewActivity;
import com.evnotor.home.widget.commonView.flowlayout.FlowLayout;
import com.evnotor.home.widget.commonView.flowlayout.TagAdapter;
import com.evnotor.home.widget.commonView.flowlayout.TagFlowLayout;
import com.evnotor.home.widget.dialog.HouseRentDetailsDialog;
import com.talrabex.lib.core.StatInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import online.bellenex.DensityUtils;
import online.bellenex.StringUtils;

/**
 * The String type argument is only the header text passed to bindView, which this class does not
 * read.
 */
public class ApartmentDetailHeadDetailView extends BaseListHeaderAdapter<String> {


    @BindView(R.id.rl_apartment_info)
    View rlApartmentInfo;       //公寓信息
    @BindView(R.id.iv_house_img)
    ImageView ivHouseImg;
    @BindView(R.id.tv_rent_house)
    TextView tvRentHouse;


    @BindView(R.id.tv_house_title)
    TextView tvHouseTitle;      //房屋标题
    @BindView(R.id.tv_house_name)
    TextView tvHouseName;
    @BindView(R.id.tag_house_detail_layout)
    TagFlowLayout mTagLayout;   //标签
    @BindView(R.id.iv_house_detail_auth)
    ImageView ivHouseAuth;      //机构认证
    @BindView(R.id.tv_house_price)
    TextView tvHousePrice;      //房屋租金
    @BindView(R.id.tv_house_rent)
    TextView tvHouseRent;
    @BindView(R.id.tv_house_type)
    TextView tvHouseType;       //房型
    @BindView(R.id.tv_house_acreage)
    TextView tvHouseAcreage;    //面积
    @BindView(R.id.rl_room_type)
    RecyclerView rlRoomType;    //房间特色
    @BindView(R.id.tv_house_fitment)
    TextView tvHouseFitment;    //装修

    @BindView(R.id.tv_house_orientation)
    TextView tvHouseOrientation;//朝向
    @BindView(R.id.tv_house_floor)
    TextView tvHouseFloor;      //楼层
    @BindView(R.id.tv_house_number)
    TextView tvHouseNumber;     //房间数

    @BindView(R.id.text_continued_time)
    TextView text_continued_time;

    @BindView(R.id.tv_area)
    TextView tvArea;           //房屋地址
    @BindView(R.id.rv_recommend_house)
    RecyclerView rvRecommendHouse;
    @BindView(R.id.tv_house_describe)
    TextView tvHouseDescribe;  //房屋描述

    @BindView(R.id.tv_house_detail)
    TextView tvHouseDetail;
    @BindView(R.id.ll_house_detail)
    LinearLayout llHouseDetail;
    @BindView(R.id.tv_house_detail_extended)
    TextView tvHouseDetailExtended;
    @BindView(R.id.tv_for_u)
    TextView tvForU;

    @BindView(R.id.grid_service)
    GridView gridService;
    @BindView(R.id.tv_grid_services)
    TextView tvGridServices;
    @BindView(R.id.v_grid_services)
    View vGridServices;
    @BindView(R.id.store_services)
    GridView gridStoreServices;
    @BindView(R.id.tv_store_services)
    TextView tvStoreServices;
    @BindView(R.id.v_store_services)
    View vStoreServices;


    @BindView(R.id.text_discounts_desc)
    TextView text_discounts_desc;
    @BindView(R.id.btn_receive)
    Button btn_receive;
    @BindView(R.id.rela_activity)
    RelativeLayout rela_activity;
    @BindView(R.id.card_view_apartment_detail)
    View cardViewActivity;


    @BindView(R.id.map_view)
    TextureMapView mMapView;
    /**
     * Map controller taken from mMapView in bindView. It stays null until then, so
     * showEstateMarker cannot run earlier.
     */
    AMap aMap;

    private Context context;
    private ApartmentRoomDetailsEntity roomDetails;
    /**
     * Both lists start empty and are replaced only by non-null lists from the entity, so later
     * size checks never meet null. The grid adapters and popups read these same list objects.
     */
    private List<ApartmentRoomDetailsEntity.ServicesBean> services = new ArrayList<>();
    private List<ApartmentRoomDetailsEntity.StoreServicesBean> storeServices = new ArrayList<>();

    /**
     * Grows with every addRecommendHouses call. Entries are never removed.
     */
    private List<SearchHouseEntity.ResultListBean> recommendHouses = new ArrayList<>();
    /**
     * Both popups are created on the first tap of a "more" tile and reused afterwards.
     */
    private ServiceMorePopupWindow serviceMorePopupWindow;
    private StoreMorePopupWindow storeMorePopupWindow;


    /**
     * The popups and tag links cast the context to Activity. roomDetails must not be null, because
     * its fields are read here at once.
     */
    public ApartmentDetailHeadDetailView(Activity mContext, ApartmentRoomDetailsEntity roomDetails) {
        super(mContext);
        this.context = mContext;
        this.roomDetails = roomDetails;
        if (roomDetails.services != null) {
            this.services = roomDetails.services;
        }
        if (roomDetails.storeServices != null) {
            this.storeServices = roomDetails.storeServices;
        }
    }

    @Override
    public void bindView(String headerText, ListView listView) {
        // Inflated against the ListView but not attached, because addHeaderView attaches it.
        // ButterKnife.bind must follow inflation so the annotated fields point into this header.
        View view = inflater.inflate(R.layout.apartment_detail_layout, listView, false);
        listView.addHeaderView(view);
        ButterKnife.bind(this, view);

        showApartmentInfo();

        // The facility grid, its title and divider are shown only when there is at least one
        // service.
        if (services != null && services.size() > 0) {
            gridService.setVisibility(View.VISIBLE);
            tvGridServices.setVisibility(View.VISIBLE);
            vGridServices.setVisibility(View.VISIBLE);
        } else {
            gridService.setVisibility(View.GONE);
            tvGridServices.setVisibility(View.GONE);
            vGridServices.setVisibility(View.GONE);
        }

        // The column count matches the number of tiles ServiceAdapter returns. For example, 4
        // services give 4 columns and 9 give 6.
        if (services.size() > 6) {
            gridService.setNumColumns(6);
        } else {
            gridService.setNumColumns(services.size());
        }

        // The store grid, its title and divider are hidden whatever storeServices holds, even
        // though setupAdapters still gives the grid an adapter.
        gridStoreServices.setVisibility(View.GONE);
        tvStoreServices.setVisibility(View.GONE);
        vStoreServices.setVisibility(View.GONE);

        // onCreate runs before getMap so the map is initialised; no saved state is passed in.
        mMapView.onCreate(null);
        aMap = mMapView.getMap();
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        // Any tap on the map opens the map screen for this estate. The tapped point itself is not
        // used.
        aMap.setOnMapClickListener(this::onMapClick);
        // Gives the claim button a rounded background with a 4dp radius, built from a transparent
        // fill and the given colour string.
        ViewStyleHelper.setBackgroundCompat(btn_receive, ViewStyleHelper.createRoundedDrawable(Color.TRANSPARENT, null, ToastUtils.dp2px(4.0F), "#F63459"));
        // Order matters. House details and adapters use the views bound above, and the marker
        // needs aMap.
        bindHouseDetails();
        setupAdapters();
        showEstateMarker();
    }

    /**
     * Falls back to fixed coordinates when either coordinate string is empty. This is the same
     * pair showEstateMarker uses, so the map screen opens on the spot where the marker was drawn.
     */
    private void onMapClick(LatLng latLng) {
        StatInterface.onEvent("MapClick");
        double lat;
        double lon;
        if (!StringUtils.isEmpty(roomDetails.latitude) && !StringUtils.isEmpty(roomDetails.longitude)) {
            lat = NumberUtils.toDouble(roomDetails.latitude);
            lon = NumberUtils.toDouble(roomDetails.longitude);
        } else {
            lat = 39.963175;
            lon = 116.400244;
        }
        MapDetailActivity.start(context, roomDetails.estateName, roomDetails.address, new LatLng(lat, lon));
    }

    /**
     * Hides the estate card when there is no estate info. This also keeps the card's branch in
     * onClick from reading a null estateInfo.
     */
    private void showApartmentInfo() {
        if (roomDetails == null || roomDetails.estateInfo == null) {
            rlApartmentInfo.setVisibility(View.GONE);
        } else {
            rlApartmentInfo.setVisibility(View.VISIBLE);
            if (roomDetails.estateInfo.estateName != null) {
                tvHouseTitle.setText(roomDetails.estateInfo.estateName);    //公寓名称
            }
            // The estate picture is drawn as a 54dp centre-cropped circle.
            ImageLoader.load(context, roomDetails.estateInfo.estatePicUrl, ivHouseImg, new RequestOptions().centerCrop()
                    .override(DensityUtils.dp2px(context, 54.0F), DensityUtils.dp2px(context, 54.0F))
                    .circleCrop());
            tvRentHouse.setText("待租房源：" + roomDetails.estateInfo.roomCount + "套(所有房型)");   //公寓可租房间
        }
    }

    /**
     * Creates new adapters on each call. Both adapters read the outer service lists directly
     * instead of copies.
     */
    public void setupAdapters() {
        gridService.setAdapter(new ServiceAdapter());
        gridStoreServices.setAdapter(new StoreAdapter());
    }


    /**
     * Appends the given rooms, where null adds nothing, then rebuilds the recommendation row. It
     * touches bound views, so bindView must have run.
     */
    public void addRecommendHouses(List<SearchHouseEntity.ResultListBean> list) {
        if (list != null) {
            recommendHouses.addAll(list);
        }
        setupRecommendList();
    }

    public TextureMapView getMapView() {
        return mMapView;
    }


    @SuppressLint("SetTextI18n")
    public void bindHouseDetails() {
        // Null name parts are concatenated as the text "null".
        tvHouseName.setText("" + roomDetails.estateName + "·" + roomDetails.styleName);  //房屋名称
        List<HouseShowTagEntity> houseShowTagEntityList = ListUtils.emptyIfNull(roomDetails.showTagList);
        if (ListUtils.isEmpty(houseShowTagEntityList)) {
            mTagLayout.setVisibility(View.GONE);
        } else {
            mTagLayout.setVisibility(View.VISIBLE);
            mTagLayout.setAdapter(new TagAdapter<HouseShowTagEntity>(houseShowTagEntityList) {
                @Override
                public View getView(FlowLayout parent, int position, HouseShowTagEntity entity) {
                    // Each tag is a single-line text, 20dp high with 10dp side padding and an
                    // ellipsis at the end. applyHouseTag then styles it from the entity.
                    TextView tv = new TextView(context);
                    tv.setTextSize(13);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    tv.setGravity(Gravity.CENTER);
                    tv.setPadding(DensityUtils.dp2px(context, 10.0F), 0, DensityUtils.dp2px(context, 10.0F), 0);
                    tv.setMaxLines(1);
                    tv.setHeight(DensityUtils.dp2px(context, 20.0F));
                    ViewStyleHelper.applyHouseTag(entity, tv);
                    return tv;
                }
            });
        }

        NumberUtils.setPriceFont(tvHousePrice);     //房租
        // More than one room means a starting price. For example, rentPrice "2500.8" with 3 rooms
        // becomes "¥2500/月起", and its last 3 characters are drawn at 14dp. With one room or none
        // it is "¥2500/月" with a 2-character suffix. The int cast drops the decimals.
        if (roomDetails.rooms != null && roomDetails.rooms.size() > 1) {

            setSuffixSizeText(tvHousePrice, "¥" + (int) NumberUtils.toDouble(roomDetails.rentPrice) + "/月起", 3);
        } else {
            setSuffixSizeText(tvHousePrice, "¥" + (int) NumberUtils.toDouble(roomDetails.rentPrice) + "/月", 2);
        }

        // Min 2 and max 4 give "2~4室". Min 2 with max 2 or 0 gives "2室". Min 0 with max 3 gives
        // "3室". Both zero, or a max below a positive min such as 3 and 2, falls through to the
        // no-data text.
        if (roomDetails.minChamber > 0 && roomDetails.maxChamber > roomDetails.minChamber) {   //房型
            tvHouseType.setText(roomDetails.minChamber + "~" + roomDetails.maxChamber + "室");
        } else if (roomDetails.minChamber > 0 && roomDetails.maxChamber == roomDetails.minChamber) {
            tvHouseType.setText(roomDetails.minChamber + "室");
        } else if (roomDetails.minChamber > 0 && roomDetails.maxChamber == 0) {
            tvHouseType.setText(roomDetails.minChamber + "室");
        } else if (roomDetails.minChamber == 0 && roomDetails.maxChamber > 0) {
            tvHouseType.setText(roomDetails.maxChamber + "室");
        } else {
            tvHouseType.setText("暂无数据");
        }

        // Only the minimum area is shown. Zero or below counts as no data.
        if (roomDetails.minRoomArea > 0) {          //面积
            tvHouseAcreage.setText(roomDetails.minRoomArea + "㎡");
        } else {
            tvHouseAcreage.setText("暂无数据");
        }

        // Vertical list of feature icons. Tapping an item whose entity has a URL opens that URL.
        rlRoomType.setLayoutManager(new LinearLayoutManager(context));
        List<HouseShowTagEntity> showIconList = ListUtils.emptyIfNull(roomDetails.showIconList);
        if (showIconList.size() > 0) {      //房间特色
            rlRoomType.setVisibility(View.VISIBLE);
            RoomTypeTagAdapter roomTypeAdapter = new RoomTypeTagAdapter(showIconList);
            rlRoomType.setAdapter(roomTypeAdapter);
            roomTypeAdapter.setOnItemClickListener((adapter, view, position) -> openTagUrl(showIconList, adapter, view, position));

        } else {
            rlRoomType.setVisibility(View.GONE);
        }

        // Degrees 1 to 4 have names, so any other positive degree shows an empty value after the
        // label. Non-breaking and thin spaces separate the label from the value, and a font tag
        // colours the value.
        if (roomDetails.decorationDegree > 0) {
            tvHouseFitment.setText(Html.fromHtml(String.format("装修&#160;&#160;&#8201" + "<font color=\"#333333\">%s", getDecorationName(roomDetails.decorationDegree))));
        } else {
            tvHouseFitment.setText(Html.fromHtml(String.format("装修&#160;&#160;&#8201" + "<font color=\"#333333\">%s", "暂无数据")));
        }


        if (roomDetails.isOrgAuth) {
            ivHouseAuth.setImageResource(R.mipmap.icon_house_org_auth);
        } else {
            ivHouseAuth.setImageResource(R.mipmap.icon_house_report);
        }

        // Directions arrive as comma-separated codes. The HashSet removes repeats, so "1,3,1"
        // yields codes 1 and 3 and the text "朝南、朝东" once the trailing separator is cut. The set
        // does not keep input order, and codes outside 1 to 8 add empty names between separators.
        try {
            if (roomDetails.houseDirection != null) {
                List<String> stringDirections = Arrays.asList(roomDetails.houseDirection.split(","));
                HashSet<Integer> directions = new HashSet<>();
                for (String s : stringDirections) {
                    directions.add(NumberUtils.toInt(s));
                }
                StringBuilder builder = new StringBuilder();
                for (Integer direction : directions) {
                    builder.append(getOrientationName(direction)).append("、");
                }
                // split always returns at least one element, so there is always one trailing
                // separator to remove.
                builder.replace(builder.length() - 1, builder.length(), "");
                tvHouseOrientation.setText(Html.fromHtml(String.format("朝向&#160;&#160;&#8201" + "<font color=\"#333333\">%s", builder)));

            } else {
                tvHouseOrientation.setText(Html.fromHtml(String.format("朝向&#160;&#160;&#8201" + "<font color=\"#333333\">%s", "暂无数据")));
            }
        } catch (NumberFormatException e) {
            tvHouseOrientation.setText(Html.fromHtml(String.format("朝向&#160;&#160;&#8201" + "<font color=\"#333333\">%s", "暂无数据")));
            e.printStackTrace();
        }


        // Same branching as the room type. Min 3 and max 10 give "3~10层". Min 5 with max 5 or 0
        // gives "5层". A max below a positive min shows no data.
        if (roomDetails.minFloorNum > 0 && roomDetails.maxFloorNum > roomDetails.minFloorNum) { //楼层
            tvHouseFloor.setText(Html.fromHtml(String.format("楼层&#160;&#160;&#8201" + "<font color=\"#333333\">%s层", roomDetails.minFloorNum + "~" + roomDetails.maxFloorNum)));
        } else if (roomDetails.minFloorNum > 0 && roomDetails.maxFloorNum == roomDetails.minFloorNum) {
            tvHouseFloor.setText(Html.fromHtml(String.format("楼层&#160;&#160;&#8201" + "<font color=\"#333333\">%s层", roomDetails.minFloorNum)));
        } else if (roomDetails.minFloorNum > 0 && roomDetails.maxFloorNum == 0) {
            tvHouseFloor.setText(Html.fromHtml(String.format("楼层&#160;&#160;&#8201" + "<font color=\"#333333\">%s层", roomDetails.minFloorNum)));
        } else if (roomDetails.minFloorNum == 0 && roomDetails.maxFloorNum > 0) {
            tvHouseFloor.setText(Html.fromHtml(String.format("楼层&#160;&#160;&#8201" + "<font color=\"#333333\">%s层", roomDetails.maxFloorNum)));
        } else {
            tvHouseFloor.setText(Html.fromHtml(String.format("楼层&#160;&#160;&#8201" + "<font color=\"#333333\">%s", "暂无数据")));
        }

        // A non-empty room list is shown in orange with a trailing ">". setRoomClickListener
        // attaches its listener only under this same condition.
        if (roomDetails.rooms != null && roomDetails.rooms.size() > 0) {
            tvHouseNumber.setText(Html.fromHtml(String.format("房间数&#160;&#160;&#8201" + "<font color=\"#FF8C06\">%s", (roomDetails.rooms.size() + "间>"))));
        } else {
            tvHouseNumber.setText(Html.fromHtml(String.format("房间数&#160;&#160;&#8201" + "<font color=\"#333333\">%s", "暂无数据")));
        }


        ActivityBean activity = roomDetails.activity;

        // The banner shows the activity title, button text and time range. Tapping it hands
        // shareActivity to SignInActivity as a callback.
        if (activity != null) {
            rela_activity.setVisibility(View.VISIBLE);
            text_discounts_desc.setText(activity.title);
            btn_receive.setText(activity.rightButton);
            text_continued_time.setText(ViewStyleHelper.getStringRes(R.string.activity_time) + activity.startTime + "-" + activity.endTime);
            rela_activity.setOnClickListener(v -> onActivityClick(activity, v));
        } else {
            rela_activity.setVisibility(View.GONE);
        }

        // The pre-draw listener below repeats this line check after the text has been laid out.
        if (tvHouseDetail.getLineCount() > 4) {
            tvHouseDetailExtended.setVisibility(View.VISIBLE);
        } else {
            tvHouseDetailExtended.setVisibility(View.GONE);
        }

        // Runs before every draw and is never removed. While the toggle reads "查看更多" and the text
        // is longer than four lines, it clamps the text to four lines. After expanding, the toggle
        // reads "收起", so the full text is left alone. Returning true lets each draw proceed.
        tvHouseDetail.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (tvHouseDetail.getLineCount() > 4 && tvHouseDetailExtended.getText().toString().trim().equals("查看更多")) {
                    tvHouseDetail.setLines(4);
                    tvHouseDetailExtended.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });


        tvArea.setText(roomDetails.address);


        // The description block shows only for a non-empty description.
        if (roomDetails.desc != null && !TextUtils.isEmpty(roomDetails.desc)) {
            llHouseDetail.setVisibility(View.VISIBLE);
            tvHouseDescribe.setVisibility(View.VISIBLE);
            tvHouseDetail.setText(roomDetails.desc);
        } else {
            llHouseDetail.setVisibility(View.GONE);
            tvHouseDescribe.setVisibility(View.GONE);
        }
    }


    /**
     * Tags without a URL are ignored. Others open the URL through IntentNavigator with the value
     * 6020 and no extra data.
     */
    private void openTagUrl(List<HouseShowTagEntity> showIconList, BaseQuickAdapter adapter, View view, int position) {
        if (showIconList.get(position).url == null || showIconList.get(position).url.isEmpty()) {
            return;
        }
        IntentNavigator.openShareWebView((Activity) context, showIconList.get(position).url, 6020, null);
    }

    /**
     * shareActivity is not run here directly; it is passed to SignInActivity.startWithCallback.
     */
    private void onActivityClick(ActivityBean activity, View v) {
        SignInActivity.startWithCallback(context, () -> shareActivity(activity));
    }

    /**
     * Opens the activity URL in the common web view with 6011 under resourceExtraKey. It also
     * attaches a serialized ShareEntity carrying the same URL and title.
     */
    private void shareActivity(ActivityBean activity) {
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.linkUrl = activity.url;
        shareEntity.title = activity.title;
        Intent intent = new Intent(context, NewCommonWebViewActivity.class);
        intent.putExtra("urlItem", activity.url);
        intent.putExtra(NewCommonWebViewActivity.resourceExtraKey, 6011);
        Bundle bundle = new Bundle();
        bundle.putSerializable(NewCommonWebViewActivity.shareEntityExtraKey, shareEntity);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * A new adapter over recommendHouses is built on each call, so the horizontal row always shows
     * the whole accumulated list. With no rooms, the title and the row are hidden.
     */
    private void setupRecommendList() {
        if (recommendHouses.size() > 0) {
            tvForU.setVisibility(View.VISIBLE);
            rvRecommendHouse.setVisibility(View.VISIBLE);
            rvRecommendHouse.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            BaseQuickAdapter<SearchHouseEntity.ResultListBean, BaseViewHolder> adapter = new BaseQuickAdapter<SearchHouseEntity.ResultListBean, BaseViewHolder>(R.layout.layout_recommend_house_item, recommendHouses) {
                @Override
                protected void convert(BaseViewHolder holder, SearchHouseEntity.ResultListBean resultListBean) {
                    ImageView imageView = holder.getView(R.id.iv_house);
                    TextView tvPrice = holder.getView(R.id.tv_house_price);
                    TextView tvDisi = holder.getView(R.id.tv_house_District);
                    ImageLoader.load(mContext, resultListBean.imageUrl, imageView, new RequestOptions().centerCrop());
                    // minRentPrice is printed as received, with "元/月" appended.
                    tvPrice.setText(resultListBean.minRentPrice + "元/月");
                    tvDisi.setText(resultListBean.region);
                }
            };
            rvRecommendHouse.setAdapter(adapter);
            adapter.setOnItemClickListener((adapter1, view, position) -> onRecommendClick(adapter1, view, position));
        } else {
            tvForU.setVisibility(View.GONE);
            rvRecommendHouse.setVisibility(View.GONE);
        }
    }

    /**
     * Type 1 rooms open the apartment room screen with their minimum rent parsed to a double.
     * Every other type opens the dispersed-room screen with the main ID and room ID. Either way,
     * the tap is logged with the room ID.
     */
    private void onRecommendClick(BaseQuickAdapter adapter, View view, int position) {
        SearchHouseEntity.ResultListBean resultListBean = (SearchHouseEntity.ResultListBean) adapter.getData().get(position);
        if (resultListBean.getType() == 1) {
            ApartmentRoomDetailsActivity.start(context, resultListBean.getId(), NumberUtils.toDouble(resultListBean.getMinRentPrice()));
        } else {
            DispersionDetailsActivity.start(context, resultListBean.getMainId(), resultListBean.getId());
        }
        StatInterface.onEvent("RecommendClick", "roomId", resultListBean.getId());
    }

    /**
     * Needs aMap from bindView. It uses the same fallback coordinates as onMapClick when a
     * coordinate string is empty, zooms to level 17 there and adds a marker. Each call adds
     * another marker.
     */
    public void showEstateMarker() {     //在地图上显示公寓点位置
        double lat;
        double lon;
        if (!StringUtils.isEmpty(roomDetails.latitude) && !StringUtils.isEmpty(roomDetails.longitude)) {
            lat = NumberUtils.toDouble(roomDetails.latitude);
            lon = NumberUtils.toDouble(roomDetails.longitude);
        } else {
            lat = 39.963175;
            lon = 116.400244;
        }

        LatLng latLng = new LatLng(lat, lon);

        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));   //为了在显示点位置的时候地图缩进

        LatLng markerPosition = new LatLng(lat, lon);

        MarkerOptions markerOption = new MarkerOptions()
                .position(markerPosition)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka));
        aMap.addMarker(markerOption);
    }


    /**
     * One handler serves four views, and ButterKnife routes their clicks here by view ID.
     */
    @OnClick({R.id.tv_house_detail_report, R.id.rl_house_detail_price, R.id.tv_house_detail_extended, R.id.rl_apartment_info})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_apartment_info:
                // estateInfo is non-null here, because showApartmentInfo hides this card when it
                // is missing.
                ApartmentDetailActivity.start(context, roomDetails.estateInfo.estateId);
                StatInterface.onEvent("ApartmentDetailClick");
                break;
            case R.id.rl_house_detail_price:
                // The rent-type dialog opens only when rent types exist, but the tap is logged
                // either way.
                if (!ListUtils.isEmpty(roomDetails.rentTypes)) {
                    HouseRentDetailsDialog rentDetailsDialog = new HouseRentDetailsDialog(context, roomDetails.rentTypes);
                    rentDetailsDialog.show();
                }
                StatInterface.onEvent("PayTypeClick");
                break;
            case R.id.tv_house_detail_extended:     //查看更多的点击
                // The toggle's text is the state. "查看更多" means collapsed, so the tap expands to
                // the full description and switches the text to "收起". Any other text collapses
                // back to four lines with an ellipsis.
                if (tvHouseDetailExtended.getText().toString().trim().equals("查看更多")) {

                    tvHouseDetail.setText(roomDetails.desc);
                    tvHouseDetail.setEllipsize(null);
                    tvHouseDetailExtended.setText("收起");
                    tvHouseDetail.setSingleLine(false);
                } else {
                    tvHouseDetail.setLines(4);
                    tvHouseDetail.setEllipsize(TextUtils.TruncateAt.END);
                    tvHouseDetailExtended.setText("查看更多");
                }
                break;
            case R.id.tv_house_detail_report:
                // Only a BaseDetailsActivity host loads the report list; with any other host the
                // tap does nothing.
                if (context instanceof BaseDetailsActivity) {
                    ((BaseDetailsActivity) context).loadReportList();
                }
                break;

        }
    }

    public void setRoomClickListener(View.OnClickListener listener) {
        // Must run after bindView. With no rooms, the room count stays unclickable, matching its
        // no-data text.
        if (roomDetails.rooms != null && roomDetails.rooms.size() > 0) {
            tvHouseNumber.setOnClickListener(listener);
        }
    }

    //控制textview字体大小
    public void setSuffixSizeText(TextView tv, String content, int suffixBeginIndex) {
        // suffixBeginIndex counts characters from the end. For "¥2500/月" and 2, characters 5 and 6
        // ("/月") get 14dp. A count larger than the text length gives a negative span start, which
        // setSpan rejects.
        SpannableString spannableStr = new SpannableString(content);
        int endIndex = content.length();
        spannableStr.setSpan(new AbsoluteSizeSpan(14, true), endIndex - suffixBeginIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//表示大小
        tv.setText(spannableStr);
    }

    /**
     * Decoration codes 1 to 4 have labels; any other code returns an empty string.
     */
    public String getDecorationName(int decorationDegree) {            //获取装修的名称
        switch (decorationDegree) {
            case 1:
                return "毛坯";
            case 2:
                return "简装";
            case 3:
                return "精装修";
            case 4:
                return "豪华装";
            default:
                return "";
        }
    }

    /**
     * Codes 1 to 4 are the four main directions and 5 to 8 the diagonals; any other code returns
     * an empty string.
     */
    public String getOrientationName(int orientationName) {            //获取朝向的名称
        switch (orientationName) {
            case 1:
                return "朝南";
            case 2:
                return "朝北";
            case 3:
                return "朝东";
            case 4:
                return "朝西";
            case 5:
                return "东南";
            case 6:
                return "西南";
            case 7:
                return "东北";
            case 8:
                return "西北";
            default:
                return "";
        }
    }


    /**
     * 配套设施
     */
    public class ServiceAdapter extends BaseAdapter {

        /**
         * Holds the holder of the row currently being bound. It carries nothing from one getView
         * call to the next.
         */
        private ViewHolder holder;

        @Override
        public int getCount() {
            // At most six tiles. With 9 services, tiles 0 to 4 show services 0 to 4 and tile 5
            // becomes the "more" tile.
            if (services.size() > 6) {
                return 6;
            } else {
                return services.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row gets a new holder stored as its tag, and a recycled row reuses the holder
            // from its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_disperse_detail, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // With six or more services, the sixth tile is always "more". So with exactly 6
            // services, the last one appears only in the popup.
            if (position == 5 && services.size() >= 6) {
                ImageLoader.load(context, R.mipmap.icon_gongyu_more, holder.img, new RequestOptions().centerCrop());
                holder.tv.setText("更多");
            } else {
                ImageLoader.load(context, FacilityIconResolver.getFacilityIcon(services.get(position).code), holder.img, new RequestOptions().centerCrop());
                holder.tv.setText(services.get(position).name);

            }

            // The listener is set on every bind, which replaces any listener a recycled row kept
            // from another position. Only the "more" tile acts: it builds the popup over the same
            // services list on first use, then shows it and logs the tap.
            holder.layoutRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == 5 && services.size() >= 6) {
                        if (serviceMorePopupWindow == null) {
                            serviceMorePopupWindow = new ServiceMorePopupWindow((Activity) context, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, services);
                            serviceMorePopupWindow.setPopupGravity(Gravity.FILL);
                            serviceMorePopupWindow.setDismissWhenTouchOutside(true);
                        }
                        serviceMorePopupWindow.showPopupWindow();
                        StatInterface.onEvent("HouseFacilitiesClick");
                    }
                }
            });
            return convertView;
        }


        /**
         * ButterKnife.bind fills these fields through the matching ViewBinding class.
         */
        class ViewHolder {
            @BindView(R.id.img)
            ImageView img;
            @BindView(R.id.tv)
            TextView tv;
            @BindView(R.id.layout_root)
            RelativeLayout layoutRoot;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * 便利生活
     */
    public class StoreAdapter extends BaseAdapter {

        private SViewHolder holder;

        /**
         * Same six-tile cap as ServiceAdapter, applied to storeServices.
         */
        @Override
        public int getCount() {
            if (storeServices.size() > 6) {
                return 6;
            } else {
                return storeServices.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_disperse_detail_seconed, parent, false);
                holder = new SViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SViewHolder) convertView.getTag();
            }

            // With six or more store services, position 5 becomes the "more" tile, and its popup
            // lists every store service.
            if (position == 5 && storeServices.size() >= 6) {
                ImageLoader.load(context, R.mipmap.icon_gongyu_more, holder.img_second, new RequestOptions().centerCrop());
                holder.tv_second.setText("更多");
            } else {
                ImageLoader.load(context, FacilityIconResolver.getFacilityIcon(storeServices.get(position).code), holder.img_second, new RequestOptions().centerCrop());
                holder.tv_second.setText(storeServices.get(position).name);
            }

            // Only the "more" tile acts. It creates the store popup once, reuses it afterwards and
            // logs each tap.
            holder.layout_root_second.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == 5 && storeServices.size() >= 6) {
                        if (storeMorePopupWindow == null) {
                            storeMorePopupWindow = new StoreMorePopupWindow((Activity) context, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, storeServices);
                            storeMorePopupWindow.setPopupGravity(Gravity.FILL);
                            storeMorePopupWindow.setDismissWhenTouchOutside(true);
                        }
                        storeMorePopupWindow.showPopupWindow();
                        StatInterface.onEvent("LifeServiceClick");
                    }
                }
            });
            return convertView;
        }


        /**
         * ButterKnife.bind fills these fields through the matching ViewBinding class.
         */
        class SViewHolder {
            @BindView(R.id.img_second)
            ImageView img_second;
            @BindView(R.id.tv_second)
            TextView tv_second;
            @BindView(R.id.layout_root_second)
            RelativeLayout layout_root_second;

            SViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }


}
