/*
 * Static helpers that read device, SIM, network, screen and app-package details from Android
 * system services and return them as strings, numbers or arrays. One static receiver is shared by
 * registerNetworkReceiver and unregisterNetworkReceiver; on each connectivity broadcast it logs
 * the connection type, or shows a toast when it finds no usable network. getImei and getImsi turn
 * failures and nulls into empty strings. The carrier checks and getLacAndCid build on getImsi to
 * choose between the GSM and CDMA cell lookups. ScreenInfo wraps the display metrics of one
 * context and answers size and density questions from them.
 */
package online.bellenex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import online.bellenex.BandToast.BandToastUtils;
import online.bellenex.DebugLog.PrettyLogger;

/**
 * 设备操作工具类
 * <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE" />
 * <uses-permission android:name="android.permission.READ_PHONE_STATE" />
 * <uses-permission android:name="android.permission.ACCESS_FINE_LOCATION"/>
 * <uses-permission android:name="android.permission.ACCESS_COARSE_LOCATION"/>
 * <uses-permission android:name="android.permission.ACCESS_WIFI_STATE" />
 */
public class DeviceUtils {


    //增加网络状态变化的广播处理
    private static BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only an available active network of type Wi-Fi or mobile returns early after
            // logging. A null manager, no active network, one reported unavailable, or any other
            // network type all fall through to the disconnected toast at the end.
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != manager){
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (null != info && info.isAvailable()){
                    //当前连接的网络类型为WIFI或者移动数据
                    int netType = info.getType();
                    if (ConnectivityManager.TYPE_WIFI == netType){
                        PrettyLogger.debug("网络是WIFI");
                        return;
                    }else if (ConnectivityManager.TYPE_MOBILE == netType){
                        int subType = info.getSubtype();
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        //UMTS且无roaming时,认为是3G.否则均为2G.
                        if (null != telephonyManager && subType == TelephonyManager.NETWORK_TYPE_UMTS
                                && !telephonyManager.isNetworkRoaming()) {
                            PrettyLogger.debug("网络是3G");
                        } else {
                            PrettyLogger.debug("网络是2G");
                        }
                        return;
                    }
                }

            }

            // Reached by every case that did not return above, so an unrecognised network type is
            // reported as disconnected too.
            BandToastUtils.show(context, "网络连接已断开!",0,3);
            PrettyLogger.debugNoTag("网络未连接！");
        }
    };

    //注册网络监听
    public static void registerNetworkReceiver(Context context){
        // Listens only for CONNECTIVITY_ACTION. The same static receiver instance is registered
        // each time, so it has to be unregistered from the context it was registered with.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        PrettyLogger.debug("registerReceiver mNetworkStateReceiver.");
        context.registerReceiver(networkStateReceiver, intentFilter);
    }
    //反注册网络监听
    public static void unregisterNetworkReceiver(Context context){
        PrettyLogger.debug("unregisterReceiver mNetworkStateReceiver.");
        // Android throws IllegalArgumentException when the receiver is not currently registered on
        // this context, so call this only after registerNetworkReceiver.
        context.unregisterReceiver(networkStateReceiver);
    }


    /**
     *读取AndroidManifest中meta-data标签值，需要在AndroidManifest中添加的Key，使用其获取，Value是使用渠道打包，二次打包时修改的
     */
    public static String getMetaDataValue(Context context,String metaKey) {
        try {
            // GET_META_DATA is what makes appInfo.metaData get filled in. A stored value whose
            // string form is "0" is reported as "empty_channel", and any other value is returned
            // through toString. When the package lookup fails, the result is an empty string.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return  appInfo.metaData.get(metaKey).toString().equals("0") ? "empty_channel" : appInfo.metaData.get(metaKey).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // 名称未发现的异常
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取设备的唯一标识。根据SubscriberId、DeviceId、android.os.Build相同信息、Android.Secure.ANDROID_ID获得
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceUniqueId(Context context) {
        String result = "";

        // StringBuilder.append writes the text "null" for a null subscriber or device id, so a
        // missing value still adds a fixed piece to the hashed input instead of being skipped.
        final StringBuilder builder = new StringBuilder();
        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            builder.append(telephonyManager.getSubscriberId());
            builder.append(telephonyManager.getDeviceId());
        }
        // These are appended even when the telephony service is missing, so a device without it
        // still hashes manufacturer, model and ANDROID_ID.
        builder.append(android.os.Build.MANUFACTURER);
        builder.append(android.os.Build.MODEL);
        builder.append(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        MessageDigest messageDigest = null;
        try {
            // The joined text, encoded with the platform default charset, is hashed with SHA-1
            // into 20 bytes, which CommonUtils.bytesToHex turns into the returned string. If SHA-1
            // is unavailable, the method returns the empty string it started with.
            messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(builder.toString().getBytes());
            byte[] bytes = messageDigest.digest();
            result = CommonUtils.bytesToHex(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 获取电话号码
     */
    public static String getPhoneNumber(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getLine1Number();
    }


    /**
     * 获取手机设备的信息
     */
    public static String getDeviceInfo() {
        StringBuilder result = new StringBuilder();
        // Joins model, release version and product with "|". For example, model A, release 9 and
        // product B give "A|9|B".
        result.append(android.os.Build.MODEL).append("|").append(android.os.Build.VERSION.RELEASE).append("|").append(android.os.Build.PRODUCT);
        return result.toString();
    }

    /**
     * 获取设备的mac地址 此方的局限性是只能获取已经连接wifi的设备
     */
    public static String getMacAddress2(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * 生成唯一的id，也可以用于设备的识别
     * 格式：ANDROID_ID
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return android.provider.Settings.Secure.getString(
                context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取设备的型号
     */
    public static String getModel(Context context) {
        return android.os.Build.MODEL;
    }

    /**
     * 获取设备厂商
     */
    public static String getManufacturer(Context context) {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * 获取系统版本
     */
    public static String getOsVersion(Context context) {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取IMEI    <uses-permission android:name="android.permission.READ_PHONE_STATE" />
     */
    public static String getImei(Context context) {
        String imei;
        // Any exception from the lookup, such as a SecurityException when the phone-state
        // permission is missing, and a null result both end up as an empty string. Callers can
        // therefore test with isEmpty instead of checking for null.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
            imei = "";
        }

        if (null == imei) {
            imei = "";
        }
        return imei;
    }

    /**
     * 尝试获取IMEI，如果获取不到，用AndroidId代替
     */
    public static String getImeiOrAndroidId(Context context) {
        // Falls back to the Android ID only when getImei gave an empty string. Otherwise getImei
        // is called a second time and that result is returned.
        String imei = getImei(context);
        return null == imei || imei.isEmpty() ? getAndroidId(context) : getImei(context);
    }

    /**
     * 获取IMSI 当前网络运营商 46000  46001  46002
     */
    public static String getImsi(Context context) {
        String imsi;
        // As in getImei, a failure or a null subscriber id becomes an empty string, and the
        // carrier checks below then treat it as matching no carrier.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = telephonyManager.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
            imsi = "";
        }

        if (null == imsi) {
            imsi = "";
        }
        return imsi;
    }

    /**
     * 判断是否中国电信
     */
    public static boolean isChinaTelecom(Context context) {
        return isChinaTelecom(getImsi(context));
    }

    /**
     * 是否中国电信(根据imsi判断)
     */
    public static boolean isChinaTelecom(String imsi) {
        // Each carrier check is a prefix match on the start of the IMSI, and an empty IMSI matches
        // none of them. For example, an IMSI starting 46011 is accepted here and by neither of the
        // other two checks.
        return StringUtils.isNotEmpty(imsi)
                && (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011"));
    }

    /**
     * 是否中国移动
     */
    public static boolean isChinaMobile(Context context) {
        return isChinaMobile(getImsi(context));
    }

    /**
     * 是否中国移动(根据imsi判断)
     */
    public static boolean isChinaMobile(String imsi) {
        // The prefix sets of the three carrier checks do not overlap, so at most one of them is
        // true for a given IMSI.
        return StringUtils.isNotEmpty(imsi)
                && (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007"));
    }

    /**
     * 是否中国联通
     */
    public static boolean isChinaUnicom(Context context) {
        return isChinaUnicom(getImsi(context));
    }

    /**
     * 是否中国联通(根据imsi判断)
     */
    public static boolean isChinaUnicom(String imsi) {
        // Only two prefixes are accepted here. An IMSI starting 46009 fails all three carrier
        // checks.
        return StringUtils.isNotEmpty(imsi)
                && (imsi.startsWith("46001") || imsi.startsWith("46006"));
    }

    /**
     * 是否是平板
     *
     * @return boolean
     */
    public static boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout and accepts both LARGE and XLARGE, because the
        // XLARGE constant is larger than LARGE.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 获取设备屏幕信息
     *
     * @return ScreenInfo
     */
    public static ScreenInfo getScreenInfo(Context context) {
        // Each call creates a new ScreenInfo bound to the given context's resources.
        return new ScreenInfo(context);
    }

    /**
     * Built with a null context, it leaves both fields null, and every getter below then returns
     * 0.
     */
    public static class ScreenInfo {

        private Context context;
        private DisplayMetrics metrics;

        public ScreenInfo(Context context) {
            if (context != null) {
                this.context = context;
                this.metrics = context.getResources().getDisplayMetrics();
            }
        }

        /**
         * 获得屏幕短边像素数
         *
         * @return int
         */
        public int getShortSide() {
            // Returns the smaller pixel dimension, so the result does not depend on orientation.
            // For example, 1080 by 1920 gives 1080 whichever way round the screen is.
            if (metrics == null) return 0;
            return metrics.widthPixels > metrics.heightPixels ? metrics.heightPixels
                    : metrics.widthPixels;
        }

        /**
         * 获取屏幕宽度
         *
         * @return int
         */
        public int getWidth() {
            return metrics != null ? metrics.widthPixels : 0;
        }

        /**
         * 获取屏幕高度
         *
         * @return int
         */
        public int getHeight() {
            return metrics != null ? metrics.heightPixels : 0;
        }

        /**
         * 获得屏幕密度
         *
         * @return float
         */
        public float getDensity() {
            return metrics != null ? metrics.density : 0.0f;
        }

        /**
         * 获得屏幕缩放密度
         *
         * @return float
         */
        public float getScaledDensity() {
            return metrics != null ? metrics.scaledDensity : 0.0f;
        }

        /**
         * 获得屏幕密度DPI
         *
         * @return float
         */
        public float getDensityDpi() {
            // densityDpi is an int and is widened to float here.
            return metrics != null ? metrics.densityDpi : 0.0f;
        }

        /**
         * 获取状态栏高度
         *
         * @return int
         */
        public int getStatusBarHeight() {

            if (context == null) return 0;

            // Fallback of 25 density-independent pixels converted to pixels; for example, density
            // 3.0 gives 75. It stays in effect whenever the reflection below fails.
            int statusBarHeight = (int) (getDensity() * 25);

            try {
                // Reads the status_bar_height resource id from the platform's internal dimen class
                // by reflection, then resolves it to pixels through this context's resources. Any
                // exception, such as the class or field being unavailable, is caught and the
                // fallback is returned.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                statusBarHeight = context.getResources().getDimensionPixelSize(
                        Integer.parseInt(field.get(obj).toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return statusBarHeight;
        }

    }

    /**
     * 获取App版本号
     *
     * @return int
     */
    public static int getVersionCode(Context context) {
        // Stays 0 when the lookup of this app's own package fails. Flags 0 are enough because only
        // the version fields are read.
        int versioncode = 0;
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versioncode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versioncode;
    }

    /**
     * 获取App版本名称
     *
     * @return String
     */
    public static String getVersionName(Context context) {
        // Unlike getVersionCode, this returns null rather than a default when the lookup fails.
        String versionname = null;
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionname = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionname;
    }

    /**
     * 获取sdcard目录是否已经挂载
     *
     * @return boolean
     */
    public static boolean isSdCardMounted() {
        // Only MEDIA_MOUNTED counts, so a MEDIA_MOUNTED_READ_ONLY state returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * sd卡是否可用
     *
     * @return boolean
     */
    public static boolean isSdCardAvailable() {
        // Applies the same MEDIA_MOUNTED check as isSdCardMounted, so the two methods always
        // agree.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 显示提示
     */
    public static void showToast(Activity activity, String message) {
        // Copied into final locals so the anonymous Runnable can capture them. runOnUiThread lets
        // this be called from any thread: it runs at once on the UI thread and is posted to it
        // otherwise.
        final Activity a = activity;
        final String m = message;
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(a, m, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取sim卡是否准备好
     *
     * @return true准备好，false没准备好
     */
    public static boolean isSimReady(Context context) {
        // Returns true only for SIM_STATE_READY. Any other state, or an exception such as a null
        // telephony service, gives false.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (TelephonyManager.SIM_STATE_READY == tm.getSimState()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }


    /**
     * Returns a two-element array chosen by carrier. The two GSM carriers go to getGsmCellInfo and
     * the CDMA carrier to getCdmaCellInfo, while anything else, including an empty IMSI, gets {0,
     * 0}. Each carrier check reads the IMSI again, so up to three lookups happen.
     */
    public static int[] getLacAndCid(Context context) {

        if (isChinaMobile(context) || isChinaUnicom(context)) {
            return getGsmCellInfo(context);
        } else if (isChinaTelecom(context)) {
            return getCdmaCellInfo(context);
        }

        return new int[2];
    }

    /**
     * 获取联通移动基站
     */
    public static int[] getGsmCellInfo(Context context) {
        // Entries stay 0 unless the phone type is GSM and the location is a GsmCellLocation with a
        // cell id above 0 other than 0xffff. In that case index 0 holds the cell id and index 1
        // the location area code.
        int[] result = new int[2];
        try {
            TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            //** 中国移动和联通属于GSM网络制式
            CellLocation cl = tel.getCellLocation();
            if ((tel.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) && (cl instanceof GsmCellLocation)) {
                //这里是GSM基站信息
                GsmCellLocation location = (GsmCellLocation) cl;
                int cellId = location.getCid();
                if (cellId > 0 && cellId != 0xffff) {
                    result[0] = cellId;
                    result[1] = location.getLac();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 获取中国电信基站信息
     */
    public static int[] getCdmaCellInfo(Context context) {

        // Entries stay 0 unless the phone type is CDMA and the location is a CdmaCellLocation. In
        // that case index 0 is the base station id and index 1 the network id, the same slots that
        // hold cell id and area code in getGsmCellInfo.
        int[] result = new int[2];
        try {

            TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            CellLocation cl = tel.getCellLocation();
            if ((tel.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) && (cl instanceof CdmaCellLocation)) {

                Log.e("电信", "-----------------》电信");

                CdmaCellLocation location = (CdmaCellLocation) cl;
                int sid = location.getSystemId();
                int nid = location.getNetworkId();
                int bid = location.getBaseStationId();//基站id
                result[0] = bid;
                result[1] = nid;

            }

        } catch (Exception e) {
            // An exception, such as a SecurityException when location permission is missing, is
            // printed, and the zeroed array is returned.
            e.printStackTrace();
        }

        return result;
    }

    public static String getAppPackage(Context context) {
        return context.getPackageName();
    }

    public static String getBrand(Context context) {
        return android.os.Build.BRAND;
    }

}
