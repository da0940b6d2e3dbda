/*
 * Lets the user choose between balance and bound-card payment for the order held in
 * EncodedStrings.order, then starts the payment. The entrance_type extra picks the starting mode.
 * The shared payType field (1 balance, 2 card) is read by refreshPayType on each resume, by onPay
 * and by showCardDialog. Paying checks the balance first, then either sends a card payment
 * directly or opens PayPwdActivity with request code 1. A "findPwd" result from that screen sets
 * pwdReset, so the next resume reloads the cards through LoadCardsTask.
 */
package com.garvira.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvira.pay.AppResources;
import com.garvira.pay.AppResources.Id;
import com.garvira.pay.AppResources.StringRes;
import com.garvira.pay.bankcard.BankCardRef;
import com.garvira.pay.c.EncodedStrings;
import com.garvira.pay.model.AccountInfo;
import com.garvira.pay.model.BankCard;
import com.garvira.pay.util.PayTypeUtils;
import com.garvira.pay.util.ToastUtil;
import com.garvira.pay.util.session.SessionManager;
import com.garvira.pay.widget.BankCardSelectDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付方式选择页面
 *
 */

public class PaySelectActivity extends BaseActivity implements View.OnClickListener{
	// 当前选中的银行卡
	BankCardRef cardSelector = null;
	// 支付类型，余额=1,银行卡=2;默认余额
	int payType = 1;
	
	TextView bankNameView;
	TextView bankTailView;
	TextView balanceView;
	private TextView goodsNameView;
	private TextView moneyView;
	private TextView declarationView;
	private View payTypeLayout;
	View bankCardLayout; // 银行卡支付布局(银行名称、卡号尾号)
	View balanceLayout; // 余额布局(余额、箭头)
	private ImageView arrowRight;
	private Button payButton; // 支付按钮
	AccountInfo accountInfo;
	/**
	 * 入口类型
	 */
	private int entranceType;
	// 上个Activity是否重置过支付密码
	private boolean pwdReset = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载界面布局文件
		setContentView(AppResources.LayoutRes.agg_activity_pay_select);
		// 设置标题栏名称
		setTitle(AppResources.StringRes.agg_title);
		// 获取账户信息
		accountInfo = SessionManager.getAccountInfo(this);
		// 初始化views
		initViews();
		// 设置监听器
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 刷新支付方式
		refreshPayType();
	}

	// 初始化views
	private void initViews() {
		// 商品名称
		goodsNameView = (TextView) findViewById(Id.tv_name_goods);
		// 商品名称
		goodsNameView.setText(EncodedStrings.order.getGoodsName());
		// 商品价格
		moneyView = (TextView) findViewById(Id.tv_money);
		// 商品价格
		moneyView.setText("￥" + EncodedStrings.order.getMoneyOrder());
		// 银行卡信息
		bankNameView = (TextView) findViewById(Id.tv_bankcard_bank_name);
		bankTailView = (TextView) findViewById(Id.tv_bankcard_tail);
		// 支付方式
		// 银行卡支付及余额布局切换
		payTypeLayout = findViewById(Id.layout_pay_select);
		bankCardLayout = findViewById(Id.layout_bankcard_select);
		balanceLayout = findViewById(Id.layout_balance);

		payButton = (Button)findViewById(AppResources.Id.bt_pay);
		// 支付说明
		declarationView = (TextView)findViewById(Id.tv_select_declaration);
		// 入口类型：钱包=2，普通快捷=1，默认普通快捷
		entranceType = getIntent().getIntExtra("entrance_type", 1);
		// 勾选余额支付
		if (entranceType == 2) {
			// 支付方式默认选择余额
			payType = 1;
			bankCardLayout.setVisibility(View.GONE);
			balanceLayout.setVisibility(View.VISIBLE);
			// 余额栏
			balanceView = (TextView)findViewById(Id.tv_payment_balance);
			balanceView.setText(getString(StringRes.agg_pay_balance, accountInfo.balance));
			// 显示钱包支付说明
			declarationView.setText(AppResources.StringRes.agg_llwallet);
			
			// 是企业商户
			if ("1".equals(accountInfo.merchantFlag) && 
					!"INDIVIDUAL_BUSINESSES".equals(accountInfo.merchantType)) {
				// 余额右侧箭头
				arrowRight = (ImageView) findViewById(Id.iv_balance_arrow_right);
				arrowRight.setVisibility(View.GONE);
				// 支付方式列表不可点击
				payTypeLayout.setEnabled(false);
			}
		}
		// 勾选快捷支付
		else if(entranceType == 1) {
			// 获取绑定的银行卡列表
			ArrayList<BankCard> bankCards = getIntent().getParcelableArrayListExtra("bankcards");
			// 绑定银行卡
			bindBankCard(bankCards);
		}
	}
	
	//绑定银行卡
	private void bindBankCard(ArrayList<BankCard> bankCards){
		// 没有绑定银行卡，直接返回
		if (bankCards == null || bankCards.size() == 0) {
			return;
		}
		//支付方式默认选择银行卡
		payType = 2;
		//支付方式列表样式修改
		balanceLayout.setVisibility(View.GONE);
		bankCardLayout.setVisibility(View.VISIBLE);
		// 默认选择第一张卡
		cardSelector = new BankCardRef(1, bankCards.get(0));
		// 银行卡名称
		bankNameView.setText(cardSelector.getCard().bankName);
		// 银行卡尾号
		bankTailView.setText("尾号：" + cardSelector.getCard().cardNo);
		//显示银行卡支付说明
		declarationView.setText(AppResources.StringRes.agg_pay_bank_card);
	}
	
	// 显示选择银行卡对话框
	void showCardDialog(List<BankCard> cards) {
		// 点击银行卡列表的某一项
		CardCallback onClickItemListener = new CardCallback(this);
		// 当前选中银行卡
		BankCardRef currRef = null;
		String balanceText = "";
		boolean isBalancePayType = false;

		// Both entrance types pass the current card. Only type 2 also passes the balance text and
		// marks the balance option; any other type returns without showing the dialog.
		if (entranceType == 2) {
			currRef = cardSelector;
			balanceText = accountInfo.balance;
			isBalancePayType = true;
		}else if (entranceType == 1) {
			currRef = cardSelector;
			balanceText = "";
			isBalancePayType = false;
		}else {
			return;
		}
		BankCardSelectDialog.showBankCardSelect(this, cards, 
				currRef, onClickItemListener,balanceText, isBalancePayType);
	}
	
	/**
	 * Runs on every resume, including the first one after onCreate, so a balance selection is
	 * re-rendered each time. For card selection it does nothing unless pwdReset is set.
	 */
	private void refreshPayType() {
		if (payType == 1) {
			balanceLayout.setVisibility(View.VISIBLE);
			bankCardLayout.setVisibility(View.GONE);
			// 余额栏
			balanceView = (TextView)findViewById(Id.tv_payment_balance);
			balanceView.setText(getString(StringRes.agg_pay_balance, accountInfo.balance));
			// 显示钱包支付说明
			declarationView.setText(AppResources.StringRes.agg_llwallet);
			
			// 是企业商户
			if ("1".equals(accountInfo.merchantFlag) && 
					!"INDIVIDUAL_BUSINESSES".equals(accountInfo.merchantType)) {
				// 余额右侧箭头
				arrowRight = (ImageView) findViewById(Id.iv_balance_arrow_right);
				arrowRight.setVisibility(View.GONE);
				// 支付方式列表不可点击
				payTypeLayout.setEnabled(false);
			}
		}else if (payType == 2) {
			// 找回过支付密码，重新加载银行卡
			if (pwdReset) {
				AccountInfo userInfo = SessionManager.getAccountInfo(this);
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("oid_partner", userInfo.oidPartner);
					jsonObject.put("token", SessionManager.getToken(this));
					jsonObject.put("oid_userno", userInfo.oidUserNo);
					jsonObject.put("pay_type", PayTypeUtils.getPayType(AccountInfo.payType));
					jsonObject.put("offset", "0");
					jsonObject.put("maxrecordes", "100");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				LoadCardsTask loadCardsTask = new LoadCardsTask(
						this, this, AppResources.StringRes.agg_processing);
				loadCardsTask.execute(new JSONObject[] { jsonObject });
			}
		}
	}

	// 设置监听器
	private void setListeners() {
		// 为返回按钮添加监听器
		setBackListener(new CardSelectListener(this));
		payTypeLayout.setOnClickListener(this);
		payButton.setOnClickListener(this);
	}
	
	// 检查余额并支付
	private void onPay() {
		String moneyOrder = this.getIntent().getStringExtra(
				"money_order");
		// The amount must be a decimal string such as "12.50"; a missing extra or non-numeric text
		// makes the BigDecimal constructor throw.
		BigDecimal amount = new BigDecimal(moneyOrder);
		//余额支付检查余额是否充足
		if (payType == 1) {
			// An empty balance skips the check. For example, an amount of 100.00 against a balance
			// of 99.99 gives compareTo > 0, so the toast is shown and nothing is paid.
			if (!TextUtils.isEmpty(accountInfo.balance)) {
				BigDecimal balance = new BigDecimal(accountInfo.balance);
				if (amount.compareTo(balance) > 0) {
					// 余额不足提示
					showInsufficientBalance();
					return;
				}
			}
		}
		// For payType 2, a payPwdFlag of "0" sends the card payment straight away with no password
		// screen, which needs cardSelector to hold a card. Any other case opens PayPwdActivity.
		if (payType == 2 && "0".equals(accountInfo.payPwdFlag)) {
			payByBankCard();
		} else {
			// 要支付的订单号
			Intent intent = new Intent();
			intent.putExtra("no_order", this.getIntent()
					.getStringExtra("no_order"));
			intent.putExtra("money_order", moneyOrder);
			intent.putExtra("payType", payType);
			// The card is attached only for type 2; PayPwdActivity.payWithBankCard reads it back
			// from "bankcard".
			if (payType == 2) {
				intent.putExtra("bankcard", cardSelector.getCard());
			}
			intent.setClass(this, PayPwdActivity.class);
			// Request code 1 is the one onActivityResult handles, both for a "findPwd" return and
			// for a finished payment.
			startActivityForResult(intent, 1);
		}
	}
	
	// 银行卡支付
	private void payByBankCard() {
		JSONObject jsonObject = new JSONObject();
		BankCard bankCard = cardSelector.getCard();
		String orderNo = this.getIntent().getStringExtra("no_order");
		String moneyOrder = this.getIntent().getStringExtra("money_order");
		try {
			jsonObject.put("oid_partner", accountInfo.oidPartner);
			jsonObject.put("token", SessionManager.getToken(this));
			jsonObject.put("oid_userno", accountInfo.oidUserNo);
			jsonObject.put("pay_type", PayTypeUtils.getPayType(
					AccountInfo.payType, bankCard.cardType));
			jsonObject.put("no_order", orderNo);
			jsonObject.put("money_order", moneyOrder);
			jsonObject.put("card_no", bankCard.cardNo);
			jsonObject.put("id_type", "0");
			jsonObject.put("bank_code", bankCard.bankCode);
			jsonObject.put("bind_mob", bankCard.bindMob);
			jsonObject.put("vali_date", bankCard.valiDate);
			jsonObject.put("cvv2", bankCard.cvv2);
			jsonObject.put("no_agree", bankCard.noAgree);
		
			// The account holder name and ID number are added only when non-empty. This request
			// carries them, but the card request built in PayPwdActivity does not.
			if (!TextUtils.isEmpty(accountInfo.acctName)) {
				jsonObject.put("acct_name", accountInfo.acctName);
			}
			if (!TextUtils.isEmpty(accountInfo.idNo)) {
				jsonObject.put("id_no", accountInfo.idNo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The order number, amount and card are also handed to the task directly, separate from
		// the JSON body.
		BankCardPayTask bankCardPayTask = new BankCardPayTask(this,
				this, AppResources.StringRes.agg_processing,
				orderNo, moneyOrder, bankCard);
		bankCardPayTask.execute(new JSONObject[] { jsonObject });
	}
	
	// 查询可选的支付方式
	private void loadBalance() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("oid_partner", accountInfo.oidPartner);
			jsonObject.put("token", SessionManager.getToken(this));
			jsonObject.put("oid_userno", accountInfo.oidUserNo);
			jsonObject.put("pay_type", PayTypeUtils.getPayType(AccountInfo.payType));
			jsonObject.put("offset", "0");
			jsonObject.put("maxrecordes", "100");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		QueryBalanceTask queryBalanceTask = new QueryBalanceTask(
				this, this, AppResources.StringRes.agg_processing);
		queryBalanceTask.execute(new JSONObject[] { jsonObject });
	}
	
	// 余额不足时提示
	private void showInsufficientBalance() {
		// The duration 0 equals Toast.LENGTH_SHORT; the balance text is shown exactly as stored.
		ToastUtil.show(this, "可用余额:" + accountInfo.balance + "元", 0);
	}
	
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// 请求支付
		if ((requestCode == 1 && resultCode == RESULT_OK)) {
			// PayPwdActivity returns an Intent only for "findPwd". A plain OK from a completed
			// payment arrives with a null intent and falls through to finish. Any non-null intent
			// returns here and keeps this screen open.
			if (intent != null) {
				String type = intent.getStringExtra("type");
				if ("findPwd".equals(type)) {
					pwdReset = true;
				}
				return;
			}
			setResult(RESULT_OK);
			finish();
		}else if ((requestCode == 2 && resultCode == RESULT_OK) 
				|| (requestCode == 3 && resultCode == RESULT_OK)) {
			setResult(RESULT_OK);
			finish();
		}else {
			return;
		}
	}
	
	public void onClick(View v) {
		// A tap on the pay-method row runs a balance query rather than showing the card dialog
		// directly.
		if (Id.bt_pay == v.getId()) {
			// 点击“立即支付”
			onPay();
		}else if (Id.layout_pay_select == v.getId()) {
			// 点击“选择支付方式”
			loadBalance();
		}
	}
}
