/*
 * Shows one web page in a WebView, loading the URL from the launching intent's "urlItem" extra
 * after a connectivity check, and swapping in an error layout with a retry button when offline or
 * when the page title signals an error. Page scripts reach the activity through a JavaScript
 * object named "PGFinance": it returns session, version and order data as JSON, records page
 * status, opens native screens and toggles whether back is allowed. The activity answers the page
 * by running callPGJS in it. File inputs are served by camera or video capture after a runtime
 * permission request; the pending callback sits in a field until onActivityResult answers or
 * clears it. Back presses and EventBus Size events both choose between finishing and reopening the
 * order list, based on the entrance extra and the last reported page status.
 */
package com.evnotor.home.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotor.home.R;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.base.MainActivity;
import com.evnotor.home.entity.CommonDialog;
import com.evnotor.home.entity.webViewEntities.WebViewCommonEntity;
import com.evnotor.home.entity.webViewEntities.WebViewFinanceEntity;
import com.evnotor.home.entity.webViewEntities.WebViewJumpToNativePagesEntity;
import com.evnotor.home.entity.webViewEntities.WebViewParamsEntity;
import com.evnotor.home.event.ShareInfo;
import com.evnotor.home.event.Size;
import com.evnotor.home.mine.order.MyHomeOrderActivity;
import com.evnotor.home.utils.AppActivityManager;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.IntentNavigator;
import com.evnotor.home.utils.JsonUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;

import online.bellenex.CityPicker.util.ToastUtils;
import online.bellenex.DensityUtils;
import online.bellenex.DeviceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with EventBus in onCreate and unregisters in onDestroy, so Size events reach this
 * activity only while it exists.
 */
public class CommonWebViewActivity extends BaseActivity {

	@BindView(R.id.myProgressBar)
	ProgressBar myProgressBar;
	@BindView(R.id.webview)
	WebView webview;
	@BindView(R.id.Midtittle)
	TextView Midtittle;
	@BindView(R.id.shareButt)
	TextView shareButt;
	@BindView(R.id.toolBar)
	Toolbar toolBar;
	@BindView(R.id.image_error)
	ImageView imageError;
	@BindView(R.id.error_text)
	TextView errorText;
	@BindView(R.id.requestData)
	Button requestData;
	@BindView(R.id.centertext)
	TextView centertext;
	@BindView(R.id.error_layout)
	RelativeLayout errorLayout;
	@BindView(R.id.backButton)
	ImageView backButton;
	private boolean finishing = false;
	/**
	 * Set from the page through canBack. When false, the next back press goes to the page as
	 * callPGJS('1000') instead of leaving.
	 */
	private boolean canGoBack = true;
	// webView入口来源
	public static final String ENTRANCE_KEY = "ENTRANCE";
	/**
	 * Defaults to 0 when the extra is absent. That matches no ENTRANCE_ constant, so back presses
	 * and Size events take the plain finish() path.
	 */
	private int entrance;
	// webView嵌入订单
	public static final int ENTRANCE_HOME_ORDER = 201;
	public static final int ENTRANCE_SECOND = 202;
	public static final int ENTRANCE_THIRD = 203;
	/**
	 * Null when the intent has no "orderNo" extra; copied into commonEntity.orderId, which the
	 * page reads through getParamsFromNative.
	 */
	private String orderNo;
	/**
	 * Last status parsed by pageStatus. It stays null until the page reports one, and while null,
	 * back presses from the home-order entrance simply finish.
	 */
	private WebViewFinanceEntity financeEntity;
	@BindView(R.id.backgroundFrameLayout)
	FrameLayout backgroundFrameLayout;

	/**
	 * At most one pending chooser callback of each kind is held. A new request first answers the
	 * old one with null so the page is not left waiting.
	 */
	private ValueCallback<Uri> fileCallback;
	private ValueCallback<Uri[]> filePathCallback;
	/**
	 * These request codes tell onActivityResult whether the camera or the recorder produced the
	 * result.
	 */
	private static final int REQUEST_CODE_IMAGE = 101;
	private static final int REQUEST_CODE_VIDEO = 102;
	/**
	 * Output location handed to the camera. It is delivered to the page on a successful
	 * REQUEST_CODE_IMAGE result, because the camera's result intent is not read.
	 */
	private Uri cameraImageUri;

	@BindView(R.id.rl_root)
	RelativeLayout rlRoot;
	@BindView(R.id.close)
	ImageView close;

	/**
	 * Built on first use, reused for later denials, and dismissed in onDestroy.
	 */
	private CommonDialog permissionDialog;
	/**
	 * Created at field initialisation so it exists before onCreate sets orderId; sent to the page
	 * as the argument member of getParamsFromNative.
	 */
	private WebViewCommonEntity commonEntity = new WebViewCommonEntity();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_common_webview);

		// Must run before any view field is touched; resetPushAlias and loadPageOrShowError both
		// use bound views.
		ButterKnife.bind(this);
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		// Keeps the keyboard closed at start and resizes the window when it opens, so focused page
		// inputs are not covered.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 获取webView入口来源
		entrance = getIntent().getIntExtra(ENTRANCE_KEY, 0);
		// 获取orderNo
		orderNo = getIntent().getStringExtra("orderNo");
		commonEntity.orderId = orderNo;

		// Settings, clients and the JavaScript object are installed before the first loadUrl, so
		// the first page already sees PGFinance.
		resetPushAlias();

		loadPageOrShowError();
	}

	private boolean hasPendingRequest = false;
	private int pendingState = 0;

	/**
	 * Reads the URL from the intent on every call, so a retry reloads the same address. When
	 * offline, it hides the WebView and arms the retry button; there is no polling, so recovery
	 * waits for a tap.
	 */
	private void loadPageOrShowError() {
		String url = getIntent().getStringExtra("urlItem");

		if (isNetworkAvailable()) {
			webview.loadUrl(url);
		} else {
			errorLayout.setVisibility(View.VISIBLE);
			webview.setVisibility(View.GONE);
			requestData.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					resetPushAlias();
					loadPageOrShowError();
				}
			});
		}
	}

	/**
	 * Looks only at the active network. A missing connectivity service or no active network counts
	 * as offline; reaching the target host is not checked.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
	}


	@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
	private void resetPushAlias() {
		webview.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);

		WebSettings webSettings = webview.getSettings();
		webview.setBackgroundColor(ContextCompat.getColor(mContext, R.color.my_home_bg));
		String userAgentString = webSettings.getUserAgentString();
		String agentString = userAgentString + ";MicroMessenger";
		webSettings.setUserAgentString(agentString);
		webSettings.setDefaultTextEncodingName("gb2312");
		// JavaScript must be on for the PGFinance object and the callPGJS calls to work.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webSettings.setAllowFileAccess(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Every load bypasses the cache, so with no connection a page cannot be served from
		// earlier visits.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// Support DOM Storage
		webSettings.setDomStorageEnabled(true);

		webSettings.setBlockNetworkImage(false);
		// setMixedContentMode and its constants exist from API 21, hence the version guard.
		if (Build.VERSION.SDK_INT >= 21) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		setupWebClients();
		addJavascriptBridge();
	}

	private void addJavascriptBridge() {
		// Page scripts see this object as window.PGFinance; only its @JavascriptInterface methods
		// can be called from JavaScript.
		webview.addJavascriptInterface(new WebJsInterface(mContext), "PGFinance");
	}

	/**
	 * Receives Size events on the main thread. A height of 6022 closes the page: from the
	 * home-order entrance it finishes everything except MainActivity, posts a ShareInfo with a
	 * fixed title and opens MyHomeOrderActivity at page 0; otherwise it just finishes. Any other
	 * height passes the width to the page, e.g. width 3 runs callPGJS('3').
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void financeEvent(Size item) {
		if (null != item) {
			if (item.height == 6022) {
				if (entrance == ENTRANCE_HOME_ORDER) {
					AppActivityManager.getInstance().finishAllExcept(MainActivity.class);
					ShareInfo info = new ShareInfo();
					info.title = "我家";
					EventBus.getDefault().post(info);

					startActivity(new Intent(CommonWebViewActivity.this, MyHomeOrderActivity.class).putExtra("page", 0));
				} else {
					finish();
				}
			} else {
				String url = "javascript:  callPGJS('" + item.width + "')";
				webview.loadUrl(url);
			}
		}
	}


	private void setupWebClients() {
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(webView, request, error);
			}

			@Override
			public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
				super.onReceivedHttpError(webView, request, errorResponse);
			}

			@Override
			public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the request, so such pages do not load.
				handler.cancel();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// An error layout already shown by onReceivedTitle or the offline path is left in
				// place. The null checks cover callbacks that arrive after fields are cleared.
				if (null != errorLayout && errorLayout.getVisibility() == View.VISIBLE) {
					return;
				}
				if (null != webview) {
					webview.setVisibility(View.VISIBLE);
				}
				if (null != errorLayout) {
					errorLayout.setVisibility(View.GONE);
				}
			}

		});
		webview.setWebChromeClient(new WebChromeClient() {

			// Overwritten by each onShowFileChooser call and read later, when the permission
			// result arrives.
			private String[] acceptTypes;

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				if (CommonWebViewActivity.this.filePathCallback != null) {
					CommonWebViewActivity.this.filePathCallback.onReceiveValue(null);
					CommonWebViewActivity.this.filePathCallback = null;
				}
				if (Build.VERSION.SDK_INT >= 21) {
					acceptTypes = fileChooserParams.getAcceptTypes();
				}
				CommonWebViewActivity.this.filePathCallback = filePathCallback;
				// RxPermissions emits a single true only when all four permissions are granted;
				// any denial gives false.
				new RxPermissions(CommonWebViewActivity.this).request(Manifest.permission.CAMERA,
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(@NonNull Boolean aBoolean) throws Exception {
						onPermissionResult(aBoolean);
					}

					public void onPermissionResult(@NonNull Boolean aBoolean) throws Exception {
						if (aBoolean) {
							if (joinStrings(acceptTypes).equals("image/*")) {
								openCamera();
							} else if (joinStrings(acceptTypes).equals("video/*")) {
								openVideoRecorder();
							} else {
								CommonWebViewActivity.this.filePathCallback.onReceiveValue(null);
								CommonWebViewActivity.this.filePathCallback = null;
							}
						} else {
							showCameraPermissionDialog();
							CommonWebViewActivity.this.filePathCallback.onReceiveValue(null);
							CommonWebViewActivity.this.filePathCallback = null;
						}
					}
				});


				return true;
			}

			//扩展浏览器上传文件
			protected void openFileChooserCompat(ValueCallback<Uri> valueCallback, final String acceptType, String capture) {
				if (fileCallback != null) {
					fileCallback.onReceiveValue(null);
					fileCallback = null;
				}
				fileCallback = valueCallback;

				ToastUtils.show(CommonWebViewActivity.this, "openFileChooser=");

				new RxPermissions(CommonWebViewActivity.this).request(Manifest.permission.CAMERA,
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(@NonNull Boolean aBoolean) throws Exception {
						onPermissionResult(aBoolean);
					}

					public void onPermissionResult(@NonNull Boolean aBoolean) throws Exception {
						if (aBoolean) {

							if (acceptType.equals("image/*")) {
								openCamera();
							} else if (acceptType.equals("video/*")) {
								openVideoRecorder();
							}
						} else {
							showCameraPermissionDialog();
							fileCallback.onReceiveValue(null);
							fileCallback = null;
						}
					}
				});


			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar hides. Any lower value re-shows it if hidden, so the bar returns
				// for each new load.
				if (newProgress == 100) {
					myProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
				} else {
					if (myProgressBar.getVisibility() == View.GONE) {//开始加载网页时显示进度条
						myProgressBar.setVisibility(View.VISIBLE);
					}
					myProgressBar.setProgress(newProgress);//设置进度值
				}
				super.onProgressChanged(view, newProgress);
			}

			// 获取Web页中的标题
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// The check ignores case, so "Error" or "ERROR" also counts. A match, or the fixed
				// "page cannot be opened" phrase, is treated as a failed load; any other title
				// goes into the toolbar.
				if ((title.toLowerCase().contains("error"))
					|| (title.toLowerCase().contains("网页无法打开"))) {
					webview.setVisibility(View.GONE);
					errorLayout.setVisibility(View.VISIBLE);
					requestData.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							resetPushAlias();
							loadPageOrShowError();
						}
					});
				} else {
					Midtittle.setText(title);
				}

			}
		});
	}

	private void showCameraPermissionDialog() {
		// Builds the dialog once; later denials re-show the same instance.
		if (permissionDialog == null) {
			permissionDialog = new CommonDialog.Builder(this)
				.setTitle("无法使用相机")
				.setOneMessage("请尝试在手机应用权限管理中打开权限")
				.setDpOne(
					DensityUtils.dp2px(this, 16.0f),
					DensityUtils.dp2px(this, 12.0f),
					DensityUtils.dp2px(this, 16.0f),
					DensityUtils.dp2px(this, 27.0f))
				.setPositiveButton("知道了", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create();
			permissionDialog.show();
		} else {
			permissionDialog.show();
		}
	}

	public String joinStrings(String[] data) {
		StringBuilder sb = new StringBuilder();
		for (String temp : data) {
			sb.append(temp);
		}
		return sb.toString();
	}

	/**
	 * 打开相机
	 */
	private void openCamera() {
		Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The same file in the external storage root is reused, so each capture overwrites the one
		// before.
		File file = new File(Environment.getExternalStorageDirectory(), "test.jpg");
		cameraImageUri = Uri.fromFile(file);
		captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
		startActivityForResult(captureIntent, REQUEST_CODE_IMAGE);
	}

	/**
	 * 打开录像机
	 */
	private void openVideoRecorder() {
		Intent intent = new Intent();
		intent.setClass(this, VideoRecoderActivity.class);
		// onActivityResult reads the recorded file's path from this activity's "videoPath" result
		// extra.
		startActivityForResult(intent, REQUEST_CODE_VIDEO);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == REQUEST_CODE_IMAGE) {
				if (filePathCallback != null) {
					filePathCallback.onReceiveValue(new Uri[]{cameraImageUri});
					filePathCallback = null;
				}
				if (fileCallback != null) {
					fileCallback.onReceiveValue(cameraImageUri);
					fileCallback = null;
				}
			} else if (requestCode == REQUEST_CODE_VIDEO) {
				if (filePathCallback != null) {
					Uri uris[] = {Uri.fromFile(new File(data.getStringExtra("videoPath")))};

					filePathCallback.onReceiveValue(uris);
					filePathCallback = null;
				}
				if (fileCallback != null) {
					Uri uris = Uri.fromFile(new File(data.getStringExtra("videoPath")));
					fileCallback.onReceiveValue(uris);
					fileCallback = null;
				}
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			if (filePathCallback != null) {
				filePathCallback.onReceiveValue(null);
				filePathCallback = null;
			}
			if (fileCallback != null) {
				fileCallback.onReceiveValue(null);
				fileCallback = null;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webview != null) {
			// Detaches the WebView from its parent before destroying it, then nulls the field so
			// later client callbacks hit their null checks.
			ViewParent parent = webview.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(webview);
			}
			webview.loadUrl("");
			webview.removeAllViews();
			webview.destroy();
			webview = null;
		}
		if (permissionDialog != null) {
			permissionDialog.dismiss();
			permissionDialog = null;
		}
		EventBus.getDefault().unregister(this);
	}

	/**
	 * WebView calls these methods on its own background thread, not the main thread. They set
	 * fields, build JSON or hand off to IntentNavigator.
	 */
	public class WebJsInterface {

		Context context;

		WebJsInterface(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		// 将参数传到H5
		public String getParamsFromNative() {
			// Produces JSON holding the session id, the app version name, the fixed platform
			// "android" and commonEntity, which carries orderId.
			WebViewParamsEntity entity = new WebViewParamsEntity();
			entity.sessionId = AppPrefs.getSession();
			entity.v = DeviceUtils.getVersionName(getApplicationContext());
			entity.platform = "android";
			entity.argument = commonEntity;
			return JsonUtils.toJson(entity);
		}

		@JavascriptInterface
		// 接收H5传来的页面状态
		public void pageStatus(String argument) {
			// Malformed JSON is printed and ignored, so the previous financeEntity stays in
			// effect.
			try {
				financeEntity = JsonUtils.fromJson(argument, WebViewFinanceEntity.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		// 跳转到不同页面
		public void jumpToNativePages(String argument) {
			WebViewJumpToNativePagesEntity 	model = null;
			// If parsing fails or yields null, no navigation happens; the entrance value is passed
			// through to IntentNavigator.
			try {
				model = JsonUtils.fromJson(argument, WebViewJumpToNativePagesEntity.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (model != null) {
				IntentNavigator.jumpToNativePage(CommonWebViewActivity.this, model, entrance);
			}
		}

		@JavascriptInterface
		// 将是否能返回传到原生
		public void canBack(boolean isCanBack) {
			canGoBack = isCanBack;
		}
	}

	// 监听系统返回键
	@Override
	public void onBackPressed() {
		if (canGoBack) {
			if (entrance == ENTRANCE_HOME_ORDER) {
				if (financeEntity != null) {
					int pageNum = 0;
					switch (financeEntity.status) {
						case 1:
							pageNum = 1;
							break;
						case 2:
							pageNum = 0;
							break;
						case 3:
							pageNum = 2;
							break;
						default:
							pageNum = 0;
							break;
					}
					AppActivityManager.getInstance().finishAllExcept(MainActivity.class);
					ShareInfo info = new ShareInfo();
					info.title = "我家";
					EventBus.getDefault().post(info);

					startActivity(new Intent(CommonWebViewActivity.this, MyHomeOrderActivity.class).putExtra("page", pageNum));
				} else {
					finish();
				}
			} else {
				finish();
			}
		} else {
			// Reset first, so a second press leaves normally unless the page calls canBack(false)
			// again.
			canGoBack = true;
			String url = "javascript:  callPGJS('1000')";
			webview.loadUrl(url);
		}
	}

	@OnClick({R.id.backButton, R.id.shareButt})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.backButton:
				hideKeyboard();
				onBackPressed();
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		hideKeyboard();
	}
}
