/*
 * Application subclass that sets up process-wide services at launch and then acts as a shared
 * holder for preferences, device id, push registration id, typeface and HTTP common parameters,
 * reached through static fields and getInstance. onCreate sets up the chat manager in every
 * process, but only the process that NIMUtil reports as main builds the Dagger component, starts
 * the SDKs, configures the HTTP client and statistics, and registers activity lifecycle callbacks.
 * Sharing, push, crash reporting, analytics and typeface setup run on a new thread, so typeface is
 * null until that work completes. Location is one-shot: requestLocation starts a fix and queues
 * listeners, and the shared callback hands the result to every queued listener and empties the
 * queue.
 */
package com.evnotor.home.app;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.jpush.android.api.BasicPushNotificationBuilder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.beecool.mvp.di.module.GlobalConfigModule;
import com.beecool.mvp.ssl.SslHelper;
import com.bumptech.glide.request.target.ViewTarget;
import com.evnotor.home.R;
import com.evnotor.home.home.LocationCallback;
import com.evnotor.home.lock.BleLockManager;
import com.evnotor.home.nim.NimManager;
import com.evnotor.home.utils.AppActivityManager;
import com.evnotor.home.utils.AppPrefs;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.talrabex.lib.core.StatInterface;
import com.talrabex.lib.model.HeaderInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.ttlock.bl.sdk.api.TTLockAPI;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Named;

import online.bellenex.DeviceUtils;
import online.bellenex.HttpUtils.cache.CacheMode;
import online.bellenex.HttpUtils.model.HttpHeaders;
import online.bellenex.OkHttpUtils;

public class AppContext extends MultiDexApplication {

    public static String TAG = "AppContext";
    /**
     * LeakCanary reference watcher returned by getNetworkState; it stays null in non-main
     * processes because it is only assigned inside the main-process branch.
     */
    private com.squareup.leakcanary.RefWatcher networkState;
    /**
     * Backed by the private "appInfo" file, while userPrefs uses "userInfo"; both are null until
     * onCreate runs, so static readers must not touch them earlier.
     */
    public static SharedPreferences appPrefs;

    public static SharedPreferences userPrefs;
    public static AppContext instance;

    /**
     * Stays null when DeviceUtils throws in onCreate or when the process is not the main one.
     */
    public static String deviceId;
    public static TTLockAPI ttLockApi;
    public static String registrationId;
    /**
     * Assigned from a background thread started in onCreate, so code that reads it before that
     * work finishes gets null.
     */
    public static Typeface typeface;

    public AppComponent appComponent;

    /**
     * Insertion-ordered request parameters filled by initHttp and extended by getLocationParams;
     * both getters return this same map, so entries added through one are visible through the
     * other.
     */
    private Map<String, Object> commonParams = new LinkedHashMap<>();

    @Inject
    @Named("ActivityLifecycle")
    protected ActivityLifecycleCallbacks activityLifecycleCallbacks;

    @Inject
    @Named("ActivityLifecycleForRxLifecycle")
    protected ActivityLifecycleCallbacks rxLifecycleCallbacks;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate loads any class that may sit in a
        // secondary dex file.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Glide then keeps its request on views under this id instead of the plain view tag,
        // leaving setTag free for app code; it must be set before Glide first touches a view.
        ViewTarget.setTagId(R.id.glide_tag);
        instance = this;
        appPrefs = getSharedPreferences("appInfo", Context.MODE_PRIVATE);
        userPrefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Runs before the main-process check, so every process of the app initialises this
        // manager.
        NimManager.getInstance().init(this);
        // 以下逻辑只在主进程初始化时执行
        if (NIMUtil.isMainProcess(this)) {
            // Each ConfigModule listed in the manifest contributes options to the
            // GlobalConfigModule; inject then fills the two lifecycle callback fields, which must
            // happen before they are registered further down.
            appComponent = DaggerAppComponent.builder().application(this)
                    .appModule(buildAppComponent(this,
                            new com.beecool.mvp.manifest.ManifestParser(this).parse())).build();
            appComponent.inject(this);

            // An empty Observable only completes, and observeOn moves that completion onto a new
            // thread, so this setup runs off the main thread without blocking startup; nothing
            // orders it against the rest of onCreate.
            Observable.empty()
                    .observeOn(Schedulers.newThread())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            initShare();
                            initJPush();
                            initCrashReport();
                            MobclickAgent.setDebugMode(true);
                            MobclickAgent.setCatchUncaughtExceptions(true);
                            typeface = Typeface.createFromAsset(getAssets(), "fonts/FuturaStd-Condensed.ttf");
                        }
                    })
                    .subscribe();
            ttLockApi = BleLockManager.create().init(this);

            //位置服务
            initLocation();
            // Builds the default EventBus with subscriber exceptions swallowed instead of
            // rethrown; installDefaultEventBus throws if a default bus already exists, so this
            // must run before any EventBus.getDefault call.
            org.greenrobot.eventbus.EventBus.builder().throwSubscriberException(false).installDefaultEventBus();

            com.hdhz.hezisdk.HzSDKManager.getInstance().setDebug(true).setKey("").init(this);

            initHttp();
            initStat();
            // Registration order decides the order in which the three callback objects are told
            // about each activity event.
            registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
            registerActivityLifecycleCallbacks(rxLifecycleCallbacks);
            registerActivityLifecycleCallbacks(AppActivityManager.getInstance());
            networkState = getNetworkState();

            // A failure here only leaves deviceId null; startup continues.
            try {
                deviceId = DeviceUtils.getDeviceUniqueId(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            NimManager.getInstance().initUIKit(this);
        }
    }

    /**
     * Lets each ConfigModule apply its options to one shared builder in list order, then builds a
     * single GlobalConfigModule from the result.
     */
    private GlobalConfigModule buildAppComponent(Context context, List<com.beecool.mvp.config.ConfigModule> modules) {
        GlobalConfigModule.Builder builder = GlobalConfigModule.builder();
        for (com.beecool.mvp.config.ConfigModule module : modules) {
            module.applyOptions(context, builder);
        }
        return builder.build();
    }

    /**
     * Returns DISABLED inside LeakCanary's own heap-analysis process, so the watcher is installed
     * only in the app's process.
     */
    private com.squareup.leakcanary.RefWatcher getNetworkState() {
        if (com.squareup.leakcanary.LeakCanary.isInAnalyzerProcess(this)) {
            return com.squareup.leakcanary.RefWatcher.DISABLED;
        } else {
            return com.squareup.leakcanary.LeakCanary.install(this);
        }
    }

    /**
     * Fills commonParams once at startup and configures the shared OkHttpUtils client.
     */
    private void initHttp() {
        HttpHeaders headers = new HttpHeaders("Content-Type", "application/json;charset=utf-8");
        //全局参数
        commonParams.put("sign", "");
        // The timestamp is captured once here and not refreshed by this class, so later readers of
        // commonParams see the startup time.
        commonParams.put("timestamp", System.currentTimeMillis());
        commonParams.put("appVersionNum", DeviceUtils.getVersionName(getApplicationContext()));
        commonParams.put("", DeviceUtils.getAppPackage(getApplicationContext()));
        commonParams.put("sysVersionNum", DeviceUtils.getOsVersion(getApplicationContext()));
        commonParams.put("manufacturerBrand", DeviceUtils.getBrand(getApplicationContext()));
        commonParams.put("channel", com.evnotor.home.utils.CommonUtils.innerDownLoad.AppInfoUtils.getMetaDataValue(this, "UMENG_CHANNEL"));
        // On API 24 and above this replaces the VM policy with one that has no detections, so no
        // VM-level StrictMode violations are reported afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder= new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        try {
            // The cache time 604800000 ms is 7 days; if SslHelper or any setter throws, the
            // remaining calls in the chain are skipped, but init below still runs.
            OkHttpUtils.getInstance()
                    .setConnectTimeout(OkHttpUtils.DEFAULT_TIMEOUT)
                    .setReadTimeOut(OkHttpUtils.DEFAULT_TIMEOUT)
                    .setWriteTimeOut(OkHttpUtils.DEFAULT_TIMEOUT)
                    .setCacheMode(CacheMode.NO_CACHE)
                    .setCacheTime(604800000L)
                    .setSslSocketFactory(SslHelper.getInstance().getSslSocketFactory(), SslHelper.getInstance().getTrustManager())
                    .addHeaders(headers);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.init(this);
    }

    /**
     * Push is resumed if it was stopped earlier; builder id 1 gets sound, lights and vibration by
     * OR-ing the three Notification default flags, and the registration id is read once here.
     */
    private void initJPush() {
        cn.jpush.android.api.JPushInterface.setDebugMode(false);
        cn.jpush.android.api.JPushInterface.init(this);
        if (cn.jpush.android.api.JPushInterface.isPushStopped(getApplicationContext()))
            cn.jpush.android.api.JPushInterface.resumePush(getApplicationContext());
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
                getApplicationContext());
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification
                .DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;
        cn.jpush.android.api.JPushInterface.setPushNotificationBuilder(1, builder);
        registrationId = cn.jpush.android.api.JPushInterface.getRegistrationID(getApplicationContext());
    }

    private void initShare() {
        com.umeng.commonsdk.UMConfigure.init(this, com.umeng.commonsdk.UMConfigure.DEVICE_TYPE_PHONE, "");
        PlatformConfig.setQQZone("", "");
        PlatformConfig.setSinaWeibo("", "", "http://www.rentals.example/sub/appdownload/");
        PlatformConfig.setWeixin("", "");
    }

    /**
     * Crash reporting is started with a strategy carrying the channel, version name and package
     * name.
     */
    private void initCrashReport() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        strategy.setAppChannel("myChannel");
        strategy.setAppVersion(com.evnotor.home.utils.CommonUtils.innerDownLoad.AppInfoUtils.getVersionName(getApplicationContext())); //App的版本
        strategy.setAppPackageName("com.evnotor.home"); // App的包名

        // 初始化Bugly
        CrashReport.initCrashReport(getApplicationContext(), "", true, strategy);
    }

    /* 定位 */
    private AMapLocationClient locationClient;

    /**
     * True from a successful startLocation until the callback fires, so requestLocation does not
     * restart a fix already in progress.
     */
    private boolean locating;

    /**
     * If client creation throws, locationClient stays null and later requestLocation calls end in
     * their catch block with locating reset to false.
     */
    private void initLocation() {
        try {
            locationClient = new AMapLocationClient(this);
            AMapLocationClientOption option = new AMapLocationClientOption();
            // 设置定位模式为高精度模式
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 单次定位
            option.setOnceLocation(true);
            // 获取最近精度最高的一次定位结果
            option.setOnceLocationLatest(true);
            // 地址信息
            option.setNeedAddress(true);
            // 禁止模拟定位
            option.setMockEnable(false);
            // 请求超时8s
            option.setHttpTimeOut(8 * 1000);
            // 设置是否开启缓存
            option.setLocationCacheEnable(true);
            locationClient.setLocationOption(option);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared callback for every request: it clears the locating flag and stops the client so the
     * next request starts a fresh fix, then delivers the result.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            super.onLocationChanged(location);
            locating = false;
            if (locationClient != null) {
                locationClient.stopLocation();
            }

            // Each listener is removed right after being notified, so a listener receives exactly
            // one result and the queue is empty for the next fix.
            Iterator<AMapLocationListener> iterator = locationListeners.iterator();
            while (iterator.hasNext()) {
                AMapLocationListener next = iterator.next();
                next.onLocationChanged(location);
                iterator.remove();
            }
        }

    };

    /**
     * Starts a fix without queuing any listener; only listeners queued earlier get the result.
     */
    public void requestLocation() {
        requestLocation(null);
    }

    /**
     * Only the first call while idle starts the client; calls during a fix only queue their
     * listener, which then shares that result. If starting throws, addLocationListener is skipped,
     * so the listener is never queued.
     */
    public void requestLocation(AMapLocationListener listener) {
        try {
            if (!locating) {
                locationClient.setLocationListener(locationCallback);
                // Stopping first makes sure any earlier request is ended before the new single fix
                // begins.
                locationClient.stopLocation();
                locationClient.startLocation();
                locating = true;
            }

            addLocationListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
            locating = false;
        }
    }

    public List<AMapLocationListener> locationListeners;

    /**
     * Creates the list on first use even when listener is null, so the callback's iterator has a
     * list to walk once a request has been made.
     */
    public void addLocationListener(AMapLocationListener listener) {
        synchronized (AppContext.class) {
            if (locationListeners == null) {
                locationListeners = new ArrayList<>();
            }
            if (listener != null) {
                SoftReference<AMapLocationListener> ref = new SoftReference<>(listener);
                locationListeners.add(ref.get());
            }
        }
    }

    public static AppContext getInstance() {
        return instance;
    }

    /**
     * Logged in means the stored session string is neither null nor empty.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(AppPrefs.getSession());
    }

    /**
     * Configures statistics upload before initialize; any Throwable is printed and the app starts
     * without statistics.
     */
    private void initStat() {
        try {
            StatInterface.setUploadUrl(ApiConstants.mlBaseUrl + "/api/applog");
            StatInterface.setUUID(UUID.randomUUID().toString());
            long cityId = AppPrefs.getNewCityId();
            // A stored city id of -1 makes it send the fixed default code instead; for example, a
            // stored 42 is sent as "42".
            StatInterface.setCityId(cityId == -1 ? "330100" : cityId + "");
            StatInterface.setCustomerId(AppPrefs.getCustomerId());
            HeaderInfo headerInfo = StatInterface.getHeaderInfo();
            headerInfo.setBrand(Build.BRAND);
            headerInfo.setModel(Build.MODEL);
            headerInfo.setOsName("Android");
            headerInfo.setOsVersion(Build.VERSION.RELEASE);
            headerInfo.setImei(DeviceUtils.getImei(this));
            headerInfo.setAppName(com.evnotor.home.utils.CommonUtils.innerDownLoad.AppInfoUtils.getAppName(this));
            headerInfo.setAppVersion(com.evnotor.home.utils.CommonUtils.innerDownLoad.AppInfoUtils.getVersionName(this));
            headerInfo.setChannel(com.evnotor.home.utils.CommonUtils.innerDownLoad.AppInfoUtils.getMetaDataValue(this, "UMENG_CHANNEL"));
            headerInfo.setLongitude("" + AppPrefs.getLongitude());
            headerInfo.setLatitude("" + AppPrefs.getLatitude());
            // Uploads are sent on an interval rather than per event.
            StatInterface.setUploadPolicy(StatInterface.UploadPolicy.UPLOAD_POLICY_INTERVAL, StatInterface.UPLOAD_TIME_ONE);
            StatInterface.initialize(this, 1, "stat_id.json");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Adds device and position entries to commonParams itself and returns that same map, so these
     * entries stay for later callers; for example longitude 120.1 and latitude 30.2 give
     * "120.1,30.2".
     */
    public Map<String, Object> getLocationParams() {
        commonParams.put("imei", DeviceUtils.getImei(getApplicationContext()));
        commonParams.put("geographicPosition", AppPrefs.getLongitude() + "," + AppPrefs.getLatitude());
        int[] bases = DeviceUtils.getLacAndCid(getApplicationContext());
        commonParams.put("baseStation", bases[0]);
        commonParams.put("", bases[1]);
        return commonParams;
    }

    public Map<String, Object> getCommonParams() {
        return commonParams;
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
