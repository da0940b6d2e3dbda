/*
 * Runs a bank-card binding step: the user enters a card number, the activity looks up the card's
 * bank, reveals the cardholder fields that bank needs, sends a bind request that starts an SMS
 * countdown, and finally submits the SMS code. Card-number changes from the text watcher, editor
 * action, focus and layout listeners all go through onCardNoChanged, which clears any earlier SMS
 * state and calls requestBankInfo; that call drops duplicate requests before queryBankInfo starts
 * a background task. The JSON bank responses are applied by showBankInfo and loadBankList, which
 * share bankCode, bankParams, selectedBank and bankItems with the validation methods. An optional
 * card passed in the intent limits input to that one card, checked by bank code, card type and
 * last four digits. onCreate must run initViews before readIntentData, because the latter writes
 * the card-number hint.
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

import com.garvira.pay.AppResources;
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
import com.garvira.pay.model.AccountInfo;
import com.garvira.pay.model.BankCard;
import com.garvira.pay.model.BankItem;
import com.garvira.pay.widget.DateSelectDialog;
import com.garvira.pay.widget.DialogFactory;
import com.garvira.pay.widget.InputEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindPwdBindActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener {
    /**
     * Started when the bind request is sent, and cancelled whenever the card number changes or the
     * activity is destroyed.
     */
    private CountDownHelper smsCountdown;
    /**
     * Space-stripped card number that onCardNoChanged last handled; the same value arriving again
     * returns early, so repeated events do not wipe the phone and code fields.
     */
    private String lastCardNo = "";
    private CheckBox agreeCheckBox;
    /**
     * Card read from the "bankcard" intent extra; when non-null, the entered card must match its
     * bank code and card type, and its cardNo is compared against the last four digits typed.
     */
    private BankCard boundCard;
    private Button nextButton;
    private AccountInfo merchantSession;
    private View bankBelongLayout;
    private View bankSelectLayout;
    private View usernameLayout;
    private View idCardLayout;
    private View cardValidityLayout;
    private View cvv2Layout;
    private View phoneLayout;
    private View verifyCodeLayout;
    private View serviceProtocolLayout;
    private EditText cvv2Edit;
    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    private TextView serviceProtocolText;
    private ImageView usernameInfoIcon;
    private ImageView idCardInfoIcon;
    private ImageView validityInfoIcon;
    private ImageView cvv2InfoIcon;
    private ImageView bankInfoIcon;
    /**
     * Set by showFormFields from flag position 6; submitBind sends vali_date only while this is
     * true.
     */
    private boolean validityEnabled = false;
    private BankItem selectedBank;
    /**
     * Set by showFormFields from flag position 5; submitBind sends cvv2 only while this is true.
     */
    private boolean cvv2Enabled = false;
    /**
     * Eight-character flag string from the bank response, of which only characters 4 to 6 are
     * read. Default "11011001" gives phone '1', CVV2 '0', expiry '0'; "11011111" gives '1' at all
     * three.
     */
    private String bankParams;
    /**
     * Bank code from the latest bank response; checkCardNo compares it against bound cards, and
     * the protocol viewer receives it.
     */
    private String bankCode;
    /**
     * checkVerifyCode refuses to submit while false, and onCardNoChanged resets it on every new
     * card number.
     */
    boolean smsSent = false;
    BankInfoTask queryTask;
    EditText cardNoEdit;
    EditText usernameEdit;
    EditText idCardEdit;
    TextView validityText;
    /**
     * Expiry month and year start at the current month and year; they seed the date picker and are
     * formatted by ExpiryFormatter in submitBind.
     */
    int expiryYear;
    int expiryMonth;
    /**
     * holderName and idNumber keep the last input that contained no '*', so a masked value left in
     * the field reuses the earlier unmasked one.
     */
    String holderName = "";
    String idNumber = "";
    Button obtainSmsButton;
    private int screenHeight = 0;
    /**
     * One third of the screen height; a layout change larger than this is treated as the soft
     * keyboard opening or closing.
     */
    private int keyboardThreshold = 0;
    /**
     * Built by loadBankList; when non-empty, onCardNoChanged picks the first item whose card
     * length equals the typed length.
     */
    List<BankItem> bankItems;
    TextView.OnEditorActionListener editorActionListener = new CardNoEditorActionListener(this);
    /**
     * onLayoutChange re-runs card handling on keyboard close only while this is true.
     */
    boolean keyboardWatch = false;
    View.OnFocusChangeListener focusListener = new FindPwdBindFocusListener(this);
    private TextWatcher cardNoWatcher = new CardNumberWatcher(this);
    /**
     * Keys requestBankInfo uses to skip repeat lookups, lastCheckedCardNo for non-query calls and
     * lastSmsSendCardNo for query calls; resetForm empties both.
     */
    String lastCheckedCardNo = "";
    String lastSmsSendCardNo = "";
    private boolean formVisible = false;
    private View.OnClickListener dialogClickListener = new FindPwdBindClickListener(this);
    /**
     * True only until showFormFields first runs, so the name and ID fields are cleared once and
     * keep later typing when the form is shown again.
     */
    private boolean clearInputOnShow = true;
    private View rootLayout;

    /**
     * Looks up every view and must run after setContentView. The validity label starts as the
     * current month followed by 月/ and the current year followed by 年, and the countdown gets its
     * callback before any send can start it.
     */
    private void initViews() {
        this.bankBelongLayout = findViewById(AppResources.Id.layout_bank_belong);
        this.bankSelectLayout = findViewById(AppResources.Id.layout_bank_select);
        this.usernameLayout = findViewById(AppResources.Id.layout_username);
        this.idCardLayout = findViewById(AppResources.Id.layout_idcard);
        this.cardValidityLayout = findViewById(AppResources.Id.layout_card_validity);
        this.cvv2Layout = findViewById(AppResources.Id.layout_CVV2);
        this.phoneLayout = findViewById(AppResources.Id.layout_phone);
        this.verifyCodeLayout = findViewById(AppResources.Id.layout_verify_code);
        this.serviceProtocolLayout = findViewById(AppResources.Id.layout_service_protocol);
        this.cardNoEdit = (InputEditText) findViewById(AppResources.Id.et_cardno);
        this.usernameEdit = (InputEditText) findViewById(AppResources.Id.et_username);
        this.idCardEdit = (InputEditText) findViewById(AppResources.Id.et_idcard);
        this.cvv2Edit = (InputEditText) findViewById(AppResources.Id.et_cvv2);
        this.phoneEdit = (InputEditText) findViewById(AppResources.Id.et_phone);
        this.verifyCodeEdit = (InputEditText) findViewById(AppResources.Id.et_verify_code);
        this.usernameInfoIcon = (ImageView) findViewById(AppResources.Id.iv_username_info);
        this.idCardInfoIcon = (ImageView) findViewById(AppResources.Id.iv_idcard_info);
        this.validityInfoIcon = (ImageView) findViewById(AppResources.Id.iv_validity_info);
        this.cvv2InfoIcon = (ImageView) findViewById(AppResources.Id.iv_cvv2_info);
        this.validityText = (TextView) findViewById(AppResources.Id.tv_validity);
        this.expiryYear = CardUtils.getCurrentYear();
        this.expiryMonth = CardUtils.getCurrentMonth();
        this.validityText.setText(this.expiryMonth + "月/" + this.expiryYear + "年");
        this.agreeCheckBox = (CheckBox) findViewById(AppResources.Id.cb_agree_check);
        this.obtainSmsButton = (Button) findViewById(AppResources.Id.bt_obtain_sms);
        this.nextButton = (Button) findViewById(AppResources.Id.bt_next);
        this.bankInfoIcon = (ImageView) findViewById(AppResources.Id.iv_bank_info);
        this.smsCountdown = new CountDownHelper();
        this.smsCountdown.setListener(new CountDownCallback(this));
        this.serviceProtocolText = (TextView) findViewById(AppResources.Id.tv_service_protocol);
        this.rootLayout = findViewById(AppResources.Id.pwd_bind_root_layout);
    }

    /**
     * With isAutoSelect true this only shows a busy toast. Otherwise it hides both bank layouts,
     * clears bankParams and rebuilds bankItems from the "bank_list" field, which holds a JSON
     * array as a string.
     */
    void loadBankList(JSONObject response, boolean isAutoSelect) {
        if (!isAutoSelect) {
            this.bankSelectLayout.setVisibility(View.GONE);
            this.bankBelongLayout.setVisibility(View.GONE);
            this.bankParams = "";
            this.bankItems = new ArrayList<>();
            JSONArray bankList = null;
            try {
                bankList = new JSONArray(response.optString("bank_list"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A missing, unparseable or empty list leaves bankItems empty, so onCardNoChanged
            // falls back to selectedBank.
            if (bankList == null || bankList.length() <= 0) {
                ToastUtil.show(this, "系统繁忙，请稍候重试", 0);
                return;
            }
            try {
                for (int i = 0; i < bankList.length(); i++) {
                    JSONObject bankInfo = bankList.getJSONObject(i);
                    BankItem item = new BankItem();
                    item.setBankCode(bankInfo.optString("bank_code"));
                    item.setBankName(bankInfo.optString("bank_name"));
                    item.setCardType(bankInfo.optString("card_type"));
                    String cardLen = bankInfo.optString("card_length");
                    // card_length must be a numeric string; the first item that fails stops the
                    // loop with a toast and keeps only the items added before it, and a
                    // JSONException also keeps that partial list.
                    if (!TextUtils.isEmpty(cardLen) && InputValidator.isNumeric(cardLen)) {
                        item.setCardLength(Integer.valueOf(cardLen).intValue());
                        this.bankItems.add(item);
                    } else {
                        ToastUtil.show(this, "系统繁忙，请稍候重试", 0);
                        return;
                    }
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
                return;
            }
            return;
        }
        ToastUtil.show(this, "系统繁忙，请稍候重试", 0);
    }

    /**
     * Applies one bank-lookup response. It records bankCode, shows the bank name and card type
     * ("0" debit, "1" credit; any other code leaves the type text as it was), and then runs a
     * series of checks, each of which can stop before bankParams is set.
     */
    final void showBankInfo(JSONObject response, boolean isQuery, String cardNo) {
        String cardType = response.optString("card_type");
        this.bankCode = response.optString("bank_code");
        this.bankSelectLayout.setVisibility(View.GONE);
        this.bankBelongLayout.setVisibility(View.VISIBLE);
        TextView bankName = (TextView) findViewById(AppResources.Id.tv_bank_name);
        TextView bankCardType = (TextView) findViewById(AppResources.Id.tv_card_type);
        String name = response.optString("bank_name");
        bankName.setText(name);
        if ("0".equals(cardType)) {
            bankCardType.setText(AppResources.StringRes.agg_debit);
        } else if ("1".equals(cardType)) {
            bankCardType.setText(AppResources.StringRes.agg_credit);
        }
        // A credit card under a debit-only pay type stops here, before bankParams or selectedBank
        // change.
        if (PayTypeUtils.isDebitOnly(AccountInfo.payType) && "1".equals(cardType)) {
            ToastUtil.show(this, "不支持信用卡，请使用借记卡", 0);
            return;
        }
        ImageView infoIcon = (ImageView) findViewById(AppResources.Id.iv_bank_info);
        infoIcon.setOnClickListener(this);
        // With a bound card, query mode checks the full number through checkCardNo, while the
        // other mode can only compare bank code and card type, because no number is available
        // there.
        if (this.boundCard != null && !(isQuery ? checkCardNo(cardNo) : this.boundCard.bankCode.equals(this.bankCode) && this.boundCard.cardType.equals(cardType))) {
            ToastUtil.show(this, "请输入有效的已绑银行卡卡号", 0);
            return;
        }
        this.bankParams = response.optString("bank_para");
        if (TextUtils.isEmpty(this.bankParams)) {
            // Without "bank_para" the flags fall back to the same defaults showFormFields uses,
            // keyed on card type "0".
            this.bankParams = "0".equals(cardType) ? "11011001" : "11011111";
        }
        // The cardholder fields appear only for a query response whose card passes checkCardNo;
        // other modes just record the bank.
        if (isQuery && checkCardNo(cardNo)) {
            showFormFields();
        }
        // Without a bound card, selectedBank is rebuilt from the response; a non-numeric
        // card_length leaves its length at the BankItem default, which onCardNoChanged treats as
        // unknown when it is 0.
        if (this.boundCard == null) {
            this.selectedBank = new BankItem();
            this.selectedBank.setBankName(name);
            this.selectedBank.setBankCode(response.optString("bank_code"));
            this.selectedBank.setCardType(cardType);
            String cardLen = response.optString("card_length");
            if (!TextUtils.isEmpty(cardLen) && InputValidator.isNumeric(cardLen)) {
                this.selectedBank.setCardLength(Integer.valueOf(cardLen).intValue());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, and readIntentData runs last because it writes
        // the hint into cardNoEdit.
        setContentView(AppResources.LayoutRes.agg_activity_find_pwd_bind);
        setTitle(AppResources.StringRes.agg_find_pwd);
        this.merchantSession = SessionManager.getAccountInfo(this);
        initViews();
        bindListeners();
        readIntentData();
    }

    private void bindListeners() {
        setBackListener(new BankListLoader(this));
        // Only the card-number field gets the watcher and editor-action listener; the name and ID
        // fields share the focus listener with it.
        this.cardNoEdit.addTextChangedListener(this.cardNoWatcher);
        this.cardNoEdit.setOnEditorActionListener(this.editorActionListener);
        this.cardNoEdit.setOnFocusChangeListener(this.focusListener);
        this.usernameEdit.setOnFocusChangeListener(this.focusListener);
        this.idCardEdit.setOnFocusChangeListener(this.focusListener);
        this.usernameInfoIcon.setOnClickListener(this);
        this.idCardInfoIcon.setOnClickListener(this);
        this.validityInfoIcon.setOnClickListener(this);
        this.cvv2InfoIcon.setOnClickListener(this);
        this.validityText.setOnClickListener(this);
        this.bankInfoIcon.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.obtainSmsButton.setOnClickListener(this);
        this.serviceProtocolText.setOnClickListener(this);
    }

    /**
     * Any real change resets smsSent, empties phone and code, and stops the countdown, so an SMS
     * sent for an earlier card cannot be confirmed against a new one.
     */
    final void onCardNoChanged(String raw) {
        String cardNo = raw.replace(" ", "");
        if (this.lastCardNo.equals(cardNo)) {
            return;
        }
        this.lastCardNo = cardNo;
        this.smsSent = false;
        this.phoneEdit.setText("");
        this.verifyCodeEdit.setText("");
        cancelSmsCountdown();
        // With no bank list, selectedBank (from the bound card or an earlier response) decides. A
        // length of 0 skips the length test; for a stored length of 16, a 15-digit entry gives the
        // invalid-card toast.
        if (this.bankItems == null || this.bankItems.size() <= 0) {
            if (this.selectedBank == null) {
                return;
            }
            if (this.selectedBank.getCardLength() == 0 || cardNo.length() == this.selectedBank.getCardLength()) {
                if (checkCardNo(cardNo)) {
                    showFormFields();
                    return;
                }
                return;
            } else {
                ToastUtil.show(this, "请输入有效的银行卡号", 0);
                return;
            }
        }
        // The first bank whose card length equals the input wins; if none matches, selectedBank
        // keeps its earlier value, which may be null.
        for (int i = 0; i < this.bankItems.size(); i++) {
            BankItem item = this.bankItems.get(i);
            if (cardNo.length() == item.getCardLength()) {
                this.selectedBank = item;
                break;
            }
        }
        // Without a bound card any number is looked up; with one, checkCardNo must first pass,
        // using bankCode from the previous response.
        if (this.selectedBank != null && (this.boundCard == null || checkCardNo(cardNo))) {
            requestBankInfo(cardNo, true);
            return;
        }
        ToastUtil.show(this, "请输入有效的已绑银行卡卡号", 0);
    }

    /**
     * Sends card number, user and partner ids, session token and pay type; flag_query is "0" for a
     * query and "1" otherwise. A JSONException is only logged, and the request still goes out with
     * the fields added so far.
     */
    private void queryBankInfo(String cardNo, boolean isQuery) {
        JSONObject content = new JSONObject();
        try {
            content.put("card_no", cardNo);
            content.put("oid_userno", this.merchantSession.oidUserNo);
            content.put("oid_partner", this.merchantSession.oidPartner);
            content.put("token", SessionManager.getToken(this));
            content.put("flag_query", isQuery ? "0" : "1");
            content.put("pay_type", PayTypeUtils.getPayType(AccountInfo.payType));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The task is kept in queryTask so requestBankInfo can spot a duplicate or cancel it, and
        // resetForm can cancel it.
        this.queryTask = (BankInfoTask) new BankListTask(this, this, isQuery, cardNo).execute(content);
    }

    /**
     * For a bound card, the hint shows bank name, card type text and the stored cardNo, and
     * selectedBank is seeded from it so length checks work before any lookup.
     */
    private void readIntentData() {
        this.boundCard = (BankCard) getIntent().getParcelableExtra("bankcard");
        if (this.boundCard != null) {
            String cardTypeStr = "1".equals(this.boundCard.cardType) ? "信用卡" : "借记卡";
            String hint = this.boundCard.bankName + " " + cardTypeStr + "(" + this.boundCard.cardNo + ")";
            this.cardNoEdit.setHint(hint);
            this.selectedBank = new BankItem();
            this.selectedBank.setBankName(this.boundCard.bankName);
            this.selectedBank.setBankCode(this.boundCard.bankCode);
            this.selectedBank.setCardType(this.boundCard.cardType);
            String cardLen = this.boundCard.cardLength;
            if (!TextUtils.isEmpty(cardLen) && InputValidator.isNumeric(cardLen)) {
                this.selectedBank.setCardLength(Integer.valueOf(cardLen).intValue());
            }
        }
        this.screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // For example, a 1920-pixel-high display gives a threshold of 640.
        this.keyboardThreshold = this.screenHeight / 3;
    }

    /**
     * Extracts the last four digits, only for numbers longer than 10 characters; a 16-digit number
     * ending 1234 gives "1234", while 10 or fewer digits fail with a toast.
     */
    private boolean checkCardNo(String cardNo) {
        String last4 = "";
        if (cardNo.length() > 10) {
            last4 = cardNo.substring(cardNo.length() - 4, cardNo.length());
        }
        if (TextUtils.isEmpty(last4)) {
            ToastUtil.show(this, "请输入有效的银行卡号", 0);
            return false;
        }
        if (this.selectedBank == null) {
            ToastUtil.show(this, "系统繁忙，请稍候重试", 0);
            return false;
        }
        // A bound card passes only when bank code, last four digits and card type all match.
        if (this.boundCard != null) {
            if (this.boundCard.bankCode.equals(this.bankCode) && this.boundCard.cardNo.equals(last4) && this.boundCard.cardType.equals(this.selectedBank.getCardType())) {
                return true;
            }
            ToastUtil.show(this, "请输入有效的已绑银行卡卡号", 0);
            return false;
        }
        // Without a bound card, a number passes when the "binded_bankcards" list is absent or
        // empty, and fails if any entry matches its bank code, last four digits and type.
        ArrayList<BankCard> bankcards = getIntent().getParcelableArrayListExtra("binded_bankcards");
        if (bankcards == null || bankcards.size() <= 0) {
            return true;
        }
        for (int i = 0; i < bankcards.size(); i++) {
            String boundNo = bankcards.get(i).cardNo;
            String boundCode = bankcards.get(i).bankCode;
            String boundType = bankcards.get(i).cardType;
            if (boundCode.equals(this.bankCode) && last4.equals(boundNo) && boundType.equals(this.selectedBank.getCardType())) {
                ToastUtil.show(this, "请输入有效的银行卡号", 0);
                return false;
            }
        }
        return true;
    }

    /**
     * A missing or wrong-length bankParams is replaced by the type default; with no selectedBank
     * either, nothing is shown. Name and ID rows are always shown, while phone, CVV2 and expiry
     * depend on the flags.
     */
    private void showFormFields() {
        if (TextUtils.isEmpty(this.bankParams) || this.bankParams.length() != 8) {
            if (this.selectedBank == null) {
                return;
            }
            this.bankParams = "0".equals(this.selectedBank.getCardType()) ? "11011001" : "11011111";
        }
        this.usernameLayout.setVisibility(View.VISIBLE);
        this.idCardLayout.setVisibility(View.VISIBLE);
        if (this.clearInputOnShow) {
            this.usernameEdit.setText("");
            this.idCardEdit.setText("");
        }
        // bank_para flags: position 4 = phone, 5 = CVV2, 6 = expiry date
        if ('1' == this.bankParams.charAt(4)) {
            this.phoneLayout.setVisibility(View.VISIBLE);
            this.phoneEdit.setText("");
        } else {
            this.phoneLayout.setVisibility(View.GONE);
        }
        if ('1' == this.bankParams.charAt(5)) {
            this.cvv2Layout.setVisibility(View.VISIBLE);
            this.cvv2Edit.setText("");
            this.cvv2Enabled = true;
        } else {
            this.cvv2Layout.setVisibility(View.GONE);
            this.cvv2Enabled = false;
        }
        if ('1' == this.bankParams.charAt(6)) {
            this.cardValidityLayout.setVisibility(View.VISIBLE);
            // Showing the expiry row resets it to the current month and year, discarding any
            // earlier pick.
            this.expiryYear = CardUtils.getCurrentYear();
            this.expiryMonth = CardUtils.getCurrentMonth();
            this.validityText.setText(this.expiryMonth + "月/" + this.expiryYear + "年");
            this.validityEnabled = true;
        } else {
            this.cardValidityLayout.setVisibility(View.GONE);
            this.validityEnabled = false;
        }
        // The code row, agreement row and next button are always revealed last, and formVisible
        // records that the form is open.
        this.verifyCodeLayout.setVisibility(View.VISIBLE);
        this.verifyCodeEdit.setText("");
        this.serviceProtocolLayout.setVisibility(View.VISIBLE);
        this.nextButton.setVisibility(View.VISIBLE);
        this.clearInputOnShow = false;
        this.formVisible = true;
    }

    /**
     * All three explanation dialogs pass the same dialogClickListener, and each differs only in
     * its message and title resources.
     */
    private void showCardholderExplain() {
        DialogFactory.createDialog(this, AppResources.StringRes.agg_cardholder_explain, null, this.dialogClickListener, AppResources.StringRes.agg_cardholder_explain_title);
    }

    private void showValidityExplain() {
        DialogFactory.createDialog(this, AppResources.StringRes.agg_validity_explain, null, this.dialogClickListener, AppResources.StringRes.agg_validity_explain_title);
    }

    private void showCvv2Explain() {
        DialogFactory.createDialog(this, AppResources.StringRes.agg_CVV2_explain, null, this.dialogClickListener, AppResources.StringRes.agg_CVV2_explain_title);
    }

    /**
     * Opens the picker at the stored month and year.
     */
    private void showValidityPicker() {
        DateSelectDialog.showDateSelect(this, this.expiryYear, this.expiryMonth, new MonthYearPickListener(this));
    }

    /**
     * Runs on the SMS button. It validates the form, then sends the card number and phone with
     * spaces removed, the stored name and ID with id_type "0", and vali_date and cvv2 only when
     * their flags are on.
     */
    private void submitBind() {
        if (!checkInputs()) {
            return;
        }
        JSONObject content = new JSONObject();
        try {
            content.put("oid_partner", this.merchantSession.oidPartner);
            content.put("token", SessionManager.getToken(this));
            content.put("oid_userno", this.merchantSession.oidUserNo);
            content.put("card_no", this.cardNoEdit.getText().toString().replace(" ", ""));
            content.put("bind_mob", this.phoneEdit.getText().toString().replace(" ", ""));
            content.put("acct_name", this.holderName);
            content.put("id_type", "0");
            content.put("id_no", this.idNumber);
            if (this.validityEnabled) {
                content.put("vali_date", ExpiryFormatter.format(this.expiryMonth, this.expiryYear));
            }
            if (this.cvv2Enabled) {
                content.put("cvv2", this.cvv2Edit.getText().toString().trim());
            }
            // Without selectedBank the request is dropped, because pay_type depends on its card
            // type.
            if (this.selectedBank == null) {
                ToastUtil.show(this, "系统繁忙，请稍候重试", 0);
                return;
            } else {
                content.put("pay_type", PayTypeUtils.getPayType(AccountInfo.payType, this.selectedBank.getCardType()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new SmsSendTask(this, this, AppResources.StringRes.agg_processing).execute(content);
        // The countdown starts as soon as the task is launched, not when it finishes, and its
        // listener is reattached on each send.
        if (this.smsCountdown != null) {
            this.smsCountdown.setListener(new CountDownCallback(this));
            this.smsCountdown.start();
        }
    }

    /**
     * Runs on the next button and sends the SMS token held by SessionManager with the trimmed
     * code; every check lives in checkVerifyCode.
     */
    private void submitVerifyCode() {
        if (!checkVerifyCode()) {
            return;
        }
        JSONObject content = new JSONObject();
        try {
            content.put("oid_partner", this.merchantSession.oidPartner);
            content.put("token", SessionManager.getToken(this));
            content.put("oid_userno", this.merchantSession.oidUserNo);
            content.put("sms_token", SessionManager.getSmsToken(this));
            content.put("verify_code", this.verifyCodeEdit.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new SmsVerifyTask(this, this, AppResources.StringRes.agg_processing).execute(content);
    }

    /**
     * The card must have 13 to 19 characters after spaces are removed. Only rows currently visible
     * (visibility 0) are checked, so fields hidden by the bank flags are skipped.
     */
    private boolean checkInputs() {
        String cardNo = this.cardNoEdit.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(cardNo) || cardNo.length() < 13 || cardNo.length() > 19) {
            ToastUtil.show(this, "请输入有效的银行卡号", 0);
            return false;
        }
        if (this.usernameLayout.getVisibility() == 0) {
            String uname = this.usernameEdit.getText().toString().replace(" ", "");
            // Input containing '*' keeps the earlier holderName, so a masked entry passes only if
            // an unmasked one was stored before.
            if (!uname.contains("*")) {
                this.holderName = uname;
            }
            if (TextUtils.isEmpty(this.holderName) || !InputValidator.isValidName(this.holderName)) {
                ToastUtil.show(this, "请输入正确的姓名", 0);
                return false;
            }
        }
        if (this.idCardLayout.getVisibility() == 0) {
            String idCardInput = this.idCardEdit.getText().toString().replace(" ", "");
            if (!idCardInput.contains("*")) {
                this.idNumber = idCardInput;
            }
            if (TextUtils.isEmpty(this.idNumber) || !IdCardValidator.isValid(this.idNumber)) {
                ToastUtil.show(this, "请输入正确的证件号码", 0);
                return false;
            }
        }
        if (this.phoneLayout.getVisibility() == 0) {
            String phone = this.phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone) || !InputValidator.isValidPhone(phone)) {
                ToastUtil.show(this, "请输入正确的手机号", 0);
                return false;
            }
        }
        if (this.cvv2Layout.getVisibility() == 0) {
            // CVV2 is checked only for exactly three characters once spaces are removed.
            String cvv2 = this.cvv2Edit.getText().toString().replace(" ", "");
            if (TextUtils.isEmpty(cvv2) || cvv2.length() != 3) {
                ToastUtil.show(this, "请输入正确的CVV2", 0);
                return false;
            }
        }
        return true;
    }

    /**
     * Checks run in order: an SMS must have been requested, the form must pass checkInputs, a
     * visible code must have at least four characters ("123" fails), and a visible agreement row
     * must be checked.
     */
    private boolean checkVerifyCode() {
        if (!this.smsSent) {
            ToastUtil.show(this, "请先获取短信验证码", 0);
            return false;
        }
        if (!checkInputs()) {
            return false;
        }
        if (this.verifyCodeLayout.getVisibility() == 0) {
            String code = this.verifyCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtil.show(this, "请输入短信验证码", 0);
                return false;
            }
            if (code.length() < 4) {
                ToastUtil.show(this, "短信验证码最小长度为4位", 0);
                return false;
            }
        }
        if (this.serviceProtocolLayout.getVisibility() != 0 || this.agreeCheckBox.isChecked()) {
            return true;
        }
        ToastUtil.show(this, "请同意服务协议", 0);
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 finishing with RESULT_OK passes OK up to the caller and closes this
        // screen.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Both the name and ID info icons open the same cardholder explanation.
        if (AppResources.Id.iv_username_info == v.getId() || AppResources.Id.iv_idcard_info == v.getId()) {
            showCardholderExplain();
            return;
        }
        if (AppResources.Id.iv_validity_info == v.getId()) {
            showValidityExplain();
            return;
        }
        if (AppResources.Id.iv_cvv2_info == v.getId()) {
            showCvv2Explain();
            return;
        }
        if (AppResources.Id.tv_validity == v.getId()) {
            showValidityPicker();
            return;
        }
        if (AppResources.Id.bt_obtain_sms == v.getId()) {
            submitBind();
        } else if (AppResources.Id.bt_next == v.getId()) {
            submitVerifyCode();
        } else if (AppResources.Id.tv_service_protocol == v.getId()) {
            // The protocol viewer receives bankCode from the latest response, which stays null
            // until one arrives.
            new BankProtocolViewer(this, this.bankCode).show();
        }
    }

    /**
     * Hides every bank and cardholder row and the next button, cancels any pending lookup, and
     * clears both dedupe keys so the same card can be looked up again. bankParams and selectedBank
     * are left as they were.
     */
    final void resetForm() {
        this.bankBelongLayout.setVisibility(View.GONE);
        this.bankSelectLayout.setVisibility(View.GONE);
        this.usernameLayout.setVisibility(View.GONE);
        this.idCardLayout.setVisibility(View.GONE);
        this.cardValidityLayout.setVisibility(View.GONE);
        this.cvv2Layout.setVisibility(View.GONE);
        this.phoneLayout.setVisibility(View.GONE);
        this.verifyCodeLayout.setVisibility(View.GONE);
        this.serviceProtocolLayout.setVisibility(View.GONE);
        this.nextButton.setVisibility(View.GONE);
        this.formVisible = false;
        if (this.queryTask != null) {
            this.queryTask.cancel(true);
            this.queryTask = null;
        }
        this.lastCheckedCardNo = "";
        this.lastSmsSendCardNo = "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callback does not keep firing once the activity is gone.
        cancelSmsCountdown();
    }

    final void cancelSmsCountdown() {
        if (this.smsCountdown != null && !this.smsCountdown.isFinished()) {
            this.smsCountdown.cancel();
        }
    }

    /**
     * Skips the call when the same card is already in flight, or when it matches the last key for
     * this mode. Otherwise it cancels the older task first, so only the newest lookup keeps
     * running.
     */
    public void requestBankInfo(String cardNo, boolean isQuery) {
        if (this.queryTask != null && this.queryTask.cardNo.equals(cardNo)) {
            return;
        }
        if (!isQuery && this.lastCheckedCardNo != null && this.lastCheckedCardNo.equals(cardNo)) {
            return;
        }
        if (isQuery && this.lastSmsSendCardNo != null && this.lastSmsSendCardNo.equals(cardNo)) {
            return;
        }
        if (this.queryTask != null) {
            this.queryTask.cancel(true);
            this.queryTask = null;
        }
        queryBankInfo(cardNo, isQuery);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The layout shrinking by more than the threshold means the keyboard opened, and that is
        // ignored. Zero bottoms are skipped on either side; with a 640 threshold, growing from
        // 1000 to 1900 (900 more) counts as a close.
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > this.keyboardThreshold) {
            return;
        }
        // layout grew by more than a third of the screen: the soft keyboard was hidden
        if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > this.keyboardThreshold && this.keyboardWatch) {
            onCardNoChanged(this.cardNoEdit.getText().toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity on the root layout so onLayoutChange sees each later layout
        // pass.
        this.rootLayout.addOnLayoutChangeListener(this);
    }
}
