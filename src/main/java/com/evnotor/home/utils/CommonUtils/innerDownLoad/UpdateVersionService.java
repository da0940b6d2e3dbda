/*
 * Downloads an APK from the "downloadUrl" extra on a background thread, shows progress in a
 * notification, and then hands the file to the package installer. onStartCommand ignores new
 * starts while a download thread is alive, posts the progress notification and starts the thread.
 * download writes the body to a fixed path and posts the outcome back to the main thread.
 * onDownloadFinished checks the package through MainActivity, then either reports the failure or
 * opens the installer, and stops the service. The builder and notification manager are used by
 * both threads, and one notification id is reused for every stage.
 */
package com.evnotor.home.utils.CommonUtils.innerDownLoad;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.evnotor.home.base.MainActivity;
import com.evnotor.home.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 后台下载新版安装包（非强制更新时由 MainActivity / AboutWeActivity 启动，extra "downloadUrl"）。
 * 下载到 外部存储/download/evnotor.apk，通知栏显示进度；下载完成并校验包名和签名与本应用一致后
 * 打开安装界面，通知栏点按也可安装。同一时间只下载一个（调用方用 isServiceRunning 判断）。
 */
public class UpdateVersionService extends Service {

    /**
     * Used both when the channel is created on Android O and above and for every notification
     * built here.
     */
    private static final String CHANNEL_ID = "app_update";
    /**
     * A single id, so each update replaces the same notification instead of adding one.
     */
    private static final int NOTIFY_ID = 0x5150;
    /** 与 MainActivity 安装时使用的 FileProvider 授权一致 */
    private static final String FILE_PROVIDER_AUTHORITY = "com.evnotor.home.provider";

    /**
     * The download outcome is posted here, so notification completion, toasts and startActivity
     * run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    /**
     * Kept so that a later start can tell whether a download is still running.
     */
    private Thread downloadThread;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O. Creating a channel with an id that already exists
        // changes nothing, so repeating this on each creation is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "版本更新",
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an empty url leaves nothing to download, so this start request is
        // ended.
        final String url = intent == null ? null : intent.getStringExtra("downloadUrl");
        if (TextUtils.isEmpty(url)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // The url in this second request is dropped, not queued.
        if (downloadThread != null && downloadThread.isAlive()) {
            // 已在下载
            return START_NOT_STICKY;
        }
        // A fixed file name, so each download replaces the previous package.
        final File apkFile = new File(StorageUtils.getExternalStorageDir() + "/download/evnotor.apk");
        // setOnlyAlertOnce keeps the frequent progress updates silent after the first one, and
        // setOngoing stops the user from swiping the notification away during the download.
        builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(AppInfoUtils.getAppName(this))
                .setContentText("正在下载新版本 0%")
                .setProgress(100, 0, false)
                .setOnlyAlertOnce(true)
                .setOngoing(true);
        notificationManager.notify(NOTIFY_ID, builder.build());
        // The network call must stay off the main thread, so the download runs on its own named
        // thread.
        downloadThread = new Thread(() -> download(url, apkFile), "apk-download");
        downloadThread.start();
        return START_NOT_STICKY;
    }

    private void download(String url, File apkFile) {
        // Stays false unless the whole body is written, so a non-2xx status, a missing body or any
        // caught exception all count as failure.
        boolean success = false;
        try {
            File dir = apkFile.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            if (apkFile.exists()) {
                // The earlier file is removed first so it cannot be mistaken for this download.
                apkFile.delete();
            }
            Request request = new Request.Builder().url(url).build();
            // try-with-resources closes the response and releases its connection on every path.
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    writeWithProgress(body, apkFile);
                    success = true;
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            // IllegalArgumentException covers a malformed url rejected by Request.Builder.
            e.printStackTrace();
        }
        final boolean downloaded = success;
        // The lambda needs an effectively final copy of the flag, hence downloaded.
        mainHandler.post(() -> onDownloadFinished(downloaded, apkFile));
    }

    private void writeWithProgress(ResponseBody body, File apkFile) throws IOException {
        // contentLength is -1 when unknown; the notification then stays at its initial 0%.
        long total = body.contentLength();
        long done = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apkFile)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (total > 0) {
                    // Example: 3,000,000 of 12,000,000 bytes gives 25. The multiply is done in
                    // long, so large files do not overflow.
                    int percent = (int) (done * 100 / total);
                    // 百分比变化时才刷新通知
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        builder.setProgress(100, percent, false)
                                .setContentText("正在下载新版本 " + percent + "%");
                        notificationManager.notify(NOTIFY_ID, builder.build());
                    }
                }
            }
            out.flush();
        }
    }

    private void onDownloadFinished(boolean success, File apkFile) {
        // Every outcome ends the ongoing state, hides the progress bar and lets a tap dismiss the
        // notification.
        builder.setOngoing(false).setProgress(0, 0, false).setAutoCancel(true);
        if (!success) {
            builder.setContentText("安装包下载失败，请检查网络设置！");
            notificationManager.notify(NOTIFY_ID, builder.build());
            ToastUtils.showToast("安装包下载失败，请检查网络设置！");
        } else if (!MainActivity.isSignedAsThisApp(this, apkFile)) {
            apkFile.delete();
            builder.setContentText("安装包校验失败，请重新下载！");
            notificationManager.notify(NOTIFY_ID, builder.build());
            ToastUtils.showToast("安装包校验失败，请重新下载！");
        } else {
            Intent install = createInstallIntent(apkFile);
            // FLAG_IMMUTABLE exists from API 23, and newer releases require a mutability flag on
            // every PendingIntent.
            int piFlags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                piFlags |= PendingIntent.FLAG_IMMUTABLE;
            }
            builder.setContentText("下载完成，点击安装")
                    .setContentIntent(PendingIntent.getActivity(this, 0, install, piFlags));
            notificationManager.notify(NOTIFY_ID, builder.build());
            try {
                startActivity(install);
            } catch (RuntimeException e) {
                // 后台无法直接打开时，由通知栏点按安装
                e.printStackTrace();
            }
        }
        // Called without a start id, so the service stops even if other start requests arrived
        // meanwhile.
        stopSelf();
    }

    private Intent createInstallIntent(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkUri = FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            apkUri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // NEW_TASK is required because a Service is not an Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 收起通知栏（下载完成去安装前调用）。系统不允许时不做任何事。
     */
    public static void collapseStatusBar(Context context) {
        try {
            // The status bar service is looked up by its name string and collapsePanels is invoked
            // by reflection; any failure is logged and ignored.
            Object statusBarManager = context.getSystemService("statusbar");
            if (statusBarManager == null) {
                return;
            }
            Method collapse = statusBarManager.getClass().getMethod("collapsePanels");
            collapse.invoke(statusBarManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
