/*
 * Static helpers that read the app's own package info, check external storage state, show toasts
 * on the UI thread, and query ActivityManager. Each method is independent and keeps no state. The
 * service checks compare fully qualified class names against at most 100 running services. The
 * background check inspects the process whose name equals the package name.
 */
package online.bellenex;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

public class SystemUtils {

    /**
     * Reads versionCode from the app's own PackageInfo; if the package lookup fails it logs the
     * trace and returns 0.
     */
    public static int getVersionCode(Context ctx) {
        int versionCode = 0;
        PackageManager manager = ctx.getPackageManager();

        try {
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Same lookup as getVersionCode, but a failed lookup returns null instead of a name.
     */
    public static String getVersionName(Context ctx) {
        String versionName = null;
        PackageManager manager = ctx.getPackageManager();

        try {
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * True only when the state string equals MEDIA_MOUNTED; a read-only mount reports a different
     * state and yields false.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Posts the toast through runOnUiThread, so it may be called from a worker thread; the toast
     * appears once the UI thread runs it.
     */
    public static void showToast(final Activity activity, final String str) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 检测该服务是否在运行。
     *
     * @return false：底层没有存在该服务； true：底层存在该服务；
     */
    public static boolean isServiceRunningIn(Activity activity, String serviceName) {
        ActivityManager mActivityManager = (ActivityManager)
                activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Services beyond the first 100 that ActivityManager reports are never checked, so a
        // running service there returns false.
        for (ActivityManager.RunningServiceInfo service : mActivityManager
                .getRunningServices(100)) {
            // The match needs the full class name, e.g. "online.bellenex.SyncService"; a simple
            // name like "SyncService" never matches.
            if (service.service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检测该服务是否在运行。
     *
     * @return false：底层没有存在该服务； ture：底层存在该服务；
     */
    public static boolean isServiceRunning(Context context, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(100);
        // Covers an empty service list; the loop would also return false there.
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().toString().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * APP是否处于后台
     *
     * @return false：APP处于前台；ture：APP处于后台。
     */
    public static boolean isAppInBackground(Context context) {
        boolean isAppInBack = false;
        ActivityManager am = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appList
                = am.getRunningAppProcesses();
        // If no process has the package name, the method returns false, so "not found" reads as
        // foreground.
        for (ActivityManager.RunningAppProcessInfo running : appList) {
            // The first matching process decides the result; the loop stops after it.
            if (running.processName.equals(context.getPackageName())) {
                String packageName = context.getPackageName();
                Log.i(packageName, "此appimportace ="
                        + running.importance
                        + ",context.getClass().getName()="
                        + context.getClass().getName());
                //进程处于后台
                //前台进程：IMPORTANCE_FOREGROUND；后台进程：IMPORTANCE_BACKGROUND；
                if (running.importance
                        != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    // Any importance other than IMPORTANCE_FOREGROUND counts as background here,
                    // including visible or service levels.
                    isAppInBack = true;
                    Log.i(packageName, "处于后台" + running.processName);
                } else {
                    isAppInBack = false;
                    Log.i(packageName, "处于前台" + running.processName);
                }
                break;
            }
        }
        return isAppInBack;
    }

}
