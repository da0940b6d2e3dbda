/*
 * Builds the list header for a dispersed-room detail page from one DisperseRoomDetailEntity: name,
 * tags, price, room attributes, an optional promotion, an expandable description, facility grids,
 * recommended houses and a map marker. bindView inflates the header, binds the views and starts
 * the map, then calls fillDetail and moveCamera, so every other method relies on those bound
 * fields and on aMap. Click handlers open other screens (map, web pages, other detail pages, a
 * rent dialog) and log stat events. The facility flags and lists set in fillDetail are read later
 * by the facility switch.
 */
package com.evnotor.home.home.dispersive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnotor.home.R;
import com.evnotor.home.adapter.home.dispersive.FacilityGridAdapter;
import com.evnotor.home.adapter.home.dispersive.PrivateFacilityGridAdapter;
import com.evnotor.home.adapter.home.dispersive.RoomTypeTagAdapter;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.entity.ActivityBean;
import com.evnotor.home.entity.DisperseRoomDetailEntity;
import com.evnotor.home.entity.HouseShowTagEntity;
import com.evnotor.home.entity.searchHouse.SearchHouseEntity;
import com.evnotor.home.entity.share.ShareEntity;
import com.evnotor.home.home.BaseDetailsActivity;
import com.evnotor.home.home.concentrated.ApartmentRoomDetailsActivity;
import com.evnotor.home.home.concentrated.BaseListHeaderAdapter;
import com.evnotor.home.home.map.MapDetailActivity;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.utils.ImageLoader;
import com.evnotor.home.utils.IntentNavigator;
import com.evnotor.home.utils.ListUtils;
import com.evnotor.home.utils.NumberUtils;
import com.evnotor.home.utils.ToastUtils;
import com.evnotor.home.utils.ViewStyleHelper;
import com.evnotor.home.web.NewCommonWebViewActivity;
import com.evnotor.home.widget.commonView.flowlayout.FlowLayout;
import com.evnotor.home.widget.commonView.flowlayout.TagAdapter;
import com.evnotor.home.widget.commonView.flowlayout.TagFlowLayout;
import com.evnotor.home.widget.dialog.HouseRentDetailsDialog;
import com.talrabex.lib.core.StatInterface;

import java.util.ArrayList;
import java.util.List;

import online.bellenex.DensityUtils;
import online.bellenex.StringUtils;

/**
 * Header adapter for a dispersed room; the room entity is fixed at construction, while
 * recommendations can arrive later through setRecommendList.
 */
public class DetailHeadDetailView extends BaseListHeaderAdapter<String> {


    /**
     * Set from mMapView in bindView; moveCamera dereferences it, so it must not run before
     * bindView.
     */
    AMap aMap;
    /**
     * The constructing Activity, kept for inflating tags, starting screens and the casts in
     * onRoomTypeClick and onClick.
     */
    private Context context;
    private DisperseRoomDetailEntity roomDetail;

    @BindView(R.id.RLfacility)
    ViewGroup RLfacility;
    @BindView(R.id.grid_facility)
    GridView gridFacility;
    @BindView(R.id.card_view_dispersion_detail)
    View cardViewActivity;
    @BindView(R.id.rela_activity)
    RelativeLayout rela_activity;
    @BindView(R.id.textView11)
    TextView textView11;
    @BindView(R.id.text_discounts_desc)
    TextView text_discounts_desc;
    @BindView(R.id.text_continued_time)
    TextView text_continued_time;
    @BindView(R.id.btn_receive)
    Button btn_receive;
    @BindView(R.id.v_grid_facility)
    View vGridFacility;
    @BindView(R.id.facilityName)
    TextView facilityName;
    @BindView(R.id.facilitySwitchName)
    TextView facilitySwitchName;
    @BindView(R.id.iv_house_detail_auth)
    ImageView ivHouseAuth;
    @BindView(R.id.tag_house_detail_layout)
    TagFlowLayout mTagLayout;
    @BindView(R.id.map_view)
    TextureMapView mMapView;
    @BindView(R.id.tv_house_name)
    TextView tvHouseName;
    @BindView(R.id.tv_house_price)
    TextView tvHousePrice;
    @BindView(R.id.tv_house_type)
    TextView tvHouseType;
    @BindView(R.id.tv_house_acreage)
    TextView tvHouseAcreage;
    @BindView(R.id.rl_room_type)
    RecyclerView rlRoomType;
    @BindView(R.id.tv_house_orientation)
    TextView tvHouseOrientation;
    @BindView(R.id.tv_house_fitment)
    TextView tvHouseFitment;
    @BindView(R.id.tv_house_floor)
    TextView tvHouseFloor;
    @BindView(R.id.tv_house_number)
    TextView tvHouseNumber;
    @BindView(R.id.tv_house_detail)
    TextView tvHouseDetail;
    @BindView(R.id.tv_house_detail_extended)
    TextView tvHouseDetailExtended;
    @BindView(R.id.v_house_detail)
    View vHouseDetail;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_for_u)
    TextView tvForU;
    @BindView(R.id.rv_recommend_house)
    RecyclerView rvRecommendHouse;

    /**
     * Grows with each setRecommendList call and is never cleared, so repeated deliveries
     * accumulate, duplicates included.
     */
    private List<SearchHouseEntity.ResultListBean> recommendList = new ArrayList<>();
    /**
     * When both facility lists exist, true means the next switch click shows the public list;
     * false means it shows the private list.
     */
    private boolean showPublicFacility = true;
    private boolean showPrivateFacility;
    private boolean hasPublicFacility;
    private boolean hasPrivateFacility;
    /**
     * Start empty so the grid adapters always get a non-null list; fillDetail replaces them with
     * the entity's lists only when those are non-empty.
     */
    private List<DisperseRoomDetailEntity.FacilityItemsBean> publicFacilities = new ArrayList<>();
    private List<DisperseRoomDetailEntity.PrivateFacilityItems> privateFacilities = new ArrayList<>();


    public DetailHeadDetailView(Activity activity, DisperseRoomDetailEntity roomDetail) {
        super(activity);
        this.context = activity;
        this.roomDetail = roomDetail;
    }

    /**
     * Order matters: ButterKnife.bind must come before any bound field is touched, and the map
     * must be created and aMap obtained before fillDetail and moveCamera use it.
     */
    @Override
    protected void bindView(String s, ListView listView) {
        View headerDetail = inflater.inflate(R.layout.dispersion_detail_layout, listView, false);
        listView.addHeaderView(headerDetail);
        ButterKnife.bind(this, headerDetail);

        // The map view needs onCreate before getMap; null means no saved state is restored.
        mMapView.onCreate(null);
        aMap = mMapView.getMap();//获得地图
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);//标准地图
        aMap.setOnMapClickListener(this::onMapClick);
        // Gives the promotion button a rounded #F63459 background with a 4dp corner radius.
        ViewStyleHelper.setBackgroundCompat(btn_receive, ViewStyleHelper.createRoundedDrawable(0, null, ToastUtils.dp2px(4.0F), "#F63459"));

        fillDetail();
        moveCamera();
    }

    /**
     * The tapped latLng is ignored; the detail screen always opens on the house's own coordinates,
     * falling back to fixed coordinates when either value is empty, the same fallback moveCamera
     * uses.
     */
    private void onMapClick(LatLng latLng) {
        StatInterface.onEvent("MapClick");
        double latitude;
        double longitude;
        if (StringUtils.isEmpty(roomDetail.latitude)
                || StringUtils.isEmpty(roomDetail.longitude)) {
            latitude = 39.963175;
            longitude = 116.400244;
        } else {
            latitude = NumberUtils.toDouble(roomDetail.latitude);
            longitude = NumberUtils.toDouble(roomDetail.longitude);
        }

        // Joined with no separators, for example province, city, region and street run together as
        // one string.
        String address = roomDetail.province
                + roomDetail.city
                + roomDetail.region
                + roomDetail.address;
        MapDetailActivity.start(context, roomDetail.houseName, address, new LatLng(latitude, longitude));
    }

    public TextureMapView getMapView() {
        return mMapView;
    }

    /**
     * Fills every header section from roomDetail and finally renders any recommendations already
     * held; it can be called again to refresh from the same entity.
     */
    @SuppressLint("SetTextI18n")
    public void fillDetail() {
        tvHouseName.setText(roomDetail.houseName);

        // emptyIfNull lets a null tag list take the hidden branch instead of failing.
        final List<HouseShowTagEntity> showTagEntityList = ListUtils.emptyIfNull(roomDetail.showTagList);
        if (ListUtils.isEmpty(showTagEntityList)) {
            mTagLayout.setVisibility(View.GONE);
        } else {
            mTagLayout.setVisibility(View.VISIBLE);
            mTagLayout.setAdapter(new TagAdapter<HouseShowTagEntity>(showTagEntityList) {

                @Override
                public View getView(FlowLayout fl, int position, HouseShowTagEntity tagCode) {
                    TextView tv = new TextView(context);
                    tv.setTextSize(13);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    tv.setGravity(Gravity.CENTER);
                    tv.setPadding(DensityUtils.dp2px(context, 10), 0, DensityUtils.dp2px(context, 10), 0);
                    tv.setMaxLines(1);
                    int height = DensityUtils.dp2px(context, 20);
                    tv.setHeight(height);
                    ViewStyleHelper.applyHouseTag(tagCode, tv);
                    return tv;
                }
            });
        }

        if (AppContext.typeface != null) {
            tvHousePrice.setTypeface(AppContext.typeface);
        }
        // The price is parsed and truncated to an int, so "3500.8" becomes "¥3500/月"; setSizedText
        // then shrinks the trailing "/月" to 14sp.
        setSizedText(tvHousePrice, "\u00A5" + (int) NumberUtils.toDouble(roomDetail.price) + "/月");

        tvHouseType.setText(roomDetail.houseType);

        tvHouseAcreage.setText(roomDetail.houseArea + "㎡");

        rlRoomType.setLayoutManager(new LinearLayoutManager(context));
        final List<HouseShowTagEntity> showIconEntityList = ListUtils.emptyIfNull(roomDetail.showIconList);
        if (showIconEntityList.size() > 0) {
            rlRoomType.setVisibility(View.VISIBLE);
            RoomTypeTagAdapter roomTypeTagAdapter = new RoomTypeTagAdapter(showIconEntityList);
            rlRoomType.setAdapter(roomTypeTagAdapter);
            // The list is captured so the click handler can look up the tapped entry's url by
            // position.
            roomTypeTagAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> onRoomTypeClick(showIconEntityList, adapter, view, position));
        } else {
            rlRoomType.setVisibility(View.GONE);
        }

        //设置认证标签
        if (roomDetail.isOrgAuth) {
            ivHouseAuth.setImageResource(R.mipmap.icon_house_org_auth);
        } else {
            ivHouseAuth.setImageResource(R.mipmap.icon_house_report);
        }


        // Each attribute row shows a label, two non-breaking spaces and a thin space, then the
        // value in #333333; unknown decoration or direction codes render as an empty value.
        tvHouseFitment.setText(Html.fromHtml(String.format("装修&#160;&#160;&#8201<font color=\"#333333\">%s",
                fitmentName(roomDetail.decorationDegree))));
        tvHouseOrientation.setText(Html.fromHtml(String.format("朝向&#160;&#160;&#8201<font color=\"#333333\">%s",
                orientationName(roomDetail.roomDirection))));
        tvHouseFloor.setText(Html.fromHtml(String.format("楼层&#160;&#160;&#8201<font color=\"#333333\">%s层", roomDetail.floorName)));
        tvHouseNumber.setText(Html.fromHtml(String.format("编号&#160;&#160;&#8201<font color=\"#333333\">%s", roomDetail.roomCode)));

        /**活动*/
        if(roomDetail.activity != null){
            ActivityBean activity = roomDetail.activity;
            rela_activity.setVisibility(View.VISIBLE);
            text_discounts_desc.setText(activity.title);
            text_continued_time.setText(ViewStyleHelper.getStringRes(R.string.activity_time) + activity.startTime + "-" + activity.endTime);
            btn_receive.setText(activity.rightButton);

            // The promotion page opens only through the sign-in flow; see onActivityClick.
            rela_activity.setOnClickListener(v -> onActivityClick(activity,v));
        }else{
            rela_activity.setVisibility(View.GONE);
        }

        // Registered on every call to fillDetail; it runs before each draw of the description and
        // clamps it to four lines while collapsed.
        tvHouseDetail.getViewTreeObserver().addOnPreDrawListener(this::updateDetailLines);

        tvArea.setText(roomDetail.province
                + roomDetail.city
                + roomDetail.region
                + roomDetail.address);

        // A null or empty description hides the text, its expand toggle, the divider and the
        // section title together.
        if (roomDetail.houseDesc == null || TextUtils.isEmpty(roomDetail.houseDesc)) {
            tvHouseDetail.setVisibility(View.GONE);
            tvHouseDetailExtended.setVisibility(View.GONE);
            vHouseDetail.setVisibility(View.GONE);
            textView11.setVisibility(View.GONE);
        } else {
            tvHouseDetail.setVisibility(View.VISIBLE);
            tvHouseDetailExtended.setVisibility(View.VISIBLE);
            vHouseDetail.setVisibility(View.VISIBLE);
            textView11.setVisibility(View.VISIBLE);
        }
        tvHouseDetail.setText(roomDetail.houseDesc);
        // getLineCount reflects the last layout, so the pre-draw listener makes the final decision
        // once the new text has been measured.
        if (tvHouseDetail.getLineCount() > 4) {
            tvHouseDetailExtended.setVisibility(View.VISIBLE);
        } else {
            tvHouseDetailExtended.setVisibility(View.GONE);
        }
        tvHouseDetailExtended.setOnClickListener(this::toggleDetailExpand);


        // 公共设施、房间设施
        if (roomDetail.facilityItems != null && roomDetail.facilityItems.size() > 0) {
            publicFacilities = roomDetail.facilityItems;
            hasPublicFacility = true;
        } else {
            hasPublicFacility = false;
        }
        if (roomDetail.privateFacilityItems != null && roomDetail.privateFacilityItems.size() > 0) {
            privateFacilities = roomDetail.privateFacilityItems;
            hasPrivateFacility = true;
        } else {
            hasPrivateFacility = false;
        }
        FacilityGridAdapter publicFacilityAdapter = new FacilityGridAdapter(context, publicFacilities);
        PrivateFacilityGridAdapter privateFacilityAdapter = new PrivateFacilityGridAdapter(context, privateFacilities);
        // With both lists, the grid starts on the private list and the switch label offers the
        // public one; each grid uses at most six columns, for example 9 items give 6 columns and 4
        // items give 4.
        if (hasPublicFacility & hasPrivateFacility) {
            RLfacility.setVisibility(View.VISIBLE);
            gridFacility.setVisibility(View.VISIBLE);
            facilitySwitchName.setVisibility(View.VISIBLE);
            facilitySwitchName.setText("公共设施");
            //最多6列
            if (privateFacilities.size() > 6) {
                gridFacility.setNumColumns(6);
            } else {
                gridFacility.setNumColumns(privateFacilities.size());
            }
            gridFacility.setAdapter(privateFacilityAdapter);
        } else if (hasPublicFacility & !hasPrivateFacility) {
            facilityName.setText("公共设施");
            facilitySwitchName.setVisibility(View.GONE);
            if (publicFacilities.size() > 6) {
                gridFacility.setNumColumns(6);
            } else {
                gridFacility.setNumColumns(publicFacilities.size());
            }
            gridFacility.setAdapter(publicFacilityAdapter);
        } else if (!hasPublicFacility & hasPrivateFacility) {
            facilitySwitchName.setVisibility(View.GONE);
            facilityName.setText("房间设施");
            if (privateFacilities.size() > 6) {
                gridFacility.setNumColumns(6);
            } else {
                gridFacility.setNumColumns(privateFacilities.size());
            }
            gridFacility.setAdapter(privateFacilityAdapter);
        } else if (!hasPublicFacility & !hasPrivateFacility) {
            // Neither list: the whole facility block, grid and divider are hidden.
            RLfacility.setVisibility(View.GONE);
            gridFacility.setVisibility(View.GONE);
            vGridFacility.setVisibility(View.GONE);
        }
        // Attached in every case, but onFacilitySwitch acts only when both lists exist.
        facilitySwitchName.setOnClickListener(v -> onFacilitySwitch(publicFacilityAdapter, privateFacilityAdapter, v));

        showRecommendList();
    }

    /**
     * Opens the tapped icon's url in the share web view with code 6019; entries with an empty url
     * do nothing.
     */
    private void onRoomTypeClick(List<HouseShowTagEntity> showIconEntityList, BaseQuickAdapter adapter, View view, int position) {
        if (!TextUtils.isEmpty(showIconEntityList.get(position).url)) {
            IntentNavigator.openShareWebView((Activity) context, showIconEntityList.get(position).url, 6019, null);
        }
    }

    /**
     * Hands opening the promotion page to SignInActivity.startWithCallback as a callback instead
     * of opening it at once.
     */
    private void onActivityClick(ActivityBean activity, View v) {
        SignInActivity.startWithCallback(context, () -> openActivityPage(activity));
    }

    /**
     * Opens the promotion url in the common web view with resource code 6012, passing a
     * ShareEntity built from the same url and title as a serializable extra.
     */
    private void openActivityPage(ActivityBean activity) {
        ShareEntity entity = new ShareEntity();
        entity.linkUrl = activity.url;
        entity.title = activity.title;
        Intent intent = new Intent(context, NewCommonWebViewActivity.class);
        intent.putExtra("urlItem", activity.url);
        intent.putExtra(NewCommonWebViewActivity.resourceExtraKey, 6012);
        Bundle bundle = new Bundle();
        bundle.putSerializable(NewCommonWebViewActivity.shareEntityExtraKey, entity);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Pre-draw callback: while the toggle reads "查看更多" and the text exceeds four lines, it limits
     * the view to four lines; returning true lets the draw continue.
     */
    private boolean updateDetailLines() {
        if (tvHouseDetail.getLineCount() > 4
                && tvHouseDetailExtended.getText().toString().trim().equals("查看更多")) {
            tvHouseDetail.setLines(4); //设置展示行数为4
            tvHouseDetailExtended.setVisibility(View.VISIBLE);
        }
        return true;
    }

    /**
     * Toggles the description between full text and four ellipsized lines, using the toggle's own
     * text as the state: "查看更多" means collapsed.
     */
    private void toggleDetailExpand(View v) {
        if (tvHouseDetailExtended.getText().toString().trim().equals("查看更多")) {

            // Expanding resets the full text and clears ellipsizing and single-line mode so every
            // line can show.
            tvHouseDetail.setText(roomDetail.houseDesc);
            tvHouseDetail.setEllipsize(null);  //设置EllipsizeType为null即可展开
            tvHouseDetailExtended.setText("收起");
            tvHouseDetail.setSingleLine(false);
        } else {
            //折叠
            tvHouseDetail.setLines(4); //设置展示行数为4
            tvHouseDetail.setEllipsize(TextUtils.TruncateAt.END);
            tvHouseDetailExtended.setText("查看更多");
        }
    }

    /**
     * Flips the grid between the two lists, swapping the title and switch labels, recalculating
     * columns (at most six) and logging which list was chosen.
     */
    private void onFacilitySwitch(FacilityGridAdapter publicFacilityAdapter, PrivateFacilityGridAdapter privateFacilityAdapter, View v) {
        if (hasPublicFacility & hasPrivateFacility) {
            if (showPublicFacility) {
                facilitySwitchName.setText("房间设施");
                facilityName.setText("公共设施");
                showPublicFacility = false;
                showPrivateFacility = true;
                if (publicFacilities.size() > 6) {
                    gridFacility.setNumColumns(6);
                } else {
                    gridFacility.setNumColumns(publicFacilities.size());
                }
                gridFacility.setAdapter(publicFacilityAdapter);
                publicFacilityAdapter.notifyDataSetChanged();
                StatInterface.onEvent("PublicFacilitiesClick");
            } else if (showPrivateFacility) {
                facilitySwitchName.setText("公共设施");
                facilityName.setText("房间设施");
                showPublicFacility = true;
                showPrivateFacility = false;
                if (privateFacilities.size() > 6) {
                    gridFacility.setNumColumns(6);
                } else {
                    gridFacility.setNumColumns(privateFacilities.size());
                }
                gridFacility.setAdapter(privateFacilityAdapter);
                privateFacilityAdapter.notifyDataSetChanged();
                StatInterface.onEvent("HouseFacilitiesClick");
            }
        }
    }

    //设置推荐数据
    public void setRecommendList(List<SearchHouseEntity.ResultListBean> recommend_info) {
        if (recommend_info != null) {
            recommendList.addAll(recommend_info);
        }
        showRecommendList();
    }

    /**
     * Rebuilds the layout manager and adapter on every call; an empty list hides the "for you"
     * title and the horizontal list.
     */
    private void showRecommendList() {
        if (recommendList.size() > 0) {
            tvForU.setVisibility(View.VISIBLE);
            rvRecommendHouse.setVisibility(View.VISIBLE);
            rvRecommendHouse.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            BaseQuickAdapter<SearchHouseEntity.ResultListBean, BaseViewHolder> recommendAdapter = new BaseQuickAdapter<SearchHouseEntity.ResultListBean, BaseViewHolder>(R.layout.layout_recommend_house_item, recommendList) {
                @Override
                protected void convert(BaseViewHolder helper, SearchHouseEntity.ResultListBean item) {
                    ImageView ivHouse = (ImageView) helper.getView(R.id.iv_house);
                    TextView tvHousePrice = (TextView) helper.getView(R.id.tv_house_price);
                    TextView tvHouseName = (TextView) helper.getView(R.id.tv_house_District);

                    ImageLoader.load(mContext, item.imageUrl, ivHouse, new RequestOptions().centerCrop());
                    // Shows the minimum rent plus "元/月" and the region, with the image
                    // center-cropped.
                    tvHousePrice.setText(item.minRentPrice + "元/月");
                    tvHouseName.setText(item.region);
                }
            };
            rvRecommendHouse.setAdapter(recommendAdapter);
            recommendAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) this::onRecommendClick);
        } else {
            tvForU.setVisibility(View.GONE);
            rvRecommendHouse.setVisibility(View.GONE);
        }
    }

    /**
     * Type 1 opens the apartment detail screen with the parsed minimum rent; any other type opens
     * the dispersed detail screen with the main id and room id. Either way a RecommendClick event
     * with the room id is logged.
     */
    private void onRecommendClick(BaseQuickAdapter adapter, View view, int position) {
        SearchHouseEntity.ResultListBean item = (SearchHouseEntity.ResultListBean) adapter.getData().get(position);
        if (item.getType() == 1) {  //1为集中式，其他为分散式
            ApartmentRoomDetailsActivity.start(context, item.getId(), NumberUtils.toDouble(item.getMinRentPrice()));
        } else {
            DispersionDetailsActivity.start(context, item.getMainId(), item.getId());
        }
        StatInterface.onEvent("RecommendClick", "roomId", item.getId());
    }

    //地图定位
    public void moveCamera() {
        double latitude;
        double longitude;
        if (StringUtils.isEmpty(roomDetail.latitude)
                || StringUtils.isEmpty(roomDetail.longitude)) {
            latitude = 39.963175;
            longitude = 116.400244;
        } else {
            latitude = NumberUtils.toDouble(roomDetail.latitude);
            longitude = NumberUtils.toDouble(roomDetail.longitude);
        }
        LatLng latlng = new LatLng(latitude, longitude);
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 17));// 设置缩放级别
        MarkerOptions options = new MarkerOptions().position(latlng);
        aMap.addMarker(options);//在地图上添加一个点

    }

    /**
     * The report tap loads the report list only when the context is a BaseDetailsActivity. The
     * price tap opens the rent dialog only for non-empty rentTypes but logs PayTypeClick either
     * way.
     */
    @OnClick({R.id.rl_house_detail_price, R.id.tv_house_detail_report})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_house_detail_report:
                //加载举报反馈信息，弹窗
                if (context instanceof BaseDetailsActivity) {
                    ((BaseDetailsActivity) context).loadReportList();
                }
                break;
            case R.id.rl_house_detail_price:
                if (!ListUtils.isEmpty(roomDetail.rentTypes)) {
                    new HouseRentDetailsDialog(context, roomDetail.rentTypes).show();
                }
                StatInterface.onEvent("PayTypeClick");
                break;
        }
    }

    /*字号设置方法*/
    public void setSizedText(TextView titleView, final String titleName) {

        // 末尾两个字符使用14sp
        SpannableString spannableString = new SpannableString(titleName);
        int length = titleName.length();
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
        spannableString.setSpan(sizeSpan, length - 2, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        titleView.setText(spannableString);
    }

    /**
     * Maps decoration codes 1 to 4 to labels; any other code gives an empty string.
     */
    public String fitmentName(int decorationDegree) {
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
     * Maps direction codes 1 to 8 to labels: four single directions, then four diagonals; any
     * other code gives an empty string.
     */
    public String orientationName(int roomDirection) {
        switch (roomDirection) {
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

}
