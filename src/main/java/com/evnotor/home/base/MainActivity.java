/*
 * Hosts the main screen: four tab fragments share one container, and selectTab swaps which one is
 * visible. The tab is chosen by the launch intent, a later intent or the saved state. On creation
 * the screen asks the server for version details; the reply reaches onDataLoaded, which may open
 * the update dialog. A confirmed update either hands the URL to UpdateVersionService or, when
 * forced, downloads the package here behind a non-cancelable progress dialog, and every install
 * attempt goes through openApkFile, which refuses packages whose name or signatures differ from
 * the running app. EventBus events change tabs and the badge on the my-home button, and the back
 * key needs two presses within two seconds to close all activities.
 */
package com.evnotor.home.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.control.GuestControlFragment;
import com.evnotor.home.entity.VersionInfo;
import com.evnotor.home.entity.control.RoomControlEntity;
import com.evnotor.home.entity.room.WaitGuestEntity;
import com.evnotor.home.event.FileTask;
import com.evnotor.home.event.ShareInfo;
import com.evnotor.home.home.ActionListener;
import com.evnotor.home.home.HomePageFragment;
import com.evnotor.home.home.concentrated.ApartmentRoomDetailsActivity;
import com.evnotor.home.home.dispersive.DispersionDetailsActivity;
import com.evnotor.home.mine.MyHomeFragment;
import com.evnotor.home.mine.login.CodeSignInActivity;
import com.evnotor.home.popup.ChooseRoomPopup;
import com.evnotor.home.utils.AppActivityManager;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.CommonUtils.GuestInviteDialog;
import com.evnotor.home.utils.CommonUtils.innerDownLoad.StorageUtils;
import com.evnotor.home.utils.CommonUtils.innerDownLoad.UpdateVersionService;
import com.evnotor.home.utils.ToastUtils;
import com.evnotor.home.widget.dialog.DownloadDialog;
import com.evnotor.home.wheat.WheatCircleFragment;
import com.talrabex.lib.core.StatInterface;
import com.statusbar.helper.StatusBarHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.BadgeView.BGABadgeRadioButton;
import online.bellenex.DeviceUtils;
import online.bellenex.OkHttpUtils;
import online.bellenex.SystemUtils;
import online.bellenex.HttpUtils.callback.FileCallback;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.BaseRequest;
import online.bellenex.HttpUtils.request.GetRequest;
import online.bellenex.HttpUtils.request.PostRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文件名称：MainActivity
 * 功能描述：主页面
 */
public class MainActivity extends BaseActivity implements LoadingView, ActionListener {

    public static final String TAG = "MainActivity";
    /**
     * Tab indexes double as slots in the fragments array and as the value carried under
     * TAB_INDEX_KEY in launch intents and saved state.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_SERVICE = 1;
    public static final int TAB_FIND_ROOM = 2;
    public static final int TAB_MY_HOME = 3;
    /**
     * One key serves the intent extra read in onCreate and onNewIntent and the bundle entry
     * written in onSaveInstanceState.
     */
    private static final String TAB_INDEX_KEY = "tab_index";

    @BindView(R.id.mainGroup)
    RadioGroup mainGroup;
    @BindView(R.id.redio_service_button)
    BGABadgeRadioButton redioServiceButton;
    /**
     * Target of the count events handled in onExitEvent; onTouch also intercepts it to put the tab
     * behind login.
     */
    @BindView(R.id.redio_myhome_button)
    BGABadgeRadioButton redioMyhomeButton;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    /**
     * Backdrop container passed to ChooseRoomPopup; a tap on it dismisses the popup.
     */
    @BindView(R.id.chooseroomFrameLayout)
    FrameLayout chooseroomFrameLayout;
    @BindView(R.id.rootView)
    RelativeLayout rootView;
    /**
     * Built lazily on the first showChooseRoomPopup call and reused until clearChooseRoomPopup
     * drops it.
     */
    private ChooseRoomPopup chooseRoomPopup;
    private MyHomeFragment myHomeFragment;
    private HomePageFragment homePageFragment;
    private WheatCircleFragment wheatCircleFragment;
    /**
     * Set to null by the 房控为空 event, after which showLoading and hideLoading do nothing, while the
     * fragment itself stays in the fragments array and the fragment manager.
     */
    private GuestControlFragment guestControlFragment;

    /**
     * Total size fixed at the first progress callback of a forced download, so every percentage
     * uses one denominator.
     */
    private long downloadTotalBytes = 0L;

    /**
     * Indexed by the TAB_ constants and filled either with new instances or with those the
     * fragment manager restored by class-name tag.
     */
    private Fragment[] fragments = new Fragment[4];
    /**
     * Index of the fragment now shown; selectTab hides this one before showing the next, and it is
     * saved across recreation.
     */
    private int currentTab = TAB_HOME;
    private boolean exitArmed = false; // 是否已按过一次返回键，用于退出确认
    private long lastBackPressTime = 0L; // 上次按下返回键的时间戳（毫秒）

    public static void start(Context context) {
        startWithTab(context, TAB_HOME);
    }

    /**
     * When this intent is delivered to an existing instance through onNewIntent, the same extra
     * switches the tab there.
     */
    public static void startWithTab(Context context, int tabIndex) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(TAB_INDEX_KEY, tabIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The guard avoids registering the same subscriber twice, which EventBus rejects with an
        // exception; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The fragments must exist before selectTab runs, because it returns early when the slot
        // for currentTab is null.
        initFragments(savedInstanceState);
        // Started before the first tab is shown, so its reply may open a modal update dialog over
        // it.
        requestVersionInfo();
        setupStatusBar();
        AppContext.getInstance().isLoggedIn();
        // On a fresh start the extra picks the tab, defaulting to home; on recreation
        // initFragments has already restored currentTab from the bundle, so the intent extra is
        // not consulted.
        int initialTab = savedInstanceState == null ? getIntent().getIntExtra(TAB_INDEX_KEY, TAB_HOME) : currentTab;
        selectTab(initialTab);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without an extra the tab falls back to home, so an intent that carries no tab returns
        // the user to the home tab.
        if (intent != null) {
            int tabIndex = intent.getIntExtra(TAB_INDEX_KEY, TAB_HOME);
            selectTab(tabIndex);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in initFragments as restoredTab.
        outState.putInt(TAB_INDEX_KEY, currentTab);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The stored flag asks for one room detail screen to open on start; it is cleared even
        // when the id or the type is empty, so the jump happens at most once per setting.
        if (AppPrefs.getRouseApp()) {
            String id = AppPrefs.getRouseAppRoomId();
            String type = AppPrefs.getRouseAppHousingType();
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(type)) {
                // Housing type "1" opens the apartment room screen, and any other non-empty type
                // opens the dispersion details screen.
                if (TextUtils.equals(type, "1")) {
                    ApartmentRoomDetailsActivity.start(this, id);
                } else {
                    DispersionDetailsActivity.startByRoom(this, id);
                }
            }
            AppPrefs.setRouseApp(false);
        }
    }

    private void showWaitGuest() {
        // The request body is a JSON envelope: the location parameters are copied into a fresh
        // map, then v, method and a nested params map holding the device id and the session are
        // added, and LinkedHashMap keeps that insertion order in the serialized JSON.
        Map<String, Object> locationParams = new LinkedHashMap<>();
        locationParams.putAll(AppContext.getInstance().getLocationParams());
        locationParams.put("v", "2.3");
        locationParams.put("method", ApiConstants.waitGuestPath);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("devId", AppContext.deviceId);
        params.put("sessionId", AppPrefs.getSession());
        locationParams.put("params", params);
        String s = new Gson().toJson(locationParams);
        // Tagging with this activity lets onDestroy cancel the call through cancelTag.
        PostRequest postRequest = OkHttpUtils.post(ApiConstants.roomApiUrl)
                .tag(this)
                .upJson(s);
        postRequest.execute(new HttpCallback() {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                parseWaitGuest((String) o, call, response);
            }

            public void parseWaitGuest(String content, Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    WaitGuestEntity waitGuestEntity = gson.fromJson(content, WaitGuestEntity.class);
                    // Only code "0" with data.exist set shows the dialog, and only for the first
                    // entry of guestList; an empty list or a malformed body throws inside the try
                    // and is only printed.
                    if ("0".equals(waitGuestEntity.code)) {
                        if (waitGuestEntity.data != null && waitGuestEntity.data.exist) {
                            WaitGuestEntity.Guest guest = waitGuestEntity.data.guestList.get(0);
                            showGuestCheckInDialog(guest);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    private void requestVersionInfo() {
        setShowLoading(true);
        // These parameters go with the sendRequest call below, whose tag versionDetail is what
        // onDataLoaded matches on.
        putParam("opSystem", "android");
        putParam("versionName", DeviceUtils.getVersionName(getApplicationContext()));
        putParam("application", 2);
        sendRequest("versionDetail", ApiConstants.versionDetailUrl, "1.0",
                VersionInfo.VersionInfoDetail.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitEvent(ShareInfo shareInfo) {
        // Events are routed by their title text; a title matching no case does nothing.
        switch (shareInfo.title) {
            // On sign-out the user lands on the home tab, the badge is cleared, an open room popup
            // closes and the analytics profile is signed off.
            case "退出":
                selectTab(TAB_HOME);
                redioMyhomeButton.hiddenBadge();
                if (chooseRoomPopup != null && chooseRoomPopup.isShowing()) {
                    chooseRoomPopup.dismiss();
                }
                MobclickAgent.onProfileSignOff();
                break;
            case "房控为空":
                guestControlFragment = null;
                break;
            case "首页":
                selectTab(TAB_HOME);
                break;
            // Both booking titles also lead to the home tab.
            case "订房":
            case "搜房":
                selectTab(TAB_HOME);
                break;
            case "我家圆点显示":
                // pageSize carries the count: zero or less hides the badge, 1 to 99 shows the
                // number, and larger values are capped, so 150 shows 99.
                if (shareInfo.pageSize <= 0) {
                    redioMyhomeButton.hiddenBadge();
                } else if (shareInfo.pageSize <= 99) {
                    redioMyhomeButton.showTextBadge(shareInfo.pageSize + "");
                } else {
                    redioMyhomeButton.showTextBadge("99");
                }
                break;
            case "我家圆点取消":
                redioMyhomeButton.hiddenBadge();
                break;
            case "我家":
                selectTab(TAB_MY_HOME);
                break;
            case "请求入住人":
                break;
        }
    }

    @Override
    protected <T> void onDataLoaded(String tag, T data) {
        super.onDataLoaded(tag, data);
        // The tag and type check pick out the version reply from any other data passed to this
        // method.
        if ("versionDetail".equals(tag) && data instanceof VersionInfo.VersionInfoDetail) {
            VersionInfo versionInfo = ((VersionInfo.VersionInfoDetail) data).versionInfo;
            if (versionInfo != null) {
                // isForce 1 prompts every time; any other value prompts only when more than 24
                // hours (86,400,000 ms) have passed since the time stored by the later-update
                // button.
                if (versionInfo.isForce == 1) {
                    showUpdateDialog(versionInfo.versionInfo, versionInfo.url, true);
                } else {
                    if ((System.currentTimeMillis() - AppPrefs.getUpdateTime()) > (24 * 60 * 60 * 1000)) {
                        showUpdateDialog(versionInfo.versionInfo, versionInfo.url, false);
                    }
                }
            }
        }
    }

    /**
     * 检测更新提示对话
     */
    @SuppressLint("CheckResult")
    public void showUpdateDialog(String content, final String url, final boolean forceUpgrade) {
        // The dialog cannot be cancelled, and a forced update gets no negative button, so
        // accepting is the only way out.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("更新提示");
        builder.setMessage(content);
        builder.setCancelable(false);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Both storage permissions are requested before any download, and the lambda
                // receives true only when all of them are granted.
                new RxPermissions(MainActivity.this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(pass -> onUpdateConfirmed(forceUpgrade, url, pass));
            }

            private void onUpdateConfirmed(boolean forceUpgrade, String url, Boolean pass) {
                if (!pass) {
                    // A denied forced update reopens the same dialog, keeping the user at the
                    // prompt; a denied optional update just ends.
                    if (forceUpgrade) showUpdateDialog(content, url, true);
                    return; // 权限被拒绝，直接返回
                }
                // If the update service is already running, a second download is not started.
                if (SystemUtils.isServiceRunning(getApplicationContext(), "com.evnotor.home.utils.CommonUtils.innerDownLoad.UpdateVersionService")) return; // 已有下载服务在运行
                // Forced updates download inside this activity behind a blocking progress dialog,
                // while optional ones go to UpdateVersionService with the URL in the downloadUrl
                // extra.
                if (forceUpgrade) {
                    try {
                        downloadApk(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intent = new Intent(getApplicationContext(), UpdateVersionService.class);
                    intent.putExtra("downloadUrl", url);
                    startService(intent);
                }
            }
        });
        if (!forceUpgrade) {
            builder.setNegativeButton("以后更新", (dialog, which) -> {
                // The time stamped here is what suppresses optional prompts for the next 24 hours
                // in onDataLoaded.
                AppPrefs.setUpdateTime(System.currentTimeMillis());
                dialog.dismiss();
            });
        }

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void showChooseRoomPopup(ArrayList<RoomControlEntity> entitys, View view) {
        // The popup is built only once, so the entitys and view of later calls are ignored until
        // clearChooseRoomPopup resets the reference.
        if (chooseRoomPopup == null) {
            chooseRoomPopup = new ChooseRoomPopup(view, chooseroomFrameLayout, this,
                    entitys, this);
            // Full display width, so the popup spans the screen.
            final int displayWidth = this.getWindowManager().getDefaultDisplay().getWidth();
            chooseRoomPopup.setWidth(displayWidth);
            chooseroomFrameLayout.setOnClickListener(v -> hideChooseRoomPopup(v));
        }
        chooseRoomPopup.show();
    }

    private void hideChooseRoomPopup(View v) {
        if (chooseRoomPopup != null && chooseRoomPopup.isShowing()) {
            chooseRoomPopup.dismiss();
        }
    }

    /**
     * Only drops the reference; a popup that is showing is not dismissed here.
     */
    public void clearChooseRoomPopup() {
        if (chooseRoomPopup != null) {
            chooseRoomPopup = null;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initFragments(Bundle savedInstanceState) {
        // A fresh start adds all four fragments in one transaction, tagged by class name so a
        // recreated activity can find them again, with only the home fragment visible.
        if (savedInstanceState == null) {

            homePageFragment = HomePageFragment.newInstance();
            fragments[TAB_HOME] = homePageFragment;

            wheatCircleFragment = WheatCircleFragment.newInstance();
            fragments[TAB_SERVICE] = wheatCircleFragment;

            guestControlFragment = GuestControlFragment.newInstance();
            fragments[TAB_FIND_ROOM] = guestControlFragment;

            myHomeFragment = MyHomeFragment.newInstance();
            fragments[TAB_MY_HOME] = myHomeFragment;

            // commitAllowingStateLoss lets the transaction run even after state has been saved, at
            // the cost of that change not being kept on restore.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frameLayout, fragments[TAB_HOME], HomePageFragment.class.getName())
                    .add(R.id.frameLayout, fragments[TAB_SERVICE], WheatCircleFragment.class.getName())
                    .add(R.id.frameLayout, fragments[TAB_FIND_ROOM], GuestControlFragment.class.getName())
                    .add(R.id.frameLayout, fragments[TAB_MY_HOME], MyHomeFragment.class.getName())
                    .hide(fragments[TAB_SERVICE])
                    .hide(fragments[TAB_FIND_ROOM])
                    .hide(fragments[TAB_MY_HOME])
                    .show(fragments[TAB_HOME])
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else {
            // After recreation the fragment manager has already restored the fragments, so they
            // are looked up by their tags instead of being created again.
            FragmentManager fragmentManager = getSupportFragmentManager();
            homePageFragment = (HomePageFragment) fragmentManager.findFragmentByTag(HomePageFragment.class.getName());
            fragments[TAB_HOME] = homePageFragment;
            wheatCircleFragment = (WheatCircleFragment) fragmentManager.findFragmentByTag(WheatCircleFragment.class.getName());
            fragments[TAB_SERVICE] = wheatCircleFragment;
            guestControlFragment = (GuestControlFragment) fragmentManager.findFragmentByTag(GuestControlFragment.class.getName());
            fragments[TAB_FIND_ROOM] = guestControlFragment;
            myHomeFragment = (MyHomeFragment) fragmentManager.findFragmentByTag(MyHomeFragment.class.getName());
            fragments[TAB_MY_HOME] = myHomeFragment;
            // Falls back to home when the bundle lacks the key.
            int restoredTab = savedInstanceState.getInt(TAB_INDEX_KEY, TAB_HOME);
            currentTab = restoredTab;
        }
        // Applies the radio check and status bar style for the restored or default tab.
        selectTab(currentTab);
    }

    private void selectTab(int index) {
        // The guard checks the slot of the tab being left, since that fragment is the one hidden
        // below.
        if (fragments[currentTab] == null) return;
        // 统一设置导航栏图标和状态栏字体颜色
        switch (index) {
            case TAB_HOME:
                mainGroup.check(R.id.redio_search_button);
                setStatusBarStyle(true);
                StatusBarHelper.apply(this);
                break;
            // The service tab only shows a notice.
            case TAB_SERVICE:
                showToast("该功能暂时不能使用");
                break;
            case TAB_MY_HOME:
                mainGroup.check(R.id.redio_myhome_button);
                setStatusBarStyle(true);
                StatusBarHelper.apply(this);
                break;
        }
        // Index 1 and index 2 return here before any transaction, leaving the visible fragment and
        // currentTab unchanged; only the home and my-home tabs actually switch.
        if (index == TAB_SERVICE || index == TAB_FIND_ROOM) {
            return;
        }
        // Hiding the old fragment and showing the new one keeps all four alive in the container,
        // so each one keeps its state between switches.
        getSupportFragmentManager().beginTransaction()
                .hide(fragments[currentTab])
                .show(fragments[index])
                .addToBackStack(null)
                .commitAllowingStateLoss();
        currentTab = index;
    }

    // 本次更新下载的安装包文件
    public File apkFile;
    /**
     * Request code shared by every launch of the unknown-sources settings screen, so
     * onActivityResult can pick out the return.
     */
    private static final int REQUEST_CODE_OPEN_UNKNOWN_SOURCES = 1230;

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored and the package manager is asked whether installs are now
        // allowed; if they are still not allowed, the settings screen opens again, so the user
        // comes back to it until permission is granted.
        if (requestCode == REQUEST_CODE_OPEN_UNKNOWN_SOURCES && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getPackageManager().canRequestPackageInstalls()) {
                openApkFile(apkFile);
            } else {
                Uri uri = Uri.parse("package:" + getPackageName());
                Intent rIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri);
                startActivityForResult(rIntent, REQUEST_CODE_OPEN_UNKNOWN_SOURCES);
            }
        }
    }

    @OnClick({R.id.redio_search_button, R.id.redio_zhaofang_button})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.redio_search_button:
                // The tab switch is committed asynchronously, so isHidden still reflects the state
                // before the tap, and the scroll to the top happens only when home was already the
                // visible tab.
                selectTab(TAB_HOME);
                if (homePageFragment != null && !homePageFragment.isHidden()) {
                    if (homePageFragment.getScrollY() > 0) {
                        homePageFragment.scrollToTop();
                    }
                }
                break;
            case R.id.redio_zhaofang_button:
                // The find-room button only shows a notice and never calls selectTab.
                showToast("该功能暂时不能使用");
                break;
        }
    }

    @OnTouch({R.id.redio_service_button, R.id.redio_myhome_button})
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN is inspected; returning false lets the radio button go on with its
        // normal press handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == R.id.redio_service_button) {
                showToast("该功能暂时不能使用");
            }
            if (v.getId() == R.id.redio_myhome_button) {
                // Without a login the touch is consumed, so the button is not checked, and the
                // sign-in screen receives goToMyHome as its callback.
                if (!AppContext.getInstance().isLoggedIn()) {
                    CodeSignInActivity.launch(mContext, this::goToMyHome);
                    return true;
                }
                selectTab(TAB_MY_HOME);
            }
        }
        return false;
    }

    private void goToMyHome() {
        selectTab(TAB_MY_HOME);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is routed to onBackPressed, so the popup and double-press rules apply to the
            // hardware key too.
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
        }
        // Only back is marked as handled; other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回键处理：双击退出应用
     * 若有弹窗打开则优先关闭弹窗
     * 第一次按返回键：提示退出提示语
     * 第二次按返回键（2秒内）：结束应用
     * 超过2秒后再按：重新提示并重新计时
     */
    @Override
    public void onBackPressed() {
        // An open room popup takes the press without arming the exit timer.
        if (chooseRoomPopup != null && chooseRoomPopup.isShowing()) {
            chooseRoomPopup.dismiss();
        } else if (exitArmed) {
            // 用户已按过一次返回键，正在等待确认
            long interval = System.currentTimeMillis() - lastBackPressTime;
            // With a first press at time 0, a second press at 1,500 ms exits, while a press at
            // 2,500 ms shows the notice again and restarts the timer from 2,500.
            if (interval > 2000) {
                // 超时（超过2秒），重新计时
                DeviceUtils.showToast(this, "再点一次退出");
                exitArmed = true;
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // 2秒内按第二次，确认退出
                MobclickAgent.onKillProcess(getApplicationContext());
                AppActivityManager.getInstance().finishAll();
                exitArmed = false;
                lastBackPressTime = 0;
                StatInterface.recordAppEnd();
            }
        } else {
            // 第一次按返回键，提示再按一次才能退出
            DeviceUtils.showToast(this, "再点一次退出");
            exitArmed = true;
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired across onResume and onPause for both analytics libraries.
        MobclickAgent.onResume(this);
        StatInterface.recordPageStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        StatInterface.recordPageEnd(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops EventBus events from reaching a dying activity, and cancelTag
        // aborts any request tagged with it, such as an unfinished forced download.
        EventBus.getDefault().unregister(this);
        OkHttpUtils.getInstance().cancelTag(this);
        System.gc();
        AppPrefs.setBuildingName("");
        // The download dialog is dismissed so that it does not outlive the window.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        // LoadingView callbacks are forwarded to the guest control fragment and are ignored once
        // that field has been set to null.
        if (guestControlFragment != null) {
            guestControlFragment.refreshCurrentRoom();
        }
    }

    @Override
    public void hideLoading() {
        if (guestControlFragment != null) {
            guestControlFragment.updateDoorName();
        }
    }

    private void showGuestCheckInDialog(WaitGuestEntity.Guest guest) {
        // A null guest yields an empty message, and checkInGuest then only closes the dialog.
        String message = guest != null ? guest.message : "";
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("立即入住", (DialogInterface.OnClickListener)
                (dialog, which) -> MainActivity.this.checkInGuest(guest, dialog, which));
        builder.setNegativeButton("取消", MainActivity::dismissDialog);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void checkInGuest(WaitGuestEntity.Guest guest, DialogInterface dialog, int which) {
        if (guest != null) {
            // Constructing GuestInviteDialog is the whole action; the instance is not kept.
            new GuestInviteDialog(this, guest);
        }
        dialog.dismiss();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void downEvent(FileTask task) {
        // Only a successful task with progress 1 counts as finished. The file is kept for
        // onActivityResult, and the unknown-sources screen opens at once, so installing happens on
        // return from it once the permission is granted.
        if (task.success && task.progress == 1) {
            this.apkFile = task.file;
            Uri packageUri = Uri.parse("package:" + this.getPackageName());
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
            startActivityForResult(intent, REQUEST_CODE_OPEN_UNKNOWN_SOURCES);
        }
    }

    public void downloadApk(String url) {
        // Tagged with this activity so that onDestroy cancels an unfinished download.
        GetRequest getRequest = OkHttpUtils.get(url)
                .tag(this);
        getRequest.execute(new FileCallback("evnotor.apk") {

            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onSuccess(File o, Call call, Response response) {
                onApkDownloaded(o, call, response);
            }

            @Override
            public void onBefore(BaseRequest request) {
                // Any earlier file at the target path is removed first, and apkFile is pointed at
                // that path so the install steps can use it.
                deleteRecursively(new File(StorageUtils.getExternalStorageDir() + "/download/evnotor.apk"));
                apkFile = new File(StorageUtils.getExternalStorageDir() + "/download/evnotor.apk");
                // Progress starts at zero, which also creates and shows the non-cancelable dialog.
                showDownloadProgress(0);
            }

            @RequiresApi(api = Build.VERSION_CODES.O)
            public void onApkDownloaded(File file, Call call, Response response) {
                // Installs from apkFile, the path set in onBefore, rather than from the file
                // argument; below Android O no unknown-sources permission is checked.
                UpdateVersionService.collapseStatusBar(MainActivity.this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (getPackageManager().canRequestPackageInstalls()) {
                        openApkFile(apkFile);
                    } else {
                        Uri packageUri = Uri.parse("package:" + getPackageName());
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                        startActivityForResult(intent, REQUEST_CODE_OPEN_UNKNOWN_SOURCES);
                    }
                } else {
                    openApkFile(apkFile);
                }
                // After the install attempt the dialog switches to its install-ready state instead
                // of being dismissed; onTrigger repeats the same install steps.
                progressDialog.showInstallReady();
            }

            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                // The total is captured from the first progress callback only and kept until a
                // failed download resets it.
                if (downloadTotalBytes == 0L) {
                    downloadTotalBytes = totalSize;
                }
                // Both branches yield downloadTotalBytes, so a different totalSize in a later
                // callback does not change the denominator.
                long actualTotal = downloadTotalBytes != totalSize ? downloadTotalBytes : totalSize;
                // With a first total of 20,000,000 bytes and 5,000,000 received, pct is
                // 500,000,000 / 20,000,000 = 25; the multiplication is done in long, so it does
                // not overflow before the division.
                int pct = (int) (currentSize * 100 / actualTotal);
                showDownloadProgress(pct);
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                // A finishing activity gets no new dialog.
                if (isFinishing()) {
                    return;
                }
                // The non-cancelable progress dialog goes away and the forced update dialog comes
                // back with the error text, so the user can retry without passing the gate.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                // The reset lets the next attempt capture its own total.
                downloadTotalBytes = 0L;
                showUpdateDialog("安装包下载失败，请检查网络设置！", url, true);
            }
        });
    }

    public void deleteRecursively(File file) {
        // Files are deleted directly, directories are emptied depth-first before being deleted,
        // and a path that does not exist is left alone.
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null when the directory cannot be read, and the directory is then
            // deleted as if it were empty.
            if (files == null || files.length == 0) {
                file.delete();
            } else {
                for (File f : files) {
                    deleteRecursively(f);
                }
                file.delete();
            }
        }
    }

    /**
     * Created by showDownloadProgress and cleared on download error and in onDestroy; the success
     * path keeps reusing it.
     */
    private DownloadDialog progressDialog;

    private void showDownloadProgress(int pct) {
        // The first call creates, shows and sets the dialog, passing this activity in both
        // constructor arguments; later calls only update the percentage.
        if (progressDialog == null) {
            progressDialog = new DownloadDialog(this, this);
            progressDialog.setCancelable(false);
            progressDialog.show();
            progressDialog.setProgress(pct);
        } else {
            progressDialog.setProgress(pct);
        }
    }

    @Override
    public void onTrigger() {
        // Same install sequence as after a download: collapse the status bar, then on Android O
        // and later install only with the unknown-sources permission, otherwise open that settings
        // screen and carry on in onActivityResult.
        UpdateVersionService.collapseStatusBar(MainActivity.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getPackageManager().canRequestPackageInstalls()) {
                openApkFile(apkFile);
            } else {
                // 请求安装未知应用来源的权限
                Uri packageUri = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                startActivityForResult(intent, REQUEST_CODE_OPEN_UNKNOWN_SOURCES);
            }
        } else {
            openApkFile(apkFile);
        }
    }

    /**
     * 打开apk文件安装
     */
    private void openApkFile(File file) {
        try {
            // The signature check runs before any install intent, so a package whose name or
            // signatures differ from the running app only produces a notice.
            if (!isSignedAsThisApp(this, file)) {
                ToastUtils.showToast("安装包校验失败，请重新下载！");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri apkUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                apkUri = FileProvider.getUriForFile(this, "com.evnotor.home.provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                apkUri = Uri.fromFile(file);
            }
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            // NEW_TASK starts the installer in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 校验安装包的包名与签名是否与当前应用一致
     */
    public static boolean isSignedAsThisApp(Context context, File file) {
        try {
            PackageManager pm = context.getPackageManager();
            // GET_SIGNATURES fills the signatures array for both the archive and the installed
            // app, and getPackageArchiveInfo returns null for a file it cannot parse.
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Missing archive info or an empty signature list counts as a mismatch, never as a
            // match.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed == null || installed.signatures == null) {
                return false;
            }
            // The package name and the whole signature array must both match, element by element
            // and in order; any exception returns false.
            return context.getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
