/*
 * A dialog built on AlertDialog with its own layout: a title, a FrameLayout body and a footer row
 * of buttons under a divider. The view tree is inflated in the constructor, so callers can set the
 * title, add body views and queue buttons before show(). onCreate then installs that tree as the
 * content view. Buttons queued with addButton stay off screen until layoutButtons places them in
 * the footer, which is also when the footer and divider become visible.
 */
package com.garvira.pay.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvira.pay.AppResources;

import java.util.ArrayList;
import java.util.List;

public class CommonDialog2 extends AlertDialog {

	private final Context context;

	private View rootView;

	private TextView titleView;

	private FrameLayout bodyLayout;

	private LinearLayout footerLayout;

	private ImageView dividerView;

	/**
	 * Buttons queued by addButton, in the order they will appear from left to right.
	 */
	private final List<Button> buttons = new ArrayList<Button>();

	public CommonDialog2(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	/**
	 * Width and height are in pixels, or a LayoutParams constant such as WRAP_CONTENT.
	 */
	public static LinearLayout.LayoutParams createButtonParams(int width,
			int height) {
		return new LinearLayout.LayoutParams(width, height);
	}

	/**
	 * A zero-size view with weight 1; several of these share the leftover footer width equally,
	 * which spreads the buttons out.
	 */
	private void addSpacer(LinearLayout footerLayout) {
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, 0);
		p.weight = 1f;
		footerLayout.addView(new View(context), p);
	}

	/**
	 * Buttons without layout params get WRAP_CONTENT on both sides, while buttons given params
	 * through addButton keep them.
	 */
	private void addButtonView(LinearLayout footerLayout, Button button) {
		if (button.getLayoutParams() == null) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			footerLayout.addView(button, lp);
		} else {
			footerLayout.addView(button);
		}

	}

	private void initViews() {
		rootView = LayoutInflater.from(context).inflate(
				AppResources.LayoutRes.agg_comm_dialog, null);
		titleView = (TextView) rootView.findViewById(AppResources.Id.dialog_title_text);

		footerLayout = (LinearLayout) rootView.findViewById(AppResources.Id.dialog_foot);
		dividerView = (ImageView) rootView.findViewById(AppResources.Id.iv_foot_divider);
		bodyLayout = (FrameLayout) rootView.findViewById(AppResources.Id.dialog_body);

	}

	/**
	 * 记得在add完button之后再布局
	 */
	public CommonDialog2 layoutButtons() {
		// Call once, after every addButton call, because only buttons already in the list are
		// placed. With two buttons the footer becomes spacer, first button, spacer, second button,
		// spacer, so the gaps are equal. With no buttons the footer and divider are left as the
		// layout defines them.
		if (buttons != null && buttons.size() > 0) {
			footerLayout.setVisibility(View.VISIBLE);
			dividerView.setVisibility(View.VISIBLE);

			for (int i = 0; i < buttons.size(); i++) {
				if (i == 0) {
					/*
					 * 第一个按钮前加一个空白
					 */
					addSpacer(footerLayout);
				}

				Button button = buttons.get(i);

				addButtonView(footerLayout, button);

				if (i == buttons.size() - 1) {
					addSpacer(footerLayout);
				} else {
					addSpacer(footerLayout);
				}
			}
		}
		return this;
	}
	public CommonDialog2 applyTitle(int title) {
		titleView.setText(title);
		return this;
	}

	public CommonDialog2 addButton(View.OnClickListener click, int name, int bg,
			LinearLayout.LayoutParams params) {
		Button button = new Button(context);
		button.setText(name);
		// Opaque white label; the size is a dimension already converted to pixels and applied as
		// raw pixels.
		button.setTextColor(0xFFFFFFFF);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, context
				.getResources().getDimensionPixelSize(AppResources.Dimen.agg_dialog_button_text_size));
		button.setOnClickListener(click);
		button.setBackgroundResource(bg);

		if (params != null) {
			button.setLayoutParams(params);
		}

		buttons.add(button);
		return this;
	}

	public void addBodyView(View view) {
		bodyLayout.addView(view);
	}

	public void setTitleBackground(int titleBackground) {
		titleView.setBackgroundResource(titleBackground);
	}


	/**
	 * Inflating against bodyLayout without attaching lets the root of the message layout keep the
	 * layout params declared in its XML; the view is then added explicitly.
	 */
	public void addMessageView(int message) {
		View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.agg_comm_dialog_message,
				bodyLayout, false);
		((TextView) view.findViewById(AppResources.Id.message)).setText(message);
		bodyLayout.addView(view);
	}

	@Override
	public void cancel() {
		super.cancel();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The rootView prepared in the constructor becomes the content, filling the window width
		// and wrapping its height.
		setContentView(rootView,
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
	}

}
