/*
 * Shows the About screen: the installed version name, links to the privacy page and user
 * agreement, and a manual update check. A tap on the version row sends a request to the
 * version-detail endpoint through BaseActivity's putParam and sendRequest. The reply reaches
 * onDataLoaded under the flag "versionDetail" and, if it carries version info, opens an update
 * dialog. Once storage permission is granted, a forced update downloads here with a progress
 * dialog, and an optional one goes to UpdateVersionService unless that service is already running.
 * The download callbacks and onTrigger share apkFile, totalBytes and progressDialog, then open the
 * installer or, on Android 8.0 and up without install permission, the unknown-sources settings.
 */
package com.evnotor.home.mine.setting;

import com.evnotor.home.app.ApiConstants;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotor.home.R;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.VersionInfo;
import com.evnotor.home.home.ActionListener;
import com.evnotor.home.mine.login.RegulationsActivity;
import com.evnotor.home.utils.CommonUtils.innerDownLoad.StorageUtils;
import com.evnotor.home.utils.CommonUtils.innerDownLoad.UpdateVersionService;
import com.evnotor.home.utils.ToastUtils;
import com.evnotor.home.web.NewCommonWebViewActivity;
import com.evnotor.home.widget.dialog.DownloadDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.DeviceUtils;
import online.bellenex.HttpUtils.callback.FileCallback;
import online.bellenex.HttpUtils.request.BaseRequest;
import online.bellenex.OkHttpUtils;
import online.bellenex.SystemUtils;

/**
 * @DESC 关于我们
 */
public class AboutWeActivity extends BaseActivity implements ActionListener {

    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.Midtittle)
    TextView Midtittle;
    @BindView(R.id.rightButton)
    TextView rightButton;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.rl_intimate_clause)
    RelativeLayout rlIntimateClause;
    @BindView(R.id.rl_check_version)
    RelativeLayout rlCheckVersion;
    @BindView(R.id.version_text)
    TextView versionName;

    /**
     * Created on the first showProgress call and set to null in onError, so a later download
     * builds a fresh dialog; this activity, an ActionListener, is passed to its constructor.
     */
    private DownloadDialog progressDialog;

    final File defaultApkFile = new File(StorageUtils.getExternalStorageDir() + "/download/rentalapp.apk");
    /**
     * Total size taken from the first progress callback; onError resets it to 0 so the next
     * download reads it again.
     */
    private long totalBytes = 0;
    /**
     * Assigned only in onBefore, to the path the download is written to, and read by onDownloaded
     * and onTrigger to open the installer; until a forced download starts it is null.
     */
    public File apkFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_we_activity);
        ButterKnife.bind(this);
        versionName.setText("示例公寓 V" + DeviceUtils.getVersionName(this));
    }

    /**
     * One handler serves five ids; the privacy row and its text both open the same web page, and
     * any other id does nothing.
     */
    @OnClick({R.id.backButton, R.id.tv_intimate_clause, R.id.tv_agreement, R.id.rl_intimate_clause, R.id.rl_check_version})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.rl_check_version:
                checkVersion();
                break;
            case R.id.rl_intimate_clause:
            case R.id.tv_intimate_clause:
                Intent intent = new Intent(this, NewCommonWebViewActivity.class);
                // The value 6023 is passed unchanged under the web activity's resource key, and
                // the page address travels separately as urlItem.
                intent.putExtra(NewCommonWebViewActivity.resourceExtraKey, 6023);
                intent.putExtra("urlItem", "https://static.rental.example/legal/privacy.html");
                startActivity(intent);
                break;
            case R.id.tv_agreement:
                Intent agreement = new Intent(this, RegulationsActivity.class);
                startActivity(agreement);
                break;
        }
    }

    /**
     * Parameters are staged with putParam, then sendRequest is given the flag, URL, a version
     * string and the reply type; onDataLoaded recognises the reply by that flag.
     */
    private void checkVersion() {
        setShowLoading(true);
        putParam("opSystem", "android");
        putParam("versionName", DeviceUtils.getVersionName(getApplicationContext()));
        putParam("application", 2);
        sendRequest("versionDetail", ApiConstants.versionDetailUrl, "1.0", VersionInfo.VersionInfoDetail.class);
    }

    @Override
    protected <T> void onDataLoaded(String flag, T data) {
        super.onDataLoaded(flag, data);
        // Replies under other flags, or of another type, are ignored here after BaseActivity has
        // handled them; a null versionInfo means no dialog is shown.
        if ("versionDetail".equals(flag)) {
            if (data instanceof VersionInfo.VersionInfoDetail) {
                VersionInfo.VersionInfoDetail detail = (VersionInfo.VersionInfoDetail) data;
                final VersionInfo versionInfo = detail.versionInfo;
                if (versionInfo == null) {
                    return;
                }
                // Only isForce equal to 1 makes the update forced; any other value, such as 0,
                // gives an optional update with a postpone button.
                if (versionInfo.isForce == 1) {
                    showUpdateDialog(versionInfo.versionInfo, versionInfo.url, true);
                } else {
                    showUpdateDialog(versionInfo.versionInfo, versionInfo.url, false);
                }
            }
        }
    }

    /**
     * The dialog cannot be dismissed by Back or an outside tap, so the user must pick a button;
     * for a forced update the only button is update.
     */
    public void showUpdateDialog(String content, final String apkUrl, final boolean forceUpdate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("更新提示");
        builder.setMessage(content);
        builder.setCancelable(false);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

            @SuppressLint("CheckResult")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Both storage permissions are requested together, and RxPermissions emits one
                // Boolean that is true only when all of them are granted.
                new RxPermissions(AboutWeActivity.this)
                        .request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").subscribe(new Consumer() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        onPermissionResult((Boolean) o);
                    }

                    public void onPermissionResult(@io.reactivex.annotations.NonNull Boolean granted) throws Exception {
                        // Refusing permission closes this screen for a forced update; for an
                        // optional update nothing happens.
                        if (!granted) {
                            if (forceUpdate) {
                                finish();
                            }
                        } else {
                            // The service is found by its class name written as a string, so
                            // moving or renaming UpdateVersionService breaks this check; while it
                            // runs, no new download is started.
                            boolean isUpdating = SystemUtils.isServiceRunning(getApplicationContext(), "com.evnotor.home.utils.CommonUtils.innerDownLoad.UpdateVersionService");
                            if (!isUpdating) {
                                // Forced updates download in the foreground with this activity's
                                // progress dialog; optional ones run in the service, with the URL
                                // in the downloadUrl extra.
                                if (forceUpdate) {
                                    try {
                                        downloadApk(apkUrl);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Intent intent = new Intent(getApplicationContext(), UpdateVersionService.class);
                                    intent.putExtra("downloadUrl", apkUrl);
                                    startService(intent);
                                }
                            }
                        }
                    }

                });
            }
        });

        // The postpone button is added only for optional updates.
        if (!forceUpdate) {
            builder.setNegativeButton("以后更新", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void downloadApk(String url) {
        // tag(this) links the request to this activity, and FileCallback is given the file name
        // rentalapp.apk for the downloaded body.
        OkHttpUtils.get(url)
                .tag(this)//
                .execute(new FileCallback("rentalapp.apk") {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onSuccess(File o, Call call, Response response) {
                        onDownloaded(o, call, response);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        // Any earlier file at the target path is deleted first, and apkFile is
                        // pointed at that path so the installer opens it later; showProgress(0)
                        // creates and shows the dialog.
                        deleteRecursively(new File(StorageUtils.getExternalStorageDir() + "/download/rentalapp.apk"));
                        apkFile = new File(StorageUtils.getExternalStorageDir() + "/download/rentalapp.apk");
                        showProgress(0);
                    }

                    @RequiresApi(api = Build.VERSION_CODES.O)
                    public void onDownloaded(File file, Call call, Response response) {
                        // The status bar is collapsed before the installer or the settings screen
                        // appears.
                        UpdateVersionService.collapseStatusBar(AboutWeActivity.this);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0新特性：未知来源

                            // From Android 8.0 the user must allow this app to install packages;
                            // without that, the settings screen for this package opens with
                            // request code 1230, and the installer is not launched here.
                            if (getPackageManager().canRequestPackageInstalls()) {

                                openApkInstaller(apkFile);

                            } else {

                                Uri packageURI = Uri.parse("package:" + getPackageName());

                                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);

                                startActivityForResult(intent, 1230);

                            }
                        } else {
                            //8.0以下版本
                            openApkInstaller(apkFile);
                        }
                        progressDialog.showInstallReady();
                    }

                    @Override
                    public void downloadProgress(long downloaded, long total, float len, long second) {
                        //只获取一次文件大小
                        if (totalBytes == 0) {
                            // totalBytes is fixed by the first call, and a later total that
                            // differs is ignored, so the percentage is always measured against one
                            // denominator.
                            totalBytes = total;
                        }

                        //防止文件大小不稳定
                        long max = totalBytes != total ? totalBytes : total;
                        // Example: 3,000,000 of 12,000,000 bytes gives 3,000,000 * 100 /
                        // 12,000,000 = 25; the multiply is done in long before dividing, so large
                        // files do not overflow.
                        int sd = (int) (downloaded * 100 / max);
                        showProgress(sd);
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable
                            Exception e) {
                        super.onError(call, response, e);
                        // When the activity is finishing, the cleanup and toast are skipped;
                        // otherwise the dialog is dismissed and dropped so showProgress builds a
                        // new one, and totalBytes is cleared for the next attempt.
                        if (isFinishing()) {
                            return;
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        totalBytes = 0;
                        ToastUtils.showToast("安装包下载失败，请检查网络设置！");
                    }
                });
    }

    /**
     * Builds a non-cancelable DownloadDialog on first use and updates that same instance
     * afterwards; progress is the percentage computed in downloadProgress.
     */
    private void showProgress(int progress) {
        if (progressDialog == null) {
            progressDialog = new DownloadDialog(this, this);
            progressDialog.setCancelable(false);
            progressDialog.show();
            progressDialog.setProgress(progress);
        } else {
            progressDialog.setProgress(progress);
        }
    }

    @Override
    public void onTrigger() {
        UpdateVersionService.collapseStatusBar(AboutWeActivity.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0新特性：未知来源
            if (getPackageManager().canRequestPackageInstalls()) {
                openApkInstaller(apkFile);
            } else {
                Uri packageURI = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                startActivityForResult(intent, 1230);
            }
        } else {
            //8.0以下版本
            openApkInstaller(apkFile);
        }
    }

    /**
     * Deletes a file, or a directory after its contents depth first; delete results are ignored,
     * and a path that is neither file nor directory, such as one that does not exist, is left
     * alone. listFiles may return null on an I/O error, and then only the directory delete is
     * tried.
     */
    public void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isFile()) {
            fileOrDirectory.delete();
            return;
        } else if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            if (files == null || files.length == 0) {
                fileOrDirectory.delete();
                return;
            }
            for (File child : files)
                deleteRecursively(child);
            fileOrDirectory.delete();
        }
    }

    private void openApkInstaller(File apk) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);

            Uri inputUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                inputUri = FileProvider.getUriForFile(this, "com.evnotor.home.provider", apk);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        //对目标应用临时授权该Uri所代表的文件
                        | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                inputUri = Uri.fromFile(apk);
            }
            intent.setDataAndType(inputUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
