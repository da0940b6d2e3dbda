/*
 * Builds and starts Android Intents for the app's screens from three kinds of input: a target
 * class, a code sent from a web page (jumpToNativePage) and a home-entry code string
 * (openHomeEntry). The two code-driven methods switch on the code and then do one of three things:
 * fill an Intent with extras and start it, post a Size or ShareInfo event on the default EventBus,
 * or finish the calling activity. setContractWebIntent and setMyHomeOrderIntent only fill the
 * Intent handed to them, so the caller must start it afterwards. Some paths also write AppPrefs or
 * close other activities through AppActivityManager before the next screen opens, and several home
 * entries log analytics events.
 */
package com.evnotor.home.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.base.MainActivity;
import com.evnotor.home.entity.OrderSuccessEntity;
import com.evnotor.home.entity.coupon.CouponDetailEntity;
import com.evnotor.home.entity.share.ShareEntity;
import com.evnotor.home.entity.webViewEntities.WebViewJumpToNativePagesEntity;
import com.evnotor.home.event.ShareInfo;
import com.evnotor.home.event.Size;
import com.evnotor.home.home.SearchActivity;
import com.evnotor.home.home.concentrated.ApartmentRoomDetailsActivity;
import com.evnotor.home.home.concentrated.IntellectApartmentActivity;
import com.evnotor.home.home.dispersive.DispersionDetailsActivity;
import com.evnotor.home.home.map.CommuteFindHouseActivity;
import com.evnotor.home.home.map.MapSearchHouseActivity;
import com.evnotor.home.mine.LookHouseRouteActivity;
import com.evnotor.home.mine.bill.MyHomeBillActivity;
import com.evnotor.home.mine.coupon.CouponDetailActivity;
import com.evnotor.home.mine.coupon.MyCouponActivity;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.mine.login.SignUpActivity;
import com.evnotor.home.mine.order.MyHomeOrderActivity;
import com.evnotor.home.pay.PayActivity;
import com.evnotor.home.web.NewCommonWebViewActivity;
import com.talrabex.lib.core.StatInterface;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import online.bellenex.CityPicker.util.ToastUtils;

/**
 * Handles common Intent-based navigation flows in one place.
 */
public class IntentNavigator {

    /**
     * Starts the given activity class.
     */
    public static <T> void launchActivity(Context context, Class<T> destination) {
        Intent intent = new Intent(context, destination);
        context.startActivity(intent);
    }

    /**
     * Puts the page url under "urlItem" and requestCode under the resource key. shareEntity
     * travels as a Serializable in a Bundle merged into the extras, and it may be null, as
     * openHomeEntry passes for entry 6010.
     */
    public static void openShareWebView(Activity activity, String url, int requestCode, ShareEntity shareEntity) {
        Intent intent = new Intent(activity, NewCommonWebViewActivity.class);
        intent.putExtra("urlItem", url);
        intent.putExtra(NewCommonWebViewActivity.resourceExtraKey, requestCode);
        Bundle bundle = new Bundle();
        bundle.putSerializable(NewCommonWebViewActivity.shareEntityExtraKey, shareEntity);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void openCouponDetail(Activity activity, CouponDetailEntity couponDetailEntity) {
        Intent intent = new Intent(activity, CouponDetailActivity.class);
        intent.putExtra("CouponDetailEntity", couponDetailEntity);
        activity.startActivity(intent);
    }

    /**
     * The url argument is sent as EXTRA_CONTRACT_NO, and "urlItem" is always ApiConstants.contractSignUrl.
     * This is the same extra layout that setContractWebIntent builds.
     */
    public static void openWebView(Context context, String url, int webRequestCode) {
        Intent intent = new Intent(context, NewCommonWebViewActivity.class);
        intent.putExtra(NewCommonWebViewActivity.resourceExtraKey, webRequestCode);
        intent.putExtra(NewCommonWebViewActivity.contractNumberExtraKey, url);
        intent.putExtra("urlItem", ApiConstants.contractSignUrl);
        context.startActivity(intent);
    }

    /**
     * Acts on entity.libCode, so entity must be non-null because that field is read at once;
     * entity.params may be null and is checked case by case. Codes 5016, 5000 and 5017 end the
     * calling activity instead of opening a screen. The other codes go through the switch, and a
     * code with no case does nothing.
     */
    public static void jumpToNativePage(Activity activity, WebViewJumpToNativePagesEntity entity,
                                        int webRequestCode) {
        if (entity.libCode == 5016 || entity.libCode == 5000) {
            // Only when the caller passes request code 6022 is that code forwarded in Size.height
            // before the activity finishes; any other request code just finishes it.
            if (webRequestCode == 6022) {
                Size size = new Size();
                size.height = webRequestCode;
                EventBus.getDefault().post(size);
            }
            activity.finish();
            return;
        }
        // The result goes out in Size.width: 1001 when params report success, and 1002 otherwise,
        // including when params are missing.
        if (entity.libCode == 5017) {
            Size size = new Size();
            if (entity.params != null) {
                if (entity.params.success) {
                    size.width = 1001;
                } else {
                    size.width = 1002;
                }
            } else {
                size.width = 1002;
            }
            EventBus.getDefault().post(size);
            activity.finish();
            return;
        }
        // One blank Intent serves every case, and each case sets its own target class. Cases 5006
        // and 5005 leave it unused because they go through the activities' own start methods.
        Intent intent = new Intent();
        switch (entity.libCode) {
            case 5001:
                intent.setClass(activity, SignInActivity.class);
                intent.putExtra("isWebView", true);
                activity.startActivity(intent);
                break;
            case 5002:
                intent.setClass(activity, SignUpActivity.class);
                intent.putExtra("isFromNewWebView", true);
                activity.startActivity(intent);
                break;
            case 5006:
                // With null params no detail page opens and the calling activity stays as it is.
                if (entity.params != null) {
                    DispersionDetailsActivity.start(activity, entity.params.houseId,
                            entity.params.roomId);
                }
                break;
            case 5005:
                if (entity.params != null) {
                    ApartmentRoomDetailsActivity.start(activity, entity.params.estateRoomTypeId, entity.params.rentPrice);
                }
                break;
            case 5007:
                intent.setClass(activity, LookHouseRouteActivity.class);
                activity.startActivity(intent);
                break;
            case 4001:
                intent.setClass(activity, PayActivity.class);
                // The order number prefers billId. With billId "B1" and orderId "O1" it becomes
                // "B1" and AppPrefs "what" is set to "bill"; orderId is used, with "order", only
                // when billId is null. If both are null, orderNo stays unset and "what" is not
                // written, yet totalFee is still copied and the pay page opens.
                if (entity.params != null) {
                    OrderSuccessEntity orderSuccessEntity = new OrderSuccessEntity();
                    if (null == entity.params.billId && null != entity.params.orderId) {
                        orderSuccessEntity.orderNo = entity.params.orderId;
                        AppPrefs.setWhat("order");
                    } else if (null != entity.params.billId) {
                        orderSuccessEntity.orderNo = entity.params.billId;
                        AppPrefs.setWhat("bill");
                    }
                    orderSuccessEntity.totalFee = entity.params.totalFee;
                    intent.putExtra("orderSuccessEntity", orderSuccessEntity);
                }
                // These two are set even when params are null, so every pay page opened from this
                // path carries the finance origin.
                intent.putExtra("isFormFinance", true);
                AppPrefs.setWhere("finance");
                activity.startActivity(intent);
                break;
            // Codes 4003, 4004, 4006 and 5010 all open the order list; they differ only in the
            // page index passed, which is 1, 2, 0 and 0.
            case 4003:
                IntentNavigator.setMyHomeOrderIntent(activity, intent, 1);
                activity.startActivity(intent);
                break;
            case 4004:
                IntentNavigator.setMyHomeOrderIntent(activity, intent, 2);
                activity.startActivity(intent);
                break;
            case 4006:
                IntentNavigator.setMyHomeOrderIntent(activity, intent, 0);
                activity.startActivity(intent);
                break;
            // Codes 4005 and 4002 open the same contract web page and differ only in the request
            // code handed to it, 6022 or 6006. 6022 is also the request code that the 5016/5000
            // branch above tests.
            case 4005:
                IntentNavigator.setContractWebIntent(activity, entity, intent, 6022);
                activity.startActivity(intent);
                break;
            case 4002:
                IntentNavigator.setContractWebIntent(activity, entity, intent, 6006);
                activity.startActivity(intent);
                break;
            case 5010:
                IntentNavigator.setMyHomeOrderIntent(activity, intent, 0);
                activity.startActivity(intent);
                break;
            case 5013:
                intent.setClass(activity, MyCouponActivity.class);
                activity.startActivity(intent);
                break;
            // Opens the search screen pre-filtered with selectType 3 and the single parameter
            // "VR", the same extra layout that openHomeEntry uses for its search entries.
            case 5018:
                Bundle bundle = new Bundle();
                ArrayList<String> params = new ArrayList<>();
                intent.setClass(activity, SearchActivity.class);
                params.add("VR");
                bundle.putInt("selectType", 3);
                bundle.putStringArrayList("selectParams", params);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;
        }
    }

    /**
     * The contract number is added only when params exist. The page url is always
     * ApiConstants.contractSignUrl.
     */
    private static void setContractWebIntent(Activity activity, WebViewJumpToNativePagesEntity entity, Intent intent,
                                             int requestCode) {
        intent.setClass(activity, NewCommonWebViewActivity.class);
        intent.putExtra(NewCommonWebViewActivity.resourceExtraKey, requestCode);
        if (entity.params != null) {
            intent.putExtra(NewCommonWebViewActivity.contractNumberExtraKey, entity.params.contractNo);
        }
        intent.putExtra("urlItem", ApiConstants.contractSignUrl);
    }

    /**
     * Before the order list opens, every activity except MainActivity is finished and a ShareInfo
     * event carrying the title is posted. Here the Intent only gets its class and the "page"
     * extra, and the caller starts it.
     */
    private static void setMyHomeOrderIntent(Activity activity, Intent intent, int position) {
        intent.setClass(activity, MyHomeOrderActivity.class);
        AppActivityManager.getInstance().finishAllExcept(MainActivity.class);
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.title = "我家";
        EventBus.getDefault().post(shareInfo);
        intent.putExtra("page", position);
    }

    /**
     * Maps entryCode to a destination, and entryCode must not be null because a Java switch on a
     * null String throws NullPointerException. An unknown code shows a toast ending with
     * entryName, and jumpUrl is read only for entry 6010.
     */
    public static void openHomeEntry(Activity activity, String entryCode, String entryName, String jumpUrl) {
        // The Intent, Bundle and params list are created before the switch, so each search case
        // only adds its own values. The 6009 lambda keeps this same Intent and uses it later.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        ArrayList<String> params = new ArrayList<>();
        switch (entryCode) {
            case "6005":
                // Some entries fire two analytics hooks, each with its own event name:
                // MobclickAgent before the activity starts and StatInterface after it.
                MobclickAgent.onEvent(activity, "BrandApartmentClick");
                intent.setClass(activity, SearchActivity.class);
                params.add("独栋公寓");
                bundle.putInt("selectType", 3);
                bundle.putStringArrayList("selectParams", params);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                StatInterface.onEvent("HighQualityApartmentClick");
                break;
            case "6004":
                MobclickAgent.onEvent(activity, "ZhinengApartmentClick");
                intent.setClass(activity, IntellectApartmentActivity.class);
                activity.startActivity(intent);
                break;
            case "6006":
                MobclickAgent.onEvent(activity, "TheWholeRentClick");
                intent.setClass(activity, SearchActivity.class);
                params.add("1");
                bundle.putInt("selectType", 0);
                bundle.putStringArrayList("selectParams", params);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                StatInterface.onEvent("EntireTenancyClick");
                break;
            case "6007":
                MobclickAgent.onEvent(activity, "RoommatesClick");
                intent.setClass(activity, SearchActivity.class);
                params.add("2");
                bundle.putInt("selectType", 0);
                bundle.putStringArrayList("selectParams", params);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                StatInterface.onEvent("JointTenancyClick");
                break;
            case "6009":
                // The bill page is opened from the callback passed to
                // SignInActivity.startWithCallback, not directly, so it is reached only when that
                // callback runs.
                SignInActivity.startWithCallback(activity, () -> IntentNavigator.openBillPage(intent, activity));
                StatInterface.onEvent("BillPayClick");
                break;
            case "6001":
                intent.setClass(activity, SearchActivity.class);
                params.add("月付");
                bundle.putInt("selectType", 3);
                bundle.putStringArrayList("selectParams", params);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                StatInterface.onEvent("PayMonthlyClick");
                break;
            case "6008":
                // Same pattern as entry 6009: MainActivity on tab index 2 opens from the sign-in
                // callback.
                SignInActivity.startWithCallback(activity, () -> IntentNavigator.openMainHomeTab(activity));
                break;
            case "6011":
                intent.setClass(activity, CommuteFindHouseActivity.class);
                activity.startActivity(intent);
                StatInterface.onEvent("TrafficSearchClick");
                break;
            case "6003":
                intent.setClass(activity, MapSearchHouseActivity.class);
                activity.startActivity(intent);
                StatInterface.onEvent("MapSearchClick");
                break;
            case "6010":
                // Opens jumpUrl in the shared web view with request code 6010 and no share data.
                IntentNavigator.openShareWebView(activity, jumpUrl, 6010, null);
                break;
            // Thousand households room
            case "6002":
                intent.setClass(activity, SearchActivity.class);
                params.add("0");
                params.add("1500");
                bundle.putInt("selectType", 2);
                bundle.putStringArrayList("selectParams", params);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                StatInterface.onEvent("ThousandHouseClick");
                break;
            default:
                ToastUtils.show(activity, "请更新APP后使用" + entryName);
                break;
        }
    }

    private static void openMainHomeTab(Activity activity) {
        MainActivity.startWithTab(activity, 2);
    }

    private static void openBillPage(Intent intent, Activity activity) {
        intent.setClass(activity, MyHomeBillActivity.class);
        activity.startActivity(intent);
    }
}
