/*
 * Shows the result of a payment. The "result" intent extra chooses between a success panel and a
 * failure panel, and the user is then sent on to the next screen based on where the payment
 * started. The amount, the origin ("where"), the sign type and the "what" value are all read from
 * AppPrefs, so they must be stored before this screen opens. A successful result also starts a
 * coupon request through the inherited sendRequest, and onDataLoaded uses the reply to show or
 * hide a banner image. Clicks on the success button, failure button, back icon and banner all go
 * to onClick, which, like onBackPressed, switches on the stored origin to close other screens,
 * post EventBus events and open the order or bill list.
 */
package com.evnotor.home.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evnotor.home.R;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.base.MainActivity;
import com.evnotor.home.entity.IconActivityEntity;
import com.evnotor.home.entity.share.ShareEntity;
import com.evnotor.home.event.ShareInfo;
import com.evnotor.home.event.Size;
import com.evnotor.home.mine.bill.MyHomeBillActivity;
import com.evnotor.home.mine.order.MyHomeOrderActivity;
import com.evnotor.home.utils.AppActivityManager;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.ImageLoader;
import com.evnotor.home.web.NewCommonWebViewActivity;

import online.bellenex.WheelPicker.common.util.ScreenUtils;
import online.bellenex.CommonUtils;

import org.greenrobot.eventbus.EventBus;

public class PersonalPurseActivity extends BaseActivity {

    //订单详情
    @BindView(R.id.moneySuccessTextView)
    TextView moneySuccessTextView;
    /**
     * Set only for a success result, from the "platfrom" extra; an unrecognised platform leaves
     * the layout's text in place.
     */
    @BindView(R.id.payStyleTextView)
    TextView payStyleTextView;
    /**
     * Its label is replaced with the confirm text only for some origins and sign types; otherwise
     * it keeps the layout's text.
     */
    @BindView(R.id.successOkButton)
    Button successOkButton;
    @BindView(R.id.lLPaySuccessLayout)
    ViewGroup lLPaySuccessLayout;

    //订单异常
    @BindView(R.id.moneyErrorTextView)
    TextView moneyErrorTextView;
    @BindView(R.id.payErrorMsgTextView)
    TextView payErrorMsgTextView;
    @BindView(R.id.payErrorRelativeLayout)
    RelativeLayout payErrorRelativeLayout;

    /**
     * Hidden on a failure result, so the failure panel can be left only through errorOkButton or
     * the system back key.
     */
    @BindView(R.id.backButton)
    ImageView backButton;
    /**
     * Banner image that stays at its layout visibility until a coupon reply arrives; tapping it
     * opens the activity link in the web screen.
     */
    @BindView(R.id.iv_personal_purse_activity)
    ImageView ivActivity;
    /**
     * 0 means success and 1 means failure; -1 is stored when the extra is absent. Every later
     * handler tests only for 0, so -1 is routed like a failure.
     */
    private int payResult;
    /**
     * Read once in updatePayResultView and switched on by every click branch and by onBackPressed.
     * The handled values are "order", "online", "bill", "finance" and "facility".
     */
    private String pageKind;//上个页面的来源
    /**
     * Stays null until the coupon reply arrives, so a banner tap before then does nothing.
     */
    private IconActivityEntity activityEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.evnotor.home.R.layout.activity_my_purse);
        // Binding must follow setContentView, because it looks views up in the inflated layout. It
        // must also precede updatePayResultView, which writes to the bound fields.
        ButterKnife.bind(this);
        CommonUtils.hideKeyboard(this);
        updatePayResultView();
    }

    private void updatePayResultView() {
        // Cached in a field so that the click handlers and onBackPressed route on the same origin
        // the labels were chosen from.
        pageKind = AppPrefs.getWhere();
        // 0 支付成功
        // 1 支付失败
        payResult = getIntent().getIntExtra("result", -1);
        String plateform = getIntent().getStringExtra("platfrom");//支付平台
        switch (payResult) {
            // 支付成功
            case 0:
                lLPaySuccessLayout.setVisibility(View.VISIBLE);
                payErrorRelativeLayout.setVisibility(View.GONE);
                // The stored total fee is concatenated with the yuan suffix, so a stored "12.50"
                // shows as "12.50元".
                moneySuccessTextView.setText(AppPrefs.getTotalFee()+"元");
                switch (plateform) {
                    case "alipay":
                        payStyleTextView.setText("支付宝付款");
                        break;
                    case "wx":
                        payStyleTextView.setText("微信付款");
                        break;
                    case "bankPay":
                        payStyleTextView.setText("银行卡付款");
                        break;
                }
                // "bill", "finance" and "facility" always get the confirm label. "order" and
                // "online" get it only when the sign type is 2. Any other origin keeps the layout
                // text.
                switch (pageKind) {
                    case "order"://订单
                        if (AppPrefs.getSignType()==2){
                            successOkButton.setText("确定");
                        }
                        break;
                    case "bill"://账单
                        successOkButton.setText("确定");
                        break;
                    case "online":
                        if (AppPrefs.getSignType()==2){
                            successOkButton.setText("确定");
                        }
                        break;
                    case "finance":
                        successOkButton.setText("确定");
                        break;
                    case "facility"://设备
                        successOkButton.setText("确定");
                        break;

                }
                // The banner is requested only after a successful payment; the failure path never
                // loads it.
                loadActivityInfo();
                break;
            // 支付 失败
            case 1:
                lLPaySuccessLayout.setVisibility(View.GONE);
                payErrorRelativeLayout.setVisibility(View.VISIBLE);
                moneyErrorTextView.setText(AppPrefs.getTotalFee()+"元");
                backButton.setVisibility(View.GONE);
                // All three platforms show the same timeout message; any other value leaves the
                // layout's message unchanged.
                switch (plateform) {
                    case "alipay":
                        payErrorMsgTextView.setText("支付超时，请重试");
                        break;
                    case "wx":
                        payErrorMsgTextView.setText("支付超时，请重试");
                        break;
                    case "bankPay":
                        payErrorMsgTextView.setText("支付超时，请重试");
                        break;
                }
                break;
        }
    }

    public void loadActivityInfo() {
        // Asks for a banner with source type 3 and the stored city id, with no loading indicator.
        // The reply returns through onDataLoaded under the request id "fangyuanActivity".
        setShowLoading(false);
        putParam("sourceType", 3);
        putParam("cityId", AppPrefs.getNewCityId());
        sendRequest("fangyuanActivity", "/api/coupon", "1.0", IconActivityEntity.class);
    }


    @Override
    protected <T> void onDataLoaded(String requestId, T result) {
        super.onDataLoaded(requestId, result);
        // Only replies with this id and the expected type are handled here; other requests are
        // left to the base class.
        if ("fangyuanActivity".equals(requestId) && result instanceof IconActivityEntity) {
            activityEntity = (IconActivityEntity) result;
            if (activityEntity.isNeedShow()) {
                // The cast relies on the banner's parent being a LinearLayout. If the params are
                // null, the view is shown with its layout size.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivActivity.getLayoutParams();
                if (layoutParams != null) {
                    int width = ScreenUtils.getScreenWidth(AppContext.getInstance());
                    layoutParams.width = width;
                    // Height scales with the full screen width; on a 1080-pixel screen it is
                    // (int)(1080 × 0.23188406) = 250.
                    layoutParams.height = (int) (width * 0.23188406F);
                    layoutParams.gravity = Gravity.CENTER;
                    ivActivity.setLayoutParams(layoutParams);
                }
                ivActivity.setVisibility(View.VISIBLE);
                // Glide options cache the decoded resource on disk, use no placeholder and fit the
                // image inside the sized view.
                ImageLoader.load(mContext, activityEntity.getIcon(), ivActivity, new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(0).fitCenter());
            }else {
                // A reply with isNeedShow false hides the banner, even if an earlier reply had
                // shown it.
                ivActivity.setVisibility(View.GONE);
            }

        }
    }

    @OnClick({R.id.successOkButton, R.id.backButton, R.id.errorOkButton, R.id.iv_personal_purse_activity})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_personal_purse_activity:
                // The entity is null until the coupon reply arrives.
                if (activityEntity!=null){
                    ShareEntity shareEntity = new ShareEntity();
                    // The same activity URL goes into the share entity, with an empty title, and
                    // into the "urlItem" extra.
                    shareEntity.linkUrl = activityEntity.getActivityUrl();
                    shareEntity.title = "";
                    Intent intent = new Intent(mContext, NewCommonWebViewActivity.class);
                    intent.putExtra("urlItem", activityEntity.getActivityUrl());
                    intent.putExtra(NewCommonWebViewActivity.resourceExtraKey, 6011);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(NewCommonWebViewActivity.shareEntityExtraKey, shareEntity);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
                break;
            //支付 成功
            case R.id.successOkButton:
                // Success button routing depends only on the origin read at creation.
                switch (pageKind) {
                    case "order"://订单
                    case "online":
                        // For "order" and "online", a ShareInfo titled "我家" is posted to EventBus
                        // before any screen is closed or opened.
                        int signType = AppPrefs.getSignType();
                        ShareInfo shareInfo = new ShareInfo();
                        shareInfo.title = "我家";
                        EventBus.getDefault().post(shareInfo);
                        // Sign type 2 always opens the order list on page 1. Other sign types
                        // choose page 1 for success and page 0 otherwise.
                        if (signType == 2) {
                            AppActivityManager.getInstance().finishAllExcept(MainActivity.class);

                            Intent intent = new Intent(this, MyHomeOrderActivity.class);
                            intent.putExtra("page", 1);
                            startActivity(intent);

                            overridePendingTransition(R.anim.anim_activity_close_left, R.anim.anim_activity_close_right);
                            finish();
                        } else {
                            AppActivityManager.getInstance().finishAllExcept(MainActivity.class);

                            Intent intent = new Intent(this, MyHomeOrderActivity.class);
                            if (payResult == 0) {//支付成功
                                intent.putExtra("page", 1);
                            } else {
                                intent.putExtra("page", 0);
                            }
                            startActivity(intent);
                        }
                        break;
                    case "bill"://账单
                        // The bill list opens on page 1 here, while the back and failure paths
                        // open it without a page extra.
                        AppActivityManager.getInstance().finishOthersExcept(this, MainActivity.class);
                        startActivity(new Intent(this, MyHomeBillActivity.class).putExtra("page", 1));
                        overridePendingTransition(R.anim.anim_activity_close_left, R.anim.anim_activity_close_right);
                        finish();
                        break;
                    case "finance":
                        // The Size width carries a code built from two tests. Success with "what"
                        // equal to "order" gives 1003, success otherwise 1005, failure with
                        // "order" 1004, and failure otherwise 1006.
                        Size size1 = new Size();
                        //成功
                        if (payResult == 0) {
                            if ("order".equals(AppPrefs.getWhat())) {
                                size1.width = 1003;
                            } else {
                                size1.width = 1005;
                            }
                        } else {
                            if ("order".equals(AppPrefs.getWhat())) {
                                size1.width = 1004;
                            } else {
                                size1.width = 1006;
                            }
                        }
                        EventBus.getDefault().post(size1);

                        // Other screens are closed back to the web screen only on success; a
                        // failure just finishes this one.
                        if (payResult == 0) {
                            AppActivityManager.getInstance().finishAllExcept(NewCommonWebViewActivity.class);
                        }
                        finish();
                        break;
                    case "facility"://设备
                        AppActivityManager.getInstance().finishOthersExcept(this, MainActivity.class);
                        startActivity(new Intent(this, MyHomeOrderActivity.class));
                        overridePendingTransition(R.anim.anim_activity_close_left, R.anim.anim_activity_close_right);
                        finish();
                        break;
                    default:
                        // Any origin not listed opens the main screen on tab 3.
                        MainActivity.startWithTab(mContext, 3);
                }
                break;
            case R.id.backButton:
                // Unlike the success button, "facility" shares the order branch here, and there is
                // no default, so an unlisted origin makes the back icon do nothing.
                switch (pageKind) {
                    case "order"://订单
                    case "online":
                    case "facility"://设备
                        int signType = AppPrefs.getSignType();
                        ShareInfo shareInfo = new ShareInfo();
                        shareInfo.title = "我家";
                        EventBus.getDefault().post(shareInfo);
                        if (signType == 2) {
                            AppActivityManager.getInstance().finishAllExcept(MainActivity.class);

                            Intent intent = new Intent(this, MyHomeOrderActivity.class);
                            intent.putExtra("page", 1);
                            startActivity(intent);

                            overridePendingTransition(R.anim.anim_activity_close_left, R.anim.anim_activity_close_right);
                            finish();
                        } else {
                            AppActivityManager.getInstance().finishAllExcept(MainActivity.class);

                            Intent intent = new Intent(this, MyHomeOrderActivity.class);
                            if (payResult == 0) {//支付成功
                                intent.putExtra("page", 1);
                            } else {
                                intent.putExtra("page", 0);
                            }
                            startActivity(intent);
                        }
                        break;
                    case "bill"://账单
                        AppActivityManager.getInstance().finishOthersExcept(this, MainActivity.class);
                        // Opens the bill list without a page extra.
                        startActivity(new Intent(this, MyHomeBillActivity.class));
                        overridePendingTransition(R.anim.anim_activity_close_left, R.anim.anim_activity_close_right);
                        finish();
                        break;
                    case "finance":
                        Size size1 = new Size();
                        //成功
                        if (payResult == 0) {
                            if ("order".equals(AppPrefs.getWhat())) {
                                size1.width = 1003;
                            } else {
                                size1.width = 1005;
                            }
                        } else {
                            if ("order".equals(AppPrefs.getWhat())) {
                                size1.width = 1004;
                            } else {
                                size1.width = 1006;
                            }
                        }
                        // Posts the same code as the success button's finance branch, using the
                        // same four-way choice.
                        EventBus.getDefault().post(size1);

                        if (payResult == 0) {
                            AppActivityManager.getInstance().finishAllExcept(NewCommonWebViewActivity.class);
                        }
                        finish();
                        break;
                }
                break;
            //支付 失败
            case R.id.errorOkButton:
                // No ShareInfo is posted and the sign type is not checked; the order list page
                // depends only on payResult.
                switch (pageKind) {
                    case "order"://订单
                    case "online":
                    case "facility"://设备
                        AppActivityManager.getInstance().finishAllExcept(MainActivity.class);

                        Intent intent = new Intent(this, MyHomeOrderActivity.class);
                        if (payResult == 0) {//支付成功
                            intent.putExtra("page", 1);
                        } else {
                            intent.putExtra("page", 0);
                        }
                        startActivity(intent);

                        overridePendingTransition(R.anim.anim_activity_close_left, R.anim.anim_activity_close_right);
                        // This branch calls no finish() of its own after opening the order list.
                        break;
                    case "finance":
                        Size size1 = new Size();
                        //成功
                        if (payResult == 0) {
                            if ("order".equals(AppPrefs.getWhat())) {
                                size1.width = 1003;
                            } else {
                                size1.width = 1005;
                            }
                        } else {
                            if ("order".equals(AppPrefs.getWhat())) {
                                size1.width = 1004;
                            } else {
                                size1.width = 1006;
                            }
                        }
                        EventBus.getDefault().post(size1);
                        // This branch posts the finance code and finishes without closing other
                        // screens, even on success.
                        finish();
                        break;
                    case "bill"://账单
                        AppActivityManager.getInstance().finishOthersExcept(this, MainActivity.class);
                        startActivity(new Intent(this, MyHomeBillActivity.class));
                        overridePendingTransition(R.anim.anim_activity_close_left, R.anim.anim_activity_close_right);
                        finish();
                        break;
                    default:
                        // Any origin not listed opens the main screen on tab 3.
                        MainActivity.startWithTab(mContext, 3);
                }
        }
    }

    @Override
    public void onBackPressed() {
        // The base handling runs first; the origin-based routing below still starts the next
        // screen afterwards.
        super.onBackPressed();
        switch (pageKind) {
            case "order"://订单
            case "facility"://设备
            case "online":
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.title = "我家";
                EventBus.getDefault().post(shareInfo);
                // Uses finishOthersExcept with this activity, unlike the button handlers'
                // finishAllExcept, and then finishes itself explicitly.
                AppActivityManager.getInstance().finishOthersExcept(this, MainActivity.class);
                Intent intent = new Intent();
                if (payResult == 0) {//支付成功
                    intent.putExtra("page", 1);
                } else {
                    intent.putExtra("page", 0);
                }
                // The order list page follows payResult, page 1 on success and page 0 otherwise;
                // the sign type is not consulted.
                startActivity(intent.setClass(this, MyHomeOrderActivity.class));
                overridePendingTransition(R.anim.anim_activity_close_left, R.anim.anim_activity_close_right);
                finish();
                break;
            case "bill"://账单
                AppActivityManager.getInstance().finishOthersExcept(this, MainActivity.class);
                startActivity(new Intent(this, MyHomeBillActivity.class));
                overridePendingTransition(R.anim.anim_activity_close_left, R.anim.anim_activity_close_right);
                finish();
                break;
            case "finance":
                //成功
                if (payResult == 0) {
                    // Only a successful finance payment closes other screens back to the web
                    // screen.
                    AppActivityManager.getInstance().finishAllExcept(NewCommonWebViewActivity.class);
                }
                finish();
                break;
            default:
                // Any origin not listed opens the main screen on tab 3.
                MainActivity.startWithTab(mContext, 3);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is hidden again on every resume, not only at creation.
        hideKeyboard();
    }
}
