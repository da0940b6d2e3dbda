/*
 * Shows the order and a list of payment methods, then starts the chosen flow. showPayList turns
 * the list reply into items and, when product "2" is offered, requests the bound cards;
 * showBankCards or showEmptyCardList then append the remaining items. A tap either opens
 * PaySignActivity for a new card or sends a pay request, and the on…PayResult methods open
 * PaySelectActivity, the sign page or the web pay page. Child pages report through the pay result
 * held in SessionManager, which onActivityResult reads once a child finishes with RESULT_OK.
 */
package com.garvira.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.garvira.pay.AppResources;
import com.garvira.pay.AppResources.Id;
import com.garvira.pay.AppResources.StringRes;
import com.garvira.pay.adapter.PaymentAdapter;
import com.garvira.pay.bankcard.PaymentItem;
import com.garvira.pay.c.EncodedStrings;
import com.garvira.pay.model.AccountInfo;
import com.garvira.pay.model.BankCard;
import com.garvira.pay.task.SdkTask;
import com.garvira.pay.util.PayTypeUtils;
import com.garvira.pay.util.ToastUtil;
import com.garvira.pay.util.session.SessionManager;
import com.garvira.pay.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付方式列表：余额、已绑定的银行卡、使用新银行卡（服务器开通时还有网页支付）。
 * 支付页面逐级关闭回到这里后，把结果交给商户的 Handler 并关闭。
 */
public class PayListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	// 商户的返回地址（网页支付），有值时请求出错直接把应答交给商户
	String returnUrl = "";
	// 网页支付进行中
	boolean paying = false;
	// 查询支付结果的次数
	int pollCount = 0;
	/**
	 * Set to the loading dialog shown in onResume before the web payment status is polled.
	 */
	LoadingDialog progressDialog;

	private PaymentAdapter paymentAdapter;
	/**
	 * Master list of items. The adapter always gets a copy, so additions appear only after the
	 * next setItems, and click positions index this list in the same order.
	 */
	private final List<PaymentItem> paymentItems = new ArrayList<PaymentItem>();
	/**
	 * Bound cards from the last card reply; onQuickPayResult opens the sign page when this is null
	 * or empty.
	 */
	private ArrayList<BankCard> bankCards = new ArrayList<BankCard>();
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.agg_activity_pay_list);
		setTitle(StringRes.agg_title);
		JSONObject order = SessionManager.getOrder();
		// With no stored order, returnUrl stays empty.
		returnUrl = order == null ? "" : order.optString("url_return");

		((TextView) findViewById(Id.tv_name_goods)).setText(EncodedStrings.order.getGoodsName());
		((TextView) findViewById(Id.tv_money)).setText("￥" + EncodedStrings.order.getMoneyOrder());
		ListView listView = (ListView) findViewById(Id.lv_payment);
		paymentAdapter = new PaymentAdapter(this);
		paymentAdapter.setItems(new ArrayList<PaymentItem>());
		listView.setAdapter(paymentAdapter);
		listView.setOnItemClickListener(this);
		webView = (WebView) findViewById(Id.wv_pay);
		setBackListener(new BackClickListener(this));
		loadPayList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从支付宝等外部应用回来时查询网页支付的结果
		if (paying && webView != null && webView.getVisibility() == View.VISIBLE) {
			// Cleared first so that a later resume does not poll again; the check above means only
			// a visible web payment that was left for another app leads here.
			paying = false;
			pollCount = 0;
			progressDialog = LoadingDialog.showLoading(this, StringRes.agg_processing);
			pollPayStatus(baseParams());
		}
	}

	/** 每个请求都带的商户号、令牌、用户号和订单。 */
	private JSONObject baseParams() {
		AccountInfo account = SessionManager.getAccountInfo(this);
		JSONObject json = new JSONObject();
		try {
			json.put("oid_partner", account.oidPartner);
			json.put("token", SessionManager.getToken(this));
			json.put("oid_userno", account.oidUserNo);
			json.put("no_order", EncodedStrings.order.getOrderNo());
			json.put("money_order", EncodedStrings.order.getMoneyOrder());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	private void loadPayList() {
		new PayListTask(this, this, StringRes.agg_processing).execute(baseParams());
	}

	void showPayList(JSONObject response) {
		paymentItems.clear();
		AccountInfo account = SessionManager.getAccountInfo(this);
		// The cached balance and the order's available balance change only when the reply contains
		// a balance.
		if (response.has("balance")) {
			account.balance = response.optString("balance");
			EncodedStrings.order.setAvailableBalance(account.balance);
		}
		boolean quick = false;
		JSONArray products = response.optJSONArray("pay_products");
		// Products arrive as codes: 1 adds the balance item and 3 the web item, while 2 only marks
		// that bound cards are fetched next. Any other code is ignored, and items keep the
		// server's order.
		for (int i = 0; products != null && i < products.length(); i++) {
			String product = products.optString(i);
			if ("1".equals(product)) {
				paymentItems.add(new PaymentItem(PaymentItem.TYPE_BALANCE, AppResources.DrawableRes.agg_icon_balance,
						"账户余额(可用 ￥" + account.balance + ")"));
			} else if ("2".equals(product)) {
				quick = true;
			} else if ("3".equals(product)) {
				paymentItems.add(new PaymentItem(PaymentItem.TYPE_VIRTUAL, AppResources.DrawableRes.agg_icon_bankcard, "网页支付"));
			}
		}
		// The list is pushed now, so the balance and web entries appear before the card request
		// returns.
		paymentAdapter.setItems(new ArrayList<PaymentItem>(paymentItems));
		if (quick) {
			JSONObject params = baseParams();
			try {
				params.put("pay_type", PayTypeUtils.getPayType(AccountInfo.payType));
				// Requests the first page, offset 0, with at most 100 cards.
				params.put("offset", "0");
				params.put("maxrecordes", "100");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			new PayListBankCardTask(this, this, 0).execute(params);
		}
	}

	void showBankCards(ArrayList<BankCard> cards) {
		bankCards = cards;
		paymentItems.add(new PaymentItem(PaymentItem.TYPE_QUICK, AppResources.DrawableRes.agg_icon_bankcard,
				"已绑定银行卡(" + cards.size() + "张)"));
		showEmptyCardList();
	}

	void showEmptyCardList() {
		paymentItems.add(new PaymentItem(PaymentItem.TYPE_NEW_CARD, AppResources.DrawableRes.agg_icon_bankcard, "使用新银行卡"));
		paymentAdapter.setItems(new ArrayList<PaymentItem>(paymentItems));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored while a web payment is running, and for positions outside the master
		// list.
		if (paying || position < 0 || position >= paymentItems.size()) {
			return;
		}
		int type = paymentItems.get(position).getType();
		if (type == PaymentItem.TYPE_NEW_CARD) {
			startSign();
		} else {
			requestPay(type);
		}
	}

	/** 1 余额，2 已绑定的卡，3 网页支付。 */
	private void requestPay(int action) {
		// The item type is sent as pay_product in decimal; for example, type 3 becomes "3".
		JSONObject params = baseParams();
		try {
			params.put("pay_product", String.valueOf(action));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new PayRequestTask(this, this, StringRes.agg_processing, action).execute(params);
	}

	void onBalancePayResult(JSONObject response) {
		if (response.has("balance")) {
			// Refreshes the cached balance before the confirmation page opens.
			SessionManager.getAccountInfo(this).balance = response.optString("balance");
		}
		Intent intent = new Intent();
		intent.setClass(this, PaySelectActivity.class);
		intent.putExtra("entrance_type", 2);
		intent.putExtra("no_order", EncodedStrings.order.getOrderNo());
		intent.putExtra("money_order", EncodedStrings.order.getMoneyOrder());
		startActivityForResult(intent, 1);
	}

	void onQuickPayResult(JSONObject response) {
		// With no bound cards, the pay request still leads to the sign page for a new card.
		if (bankCards == null || bankCards.isEmpty()) {
			startSign();
			return;
		}
		Intent intent = new Intent();
		intent.setClass(this, PaySelectActivity.class);
		intent.putExtra("entrance_type", 1);
		intent.putParcelableArrayListExtra("bankcards", bankCards);
		intent.putExtra("no_order", EncodedStrings.order.getOrderNo());
		intent.putExtra("money_order", EncodedStrings.order.getMoneyOrder());
		startActivityForResult(intent, 1);
	}

	void onVirtualPayResult(JSONObject response) {
		String payUrl = response.optString("pay_url");
		// A reply without pay_url shows a toast and leaves the list as it is.
		if (TextUtils.isEmpty(payUrl)) {
			ToastUtil.show(this, "系统繁忙，请稍候重试", 0);
			return;
		}
		webView.setVisibility(View.VISIBLE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new AlipayUrlClient(this));
		// Set before loading, so onResume polls once the user returns from the payment page or
		// app.
		paying = true;
		webView.loadUrl(payUrl);
	}

	private void startSign() {
		Intent intent = new Intent();
		intent.setClass(this, PaySignActivity.class);
		intent.putExtra("no_order", EncodedStrings.order.getOrderNo());
		intent.putExtra("money_order", EncodedStrings.order.getMoneyOrder());
		startActivityForResult(intent, 1);
	}

	void pollPayStatus(JSONObject orderJson) {
		new PollPayStatusTask(this, this, orderJson).execute(orderJson);
	}

	/** 把结果交给商户的 Handler 并关闭支付方式列表。 */
	void finishWithResult(JSONObject result) {
		// The stored result is cleared before the local copy is posted, so it is not read again
		// from the session.
		SessionManager.setPayResult(null);
		SessionManager.postResult(result);
		finish();
	}

	void error(String retCode, String retMsg) {
		// Wraps the code and message in the result shape SdkTask builds, then finishes with it.
		finishWithResult(SdkTask.retResult(retCode, retMsg));
	}

	/**
	 * 支付页面以 RESULT_OK 关闭：支付成功，或在结果页选了“返回”，就把结果交给商户；
	 * 选了“重新支付”则留在列表并刷新。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child closed with back, or with any other result code, leaves the list open and
		// unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		JSONObject result = SessionManager.getPayResult();
		if (result == null) {
			return;
		}
		// Success, or result action 2, ends the payment. Any other result, for example a failure
		// with action 0, clears the stored result and action and reloads the list.
		if (SdkTask.RET_SUCCESS.equals(result.optString("ret_code")) || SessionManager.getResultAction() == 2) {
			finishWithResult(result);
		} else {
			SessionManager.setPayResult(null);
			SessionManager.setResultAction(0);
			loadPayList();
		}
	}
}
