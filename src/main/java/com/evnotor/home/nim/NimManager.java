/*
 * Wraps the NIM instant-messaging SDK and its UI kit behind one lazily created instance. init
 * hands the SDK any stored account and token so it can log in again by itself, and initUIKit sets
 * up the UI kit, its message filters and an online-status observer. Every explicit login goes
 * through loginWithCallback, which cancels any pending login first. On success, LoginCallback
 * writes the account and token to AppPrefs, which is where buildLoginInfo reads them on the next
 * init. The status observer logs out whenever the SDK reports it won't log in again, and when it
 * won't log in forever it clears user prefs and opens the sign-in screen.
 */
package com.evnotor.home.nim;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.evnotor.home.base.MainActivity;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.utils.AppActivityManager;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.ToastUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tbruyelle.rxpermissions2.Permission;

import java.lang.ref.WeakReference;

/**
 * 网易云信管理
 */

public class NimManager {
    /**
     * The login request still in flight, kept so that a newer login can abort it.
     */
    private AbortableFuture<LoginInfo> loginFuture;
    /**
     * Held in a field so that the same observer instance is the one registered in initUIKit.
     */
    private Observer<StatusCode> statusObserver = (StatusCode status) -> handleOnlineStatus(status);
    
    private NimManager() { }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and the JVM initializes the
     * class once even when calls run concurrently.
     */
    private static class SingletonHolder {
        private static final NimManager INSTANCE = new NimManager();
    }

    public static NimManager getInstance() {

        return SingletonHolder.INSTANCE;
    }

    /**
     * 初始化SDK
     */
    public void init(Context context) {
        //初始化SDK
        NIMClient.init(context,buildLoginInfo(), CardCallback.getSdkOptions(context));
    }
    /**
     * 初始化uikit
     */
    public void initUIKit(Context context) {
        // The UI kit's cache directory comes from buildUIKitOptions, which is the SDK cache
        // directory plus "/app".
        NimUIKit.init(context,buildUIKitOptions(context));
        // Both filters return true, so every message can be forwarded and revoked.
        NimUIKit.setMsgForwardFilter(message -> isForwardAllowed(message));
        NimUIKit.setMsgRevokeFilter(message -> isRevokeAllowed(message));
        // 监听登录状态
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, true);
    }

    private static boolean isForwardAllowed(IMMessage msg) {
        return true;
    }

    private static boolean isRevokeAllowed(IMMessage msg) {
        return true;
    }

    /**
     * Logs in with whatever account and token AppPrefs holds, as saved by an earlier successful
     * login.
     */
    public void loginWithCallback(LoginCallback loginCallback){
        loginWithCallback(AppPrefs.getNimUserAccount(),AppPrefs.getNimUserToken(),loginCallback);

    }
    public void login(String account, String token) {
        // The callback's success hook is empty, but handleLoginInfo still saves the credentials
        // and sets the UI kit account.
        loginWithCallback(account, token,new LoginCallback(com.evnotor.home.app.AppContext.getInstance()) {
            @Override
            public void onLoginSuccess() {
            }
        });

    }

    /**
     * 登录
     *
     * @param account  云信的账号
     * @param token    云信密码
     */
    public void loginWithCallback(String account, String token, LoginCallback loginCallback) {
        // Aborting the older request keeps it from finishing after the new one and saving stale
        // credentials.
        if (loginFuture != null) {
            loginFuture.abort();
            loginFuture = null;
        }

        LoginInfo info = new LoginInfo(account, token);
        // The returned future is stored so that the next call can abort it, and loginCallback gets
        // the result.
        loginFuture = NimUIKit.login(info,loginCallback);
    }

    /**
     * 点对点聊天
     * @param context
     * @param accid nimAccount
     */
    public void startP2PSessionWithPermission(Context context, String accid) {
        // For any other kind of context nothing happens: no permission prompt and no session.
        if (context instanceof FragmentActivity) {
            com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions((FragmentActivity) context);
            // requestEach emits one result per entry in PERMISSIONS, so onPermissionResult runs
            // for each of the four, and each granted one calls startP2PSession on its own.
            rxPermissions.requestEach(PERMISSIONS)
                    .subscribe(permission -> onPermissionResult(context, accid, permission));
        }
    }

    /**
     * A plain denial shows nothing; the toast only appears when the user has also blocked further
     * prompts, which is when shouldShowRequestPermissionRationale is false.
     */
    private static void onPermissionResult(Context context, String accid, Permission permission) throws Exception {
        if (permission.granted) {
            NimUIKit.startP2PSession(context, accid,null);
        } else if (!permission.shouldShowRequestPermissionRationale) {
            ToastUtils.showToast("请打开存储和相机权限");
        }
    }

    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };

    /**
     * Only LOGINED counts, so states such as connecting or syncing return false.
     */
    public boolean isLoggedIn(){
        return NIMClient.getStatus() == StatusCode.LOGINED;
    }

    public String getAccount(){
        return AppPrefs.getNimUserAccount();
    }

    public void saveCredentials(String account, String token) {
        AppPrefs.setNimUserAccount(account);
        AppPrefs.setNimUserToken(token);
    }

    /**
     * Holds the context weakly so that an Activity closed during login can still be collected. The
     * result hooks only run while that context is an Activity that is not finishing.
     */
    public static abstract class LoginCallback implements RequestCallback {
        WeakReference<Context> contextRef;

        protected LoginCallback(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void onSuccess(Object param) {
            // 登录成功后的一些操作
            LoginInfo about = (LoginInfo) param;
            // The SDK's login success value is cast to LoginInfo, the type of request made in
            // loginWithCallback.
            handleLoginInfo(about);
        }

        //暴露给子类登陆后的相关操作
        public abstract void onLoginSuccess();

        /**
         * The account and credentials are saved before the Activity check, so they persist even if
         * the screen has gone away.
         */
        public void handleLoginInfo(LoginInfo user) {
            NimUIKit.setAccount(user.getAccount());
            NimManager.getInstance().saveCredentials(user.getAccount(),user.getToken());
            Context context = contextRef.get();
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
               onLoginSuccess();
            }
        }

        /**
         * Failure codes and exceptions both lead to the same onLoginError hook, which does nothing
         * unless a subclass overrides it.
         */
        @Override
        public void onFailed(int code) {
            Context context = contextRef.get();
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                onLoginError();
            }
        }

        public void onLoginError(){}

        @Override
        public void onException(Throwable exception) {
            Context context = contextRef.get();
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                onLoginError();
            }
        }
    }

    /**
     * The two checks are independent: the first one logs out, and the second one also handles the
     * user-facing redirect.
     */
    private static void handleOnlineStatus(StatusCode status){
        // 不会自动登录时，退出登录
        if(status.wontAutoLogin()){
            NimManager.getInstance().logout();
        }

        if(status.wontAutoLoginForever()){
            Activity currentActivity = AppActivityManager.getInstance().currentActivity();
            if (currentActivity != null) {
                // If the sign-in screen is already on top, this stops here so a second one is not
                // opened.
                if(currentActivity instanceof SignInActivity) return;
                ToastUtils.showToast("已在其他设备登录,请重新登录");
                // MainActivity is kept, so the sign-in screen opens above it and the rest of the
                // back stack is closed.
                AppActivityManager.getInstance().finishAllExcept(MainActivity.class);
                // Wipes every entry in the app's user preferences, not just the NIM values.
                com.evnotor.home.app.AppContext.userPrefs.edit().clear().apply();
                Intent intent = new Intent();
                intent.setClass(currentActivity, SignInActivity.class);
                intent.putExtra("noSession", "isSession");
                currentActivity.startActivity(intent);
            }

        }
    }


    /**
     * The stored account is cleared first, so buildLoginInfo finds no credentials on the next
     * init.
     */
    public  void logout() {
        AppPrefs.clearNimUser();
        NimUIKit.logout();
        NIMClient.getService(AuthService.class).logout();
        NimUIKit.setAccount(null);
    }


    /*
     * 构建LoginInfo
     */
    private LoginInfo buildLoginInfo() {
        // With no app session the SDK gets null and so starts without stored login info, even if
        // NIM credentials are still saved.
        if(TextUtils.isEmpty(AppPrefs.getSession())) return null;
        String account = AppPrefs.getNimUserAccount();
        String token = AppPrefs.getNimUserToken();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
            return null;
        }
        // Sets the UI kit account up front, before the SDK's own login finishes.
        NimUIKit.setAccount(account);
        return new LoginInfo(account, token);
    }
    private UIKitOptions buildUIKitOptions(Context context) {
        UIKitOptions options = new UIKitOptions();
        options.appCacheDir = CardCallback.getAppCacheDir(context)+"/app";
        // 设置app图片/音频/日志等缓存目录
        return options;
    }

}
