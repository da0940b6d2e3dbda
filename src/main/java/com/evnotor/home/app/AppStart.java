/*
 * Splash screen that decides on launch whether to appear at all, records deep-link room data, and
 * fires the startup requests (splash ad, customer phone, and the city list or its version) before
 * handing off to the main screen. Ad results arrive in onDataLoaded, which picks a random picture,
 * shows it and schedules the jump through StartHandler, three seconds with an ad and one second
 * without. An error on the ad request schedules the same jump, so startup proceeds without an ad.
 * Tapping skip jumps at once, and tapping the ad opens its link. City data comes from the network
 * and falls back to a bundled asset.
 */
package com.evnotor.home.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.base.EntityCallback;
import com.evnotor.home.base.MainActivity;
import com.evnotor.home.entity.AreaEntity;
import com.evnotor.home.entity.advertise.AdvertiseEntity;
import com.evnotor.home.entity.city.AreaVersionEntity;
import com.evnotor.home.entity.share.ShareEntity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.CityDataManager;
import com.evnotor.home.utils.HzActionHandler;
import com.evnotor.home.utils.ImageLoader;
import com.evnotor.home.utils.IntentNavigator;
import com.evnotor.home.utils.JsonUtils;
import com.evnotor.home.utils.ListUtils;
import com.evnotor.home.widget.commonView.RoundCircleView.utils.CircleProgress;
import com.talrabex.lib.core.StatInterface;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.OkHttpUtils;
import online.bellenex.WheelPicker.utils.io.StreamUtils;
import online.bellenex.executor.AppExecutor;

public class AppStart extends BaseActivity {
    public static final String TAG = "AppStart";
    @BindView(R.id.ad_img)
    ImageView adImg;
    @BindView(R.id.circleProgress)
    CircleProgress circleProgress;
    @BindView(R.id.skipButton)
    RelativeLayout skipButton;

    /**
     * Created lazily by scheduleJump, so it is null until the ad request has returned or failed.
     */
    private StartHandler handler;
    /**
     * Set from the config response and used to save the version once a non-empty city list
     * arrives.
     */
    private AreaVersionEntity areaVersion;
    private AdvertiseEntity advertise;

    /**
     * Index into advertise.startScreenPics picked in onDataLoaded; display, prefetch and click all
     * use it, so the opened link matches the picture shown.
     */
    private int picIndex;
    private static final int[] gradientColors = {R.color.red};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.SplashWithoutBg);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // When an existing task already holds this app, a launcher MAIN intent finishes this
        // activity instead of leaving it stacked on top.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                }
            }
        }
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return; // 从后台带到前台时不再显示启动页
        }
        handleLaunchUri();
        showSplashAd();
        resetPushAlias();
    }

    /**
     * Empty query values are skipped, but the rouse flag is set whenever the intent carries any
     * data; for example "?roomId=12" stores "12" and the flag while leaving the housing type
     * unchanged.
     */
    private void handleLaunchUri() {
        Uri data = getIntent().getData();
        if (data != null) {
            String roomId = data.getQueryParameter("roomId");
            String housingType = data.getQueryParameter("housingType");
            if (roomId != null && !TextUtils.isEmpty(roomId)) {
                AppPrefs.setRouseAppRoomId(roomId);
            }
            if (housingType != null && !TextUtils.isEmpty(housingType)) {
                AppPrefs.setRouseAppHousingType(housingType);
            }
            AppPrefs.setRouseApp(true);
        }
    }

    /**
     * In onCreate advertise is still null, so this first call hides the ad views; the call after
     * the ad response shows them. The ring animates to 100 over 3000 ms, the same delay
     * scheduleJump uses when an ad is shown.
     */
    private void showSplashAd() {
        if (advertise == null || !advertise.hasScreenPic()) {
            adImg.setVisibility(View.GONE);
            skipButton.setVisibility(View.GONE);
        } else {
            adImg.setVisibility(View.VISIBLE);
            skipButton.setVisibility(View.VISIBLE);
            circleProgress.setGradientColors(gradientColors);
            circleProgress.setAnimTime(3000);
            circleProgress.setValue(100);
            ImageLoader.load(this, advertise.startScreenPics.get(picIndex).picUrl, adImg,
                    new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL));
        }
    }

    /**
     * A full city load is requested when nothing is cached; otherwise only the version is checked,
     * and onDataLoaded reloads on a mismatch.
     */
    private void resetPushAlias() {
        requestHome();
        requestCustomer();
        if (ListUtils.isEmpty(CityDataManager.getInstance().getAreaList())) {
            requestCityData();
        } else {
            requestAreaVersion();
        }
        StatInterface.recordAppStart();
        // A new random id per splash launch replaces the one set during AppContext.initStat.
        StatInterface.setUUID(UUID.randomUUID().toString());
    }

    private void requestHome() {
        setShowLoading(false);
        putParam("cityId", AppPrefs.getNewCityId());
        // The response comes back in onDataLoaded under the action startScreenPicPath.
        sendRequest(ApiConstants.startScreenPicPath, "/api/home", "2.3", AdvertiseEntity.class);
    }

    private void requestCustomer() {
        setShowLoading(false);
        // "defaultPhone" is the tag onDataLoaded matches to store the returned string.
        sendRequest("defaultPhone", "/api/customer", "3.0.4", String.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume; while the flag is false the guide screen opens and this
        // activity finishes.
        boolean showGuidePage = AppPrefs.getShowGuidePage();
        if (!showGuidePage) {
            navigateToGuide();
        }
    }

    @Override
    protected <T> void onDataLoaded(String action, T data) {
        super.onDataLoaded(action, data);
        // Responses that arrive after the activity started finishing are dropped.
        if (isFinishing()) {
            return;
        }
        if (action.equals(ApiConstants.startScreenPicPath)) {
            advertise = (AdvertiseEntity) data;

            if (advertise != null && advertise.startScreenPics != null && advertise.startScreenPics.size() > 0) {
                // With 3 pictures, nextInt(3) gives 0, 1 or 2.
                picIndex = new Random().nextInt(advertise.startScreenPics.size());
                // Downloads the chosen picture on a background executor; get blocks that thread
                // until the download ends, and failures are only printed.
                AppExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        com.bumptech.glide.request.FutureTarget<File> future = Glide.with(AppStart.this)
                                .download(advertise.startScreenPics.get(picIndex).picUrl)
                                .submit(500, 500);
                        try {
                            File classPic = future.get();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            showSplashAd();
            scheduleJump();
        } else if (action.equals(ApiConstants.settingPath)) {
            if (data instanceof AreaVersionEntity) {
                areaVersion = (AreaVersionEntity) data;
                String localAreaVersion = AppPrefs.getAreaVersion();
                // For example, a stored version "5" and a server version "6" trigger a full city
                // reload, and requestCityData saves "6" once a non-empty list arrives.
                if (!areaVersion.getAreaVersion().equals(localAreaVersion)) {
                    requestCityData();
                }
            }
        } else if (TextUtils.equals(action, "defaultPhone")) {
            AppPrefs.setDefaultPhone((String) data);
        }
    }

    private void requestAreaVersion() {
        sendRequest(ApiConstants.settingPath, "/api/config", "1.0", AreaVersionEntity.class);
    }

    /**
     * The body holds the shared location and common parameters plus the method name and a nested
     * params map carrying the device id, sent as JSON.
     */
    private void requestCityData() {
        final Map<String, Object> params = new LinkedHashMap<>();
        params.putAll(AppContext.getInstance().getLocationParams());
        params.put("", "1.0");
        params.put("method", "initCityData");
        Map<String, String> urlParam = new LinkedHashMap<>();
        urlParam.put("devId", AppContext.deviceId);
        params.put("params", urlParam);
        String json = new Gson().toJson(params);
        // Tagged with this activity so onDestroy cancels it.
        OkHttpUtils.post(ApiConstants.mlBaseUrl + "/api/estate")
                .tag(this)
                .upJson(json)
                .execute(new EntityCallback<AreaEntity>(AreaEntity.class) {
                    @Override
                    protected void onData(AreaEntity data) {
                        if (data != null && data.initCity != null) {
                            CityDataManager.getInstance().setAreaList(data.initCity);
                            // The version is saved only with a non-empty list and a known server
                            // version; otherwise the stored version stays and the next launch
                            // checks again.
                            if (areaVersion != null && data.initCity.size() > 0) {
                                AppPrefs.setAreaVersion(areaVersion.getAreaVersion());
                            }

                        } else if (CityDataManager.getInstance().getAreaList().size() == 0) {
                            loadLocalCityData();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On a network error the bundled asset is loaded even when a list is
                        // already cached, and that list then replaces the cached one.
                        loadLocalCityData();
                    }
                });
    }

    /**
     * The asset is opened on the calling thread; parsing and flattening run on the io scheduler,
     * and the result is saved on the main thread.
     */
    private void loadLocalCityData() {
        try {
            InputStream file = AppContext.getInstance().getAssets().open("newarea.json");
            Observable.just(file)
                    .flatMap(AppStart::parseAreas)
                    .collect(ArrayList::new, AppStart::addArea)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(AppStart::saveCities);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the asset's JSON array into a stream of top-level areas that flatMap emits one by one.
     */
    private static ObservableSource<AreaEntity> parseAreas(InputStream file) throws Exception {
        String data = StreamUtils.readString(file);
        List<AreaEntity> areas = JsonUtils.fromJsonList(data, AreaEntity.class);
        if (areas != null) {
            return Observable.fromIterable(areas);
        }
        return null;
    }

    /**
     * Flattens each area's children into one list; two areas with 3 and 4 children give 7 entries.
     */
    private static void addArea(List<AreaEntity.ChildrenBeanX> list, AreaEntity bean) throws Exception {
        list.addAll(bean.children);
    }

    private static void saveCities(List<AreaEntity.ChildrenBeanX> areaList) throws Exception {
        CityDataManager.getInstance().setAreaList(areaList);
    }

    /**
     * Delays the jump 3000 ms when an ad is shown, matching the progress ring, and 1000 ms when
     * there is none.
     */
    private void scheduleJump() {
        if (handler == null) {
            handler = new StartHandler(this);
        }
        if (advertise != null && advertise.hasScreenPic()) {
            handler.sendEmptyMessageDelayed(0, 3000); //延时3秒
        } else {
            handler.sendEmptyMessageDelayed(0, 1000); //延时1秒
        }
    }

    private void navigateToMain() {
        MainActivity.start(mContext);
        finish();
        overridePendingTransition(R.anim.anim_activity_close_toalpha, R.anim.anim_activity_close_fromalpha);
    }

    private void navigateToGuide() {
        GuidePageActivity.start(mContext);
        finish();
        overridePendingTransition(R.anim.anim_activity_close_toalpha, R.anim.anim_activity_close_fromalpha);
    }

    /**
     * No toast is shown for any tag; only a failed ad request moves on by scheduling the jump.
     */
    @Override
    protected void showErrorToast(String tag, String message) {
        if (ApiConstants.startScreenPicPath.equals(tag)) {
            scheduleJump();
        }
    }

    @Override
    protected void showRequestError(String tag, String message) {
        super.showRequestError(tag, message);
        if (ApiConstants.startScreenPicPath.equals(tag)) {
            scheduleJump();
        }
    }

    /**
     * The skip button jumps straight to the main screen; a tap on the root acts only while an ad
     * is shown.
     */
    @OnClick({R.id.skipButton, R.id.ll_splash_root})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.skipButton:
                navigateToMain();
                handler.removeCallbacksAndMessages(null);
                break;
            case R.id.ll_splash_root:
                if (advertise != null && advertise.hasScreenPic()) {
                    skipButton.setClickable(false);
                    // Pending jumps are cancelled so the delayed navigateToMain does not run after
                    // the ad link opens.
                    handler.removeCallbacksAndMessages(null);
                    final AdvertiseEntity.ScreenPics link = advertise.startScreenPics.get(picIndex);
                    // When the action handler does not accept the link, a share-enabled web view
                    // opens with request code 6001 and share data taken from the shown picture.
                    if (!HzActionHandler.handleAction(AppStart.this, link.linkUrl, true)) {
                        ShareEntity weChatShareEntity = new ShareEntity();
                        weChatShareEntity.picUrl = link.picUrl;
                        weChatShareEntity.linkUrl = link.linkUrl;
                        weChatShareEntity.title = link.title;
                        weChatShareEntity.introduction = link.introduction;
                        weChatShareEntity.thumbnail = link.thumbnail;
                        IntentNavigator.openShareWebView(AppStart.this, link.linkUrl, 6001, weChatShareEntity);
                    }
                    finish();
                    handler.removeCallbacksAndMessages(null);
                }
                break;
        }
    }

    /**
     * Clears pending jumps so none fire after destruction, and cancels the city request tagged
     * with this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        OkHttpUtils.getInstance().cancelTag(this);
        System.gc();
    }

    /**
     * Holds the activity only weakly, so a pending delayed message does not keep a destroyed
     * splash in memory; the message is ignored once the activity has been collected.
     */
    private static class StartHandler extends Handler {
        private WeakReference<AppStart> activityRef;

        private StartHandler(AppStart activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            activityRef.get().navigateToMain();
            // Clears any other queued jump so the main screen opens only once.
            removeCallbacksAndMessages(null);
        }

    }
}
