/*
 * Builds and shows a bottom share sheet for a room or house link. The link can go to WeChat,
 * WeChat Moments, Weibo or QQ through the Umeng share SDK, be copied to the clipboard, or be
 * handed to an SMS app. Callers chain create, the setters and buildShareContent, optionally call
 * sizeToScreen, and then call showAt. buildShareContent must come before any button tap, because
 * shareTo sends webMedia, shareImage and shareText, which only it fills. Each tap goes through
 * onClick, which runs the action and then slides the sheet's children out and dismisses the
 * window.
 */
package com.evnotor.home.popup;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.entity.share.ShareEntity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.CommonUtils.ApiConfig;
import com.evnotor.home.utils.OffsetEvaluator;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import online.bellenex.ClipboardUtils;
import online.bellenex.CityPicker.util.ToastUtils;

/**
 * The private constructor uses PopupWindow's no-argument form, so content view, width and height
 * stay unset until showAt and sizeToScreen supply them.
 */
public class SharePopup extends PopupWindow implements View.OnClickListener {
    private Activity activity;

    private RelativeLayout contentLayout;// 整个弹出框的内容布局
    /**
     * The staggered slide-in and slide-out runnables and the delayed dismiss are all posted here.
     * new Handler() binds to the looper of the thread that constructs the popup.
     */
    private Handler handler = new Handler();
    /**
     * Passed to HzSDKManager.shareSuccess when a report is pending; it is not checked for null.
     */
    private String trackingId;

    /*分享成功后是否上报*/
    private boolean reportPending = false;// 分享成功后是否上报

    /*分享链接、文案内容和图片*/
    private String shareUrl = null;// 分享内容中用到的链接
    /**
     * Supplies title, introduction, thumbnail, linkUrl and isIntelligent. buildShareContent
     * creates an empty one when none was set, and it overwrites linkUrl and introduction when a
     * house or room id is present.
     */
    private ShareEntity shareEntity = null;
    private String houseId;// 房源id，有此参数时以type=2生成分享链接
    private String roomId;// 房间id，有此参数时以type=1生成分享链接
    private String rentPrice;// 租金，随roomId的分享链接一起传递
    private UMImage shareImage;// 分享内容中用到的图片
    private String shareText;// 用于新浪微博分享文本内容
    private UMWeb webMedia;// 分享的网页对象

    /*分享渠道动作的监听器*/
    private UMShareListener shareListener = new UMShareListener() {//分享监听事件

        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Only a success reports. reportShareResult clears its flag, so repeated successes
            // from the same popup report once.
            reportShareResult();
            ToastUtils.show(activity, "");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show(activity, "");
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    private SharePopup(Activity activity) {
        this.activity = activity;
    }

    /**
     * The only way to obtain an instance. The setters that follow each return this so they can be
     * chained.
     */
    public static SharePopup create(Activity activity) {
        return new SharePopup(activity);
    }

    public SharePopup setShareEntity(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
        return this;
    }

    public SharePopup setHouseId(String houseId) {
        this.houseId = houseId;
        return this;
    }

    public SharePopup setRoomId(String roomId) {
        this.roomId = roomId;
        return this;
    }

    /**
     * Arms exactly one report, sent on the next successful share callback.
     */
    public SharePopup enableReport() {
        this.reportPending = true;
        return this;
    }

    public SharePopup setTrackingId(String trackingId) {
        this.trackingId = trackingId;
        return this;
    }

    public SharePopup setRentPrice(String rentPrice) {
        this.rentPrice = rentPrice;
        return this;
    }

    /**
     * roomId is checked after houseId, so when both are non-empty the roomId link replaces the
     * houseId one. When neither is set, shareUrl falls back to the entity's linkUrl.
     */
    public SharePopup buildShareContent() {

        /*先判断shareEntity是否为null，shareEntity为null的话先创建一个对象*/
        if (shareEntity == null) {
            shareEntity = new ShareEntity();
        }

        /*整体链接传来，直接通过houseId和roomId来设置分享内容*/

        /*houseId设置分享内容*/
        if (houseId != null && !houseId.isEmpty()) {
            // The house id is sent under the roomId query name, with the API prefix as evnotorHost
            // and type=2. For example, houseId "88" gives
            // roomDetailUrl?roomId=88&evnotorHost=<prefix>&type=2.
            shareUrl = ApiConstants.roomDetailUrl + "?" + "roomId" + "=" + houseId + "&evnotorHost=" + ApiConfig.getApiPrefix() + "&type=2";
            shareEntity.introduction = "我在示例之家发现了一个不错的房间，赶快来看看吧。";
        }

        /*roomId设置分享内容*/
        if (roomId != null && !roomId.isEmpty()) {
            // Both room links use type=1 and append rentPrice exactly as it was set. Intelligent
            // rooms also get the isIntel parameter.
            if (shareEntity.isIntelligent)
                shareUrl = ApiConstants.roomDetailUrl + "?" + "roomId" + "=" + roomId + "&evnotorHost=" + ApiConfig.getApiPrefix() + "&isIntel=bolin+&type=" + "1" + "&rentPrice=" + rentPrice;
            else
                shareUrl = ApiConstants.roomDetailUrl + "?" + "roomId" + "=" + roomId + "&evnotorHost=" + ApiConfig.getApiPrefix() + "&type=" + "1" + "&rentPrice=" + rentPrice;
            shareEntity.introduction = "我在示例之家发现了一个不错的房间，赶快来看看吧。";
        }

        /*有shareUrl时，用它覆盖对象的url*/
        if (shareUrl != null) {
            shareEntity.linkUrl = shareUrl;
        }

        /*shareUrl没有值，就取shareEntity对象的URL*/
        else {
            shareUrl = shareEntity.linkUrl;
        }

        // The bundled Weibo logo is the default image; it is replaced below when the entity has a
        // thumbnail.
        shareImage = new UMImage(activity, R.mipmap.share_weibo_logo);
        webMedia = new UMWeb(shareUrl);
        webMedia.setTitle(shareEntity.title != null ? shareEntity.title : "");

        /*有缩略图时使用缩略图，否则动态申请存储卡权限*/
        if (shareEntity.thumbnail != null && !TextUtils.isEmpty(shareEntity.thumbnail)) {
            shareImage = new UMImage(activity, shareEntity.thumbnail);
            webMedia.setThumb(new UMImage(activity, shareEntity.thumbnail));
        } else {
            // Without a thumbnail, storage permissions are requested asynchronously, and only a
            // grant sets webMedia's thumb. This method returns before that answer arrives. The
            // cast requires activity to be a FragmentActivity.
            new RxPermissions((FragmentActivity) activity)
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(granted -> onPermissionResult(granted));
        }
        // The description falls back to the link when the introduction is null or empty.
        webMedia.setDescription(shareEntity.introduction != null && !shareEntity.introduction.isEmpty() ? shareEntity.introduction : shareEntity.linkUrl);

        // This is Weibo's text: the title joined directly to the URL, or the URL alone when the
        // title is null or empty. For example, title "Sunny room" and URL "u" give "Sunny roomu".
        shareText = (shareEntity.title != null && !shareEntity.title.equals("") ? shareEntity.title + "" : "") + shareUrl;
        return this;
    }

    /**
     * Receives the single combined result for both requested permissions; a refusal leaves
     * webMedia without a thumb.
     */
    private void onPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            shareImage = new UMImage(activity, R.mipmap.share_weibo_logo);
            webMedia.setThumb(new UMImage(activity, R.mipmap.share_logo));
        }
    }

    /**
     * Sets the popup to the default display's full pixel size from DisplayMetrics. Call it before
     * showAt, since showAtLocation uses the size set at that moment.
     */
    public SharePopup sizeToScreen() {
        Rect r = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.setWidth(dm.widthPixels);
        this.setHeight(dm.heightPixels);
        return this;
    }

    /**
     * Each call inflates a fresh layout and replaces contentLayout, so later animations and clicks
     * work on the views of the most recent call.
     */
    public SharePopup showAt(View parent) {
        /*获取弹出框的内容布局*/
        contentLayout = (RelativeLayout) LayoutInflater.from(activity)
                .inflate(R.layout.share_window, null);
        this.setContentView(contentLayout);

        TextView shareToFriends = (TextView) contentLayout.findViewById(R.id.share_friends);
        TextView shareToWeChat = (TextView) contentLayout.findViewById(R.id.share_weChat);
        TextView shareToWeibo = (TextView) contentLayout.findViewById(R.id.share_weibo);
        TextView shareToQQ = (TextView) contentLayout.findViewById(R.id.share_qq);
        TextView copyLinkUrl = (TextView) contentLayout.findViewById(R.id.copy_connect);
        TextView messageSend = (TextView) contentLayout.findViewById(R.id.send_msg);
        ImageView cancel = (ImageView) contentLayout.findViewById(R.id.center_music_window_close);
        shareToFriends.setOnClickListener(this);
        shareToWeChat.setOnClickListener(this);
        shareToWeibo.setOnClickListener(this);
        shareToQQ.setOnClickListener(this);
        copyLinkUrl.setOnClickListener(this);
        messageSend.setOnClickListener(this);
        cancel.setOnClickListener(this);

        InputMethodManager inputMethodManager=(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputMethodManager!=null){
            inputMethodManager.hideSoftInputFromWindow(contentLayout.getWindowToken(),0);
        }

        /*弹框从下方滑动出来的动画*/
        animateChildrenIn(contentLayout);
        // Focusable lets the window take key events such as back. Outside touch lets it close
        // without going through onClick.
        setOutsideTouchable(true);
        setFocusable(true);
        /*从底部显示弹框*/
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        return this;
    }

    /**
     * Every direct child except the close button is hidden, and after i*50 ms is shown and slid
     * from 600 px to 0 over 400 ms, using OffsetEvaluator with offset 200. The index counts the
     * skipped close button too, so with it at 0 the child at index 2 starts at 100 ms. Each child
     * is also made to send its clicks to onClick.
     */
    private void animateChildrenIn(final ViewGroup contentLayout) {
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            final View child = contentLayout.getChildAt(i);
            if (child.getId() == R.id.center_music_window_close) {
                continue;
            }
            child.setOnClickListener(SharePopup.this);
            child.setVisibility(View.INVISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    child.setVisibility(View.VISIBLE);
                    ValueAnimator animator = ObjectAnimator.ofFloat(child, "translationY", 600f, 0f);
                    animator.setDuration(400);
                    OffsetEvaluator evaluator = new OffsetEvaluator();
                    evaluator.setOffset(200f);
                    animator.setEvaluator(evaluator);
                    animator.start();
                }
            }, i * 50);
        }
    }

    /**
     * The delay (count-i-1)*30 reverses the order, so the last child leaves first. The window is
     * dismissed only if share_friends is a direct child, at (count-i)*30+80 ms. For example, with
     * 5 children and share_friends at index 0, it slides out at 120 ms and the window dismisses at
     * 230 ms.
     */
    private void animateChildrenOut(final ViewGroup contentLayout) {
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            final View child = contentLayout.getChildAt(i);
            if (child.getId() == R.id.center_music_window_close) {
                continue;
            }
            child.setOnClickListener(SharePopup.this);
            handler.postDelayed(() -> animateChildOut(child), (contentLayout.getChildCount() - i - 1) * 30);
            if (child.getId() == R.id.share_friends) {
                handler.postDelayed(this::dismiss, (contentLayout.getChildCount() - i) * 30 + 80);
            }
        }
    }

    /**
     * Slides the view down 600 px over 250 ms with offset 120, and hides it when the animation
     * ends.
     */
    private void animateChildOut(final View child) {
        child.setVisibility(View.VISIBLE);
        ValueAnimator animator = ObjectAnimator.ofFloat(child, "translationY", 0f, 600f);
        animator.setDuration(250);
        OffsetEvaluator evaluator = new OffsetEvaluator();
        evaluator.setOffset(120f);
        animator.setEvaluator(evaluator);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                child.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    /**
     * Every branch, including default, falls through to the animateChildrenOut call at the end, so
     * one tap both starts its action and closes the sheet.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.center_music_window_close:
                if (SharePopup.this.isShowing()) {
                    animateChildrenOut(contentLayout);
                }
                break;
            case R.id.share_friends:
                // Moments and WeChat read and set the same WeChat flag, so confirming one of them
                // skips the dialog for both.
                shareWithAuthCheck(!AppPrefs.getHasSharedWeixin(), SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.share_weChat:
                shareWithAuthCheck(!AppPrefs.getHasSharedWeixin(), SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_weibo:
                shareWithAuthCheck(!AppPrefs.getHasSharedWeibo(), SHARE_MEDIA.SINA);
                break;
            case R.id.share_qq:
                shareWithAuthCheck(!AppPrefs.getHasSharedQq(), SHARE_MEDIA.QQ);
                break;
            case R.id.copy_connect:
                // linkUrl is preferred; after buildShareContent it equals shareUrl whenever a link
                // was built. The toast appears only if the clipboard holds text afterwards.
                if (shareEntity != null && shareEntity.linkUrl != null) {
                    ClipboardUtils.copyText(shareEntity.linkUrl, activity);
                } else {
                    ClipboardUtils.copyText(shareUrl, activity);
                }
                if (ClipboardUtils.hasClipboardText(activity)) {
                    ToastUtils.show(activity, "");
                }
                break;
            case R.id.send_msg:
                // The SMS body is the title followed by linkUrl. The fixed text plus shareUrl is
                // used only when no entity exists, which buildShareContent prevents. startActivity
                // throws if no app handles this intent.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setType("vnd.android-dir/mms-sms");
                if (shareEntity == null) {
                    intent.putExtra("sms_body", "【示例之家】 我在示例之家发现了一个不错的房间，赶快来看看吧。" + shareUrl);
                } else {
                    intent.putExtra("sms_body", "" + (shareEntity.title != null ? shareEntity.title : "") + shareEntity.linkUrl);
                }
                activity.startActivity(intent);
                break;
            default:
                break;
        }
        animateChildrenOut(contentLayout);
    }

    /**
     * @descrption 未安装
     * @param platform 平台类型
     */
    private boolean handleNotInstalled(SHARE_MEDIA platform) {
        // Returns true when the platform app is missing; it then shows a toast and closes the
        // sheet, and the caller stops.
        if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            ToastUtils.show(activity, "");
            animateChildrenOut(contentLayout);
            return true;
        }
        return false;
    }

    /**
     * @descrption 分享链接
     * @param platform 平台类型
     */
    private void shareTo(SHARE_MEDIA platform) {
        // Weibo receives plain text plus a standalone image. Every other platform receives the web
        // page object with its title, description and optional thumb.
        if (platform != SHARE_MEDIA.SINA) {
            new ShareAction(activity).setPlatform(platform).withMedia(webMedia).setCallback(shareListener).share();
        }

        /*只分享文本和图片*/
        else {
            new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).withText(shareText).withMedia(shareImage).setCallback(shareListener).share();
        }
    }

    /**
     * @descrption 需要时先弹框确认，再分享
     * @param auth 是否需要先弹框确认
     * @param platform 平台类型
     */
    private void shareWithAuthCheck(boolean auth, final SHARE_MEDIA platform) {
        // auth is true while the platform's AppPrefs flag is still unset. The dialog's positive
        // button sets the flag and shares; the negative button does nothing. onClick closes the
        // sheet right after this returns, even while the dialog is open.
        if (handleNotInstalled(platform)) {
            return;
        }
        if (auth) {
            switch (platform) {
                case WEIXIN:
                case WEIXIN_CIRCLE:
                    confirmThenRun("", () -> shareAfterWeixinAuth(platform));
                    break;
                case SINA:
                    confirmThenRun("", () -> shareAfterSinaAuth(platform));
                    break;
                case QQ:
                    confirmThenRun("QQ", () -> shareAfterQqAuth(platform));
                    break;
            }
        }
        else {
            shareTo(platform);
        }
    }

    /**
     * The flag is saved before sharing, so the confirmation counts even if the share then fails or
     * is cancelled.
     */
    private void shareAfterQqAuth(final SHARE_MEDIA platform) {
        AppPrefs.setHasSharedQq(true);
        shareTo(platform);
    }

    private void shareAfterWeixinAuth(final SHARE_MEDIA platform) {
        AppPrefs.setHasSharedWeixin(true);
        shareTo(platform);
    }

    private void shareAfterSinaAuth(final SHARE_MEDIA platform) {
        AppPrefs.setHasSharedWeibo(true);
        shareTo(platform);
    }

    /**
     * @descrption 分享成功后上报，只上报一次
     */
    private void reportShareResult() {
        // The flag is cleared before the SDK call, so later success callbacks do not report again.
        if (reportPending) {
            reportPending = false;
            com.hdhz.hezisdk.HzSDKManager.getInstance().shareSuccess(activity, trackingId, null);
        }
    }

    /**
     * Shows a cancelable dialog whose message ends with type. Only the positive button runs the
     * callback, and it does so before closing the dialog.
     */
    private void confirmThenRun(String type, OpenClickListener openClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("" + type);
        builder.setCancelable(true);
        builder.setPositiveButton("", (dialog, which) -> {
            openClickListener.openClick();
            dialog.dismiss();
        });
        builder.setNegativeButton("", (dialog, which) -> dialog.dismiss());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * A single-method callback, so each confirmation passes its share action as a lambda.
     */
    public interface OpenClickListener {
        void openClick();
    }
}
