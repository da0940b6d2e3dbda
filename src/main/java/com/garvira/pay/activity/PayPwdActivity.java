/*
 * Runs the payment-password step of a payment. The screen that launches it passes the order
 * number, the amount, a payType of 1 (balance) or 2 (card) and, for type 2, a "bankcard" extra. On
 * confirm, the typed password is RSA-encrypted and sent in a JSON request to PayPwdTask or
 * PayBankCardTask. The "find password" link instead queries the bound card list through
 * PayPwdBankCardTask. onActivityResult passes the results of request codes 1 to 3 back to the
 * caller and closes this screen.
 */
package com.garvira.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvira.pay.AppResources;
import com.garvira.pay.AppResources.Id;
import com.garvira.pay.model.AccountInfo;
import com.garvira.pay.model.BankCard;
import com.garvira.pay.util.PayTypeUtils;
import com.garvira.pay.util.RsaUtil;
import com.garvira.pay.util.session.SessionManager;
import com.garvira.pay.widget.PsdEditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付密码界面
 */
public class PayPwdActivity extends BaseActivity implements View.OnClickListener{
	
	// 支付密码长度
	private final int pwdLength = 6;
	EditText pwdEdit;
	private Button cancelButton;
	Button confirmButton;
	private AccountInfo userInfo;
	private TextView findPwdView;
	/**
	 * Both start empty and are overwritten from the launching Intent on each confirm;
	 * getStringExtra gives null when the extra is absent, and that null goes into the request.
	 */
	String orderNo = "";
	String moneyOrder = "";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载界面布局
		setContentView(AppResources.LayoutRes.agg_activity_pay_pwd);
		// 获取登录状态的用户信息
		userInfo = SessionManager.getAccountInfo(this);
		// 初始化views
		initViews();
		// 设置监听器
		setListeners();
		// 检查Intent是否为空
		checkIntent();
	}
	
	// 初始化views
	private void initViews()
	{
		// The layout view must be a PsdEditText, or this cast throws ClassCastException; the field
		// itself is only used as an EditText.
		pwdEdit = (PsdEditText)findViewById(AppResources.Id.et_pwd_pay);
		cancelButton = (Button)findViewById(AppResources.Id.bt_cancel);
		confirmButton = (Button)findViewById(AppResources.Id.bt_confirm);
		findPwdView = (TextView)findViewById(AppResources.Id.tv_find_pwd);
	}
	
	// 设置监听器
	private void setListeners()
	{
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		pwdEdit.addTextChangedListener(new PayPwdWatcher(this));
		findPwdView.setOnClickListener(this);
	}
	
	// 检查Intent是否为空
	private void checkIntent() {
		// 判断是否有Intent
		if (this.getIntent() == null) {
			// 没有就结束流程
			finish();
		}
	}
	
	private void queryBankList()
	{
		// This local re-reads the session account and shadows the field set in onCreate.
		AccountInfo userInfo = SessionManager.getAccountInfo(this);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("oid_partner", userInfo.oidPartner);
			jsonObject.put("token", SessionManager.getToken(this));
			jsonObject.put("oid_userno", userInfo.oidUserNo);
			jsonObject.put("pay_type", PayTypeUtils.getPayType(AccountInfo.payType));
			// Requests the first page (offset 0) of at most 100 records, the same paging that
			// PaySelectActivity sends when it loads cards.
			jsonObject.put("offset", "0");
			jsonObject.put("maxrecordes", "100");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PayPwdBankCardTask quickPayTask = new PayPwdBankCardTask(
				this, this, AppResources.StringRes.agg_processing);
		quickPayTask.execute(new JSONObject[] { jsonObject });
	}
	
	// 支付
	private void submitPay() {
		orderNo = this.getIntent().getStringExtra("no_order");
		moneyOrder = this.getIntent().getStringExtra("money_order");
		// Defaults to -1 when missing; any value other than 1 or 2 matches no case, so a confirm
		// tap sends nothing.
		int payType = getIntent().getIntExtra("payType", -1);
		
		switch (payType) {
		case 1:
			payWithPwd();
			break;
		case 2:
			payWithBankCard();
			break;
		}
	}
	
	private void payWithPwd()
	{
		JSONObject jsonObject = new JSONObject();
		// 获取支付密码
		String pwd = encryptPwd();
		try {
		jsonObject.put("oid_partner", userInfo.oidPartner);
		jsonObject.put("token", SessionManager.getToken(this));
		jsonObject.put("oid_userno", userInfo.oidUserNo);
		jsonObject.put("pwd_pay", pwd);
		jsonObject.put("no_order", orderNo);
		jsonObject.put("money_order", moneyOrder);
	} catch (JSONException e) {
		e.printStackTrace();
	}
	// The encrypted password goes to the task as its own argument as well as inside the JSON.
	PayPwdTask quickPayTask = new PayPwdTask(
			this, this, AppResources.StringRes.agg_processing, pwd);
	quickPayTask.execute(new JSONObject[] { jsonObject });
	}
	
	private void payWithBankCard()
	{
		JSONObject jsonObject = new JSONObject();
		// Put here by PaySelectActivity.onPay only for payType 2; if it is absent, the card field
		// reads below throw NullPointerException.
		BankCard card = (BankCard)getIntent().getParcelableExtra("bankcard");
		String pwd = encryptPwd();
		try {
			jsonObject.put("oid_partner", userInfo.oidPartner);
			jsonObject.put("token", SessionManager.getToken(this));
			jsonObject.put("oid_userno", userInfo.oidUserNo);
			// The pay type combines the account-wide static AccountInfo.payType with this card's
			// type.
			jsonObject.put("pay_type", PayTypeUtils.getPayType(
					AccountInfo.payType, card.cardType));
			jsonObject.put("pwd_pay", pwd);
			jsonObject.put("no_order", orderNo);
			jsonObject.put("money_order", moneyOrder);
			jsonObject.put("card_no", card.cardNo);
			jsonObject.put("id_type", "0");
			jsonObject.put("bank_code", card.bankCode);
			jsonObject.put("bind_mob", card.bindMob);
			jsonObject.put("vali_date", card.valiDate);
			jsonObject.put("cvv2", card.cvv2);
			jsonObject.put("no_agree", card.noAgree);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PayBankCardTask quickPayTask = new PayBankCardTask(this, this,
				AppResources.StringRes.agg_processing, card, pwd);
		quickPayTask.execute(new JSONObject[] { jsonObject });
	}
	
	private String encryptPwd() {
		// Spaces are removed anywhere in the text before encrypting; for example "123 456" becomes
		// "123456".
		String pwd = pwdEdit.getText().toString().replace(" ", "");
		String pwdAfterEncryption = "";
		try {
			// Uses the same fixed Base64 public key text as PayPwdSetActivity.encryptPwd; any
			// exception is printed and leaves the empty-string result.
			pwdAfterEncryption = RsaUtil.encrypt(pwd,"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCSS/DiwdCf/aZsxxcacDnooGph3d2JOj5GXWi+q3gznZauZjkNP8SKl3J2liP0O6rU/Y/29+IUe+GTMhMOFJuZm1htAtKiu5ekW0GlBMWxf4FPkYlQkPE0FtaoMP3gYfh+OwI+fIRrpW3ySn3mScnc6Z700nU/VYrRkfcSCbSnRwIDAQAB");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pwdAfterEncryption;
	}
	
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Requests 1 and 2 are handled the same way: report success to the caller, then finish
		// below.
		if ((requestCode == 1 && resultCode == RESULT_OK)
				|| (requestCode == 2 && resultCode == RESULT_OK)) {
			setResult(RESULT_OK);
		}else if(requestCode == 3 && resultCode == RESULT_OK){
			// The "findPwd" marker is returned only for card payments; PaySelectActivity uses it
			// to reload cards when it resumes.
			if (getIntent().getIntExtra("payType", -1) == 2) {
				Intent retuIntent = new Intent();
				retuIntent.putExtra("type", "findPwd");
				setResult(RESULT_OK, retuIntent);
			}else {
				// For other pay types this screen stays open and no result is set.
				return;
			}
		}else {
			return;
		}
		// Reached only after setResult has been called in one of the two branches above.
		finish();
	}
	
	public void onClick(View v) {
		// The view ids are compared in an if-else chain; a click from any other view is ignored.
		if (Id.tv_find_pwd == v.getId()) {
			queryBankList();
		}else if (Id.bt_cancel == v.getId()) {
			finish();
		}else if (Id.bt_confirm == v.getId()) {
			// 点击“确定”支付
			submitPay();
		}
	}
}
