/*
 * Shows one estate's detail page. The launch intent carries an estate id and a talent flag;
 * onCreate binds views, sizes a placeholder status bar and sets up the list, and the list setup
 * sends the "estateIntroduction" request. A successful response arrives in onDataLoaded, which
 * builds the image banner, the detail header and the room-type adapter onto the same
 * SmoothListView. A failure arrives in showErrorToast, which shows the error layout and makes it
 * retry the same request. The scroll listener switches the title bar between a transparent and a
 * white style, and onDestroy releases the banner.
 */
package com.evnotor.home.home.concentrated;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotor.home.R;
import com.evnotor.home.adapter.home.concentrated.RoomTypeAdapter;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.ApartmentDetailEntity;
import com.evnotor.home.utils.ViewStyleHelper;
import com.evnotor.home.widget.SmoothListView.SmoothListView;

import java.util.ArrayList;

public class ApartmentDetailActivity extends BaseActivity {
    /**
     * Intent extra keys that start writes and onCreate reads, so both sides must use these same
     * constants.
     */
    private static final String EXTRA_ESTATE_ID = "extra_estate_Id";

    private static final String EXTRA_TALENT = "extra_talent";
    /**
     * Read once in onCreate, then sent with every request; talent is also passed to
     * RoomTypeAdapter.
     */
    private String estateId;
    private boolean talent;

    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.fake_status_bar)
    View fakeStatusBar;
    @BindView(R.id.title_relativeLayout)
    RelativeLayout title_relativeLayout;
    private HeadBannerView headBanner;
    /**
     * These lists start empty rather than null, so the banner and adapter always receive a list. A
     * response whose imageUrls or estateRoomTypes is null leaves the previous list in place.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private ArrayList<ApartmentDetailEntity.EstateRoomTypes> roomTypes = new ArrayList<>();

    @BindView(R.id.smoothListView)
    SmoothListView smoothListView;
    @BindView(R.id.image_error)
    ImageView imageError;
    @BindView(R.id.error_text)
    TextView errorText;
    @BindView(R.id.requestData)
    Button requestData;
    @BindView(R.id.centertext)
    TextView centertext;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;



    /**
     * Launches with the talent flag set to false.
     */
    public static void start(Context context, String estateId) {
        start(context, estateId,false);
    }

    public static void start(Context context, String estateId,boolean isTalent) {
        Intent intent = new Intent(context, ApartmentDetailActivity.class);
        intent.putExtra(EXTRA_ESTATE_ID, estateId);
        intent.putExtra(EXTRA_TALENT, isTalent);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apartment_detail_new);
        // Binding must come before initStatusBarHeight and initListView, which use bound views.
        // The extras must be read before initListView, because it sends the request that uses
        // them.
        ButterKnife.bind(this);
        applyStatusBarStyle();
        initStatusBarHeight();

        estateId = getIntent().getStringExtra(EXTRA_ESTATE_ID);
        talent = getIntent().getBooleanExtra(EXTRA_TALENT,false);
        initListView();
    }

    /**
     * Sends the estate request with estateId and talent as parameters and parses the response as
     * ApartmentDetailEntity. The tag "estateIntroduction" is what onDataLoaded and showErrorToast
     * match on. Called from initListView, from the error-layout retry and from the requestData
     * button.
     */
    private void resetPushAlias() {
        setSessionEnabled(false);
        putParam("estateId", estateId);
        putParam("talent",talent);
        sendRequest("estateIntroduction", "/api/estate", "3.6", ApartmentDetailEntity.class);

    }

    // 通知栏处理：手动添加高度
    private void initStatusBarHeight() {
        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Copies the system status-bar height in pixels into the placeholder view, so the title
        // content sits below the real status bar.
        int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        ViewGroup.LayoutParams layoutParams = fakeStatusBar.getLayoutParams();
        layoutParams.height = statusBarHeight;
        fakeStatusBar.setLayoutParams(layoutParams);
    }

    @Override
    protected <T> void onDataLoaded(String tag, T obj) {
        super.onDataLoaded(tag, obj);
        if ("estateIntroduction".equals(tag)) {
            ApartmentDetailEntity entity = (ApartmentDetailEntity) obj;
            // A null entity changes nothing, so an error layout that is already showing stays
            // visible.
            if (entity != null) {
                errorLayout.setVisibility(View.GONE);
                if(entity.imageUrls != null) {
                    imageUrls = entity.imageUrls;
                }
                // Banner, header and room-type adapter are rebuilt on every successful response,
                // retries included.
                initHeadBanner();
                initHeadDetail(entity);

                if(entity.estateRoomTypes != null){
                    roomTypes = entity.estateRoomTypes;
                }

                initRoomTypeAdapter();
            }
        }
    }

    @Override
    protected void showErrorToast(String tag, String error) {
        super.showErrorToast(tag, error);
        if ("estateIntroduction".equals(tag)) {
            errorLayout.setVisibility(View.VISIBLE);
            // Tapping anywhere on the error layout sends the request again; a later success hides
            // the layout in onDataLoaded.
            errorLayout.setOnClickListener(v -> retryLoad(v));
        }
    }

    private void retryLoad(View v){
        resetPushAlias();

    }
    private void initListView() {
        // Pull-to-refresh and load-more are off, so data is fetched only through resetPushAlias.
        smoothListView.setRefreshEnable(false);
        smoothListView.setLoadMoreEnable(false);
        resetPushAlias();
        smoothListView.setOnScrollListener(new SmoothListView.OnSmoothScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Worked case: firstVisibleItem 2 gives a dark back icon, a white status bar and a
                // visible title; 0 or 1 gives a white icon, a transparent bar and a hidden title.
                // The style is set again on every scroll callback, even when it has not changed.
                if (firstVisibleItem > 1) {//变深色

                    ViewStyleHelper.tintImage(mContext, backButton, R.mipmap.icon_back, "#333333");
                    fakeStatusBar.setBackgroundColor(ViewStyleHelper.getColorRes(R.color.white));
                    title_relativeLayout.setVisibility(View.VISIBLE);
                } else {//变浅色
                    ViewStyleHelper.tintImage(mContext, backButton, R.mipmap.icon_back, "#ffffff");
                    fakeStatusBar.setBackgroundColor(ViewStyleHelper.getColorRes(R.color.transparent));
                    title_relativeLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onSmoothScrolling(View view) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // headBanner exists only after a successful load, hence the null check.
        if(headBanner != null) {
            headBanner.release();
        }
    }

    public void initHeadBanner() {
        headBanner = new HeadBannerView(this, imageUrls, "");
        headBanner.bindView(null, smoothListView);
    }

    //房源基本信息
    public void initHeadDetail(ApartmentDetailEntity entity) {
        new ApartmentDetailHeaderAdapter(this,entity).bindView(null,smoothListView);
    }
    //可预订房型
    public void initRoomTypeAdapter(){
        // A new adapter is created on each load and replaces whatever the list showed before.
        RoomTypeAdapter roomTypeAdapter = new RoomTypeAdapter(mContext,talent,roomTypes);
        smoothListView.setAdapter(roomTypeAdapter);
    }

    @OnClick({R.id.backButton, R.id.backButton_black, R.id.requestData})
    public void onClick(View view) {
        switch (view.getId()) {
            // Both back buttons close the screen; requestData sends the same request as the
            // error-layout retry.
            case R.id.backButton_black:
            case R.id.backButton:
                finish();
                break;
            case R.id.requestData:
                resetPushAlias();
                break;
        }
    }
}
