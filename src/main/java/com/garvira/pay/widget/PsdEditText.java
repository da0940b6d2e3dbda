/*
 * A password field that swaps the system soft keyboard for its own KeyboardView in a PopupWindow
 * at the bottom of the activity window. A touch while no keyboard is showing rebuilds the popup,
 * shuffles the letter, symbol and digit keys with SecureRandom, hides the system input method and
 * shows the popup. It also scrolls the activity content when the keyboard would cover the field.
 * onKey inserts typed characters at the cursor and handles delete, case toggle, layout switching
 * and closing. Detaching or Back dismisses the popup and drops the keyboard references.
 */
package com.garvira.pay.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.garvira.pay.AppResources;
import com.garvira.pay.util.PayTypeUtils;

import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class PsdEditText extends InputEditText implements KeyboardView.OnKeyboardActionListener {
	private PopupWindow popupWindow;
	private KeyboardView keyboardView;
	private Keyboard mainKeyboard;// 主键盘,字母和数字
	private Keyboard symbolKeyboard;// 特殊字符键盘
	/**
	 * shuffleLetterKeys reassigns this field to the keyboard it shuffles, which is mainKeyboard,
	 * so after createKeyboardPopup both fields hold the same object.
	 */
	private Keyboard letterKeyboard;// 字母键盘

	/**
	 * 切换当前的键盘类型, true-特殊字符键盘,false-字母键盘
	 */
	private boolean symbolMode = false;
	/**
	 * 键盘字母大小写
	 */
	private boolean uppercase = false;

	/**
	 * Scroll distance in pixels computed by the last showKeyboard call; 50 only until the first
	 * computation.
	 */
	int keyboardOffset = 50;

	/**
	 * 获取状态栏高度
	 */
	public static int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		// Reads the status_bar_height resource id from the platform's internal R$dimen class by
		// reflection. Any failure, such as the class or field being absent, is caught and leaves
		// the height at 0.
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(o).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	public static int dpToPx(Context context, float dp) {
		final float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: 7 dp at density 1.5 is 10.5, plus 0.5
		// gives 11 instead of a truncated 10.
		return (int) (dp * density + 0.5f);
	}

	/**
	 * activity的window
	 */
	private Window window;
	private View decorView;
	/**
	 * The activity content view that showKeyboard scrolls; null before attach and after detach.
	 */
	View contentView;

	public PsdEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PsdEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView((context));
	}

	/**
	 * Searches only mainKeyboard, matching each key's first code; returns null when that keyboard
	 * has been cleared or no key matches.
	 */
	private Keyboard.Key findKeyByCode(final int code) {
		if (mainKeyboard != null) {
			final List<Keyboard.Key> keys = mainKeyboard.getKeys();
			int i = 0;
			for (final int l = keys.size(); i < l; i++) {
				final Keyboard.Key k = keys.get(i);
				if (k.codes[0] == code) {
					return k;
				}
			}
		}
		return null;
	}

	/**
	 * 随机重置数字键盘的值
	 */
	private void shuffleDigitKeys(Keyboard keyboard) {
		if (keyboard == null) {
			return;
		}
		final List<Keyboard.Key> keys = keyboard.getKeys();
		if (keys == null) {
			return;
		}
		// 0-9的数字
		List<Keyboard.Key> list = new ArrayList<Keyboard.Key>();
		// 最多取10个数字按键
		for (int i = 0, size = keys.size(); i < size; i++) {
			if (keys.get(i) == null || keys.get(i).label == null) {
				continue;
			}

			if (isDigit(keys.get(i).label.toString())) {
				list.add(keys.get(i));
				// Stops at ten keys, one per digit, so any further digit-labelled keys keep their
				// labels.
				if (list.size() == 10) {
					break;
				}
			}
		}

		// 键盘数量
		int leng = list.size();

		List<ShuffledKey> tempList = new ArrayList<ShuffledKey>();
		LinkedList<ShuffledKey> linkedList = new LinkedList<ShuffledKey>();

		for (int i = 0; i < leng; i++) {
			// Candidate codes start at 48, the character code of '0', so with ten keys the pool is
			// '0' to '9' with matching labels.
			linkedList.add(new ShuffledKey(this, 48 + i, "" + i));
		}
		// 随机获取数字,不重复
		SecureRandom random = new SecureRandom();

		int n = 0;
		for (int i = 0; i < leng; i++) {
			// Drawing an index from the shrinking pool and then removing that entry yields each
			// candidate once, in random order: with 3 keys the first draw is from 3, the next from
			// 2 and the last from 1.
			n = random.nextInt(leng - i);
			ShuffledKey shuffledKey = linkedList.get(n);

			tempList.add(new ShuffledKey(this, shuffledKey.getCode(), shuffledKey.getLabel()));

			// 清除已经被选中的记录
			linkedList.remove(n);
		}

		// 把随机到的数字重新赋给上面的数字按键列表
		for (int i = 0; i < list.size(); i++) {
			Keyboard.Key key = list.get(i);
			ShuffledKey temp = tempList.get(i);
			// Keys keep their place in the layout; only their label and first code change, which
			// is what moves the digits around.
			key.label = temp.getLabel();
			key.codes[0] = temp.getCode();
		}
	}

	private boolean isLetter(String ch) {
		String letters = "abcdefghijklmnopqrstuvwxyz";
		return letters.indexOf(ch.toLowerCase()) > -1;
	}

	/**
	 * Builds a fresh set of keyboards on each call, so every opening shows a new arrangement.
	 * mainKeyboard receives both the letter and the digit shuffle, and the symbol keyboard is
	 * shuffled separately.
	 */
	private void createKeyboardPopup() {
		Context context = getContext();
		// 字母键盘
		mainKeyboard = new Keyboard(context, AppResources.Xml.keyboard_normal);
		// 键盘view
		keyboardView = (KeyboardView) LayoutInflater.from(context).inflate(AppResources.LayoutRes.agg_psd_edittext_view, null);
		// 字母键盘
		letterKeyboard = new Keyboard(context, AppResources.Xml.keyboard_normal);
		symbolKeyboard = new Keyboard(context, AppResources.Xml.keyboard_punc);

		shuffleLetterKeys(mainKeyboard);
		shuffleSymbolKeys(symbolKeyboard);
		shuffleDigitKeys(mainKeyboard);

		keyboardView.setKeyboard(mainKeyboard);

		keyboardView.setEnabled(true);// 设置是否有效,
		keyboardView.setPreviewEnabled(false);
		keyboardView.setOnKeyboardActionListener(this);

		popupWindow = new PopupWindow(keyboardView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		popupWindow.setAnimationStyle(AppResources.Style.LLAnimationFade);

		// 关闭键盘后恢复布局的OnDismissListener
		popupWindow.setOnDismissListener(new ScrollRestoreListener(PsdEditText.this));
	}

	private void initView(Context context) {
		// 获取当前屏幕高度
		initScreenMetrics(context);
		this.setLongClickable(false);// 不响应长按
		this.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);// 设置在系统键盘显示时不全屏
		if (this.getText() != null) {
			this.setSelection(this.getText().length());// 设置光标在最后
		}
		setOnFocusChangeListener(new FocusChangeListener(this));
	}

	/**
	 * 随机重置字母键盘的值
	 *
	 * @param keyboard
	 *            字母键盘
	 */
	private void shuffleLetterKeys(Keyboard keyboard) {
		if (keyboard == null) {
			return;
		}
		List<Keyboard.Key> keys = keyboard.getKeys();
		if (keys == null) {
			return;
		}

		// 待显示的字母按键列表
		List<Keyboard.Key> list = new ArrayList<Keyboard.Key>();
		for (int i = 0; i < keys.size(); i++) {

			if (keys.get(i) == null || keys.get(i).label == null) {
				continue;
			}
			if (isLetter(keys.get(i).label.toString())) {
				list.add(keys.get(i));
			}
		}

		// 键盘数量
		int len = list.size();
		// 存储生成的按键以显示
		List<ShuffledKey> tempList = new ArrayList<ShuffledKey>();

		// 筛选出的字母
		LinkedList<ShuffledKey> linkedList = new LinkedList<ShuffledKey>();

		// abcdefghijklmnopqrstuvwxyz
		for (int i = 0; i < len; i++) {
			// Candidates start at 97, the code of 'a', so with 26 letter keys the pool is a to z
			// in lowercase, with labels matching their codes.
			linkedList.add(new ShuffledKey(this, 97 + i, "" + (char) (97 + i)));

		}

		Random random = new SecureRandom();
		int n = 0;

		for (int i = 0; i < len; i++) {
			n = random.nextInt(len - i);
			tempList.add(new ShuffledKey(this, linkedList.get(n).getCode(), linkedList.get(n).getLabel()));
			linkedList.remove(n);
		}

		// 把随机到的字母值重新赋给其它按键,即上面的字母符号列表
		for (int i = 0; i < list.size(); i++) {
			list.get(i).label = tempList.get(i).getLabel();
			list.get(i).codes[0] = tempList.get(i).getCode();
		}

		// From here letterKeyboard is the argument itself, so switching back from symbols shows
		// the shuffled main layout.
		this.letterKeyboard = keyboard;
	}

	private boolean isSymbol(String ch) {
		String symbols = "!\"#$%&()*+-\\/:;<=>?`'^_[]{|}~";// 不含逗号和句号
		return symbols.indexOf(ch) > -1;
	}

	private void showKeyboard() {
		// Does nothing while the popup is already showing, and always opens on mainKeyboard,
		// whatever layout was last selected.
		if (popupWindow != null && !popupWindow.isShowing()) {
			keyboardView.setKeyboard(mainKeyboard);
			// 显示在屏幕底部
			popupWindow.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);

			if (!PayTypeUtils.hasGingerbread()) {
				popupWindow.update();
			}

			// 键盘遮挡输入框时,滚动内容视图
			if (decorView != null && contentView != null) {
				int[] loct = new int[2];
				this.getLocationOnScreen(loct);

				// The keyboard is taken to be 240 dp tall for this calculation, whatever its
				// measured height.
				float keyboardHeght = dpToPx(getContext(), 240);

				Rect r = new Rect();
				decorView.getWindowVisibleDisplayFrame(r);

				// The offset is how far the field's bottom edge, measured from the top of the
				// visible frame, reaches past the space left above the keyboard. Example: field
				// top 1500, height 100, frame top 60, usableHeight 1860 and a 720 px keyboard give
				// (1500 + 100 - 60) - (1860 - 720) = 400, so the content scrolls up 400 px. A zero
				// or negative result means no scroll.
				keyboardOffset = (int) ((loct[1] + this.getMeasuredHeight() - r.top) - (usableHeight - keyboardHeght));
				if (keyboardOffset > 0) {
					contentView.scrollBy(0, keyboardOffset);
				}
			}
		}
	}

	// 屏幕宽度
	private int screenWidth = -1;
	// 屏幕高度
	private int screenHeight = -1;
	// 屏幕实际高度
	private int realHeight = -1;
	// 当前屏幕可用高度(实际高度减去状态栏高度)
	private int usableHeight = -1;
	// 屏幕密度
	private float density = 1.0f;
	private int densityDpi = 160;

	/**
	 * 获取手机屏幕尺寸,在创建对象时候调用
	 */
	@SuppressWarnings("unused")
	private void initScreenMetrics(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		display.getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		density = metrics.density;
		densityDpi = metrics.densityDpi;

		realHeight = screenHeight;
		int sdkVersion = Build.VERSION.SDK_INT;
		try {
			if (sdkVersion == 13) {
				// realHeight starts from the metrics height and keeps it below API 13 or when
				// these reflective calls throw; API 13 uses getRealHeight and later versions use
				// getRawHeight.
				realHeight = (Integer) display.getClass().getMethod("getRealHeight").invoke(display);
			} else if (sdkVersion > 13) {
				realHeight = (Integer) display.getClass().getMethod("getRawHeight").invoke(display);
			}
		} catch (Exception e) {
		}
		// The status bar height is 0 if its lookup failed; the result is the height that
		// showKeyboard measures against.
		usableHeight = realHeight - getStatusBarHeight(context);

	}

	/**
	 * 随机重置特殊字符键盘的值
	 *
	 * @param keyboard
	 *            随机特殊字符键盘
	 */
	private void shuffleSymbolKeys(Keyboard keyboard) {
		if (keyboard == null) {
			return;
		}
		List<Keyboard.Key> keys = keyboard.getKeys();
		if (keys == null) {
			return;
		}

		// 待显示的符号按键
		List<Keyboard.Key> list = new ArrayList<Keyboard.Key>();
		for (int i = 0; i < keys.size(); i++) {
			if (keys.get(i) == null || keys.get(i).label == null) {
				continue;
			}
			if (isSymbol(keys.get(i).label.toString())) {
				list.add(keys.get(i));
			}
		}

		// 键盘数量
		int leng = list.size();
		// 存储待显示按键
		List<ShuffledKey> tempList = new ArrayList<ShuffledKey>();
		// 预创建特殊字符
		LinkedList<ShuffledKey> linkedList = new LinkedList<ShuffledKey>();

		// The pool holds 29 symbols, the same characters isSymbol accepts, each paired with its
		// character code.
		linkedList.add(new ShuffledKey(this, 33, "!"));
		linkedList.add(new ShuffledKey(this, 34, "\""));
		linkedList.add(new ShuffledKey(this, 35, "#"));
		linkedList.add(new ShuffledKey(this, 36, "$"));
		linkedList.add(new ShuffledKey(this, 37, "%"));
		linkedList.add(new ShuffledKey(this, 38, "&"));
		linkedList.add(new ShuffledKey(this, 39, "'"));
		linkedList.add(new ShuffledKey(this, 40, "("));
		linkedList.add(new ShuffledKey(this, 41, ")"));
		linkedList.add(new ShuffledKey(this, 42, "*"));
		linkedList.add(new ShuffledKey(this, 43, "+"));
		linkedList.add(new ShuffledKey(this, 45, "-"));
		linkedList.add(new ShuffledKey(this, 47, "/"));
		linkedList.add(new ShuffledKey(this, 58, ":"));
		linkedList.add(new ShuffledKey(this, 59, ";"));
		linkedList.add(new ShuffledKey(this, 60, "<"));
		linkedList.add(new ShuffledKey(this, 61, "="));
		linkedList.add(new ShuffledKey(this, 62, ">"));
		linkedList.add(new ShuffledKey(this, 63, "?"));
		linkedList.add(new ShuffledKey(this, 91, "["));
		linkedList.add(new ShuffledKey(this, 92, "\\"));
		linkedList.add(new ShuffledKey(this, 93, "]"));
		linkedList.add(new ShuffledKey(this, 94, "^"));
		linkedList.add(new ShuffledKey(this, 95, "_"));
		linkedList.add(new ShuffledKey(this, 96, "`"));
		linkedList.add(new ShuffledKey(this, 123, "{"));
		linkedList.add(new ShuffledKey(this, 124, "|"));
		linkedList.add(new ShuffledKey(this, 125, "}"));
		linkedList.add(new ShuffledKey(this, 126, "~"));

		// 随机获取符号,不重复
		int n = 0;
		Random random = new SecureRandom();
		for (int i = 0; i < leng; i++) {
			// The draw bound shrinks by one each round as the chosen entry is removed, the same
			// selection used for digits and letters.
			n = random.nextInt(leng - i);

			tempList.add(new ShuffledKey(this, linkedList.get(n).getCode(), linkedList.get(n).getLabel()));
			linkedList.remove(n);
		}

		// 把随机到的符号的值重新赋给其它按键,即上面的符号列表
		for (int i = 0; i < list.size(); i++) {
			list.get(i).label = tempList.get(i).getLabel();
			list.get(i).codes[0] = tempList.get(i).getCode();
		}

		this.symbolKeyboard = keyboard;
	}

	private boolean isDigit(String ch) {
		String digits = "0123456789";
		return digits.indexOf(ch) > -1;
	}

	@SuppressLint("NewApi")
	private void hideSystemKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		// 获取焦点时不弹出系统输入法
		String methodName = null;
		// On API 16 and up the method setShowSoftInputOnFocus is used, and on 14 and 15
		// setSoftInputShownOnFocus. Both are called by reflection with false, so focus no longer
		// opens the system keyboard. Below 14, or if the call throws, the input type is set to
		// TYPE_NULL instead.
		if (android.os.Build.VERSION.SDK_INT >= 16) {
			methodName = "setShowSoftInputOnFocus";
		} else if (android.os.Build.VERSION.SDK_INT >= 14) {
			methodName = "setSoftInputShownOnFocus";
		}
		if (methodName == null) {
			this.setInputType(InputType.TYPE_NULL);
		} else {
			java.lang.reflect.Method setShowSoftInputOnFocus;
			try {
				setShowSoftInputOnFocus = EditText.class.getMethod(methodName, boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(this, false);
			} catch (Exception e) {
				this.setInputType(InputType.TYPE_NULL);
				e.printStackTrace();
			}
		}
	}

	/**
	 * 切换键盘字母大小写
	 */
	private void toggleCase() {
		// 以切换字母大小写,其它非字母按键不作变化
		List<Keyboard.Key> keys = mainKeyboard.getKeys();
		// The flag and every letter key flip together. Lowercase letter codes are 32 above their
		// uppercase ones, so 'q' (113) becomes 'Q' (81) and back again. Only mainKeyboard is
		// changed.
		if (uppercase) {
			uppercase = false;
			for (Keyboard.Key key : keys) {
				if (key.label != null && isLetter(key.label.toString())) {
					key.label = key.label.toString().toLowerCase();
					key.codes[0] = key.codes[0] + 32;
				}
			}
		} else {
			uppercase = true;
			for (Keyboard.Key key : keys) {
				if (key.label != null && isLetter(key.label.toString())) {
					key.label = key.label.toString().toUpperCase();
					key.codes[0] = key.codes[0] - 32;
				}
			}
		}
	}

	/**
	 * 隐藏键盘
	 */
	public void dismissKeyboard() {
		// Acts only while the popup is showing; the cleared fields make the next touch rebuild and
		// reshuffle the keyboard.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();

			popupWindow = null;
			mainKeyboard = null;
			keyboardView = null;
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Precondition: the view must be created with an Activity context, since the context is
		// cast to Activity here.
		window = ((Activity) getContext()).getWindow();
		decorView = window.getDecorView();

		contentView = window.findViewById(Window.ID_ANDROID_CONTENT);

		// 隐藏输入法
		hideSystemKeyboard();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// dismissKeyboard clears fields only when the popup is showing; the assignments below
		// clear them in every case, along with the window views.
		dismissKeyboard();
		// 置空引用
		popupWindow = null;
		keyboardView = null;
		mainKeyboard = null;
		decorView = null;
		contentView = null;
		window = null;
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		Editable editable = this.getText();
		int start = this.getSelectionStart();
		// KEYCODE_CANCEL closes the keyboard, while KEYCODE_DONE is used further down to switch
		// layouts rather than to finish.
		if (primaryCode == Keyboard.KEYCODE_CANCEL) {// 完成
			this.dismissKeyboard();// 隐藏键盘
		} else if (primaryCode == Keyboard.KEYCODE_DELETE) {// 回退
			if (editable != null && editable.length() > 0) {
				// Deletes the single character before the cursor; nothing happens when the cursor
				// is at position 0.
				if (start > 0) {
					editable.delete(start - 1, start);
				}
			}
		} else if (primaryCode == Keyboard.KEYCODE_SHIFT) {// 大小写切换
			toggleCase();
			keyboardView.setKeyboard(mainKeyboard);
		} else if (primaryCode == Keyboard.KEYCODE_DONE) {// 切换显示键盘
			// symbolMode true means the symbol layout is showing, so this press goes back to
			// letterKeyboard.
			if (symbolMode) {// 切换为字母键盘
				symbolMode = false;
				keyboardView.setKeyboard(letterKeyboard);
			} else {// 切换为特殊字符键盘
				symbolMode = true;
				keyboardView.setKeyboard(symbolKeyboard);
			}
		} else {
			CharSequence sequence = null;
			// Codes 0 to 127 are inserted as that ASCII character. Higher codes take the label of
			// the matching mainKeyboard key. Negative codes not handled above insert nothing.
			if (primaryCode >= 0 && primaryCode <= 127) {
				sequence = Character.toString((char) primaryCode);
			} else if (primaryCode > 127) {
				sequence = findKeyByCode(primaryCode).label;
			} else {
				return;
			}
			// Inserts at the selection start, so typed text goes where the cursor is rather than
			// always at the end.
			editable.insert(start, sequence);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 捕捉返回事件按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss(); // 调用dismiss方法,消失
				popupWindow = null;

				mainKeyboard = null;
				keyboardView = null;
				return true;// 隐藏键盘,并消费该事件.
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPress(int primaryCode) {

	}

	@Override
	public void onRelease(int primaryCode) {

	}

	@Override
	public void onText(CharSequence text) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The superclass still handles the touch, but true is always returned, so the event counts
		// as consumed.
		super.onTouchEvent(event);

		// 获取焦点并且打开键盘
		this.requestFocus();
		this.requestFocusFromTouch();

		// 键盘未显示时,显示键盘
		if (popupWindow == null || (popupWindow != null && !popupWindow.isShowing())) {
			this.createKeyboardPopup();
			this.hideSystemKeyboard();
			this.showKeyboard();
		}
		return true;
	}

	@Override
	public void swipeDown() {

	}

	@Override
	public void swipeLeft() {

	}

	@Override
	public void swipeRight() {

	}

	@Override
	public void swipeUp() {

	}
}
