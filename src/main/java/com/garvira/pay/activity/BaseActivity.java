/*
 * Shared base for the pay screens: it puts title text into the layout's own title view when there
 * is one, wires a back handler, and opens the result screen. startResultActivity launches
 * ResultActivity with request code 2. When that request comes back with RESULT_OK,
 * onActivityResult passes RESULT_OK on and finishes the screen, except in PayListActivity. A
 * permission request with code 2 that is refused or returns no results leads to a PermissionDialog
 * being constructed.
 */
package com.garvira.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garvira.pay.AppResources;

public class BaseActivity extends Activity {
	/**
	 * Constructs a PermissionDialog for this activity; it is reached only from a refused or empty
	 * permission result for request code 2.
	 */
	private void showPermissionDeniedDialog() {
		new PermissionDialog(this);
	}

	public void setBackListener(View.OnClickListener listener) {
		// Does nothing unless the layout has title_back; the listener goes on both that view and
		// the bt_title_back button, so a tap on either runs it.
		android.view.View title = findViewById(AppResources.Id.title_back);
		if (title != null) {
			title.setVisibility(View.VISIBLE);
			title.setOnClickListener(listener);
			Button bt_back = (Button) findViewById(AppResources.Id.bt_title_back);
			bt_back.setOnClickListener(listener);

		}
	}

	/**
	 * Sends result_type 1 and the message; request code 2 is what onActivityResult matches to
	 * close this screen afterwards.
	 */
	public void startResultActivity(String ret_msg) {
		Intent intent = new Intent();
		intent.setClass(this, ResultActivity.class);
		intent.putExtra("result_type", 1);
		intent.putExtra("ret_msg", ret_msg);
		startActivityForResult(intent, 2);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// PayListActivity stays open after the result screen returns RESULT_OK; any other subclass
		// returns RESULT_OK to its own caller and finishes.
		if (!(this instanceof PayListActivity))
			if (requestCode == 2
					&& resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case 2:
			// An empty grantResults array comes back when the request is interrupted, so it counts
			// as a denial; only the first permission's result is checked.
			if (null == grantResults || grantResults.length == 0
					|| grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				showPermissionDeniedDialog();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void setTitle(int titleId) {
		android.view.View title = findViewById(AppResources.Id.title_text);
		// Falls back to the window title when the layout has no TextView with the title_text id.
		if (title == null || !(title instanceof TextView)) {
			super.setTitle(titleId);
		} else {
			((TextView) title).setText(titleId);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		android.view.View title_view = findViewById(AppResources.Id.title_text);
		if (title_view == null || !(title_view instanceof TextView)) {
			super.setTitle(title);
		} else {
			((TextView) title_view).setText(title);
		}
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}
}
