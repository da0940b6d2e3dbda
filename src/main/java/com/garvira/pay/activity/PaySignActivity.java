/*
 * Collects and checks the card and cardholder details needed to bind a bank card and pay an order,
 * then requests an SMS code and submits the payment. Typing a card number (or hiding the keyboard)
 * runs onCardNoChanged, which picks a bank by card length and schedules a bank lookup;
 * onBankInfoReceived stores the bank and an eight-character field mask in bankPara, and
 * showFieldsForBank reveals the inputs that mask asks for. requestSmsCode sends every card detail
 * and starts the resend countdown, and submitPayment later sends only the session SMS token plus
 * the typed code. The lookup task, the countdown and the masked prefill values are shared state
 * that resetState and cancelSmsCountdown clear.
 */
package com.garvira.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvira.pay.AppResources.Id;
import com.garvira.pay.AppResources.LayoutRes;
import com.garvira.pay.AppResources.StringRes;
import com.garvira.pay.c.EncodedStrings;
import com.garvira.pay.model.AccountInfo;
import com.garvira.pay.model.BankItem;
import com.garvira.pay.task.BankInfoTask;
import com.garvira.pay.util.BankProtocolViewer;
import com.garvira.pay.util.CardUtils;
import com.garvira.pay.util.CountDownHelper;
import com.garvira.pay.util.ExpiryFormatter;
import com.garvira.pay.util.IdCardValidator;
import com.garvira.pay.util.InputValidator;
import com.garvira.pay.util.PayTypeUtils;
import com.garvira.pay.util.ToastUtil;
import com.garvira.pay.util.session.SessionManager;
import com.garvira.pay.widget.DateSelectDialog;
import com.garvira.pay.widget.DialogFactory;
import com.garvira.pay.widget.InputEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaySignActivity extends BaseActivity implements
        View.OnClickListener, View.OnLayoutChangeListener {

	/**
	 * Read from the session in onCreate; supplies the partner and user ids sent with every request
	 * and the sign type and prefill data used by showFieldsForBank.
	 */
	private AccountInfo orderInfo;// 订单详情

	private CheckBox agreeCheck;// 服务协议
	private TextView goodsNameText;// 商品名称
	private TextView moneyText;// 金额
	/**
	 * Package-private like several fields below, since the helper listeners built with this
	 * activity work on them.
	 */
	EditText cardNoEdit;// 卡号

	private TextView bankNameSelectedText;// 已选择的银行名称
	private ImageView bankInfoIcon;// 银行信息图标
	Button smsButton;// 获取验证码
	private Button nextButton;// 执行支付
	private EditText verifyCodeEdit;// 短信验证码
	EditText usernameEdit;// 姓名
	EditText idCardEdit;// 证件号码
	private EditText phoneEdit;// 手机号码
	private EditText cvv2Edit;// cvv2
	TextView validityText;// 有效期
	private ImageView usernameInfoIcon;// 姓名信息
	private ImageView idCardInfoIcon;// 证件信息
	private ImageView validityInfoIcon;// 有效期信息
	private ImageView cvv2InfoIcon;// cvv2信息
	private TextView protocolText;// 服务协议书

	private View usernameLayout;// 姓名布局
	private View idCardLayout;// 证件号码布局
	private View validityLayout;// 有效期布局
	private View cvv2Layout;// cvv2布局
	private View phoneLayout;// 手机布局
	private View bankSelectLayout;// 选择银行布局
	private View bankBelongLayout;// 银行名称布局
	private View verifyCodeLayout;// 验证码布局
	private View protocolLayout;// 服务协议布局

	/**
	 * Checked first by validateBeforeSubmit; cleared whenever the card number changes, so a new
	 * card needs a new SMS code.
	 */
	boolean smsCodeRequested;// 短信验证码是否已成功的获取
	private CountDownHelper smsCountdown;// 用于处理短信验证码倒计时
	private boolean firstLoad = true;
	/**
	 * Card number without spaces as last handled by onCardNoChanged; lets repeated text events for
	 * the same number be ignored.
	 */
	private String lastCardNo = "";
	/**
	 * Unmasked holder name and id number; the edit boxes may show masked copies, so requests
	 * always send these fields rather than the box text.
	 */
	String holderName = "";
	String idNumber = "";
	/**
	 * Bank choices from handleBankList; when it is empty onCardNoChanged falls back to the single
	 * selectedBank.
	 */
	List<BankItem> bankList;
	private BankItem selectedBank;

	private View rootLayout;
	private int screenHeight = 0;
	/**
	 * One third of the screen height, set by initScreenSize; a layout height change larger than
	 * this is taken as the soft keyboard opening or closing.
	 */
	private int keyboardThreshold = 0;

	TextView.OnEditorActionListener editorActionListener = new EditorActionHandler(this);
	/**
	 * Must be true for a keyboard hide in onLayoutChange to recheck the card number.
	 */
	boolean layoutListenEnabled;
	View.OnFocusChangeListener focusListener = new FocusChangeHandler(this);
	private TextWatcher cardNoWatcher = new CardNoWatcher(this);

	BankInfoTask queryTask;
	/**
	 * Card numbers of the last lookups, kept apart for the list mode and the single-bank mode so
	 * scheduleQuery can skip a repeat; resetState clears both.
	 */
	String lastQueryCardNo = "";
	String lastQueryCardNoFlagged = "";

	/**
	 * Eight-character field mask, '1' meaning on: index 1 gates the holder name, 3 the id number,
	 * 4 the phone, 5 the CVV2 and 6 the expiry date. Example: the debit default "11011001" asks
	 * for name, id and phone but no CVV2 or expiry.
	 */
	String bankPara;
	private boolean fieldsShown;
	private View.OnClickListener explainClickListener = new ExplainClickHandler(this);

	/**
	 * Expiry picked for the card, starting at the current month and year; sent formatted by
	 * ExpiryFormatter only when bankPara index 6 is '1'.
	 */
	int expiryMonth;
	int expiryYear;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up views, and initViews before
		// bindListeners attaches listeners to them.
		setContentView(LayoutRes.agg_activity_sign);

		setTitle(StringRes.agg_title);

		orderInfo = SessionManager.getAccountInfo(this);

		initViews();

		bindListeners();

		// Sets keyboardThreshold before onResume registers the layout listener that relies on it.
		initScreenSize();
	}

	/****** 第一步：初始化一些默认内容 *************/

	private void initViews() {
		goodsNameText = (TextView) findViewById(Id.tv_name_goods);
		goodsNameText.setText(EncodedStrings.order.getGoodsName());
		moneyText = (TextView) findViewById(Id.tv_money);
		// Shows the order amount with a yuan sign prefix.
		moneyText.setText("￥" +EncodedStrings.order.getMoneyOrder());
		cardNoEdit = (InputEditText)findViewById(Id.et_cardno);
		bankBelongLayout = findViewById(Id.layout_bank_belong);
		bankSelectLayout = findViewById(Id.layout_bank_select);
		usernameLayout = findViewById(Id.layout_username);
		idCardLayout = findViewById(Id.layout_idcard);
		validityLayout = findViewById(Id.layout_card_validity);
		cvv2Layout = findViewById(Id.layout_CVV2);
		phoneLayout = findViewById(Id.layout_phone);
		verifyCodeLayout = findViewById(Id.layout_verify_code);
		protocolLayout = findViewById(Id.layout_service_protocol);
		bankNameSelectedText = (TextView) findViewById(Id.tv_bank_name_selected);
		usernameInfoIcon = (ImageView) findViewById(Id.iv_username_info);
		idCardInfoIcon = (ImageView) findViewById(Id.iv_idcard_info);
		validityInfoIcon = (ImageView) findViewById(Id.iv_validity_info);
		cvv2InfoIcon = (ImageView) findViewById(Id.iv_cvv2_info);

		validityText = (TextView) findViewById(Id.tv_validity);
		expiryYear = CardUtils.getCurrentYear();
		expiryMonth = CardUtils.getCurrentMonth();
		// Shown as "M月/YYYY年", month first, matching the argument order later given to
		// ExpiryFormatter.
		validityText.setText(expiryMonth + "月" + "/" + expiryYear + "年");

		bankInfoIcon = (ImageView) findViewById(Id.iv_bank_info);
		nextButton = (Button) findViewById(Id.bt_next);
		usernameEdit = (InputEditText) findViewById(Id.et_username);
		idCardEdit = (InputEditText) findViewById(Id.et_idcard);
		cvv2Edit = (InputEditText) findViewById(Id.et_cvv2);
		phoneEdit = (InputEditText) findViewById(Id.et_phone);
		verifyCodeEdit = (InputEditText) findViewById(Id.et_verify_code);
		smsButton = (Button) findViewById(Id.bt_obtain_sms);
		agreeCheck = (CheckBox) findViewById(Id.cb_agree_check);
		smsCountdown = new CountDownHelper();
		// The same listener class is set again before every countdown start in requestSmsCode.
		smsCountdown.setListener(new CountdownCallback(this));
		protocolText = (TextView) findViewById(Id.tv_service_protocol);
		rootLayout = findViewById(Id.sign_root_layout);
	}

	/****** 第二步：绑定View的监听器 *************/

	private void bindListeners() {
		setBackListener(new ReadyCallback(this));
		cardNoEdit.addTextChangedListener(cardNoWatcher);
		cardNoEdit.setOnEditorActionListener(editorActionListener);
		cardNoEdit.setOnFocusChangeListener(focusListener);
		usernameEdit.setOnFocusChangeListener(focusListener);
		idCardEdit.setOnFocusChangeListener(focusListener);
		usernameInfoIcon.setOnClickListener(this);
		idCardInfoIcon.setOnClickListener(this);
		validityInfoIcon.setOnClickListener(this);
		cvv2InfoIcon.setOnClickListener(this);
		validityText.setOnClickListener(this);
		bankInfoIcon.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		smsButton.setOnClickListener(this);
		protocolText.setOnClickListener(this);
	}

	/****** 第三步：监听器触发后的一些操作 *************/

	final void onCardNoChanged(String s) {
		// Spaces are dropped because the box may show the number in groups; for example "6222 0212
		// 3456" becomes "622202123456".
		String cardNo = s.replace(" ", "");
		if (lastCardNo.equals(cardNo))
			return;
		lastCardNo = cardNo;
		// A new card invalidates the phone, the SMS code and any running countdown, since they
		// belonged to the old card.
		smsCodeRequested = false;
		phoneEdit.setText("");
		verifyCodeEdit.setText("");
		cancelSmsCountdown();
		// Without a bank list, only a known selectedBank whose card length equals the typed length
		// opens the fields; otherwise the invalid-card toast below is shown.
		if (bankList == null || bankList.size() <= 0) {
			if (selectedBank == null)
				return;
			if (cardNo.length() == selectedBank.getCardLength()) {
				showFieldsForBank();
				return;
			}
		} else {
			// Takes the first bank whose card length equals the typed length; if none matches,
			// selectedBank keeps whatever it held before, and a lookup is scheduled whenever it is
			// not null.
			for (int i = 0; i < bankList.size(); i++) {
				BankItem item = bankList.get(i);
				if (cardNo.length() == item.getCardLength()) {
					selectedBank = item;
					break;
				}
			}
			if (selectedBank != null) {
				scheduleQuery(cardNo, true);
				return;
			}
		}
		ToastUtil.show(PaySignActivity.this, "请输入有效的银行卡号", Toast.LENGTH_SHORT);
	}

	/**
	 * Starts the lookup task and keeps it in queryTask so scheduleQuery can cancel it or spot a
	 * duplicate; flag_query true is sent as "0" and false as "1".
	 */
	private void queryBankInfo(String cardNo, boolean flag_query) {
		JSONObject params = new JSONObject();
		try {
			params.put("card_no", cardNo);
			params.put("oid_userno", orderInfo.oidUserNo);
			params.put("oid_partner", orderInfo.oidPartner);
			params.put("token", SessionManager.getToken(this));
			params.put("flag_query", flag_query ? "0" : "1");
			params.put("pay_type", PayTypeUtils.getPayType(AccountInfo.payType));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		queryTask = (BankInfoTask) new BankCardQueryTask(this, this,
				flag_query, cardNo).execute(params);
	}

	/**
	 * Handles only the list response (flag_query false): hides both bank rows, clears bankPara and
	 * rebuilds bankList from the bank_list array. A bank with an empty or non-numeric card_length
	 * stops parsing with a busy toast and keeps the banks read before it; a missing or empty
	 * array, or flag_query true, also ends with that toast.
	 */
	void handleBankList(JSONObject json, boolean flag_query) {
		if (flag_query ? false : true) {
			bankSelectLayout.setVisibility(View.GONE);
			bankBelongLayout.setVisibility(View.GONE);
			bankPara = "";
			bankList = new ArrayList<BankItem>();
			JSONArray array = null;
			try {
				array = new JSONArray(json.optString("bank_list"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (array != null && array.length() > 0) {
				try {
					for (int i = 0; i < array.length(); i++) {
						JSONObject data = array.getJSONObject(i);
						BankItem item = new BankItem();
						item.setBankCode(data.optString("bank_code"));
						item.setBankName(data.optString("bank_name"));
						item.setCardType(data.optString("card_type"));
						String cardLen = data.optString("card_length");
						if (TextUtils.isEmpty(cardLen)
								|| !InputValidator.isNumeric(cardLen)) {
							ToastUtil.show(PaySignActivity.this,
									"系统繁忙，请稍候重试", Toast.LENGTH_SHORT);
							return;
						} else {
							item.setCardLength(Integer.valueOf(cardLen));
							bankList.add(item);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return;
			}
		}
		ToastUtil.show(this, "系统繁忙，请稍候重试", Toast.LENGTH_SHORT);
	}

	private void initScreenSize() {
		// Example: a 1920-pixel tall display gives a threshold of 640 pixels.
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		keyboardThreshold = screenHeight / 3;
	}

	private void showFieldsForBank() {
		// Keeps bankPara when it already holds eight characters; otherwise it rebuilds the same
		// defaults as onBankInfoReceived from the selected card type, and returns with nothing
		// shown when no bank is selected.
		if (TextUtils.isEmpty(bankPara) || bankPara.length() != 8) {
			if (selectedBank == null)
				return;
			if (!orderInfo.skipHolderInfo && !"1".equals(orderInfo.signType)
					&& !"2".equals(orderInfo.signType)) {
				bankPara = "0".equals(selectedBank.getCardType()) ? "11011001"
						: "11011111";
			} else {
				bankPara = "0".equals(selectedBank.getCardType()) ? "10001001"
						: "10001111";
			}
		}
		// Phone and CVV2 boxes are emptied whenever they are shown, and the expiry goes back to
		// the current month, so values for an earlier card don't carry over.
		if ('1' == bankPara.charAt(4)) {
			phoneLayout.setVisibility(View.VISIBLE);
			phoneEdit.setText("");
		} else {
			phoneLayout.setVisibility(View.GONE);
		}
		if ('1' == bankPara.charAt(5)) {
			cvv2Layout.setVisibility(View.VISIBLE);
			cvv2Edit.setText("");
		} else {
			cvv2Layout.setVisibility(View.GONE);
		}
		if ('1' == bankPara.charAt(6)) {
			validityLayout.setVisibility(View.VISIBLE);
			expiryYear = CardUtils.getCurrentYear();
			expiryMonth = CardUtils.getCurrentMonth();
			validityText.setText(expiryMonth + "月" + "/" + expiryYear + "年");
		} else {
			validityLayout.setVisibility(View.GONE);
		}
		verifyCodeLayout.setVisibility(View.VISIBLE);
		verifyCodeEdit.setText("");
		protocolLayout.setVisibility(View.VISIBLE);
		nextButton.setVisibility(View.VISIBLE);
		usernameLayout.setVisibility(View.VISIBLE);
		idCardLayout.setVisibility(View.VISIBLE);
		// Name and id boxes are cleared only on the first showing, so later card changes keep what
		// the user typed.
		if (firstLoad) {
			usernameEdit.setText("");
			idCardEdit.setText("");
		}
		// True when the pay type code is "D" or "M".
		boolean flag_credit_card = PayTypeUtils.getPayType(AccountInfo.payType).equals(
				"D")
				|| PayTypeUtils.getPayType(AccountInfo.payType).equals("M") ? true : false;
		// 预填姓名和证件号，视情况锁定输入框
		if(!"1".equals(orderInfo.signType) && !"2".equals(orderInfo.signType)){
			// For these pay types with sign type "0", the prefilled masked name and id are locked;
			// otherwise they stay editable, and validateInputs keeps the stored value as long as
			// the text still contains '*'.
			if(flag_credit_card && "0".equals(orderInfo.signType)){
				if (!TextUtils.isEmpty(orderInfo.acctName)) {
					String userName = CardUtils.maskName(orderInfo.acctName);
					usernameEdit.setText(userName);
					usernameEdit.setEnabled(false);
					holderName = orderInfo.acctName;
				}
				if (!TextUtils.isEmpty(orderInfo.idNo)) {
					String idCardNum = CardUtils.maskIdNo(orderInfo.idNo);
					idCardEdit.setText(idCardNum);
					idCardEdit.setEnabled(false);
					idNumber = orderInfo.idNo;
				}
			}else{
				if (!TextUtils.isEmpty(orderInfo.acctName)) {
					String userName = CardUtils.maskName(orderInfo.acctName);
					usernameEdit.setText(userName);
					holderName = orderInfo.acctName;
				}
				if (!TextUtils.isEmpty(orderInfo.idNo)) {
					String idCardNum = CardUtils.maskIdNo(orderInfo.idNo);
					idCardEdit.setText(idCardNum);
					idNumber = orderInfo.idNo;
				}
			}
		}else{
			// Sign types "1" and "2" show the fixed values unmasked and locked without setting
			// holderName or idNumber; with the default masks for this case, indexes 1 and 3 are
			// '0', so these values are neither checked nor sent.
			usernameEdit.setText(orderInfo.fixedAcctName);
			usernameEdit.setEnabled(false);
			idCardEdit.setText(orderInfo.fixedIdNo);
			idCardEdit.setEnabled(false);
		}
		firstLoad = false;
		fieldsShown = true;
	}

	private void onBankInfoClick() {
	}

	private void requestSmsCode() {// 获取短信验证码
		if (!validateInputs()) {
			return;
		}
		// Order number and amount come from the launching intent's extras, not from orderInfo.
		String money = getIntent().getStringExtra("money_order");
		String orderId = getIntent().getStringExtra("no_order");
		JSONObject params = new JSONObject();
		try {
			params.put("oid_partner", orderInfo.oidPartner);
			params.put("token", SessionManager.getToken(this));
			params.put("oid_userno", orderInfo.oidUserNo);
			if (selectedBank == null) {
				ToastUtil.show(this, "系统繁忙，请稍候重试", 0);
				return;
			}
			// Unlike the bank lookup, this pay type also depends on the selected card's type.
			params.put("pay_type", PayTypeUtils.getPayType(AccountInfo.payType, selectedBank.getCardType()));
			params.put("no_order", orderId);
			params.put("money_order",money);
			params.put("card_no", cardNoEdit.getText().toString().replace(" ", ""));
			// Name and id go only when the mask asks for them and their rows are visible, and they
			// come from holderName and idNumber so a masked prefill sends the real value.
			if (('1' == bankPara.charAt(1)) && (usernameLayout.getVisibility() == View.VISIBLE)) {
				params.put("acct_name", holderName);
			}
			params.put("id_type", "0");
			if (('1' == bankPara.charAt(3)) && (idCardLayout.getVisibility() == View.VISIBLE)) {
				params.put("id_no", idNumber);
			}
			params.put("bank_code", selectedBank.getBankCode());
			params.put("bind_mob", phoneEdit.getText().toString().trim());
			if ('1' == bankPara.charAt(6)) {
				params.put("vali_date", ExpiryFormatter.format(expiryMonth, expiryYear));
			}
			if ('1' == bankPara.charAt(5)) {
				params.put("cvv2", cvv2Edit.getText().toString().trim());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new SmsSendTask2(this, this,
				StringRes.agg_processing).execute(params);
		// The countdown starts as soon as the request is launched, before any reply arrives.
		if (smsCountdown != null) {
			smsCountdown.setListener(new CountdownCallback(this));
			smsCountdown.start();
		}
	}

	/**
	 * Sends only the order, the SMS token held in the session and the typed code; the card details
	 * were already sent with the SMS request.
	 */
	private void submitPayment() {
		if (!validateBeforeSubmit()) {
			return;
		}
		JSONObject params = new JSONObject();
		String orderId = getIntent().getStringExtra("no_order");
		String money = getIntent().getStringExtra("money_order");
		try {
			params.put("oid_partner", orderInfo.oidPartner);
			params.put("token", SessionManager.getToken(this));
			params.put("oid_userno", orderInfo.oidUserNo);
			params.put("sms_token", SessionManager.getSmsToken(this));
			params.put("no_order", orderId);
			params.put("money_order",money);
			params.put("verify_code", verifyCodeEdit.getText().toString().trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new PaymentSubmitTask(this, this,StringRes.agg_processing)
				.execute(params);
	}

	/**
	 * Each check stops at the first failure with a toast. bankPara must already be set, because
	 * indexes 1 and 3 are read directly.
	 */
	private boolean validateInputs() {
		String cardNumber = cardNoEdit.getText().toString().replace(" ", "");
		// Accepts 13 to 19 digits once spaces are removed.
		if (TextUtils.isEmpty(cardNumber) || ((cardNumber.length() < 13)
				|| cardNumber.length() > 19)) {
			ToastUtil.show(this, "请输入有效的银行卡号",Toast.LENGTH_SHORT);
			return false;
		}
		if ('1' == bankPara.charAt(1)
				&& (usernameLayout.getVisibility() == View.VISIBLE)) {
			String str = usernameEdit.getText().toString().replace(" ", "");
			// Text containing '*' is the masked prefill, so holderName keeps the stored full name;
			// any other text replaces it.
			if (!str.contains("*")) {
				holderName = str;
			}
			if (TextUtils.isEmpty(holderName)
					|| !InputValidator.isValidName(holderName)) {
				String tips = "请输入正确的姓名";
				ToastUtil.show(this, tips,Toast.LENGTH_SHORT);
				return false;
			}
		}
		if ('1' == bankPara.charAt(3)
				&& (idCardLayout.getVisibility() == View.VISIBLE)) {
			String str = idCardEdit.getText().toString().replace(" ", "");
			if (!str.contains("*")) {
				idNumber = str;
			}
			if (TextUtils.isEmpty(idNumber)
					|| !IdCardValidator.isValid(idNumber)) {
				String tips = "请输入正确的证件号码";
				ToastUtil.show(this, tips,Toast.LENGTH_SHORT);
				return false;
			}
		}
		if (phoneLayout.getVisibility() == View.VISIBLE) {
			String str = phoneEdit.getText().toString().trim();
			if (TextUtils.isEmpty(str) || !InputValidator.isValidPhone(str)) {
				String tips = "请输入正确的手机号";
				ToastUtil.show(this, tips,Toast.LENGTH_SHORT);
				return false;
			}
		}
		if (cvv2Layout.getVisibility() == View.VISIBLE) {
			String str = cvv2Edit.getText().toString().replace(" ", "");
			// The CVV2 must be exactly three characters once spaces are removed.
			if (TextUtils.isEmpty(str) || str.length() != 3) {
				String tips = "请输入正确的CVV2";
				ToastUtil.show(PaySignActivity.this, tips, Toast.LENGTH_SHORT);
				return false;
			}
		}
		if (validityLayout.getVisibility() == View.VISIBLE) {
		}
		return true;
	}

	/**
	 * Order of checks: an SMS code must have been requested, then all card inputs pass again, then
	 * the code has at least four characters, then the agreement box is ticked when shown.
	 */
	private boolean validateBeforeSubmit() {
		if(!smsCodeRequested){
			String tips = "请先获取短信验证码";
			ToastUtil.show(this, tips, Toast.LENGTH_SHORT);
			return false;
		}
		if (!validateInputs()) {
			return false;
		}
		if (verifyCodeLayout.getVisibility() == View.VISIBLE) {
			String str = verifyCodeEdit.getText().toString().trim();
			if (TextUtils.isEmpty(str)) {
				ToastUtil.show(this, "请输入短信验证码", Toast.LENGTH_SHORT);
				return false;
			}
			if (str.length() < 4) {
				String tips = "短信验证码最小长度为4位";
				ToastUtil.show(this, tips, Toast.LENGTH_SHORT);
				return false;
			}
		}
		if (protocolLayout.getVisibility() == View.VISIBLE) {
			if (!agreeCheck.isChecked()) {
				ToastUtil.show(this, "请同意服务协议", Toast.LENGTH_SHORT);
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the form to the state before a bank is known: hides every section, stops the
	 * countdown and the running lookup, and clears both lookup keys so the same card number can be
	 * looked up again.
	 */
	final void resetState() {
		bankBelongLayout.setVisibility(View.GONE);
		bankSelectLayout.setVisibility(View.GONE);
		usernameLayout.setVisibility(View.GONE);
		idCardLayout.setVisibility(View.GONE);
		validityLayout.setVisibility(View.GONE);
		cvv2Layout.setVisibility(View.GONE);
		phoneLayout.setVisibility(View.GONE);
		verifyCodeLayout.setVisibility(View.GONE);
		protocolLayout.setVisibility(View.GONE);
		nextButton.setVisibility(View.GONE);
		cancelSmsCountdown();
		fieldsShown = false;
		if (queryTask != null) {
			queryTask.cancel(true);
			queryTask = null;
		}
		lastQueryCardNo = "";
		lastQueryCardNoFlagged = "";
	}

	final void cancelSmsCountdown() {
		// Cancels only while the countdown is running, so calling this again is harmless.
		if (smsCountdown != null && !smsCountdown.isFinished())
			smsCountdown.cancel();
	}
	
	/****** 第四步：点击事件和Handler *************/

	 private void showCardholderExplain(){
	        DialogFactory.createDialog(PaySignActivity.this,
					StringRes.agg_cardholder_explain,
					null,
					explainClickListener,
					StringRes.agg_cardholder_explain_title);
	    }
	    private void showValidityExplain(){
	        DialogFactory.createDialog(PaySignActivity.this,
					StringRes.agg_validity_explain,
					null,
					explainClickListener,
					StringRes.agg_validity_explain_title);
	    }
	    private void showCvv2Explain(){
	        DialogFactory.createDialog(PaySignActivity.this,
					StringRes.agg_CVV2_explain,
					null,
					explainClickListener,
					StringRes.agg_CVV2_explain_title);
	    }
	    private void showValidityPicker(){
	    	// Opens the picker at the current expiry; ValidityPickHandler receives the chosen
	    	// values.
	    	DateSelectDialog.showDateSelect(PaySignActivity.this, expiryYear, expiryMonth, new ValidityPickHandler(this));
	    }

	/**
	 * Skips the lookup when a running task already has this card number, or when the last lookup
	 * in the same mode used it; otherwise any running task is cancelled first so only one lookup
	 * runs at a time.
	 */
	public void scheduleQuery(String cardNo, boolean flag_query) {
		if (queryTask != null && queryTask.cardNo.equals(cardNo))
			return;
		if (!flag_query && lastQueryCardNo != null
				&& lastQueryCardNo.equals(cardNo)) {
			return;
		}

		if (flag_query && lastQueryCardNoFlagged != null
				&& lastQueryCardNoFlagged.equals(cardNo)) {
			return;
		}

		if (queryTask != null) {
			queryTask.cancel(true);
			queryTask = null;
		}

		queryBankInfo(cardNo, flag_query);
	}

	/**
	 * Handles a single-bank reply: replaces selectedBank, shows its name and debit or credit type,
	 * then sets bankPara and the card length. An unknown card type ends with a busy toast before
	 * bankPara changes; a credit card under a debit-only pay type ends with a toast after the bank
	 * has been stored.
	 */
	public void onBankInfoReceived(JSONObject json, boolean flag_query) {
		bankSelectLayout.setVisibility(View.GONE);
		bankBelongLayout.setVisibility(View.VISIBLE);
		selectedBank = new BankItem();
		TextView bankNameText = (TextView) findViewById(Id.tv_bank_name);
		TextView cardTypeText = (TextView) findViewById(Id.tv_card_type);
		bankNameText.setText(json.optString("bank_name"));
		selectedBank.setBankName(json.optString("bank_name"));
		String cardType = json.optString("card_type");

		if ("0".equals(cardType)) {// 0,借记卡
			selectedBank.setCardType("0");
			cardTypeText.setText(StringRes.agg_debit);
		} else if ("1".equals(cardType)) {// 1,信用卡
			selectedBank.setCardType("1");
			cardTypeText.setText(StringRes.agg_credit);
		} else {
			ToastUtil.show(PaySignActivity.this, "系统繁忙，请稍候重试", Toast.LENGTH_SHORT);
			return;
		}
		if(PayTypeUtils.isDebitOnly(AccountInfo.payType)){
			if("1".equals(cardType)){// 信用卡
				ToastUtil.show(PaySignActivity.this, "不支持信用卡，请使用借记卡", Toast.LENGTH_SHORT);
				return;
			}
		}
		findViewById(Id.iv_bank_info).setOnClickListener(this);
		bankPara = json.optString("bank_para");
		// With no mask from the server, the default follows the card type and whether holder
		// details are needed: a credit card with holder details gives "11011111", adding CVV2 and
		// expiry to the debit mask "11011001".
		if (TextUtils.isEmpty(bankPara)) {
			if (!orderInfo.skipHolderInfo && !"1".equals(orderInfo.signType)
					&& !"2".equals(orderInfo.signType)) {
				bankPara = "0".equals(cardType) ? "11011001" : "11011111";
			} else {
				bankPara = "0".equals(cardType) ? "10001001" : "10001111";
			}
		}
		// 保存银行code和卡号长度
		selectedBank.setBankCode(json.optString("bank_code"));
		String cardLen = json.optString("card_length");
		// Card length is optional in the reply; when it is missing or not numeric, the bank keeps
		// its default length.
		if (!TextUtils.isEmpty(cardLen) && InputValidator.isNumeric(cardLen)) {
			selectedBank.setCardLength(Integer.valueOf(cardLen));
		}
		// Only the single-bank mode opens the input fields straight away.
		if (flag_query) {
			showFieldsForBank();
		}
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// An OK result from either request code 1 or 2 is passed back to the caller and this
		// screen closes.
		if (requestCode == 1 && resultCode == RESULT_OK
				|| requestCode == 2 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override public void onClick(View v) {
	    int id = v.getId();
		if (Id.iv_bank_info == id) {
			
	    } else if (Id.iv_username_info == id || Id.iv_idcard_info == id) {
	    	showCardholderExplain();
	    } else if (Id.iv_validity_info == id) {
	    	showValidityExplain();
	    } else if (Id.iv_cvv2_info == id) {
	    	showCvv2Explain();
	    } else if (Id.tv_validity == id) {
	    	showValidityPicker();
	    } else if (Id.iv_bank_info == id) {
	    	onBankInfoClick();
	    } else if (Id.bt_obtain_sms == id) {
	    	requestSmsCode();
	    } else if (Id.bt_next == id) {
	    	submitPayment();
	    } else if (Id.tv_service_protocol == id) {
	    	// The agreement text depends on the bank code, so nothing opens before a bank is
	    	// selected.
	    	if (selectedBank == null) {
				return;
			}
			new BankProtocolViewer(this, selectedBank.getBankCode()).show();
	    }
	}
	/** 显示或隐藏键盘的监听回调 */
	@Override public void onLayoutChange(View v, int left, int top, int right, int bottom,
			int old_left, int old_top, int old_right, int old_bottom) {
		// Acts only when both heights are non-zero and the bottom grows by more than
		// keyboardThreshold, which is read as the keyboard closing. Example with a threshold of
		// 640: a bottom change from 1200 to 1920 (+720) rechecks the card number, while a change
		// from 1920 to 1200 does nothing.
		if (old_bottom == 0 || bottom == 0
				|| old_bottom - bottom <= keyboardThreshold) {
			// old_bottom或bottom为0时直接return
			if (old_bottom == 0 || bottom == 0) {
				return;
			}
			if (bottom - old_bottom > keyboardThreshold) {// 隐藏了软盘
				if (!layoutListenEnabled) {
					return;
				}
				String cardNo = cardNoEdit.getText().toString();
				onCardNoChanged(cardNo);
			}
		}
	}

	@Override protected void onResume() {
		super.onResume();
		// The layout listener is added here rather than in onCreate, after initScreenSize has set
		// the threshold.
		rootLayout.addOnLayoutChangeListener(this);
	}

	@Override protected void onPause() {
		super.onPause();
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Stops any running countdown when the screen is destroyed.
		cancelSmsCountdown();
	}
}
