/*
 * Runs the settings screen. Its click handler opens the security screen or the about page, clears
 * the external cache directory, finishes, or asks for logout confirmation. Confirming logout
 * starts a background task that posts a ShareInfo event and resets the push alias. Meanwhile the
 * UI thread wipes userPrefs except the two city values, logs out of NimManager, opens the code
 * sign-in screen and finishes this activity.
 */
package com.evnotor.home.mine.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.evnotor.home.R;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.event.ShareInfo;
import com.evnotor.home.mine.login.CodeSignInActivity;
import com.evnotor.home.nim.NimManager;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.CommonUtils.innerDownLoad.StorageUtils;
import com.evnotor.home.utils.IntentNavigator;
import online.bellenex.CityPicker.util.ToastUtils;
import online.bellenex.executor.AppExecutor;

import java.io.File;
import java.util.Set;

public class SettingActivity extends BaseActivity   {

    @BindView(R.id.backButton)
    ImageView backButton;


    @BindView(R.id.tv_safe)
    RelativeLayout tvSafe;
    @BindView(R.id.tv_cache)
    RelativeLayout tvCache;
    @BindView(R.id.tv_version)
    RelativeLayout tvVersion;
    @BindView(R.id.tv_about_us)
    RelativeLayout tvAboutUs;
    @BindView(R.id.tv_logout)
    TextView tvLogout;

    /**
     * 下载目录中的APK文件
     */
    final File apkFile = new File(StorageUtils.getExternalStorageDir() + "/download/evnotor.apk");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

    }

    @OnClick({R.id.backButton, R.id.tv_safe, R.id.tv_cache, R.id.tv_version, R.id.tv_about_us, R.id.tv_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.tv_safe:
                startActivity(new Intent(this, PersonalSafeActivity.class));
                break;
            case R.id.tv_cache:
                clearCache(this);
                break;
            case R.id.tv_about_us:
                IntentNavigator.launchActivity(this, AboutWeActivity.class);
                break;
            case R.id.tv_logout:
                showLogoutDialog();
                break;
        }
    }

    /**
     * The dialog is cancelable and the negative button has no listener, so it only dismisses; only
     * the positive button reaches onLogoutConfirmed.
     */
    private void showLogoutDialog() {
        //退出登录
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要退出吗？");
        builder.setCancelable(true);
        builder.setPositiveButton("退出", this::onLogoutConfirmed);
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    private void onLogoutConfirmed(DialogInterface dialog, int which) {
        // Runs on the app executor, outside this click handler; the steps below do not wait for it
        // to finish.
        AppExecutor.getInstance().execute(this::resetPushAlias);

        // Both city values are read before userPrefs is cleared and written back after it, so
        // logout keeps them while everything else in userPrefs is dropped.
        String newCity = AppPrefs.getNewCity();
        String city = AppPrefs.getCity();
        AppContext.userPrefs.edit().clear().apply();
        AppPrefs.setNewCity(newCity);
        AppPrefs.setCity(city);
        AppPrefs.setChangeUser(true);
        NimManager.getInstance().logout();
        CodeSignInActivity.launch(mContext);
        finish();
    }

    private void resetPushAlias() {
        // A ShareInfo with its title set is posted to the default EventBus for subscribers
        // elsewhere, before the push alias call.
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.title = "退出";
        org.greenrobot.eventbus.EventBus.getDefault().post(shareInfo);
        clearPushAlias();
    }
    /**
     * 清除缓存
     */
    public void clearCache(Context context) {
        // When external storage is not mounted, nothing is deleted and no toast appears.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            clearDirectory(context.getExternalCacheDir());
            ToastUtils.show(mContext,"清除成功");
        }
    }

    private void clearDirectory(File dir) {
        // A null, missing or non-directory argument is a no-op.
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            // Only direct children are removed. File.delete fails on a non-empty subdirectory and
            // its result is ignored, so such entries stay.
            for (File file : files) {
                file.delete();
            }
        }
    }

    private void clearPushAlias() {
        // Called with the application context, an empty-string alias and null tags; the callback
        // discards the result.
        JPushInterface.setAliasAndTags(
                getApplicationContext(),
                "",
                null,
                new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
