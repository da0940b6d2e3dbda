/*
 * Sets a new payment password that the user types twice. Tapping next reads both fields, validates
 * them in checkPwd, and only then sends partner, user, session token, SMS token and the
 * RSA-encrypted new password to ResetPwdTask. The back control is given a PwdSetWatcher.
 */
package com.garvira.pay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garvira.pay.AppResources;
import com.garvira.pay.AppResources.Id;
import com.garvira.pay.AppResources.StringRes;
import com.garvira.pay.model.AccountInfo;
import com.garvira.pay.util.ExpiryFormatter;
import com.garvira.pay.util.RsaUtil;
import com.garvira.pay.util.ToastUtil;
import com.garvira.pay.util.session.SessionManager;
import com.garvira.pay.widget.InputEditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付密码修改界面
 *
 */

public class PayPwdSetActivity extends BaseActivity implements View.OnClickListener{
	
	private AccountInfo accountInfo;
	private EditText pwdEdit;
	private EditText pwdAgainEdit;
	private Button nextButton;
	
	 protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // 加载布局文件
	        setContentView(AppResources.LayoutRes.agg_activity_pay_pwd_set);
	        // 设置标题栏名称
			setTitle(StringRes.agg_pay_pwd_reset);
	        // 获取账户信息
	        accountInfo = SessionManager.getAccountInfo(this);
	        // 初始化views
	        initViews();
	        // 设置监听器
	        setListeners();
	 }
	 
	 // 初始化views
	 private void initViews(){
		pwdEdit = (InputEditText) findViewById(Id.et_pwd_pay);
		pwdAgainEdit = (InputEditText) findViewById(Id.et_pwd_pay_again);
		nextButton = (Button) findViewById(AppResources.Id.bt_next);
	 }
	 
	/**
	 * Checks run in order and the first failure wins: empty, mismatch, length outside 6–20, all
	 * the same digit, then sequential digits. For example "12345" twice gives the length message,
	 * and "111111" passes the length check but fails the same-digit check. On failure a short
	 * toast is shown and false is returned.
	 */
	private boolean checkPwd(String pwd, String pwdAgain) {
		String toastMessage = null;
		if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdAgain)) {
			// An empty field reports the length rule rather than a separate "required" message.
			toastMessage = "密码长度为6-20位";
		} else if (!pwd.equals(pwdAgain)) { // 两次输入密码不一致
			toastMessage = "两次输入密码不一致";
		} else if (pwd.length() < 6 || pwd.length() > 20) { // 密码长度不对
			toastMessage = "密码长度为6-20位";
		} else if(ExpiryFormatter.isSameDigits(pwd)){ //密码不可以是相同的纯数字
			toastMessage = "密码不可以设置成相同的纯数字";
		}else if (ExpiryFormatter.isSequentialDigits(pwd)) { //密码不可以是连续的数字串
			toastMessage = "密码不可以设置成连续的数字串";
		} else {
			return true;
		}
		ToastUtil.show(this, toastMessage, Toast.LENGTH_SHORT);
		return false;
	}
	 
	 private void setListeners() {
	    	// 为返回按钮添加监听器
	    	setBackListener(new PwdSetWatcher(this));
	    	nextButton.setOnClickListener(this);
	 }
	 
	private void submit() {
		// Validation sees the trimmed text, but encryptPwd reads the field again and removes every
		// space. For example, "123 456" is checked as seven characters and encrypted as "123456".
		String pwd = pwdEdit.getText().toString().trim();
		String pwdAgain = pwdAgainEdit.getText().toString().trim();
		if (!checkPwd(pwd, pwdAgain)) {
			return;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("oid_partner", accountInfo.oidPartner);
			jsonObject.put("oid_userno", accountInfo.oidUserNo);
			jsonObject.put("token", SessionManager.getToken(this));
			// The SMS token is read from the session alongside the login token.
			jsonObject.put("sms_token", SessionManager.getSmsToken(this));
			// The encrypted value comes from a fresh read of pwdEdit, not from the pwd string that
			// checkPwd approved.
			jsonObject.put("pwd_pay_new", encryptPwd());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ResetPwdTask task = new ResetPwdTask(this, this,
				AppResources.StringRes.agg_processing);
		task.execute(jsonObject);
	}

	private String encryptPwd() {
		String inputPwd = pwdEdit.getText().toString().replace(" ", "");
		String encryptedPwd = "";
		try {
			// Uses the same key text as PayPwdActivity, split over string literals that are
			// joined; on any exception the empty string is returned.
			encryptedPwd = RsaUtil.encrypt(inputPwd,
							"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCSS/Di"
							+"wdCf/aZsxxcacDnooGph3d2JOj5GXWi+q3gznZauZjkNP8SKl3J2l"
							+"iP0O6rU/Y/29+IUe+GTMhMOFJuZm1htAtKiu5ekW0GlBMWxf4FPkYl"
							+"QkPE0FtaoMP3gYfh+OwI+fIRrpW3ySn3mScnc6Z700nU/VYrRkfcS"
							+"CbSnRwIDAQAB");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptedPwd;
	}
	 
	@Override
	public void onClick(View v) {
		if (v.getId() == Id.bt_next) {
			// 点击“确定”操作
			submit();
		}
	}
}
