/*
 * Maps the payment screens' resource names onto the host app's R constants, grouped by resource
 * kind in nested holder classes, so that code in com.garvira.pay refers to AppResources rather
 * than to the app's R. Each field only copies the matching R value. Renaming or removing that
 * resource in the app breaks compilation here. The numbers come from the resource build, so they
 * must not be stored and reused across builds.
 */
package com.garvira.pay;

/**
 * 支付 SDK 使用的资源 id，取自应用的 R（SDK 的资源随应用一起打包）。
 */
public final class AppResources {

	// 控件 id
	public static final class Id {
		/**
		 * Id values are view ids for findViewById. PayListActivity looks up tv_name_goods,
		 * tv_money, lv_payment and wv_pay from this group.
		 */
		public static final int bt_back = com.evnotor.home.R.id.bt_back;
		public static final int bt_cancel = com.evnotor.home.R.id.bt_cancel;
		public static final int bt_confirm = com.evnotor.home.R.id.bt_confirm;
		public static final int bt_next = com.evnotor.home.R.id.bt_next;
		public static final int bt_obtain_sms = com.evnotor.home.R.id.bt_obtain_sms;
		public static final int bt_pay = com.evnotor.home.R.id.bt_pay;
		public static final int bt_pay_again = com.evnotor.home.R.id.bt_pay_again;
		public static final int bt_sms_get_again = com.evnotor.home.R.id.bt_sms_get_again;
		public static final int bt_title_back = com.evnotor.home.R.id.bt_title_back;
		public static final int cb_agree_check = com.evnotor.home.R.id.cb_agree_check;
		public static final int date_month_plus = com.evnotor.home.R.id.date_month_plus;
		public static final int date_month_reduce = com.evnotor.home.R.id.date_month_reduce;
		public static final int date_month_text = com.evnotor.home.R.id.date_month_text;
		public static final int date_year_plus = com.evnotor.home.R.id.date_year_plus;
		public static final int date_year_reduce = com.evnotor.home.R.id.date_year_reduce;
		public static final int date_year_text = com.evnotor.home.R.id.date_year_text;
		public static final int dialog_body = com.evnotor.home.R.id.dialog_body;
		public static final int dialog_foot = com.evnotor.home.R.id.dialog_foot;
		public static final int dialog_loading_msg = com.evnotor.home.R.id.dialog_loading_msg;
		public static final int dialog_title_text = com.evnotor.home.R.id.dialog_title_text;
		public static final int et_cardno = com.evnotor.home.R.id.et_cardno;
		public static final int et_cvv2 = com.evnotor.home.R.id.et_cvv2;
		public static final int et_idcard = com.evnotor.home.R.id.et_idcard;
		public static final int et_phone = com.evnotor.home.R.id.et_phone;
		public static final int et_pwd_pay = com.evnotor.home.R.id.et_pwd_pay;
		public static final int et_pwd_pay_again = com.evnotor.home.R.id.et_pwd_pay_again;
		public static final int et_sms = com.evnotor.home.R.id.et_sms;
		public static final int et_username = com.evnotor.home.R.id.et_username;
		public static final int et_verify_code = com.evnotor.home.R.id.et_verify_code;
		public static final int item_title = com.evnotor.home.R.id.item_title;
		public static final int iv_arrow_right = com.evnotor.home.R.id.iv_arrow_right;
		public static final int iv_balance_arrow_right = com.evnotor.home.R.id.iv_balance_arrow_right;
		public static final int iv_bank_info = com.evnotor.home.R.id.iv_bank_info;
		public static final int iv_bankcard_select = com.evnotor.home.R.id.iv_bankcard_select;
		public static final int iv_cvv2_info = com.evnotor.home.R.id.iv_cvv2_info;
		public static final int iv_foot_divider = com.evnotor.home.R.id.iv_foot_divider;
		public static final int iv_idcard_info = com.evnotor.home.R.id.iv_idcard_info;
		public static final int iv_payment_logo = com.evnotor.home.R.id.iv_payment_logo;
		public static final int iv_result_icon = com.evnotor.home.R.id.iv_result_icon;
		public static final int iv_username_info = com.evnotor.home.R.id.iv_username_info;
		public static final int iv_validity_info = com.evnotor.home.R.id.iv_validity_info;
		public static final int layout_CVV2 = com.evnotor.home.R.id.layout_CVV2;
		public static final int layout_balance = com.evnotor.home.R.id.layout_balance;
		public static final int layout_bank_belong = com.evnotor.home.R.id.layout_bank_belong;
		public static final int layout_bank_select = com.evnotor.home.R.id.layout_bank_select;
		public static final int layout_bankcard_select = com.evnotor.home.R.id.layout_bankcard_select;
		public static final int layout_bind_new = com.evnotor.home.R.id.layout_bind_new;
		public static final int layout_card_validity = com.evnotor.home.R.id.layout_card_validity;
		public static final int layout_idcard = com.evnotor.home.R.id.layout_idcard;
		public static final int layout_item_bankcard = com.evnotor.home.R.id.layout_item_bankcard;
		public static final int layout_pay_select = com.evnotor.home.R.id.layout_pay_select;
		public static final int layout_phone = com.evnotor.home.R.id.layout_phone;
		public static final int layout_rebind = com.evnotor.home.R.id.layout_rebind;
		public static final int layout_service_protocol = com.evnotor.home.R.id.layout_service_protocol;
		public static final int layout_username = com.evnotor.home.R.id.layout_username;
		public static final int layout_verify_code = com.evnotor.home.R.id.layout_verify_code;
		/**
		 * List of payment methods in PayListActivity, which sets its adapter and item click
		 * listener.
		 */
		public static final int lv_payment = com.evnotor.home.R.id.lv_payment;
		public static final int lv_rebind_bankcard = com.evnotor.home.R.id.lv_rebind_bankcard;
		public static final int lv_select_bankcard = com.evnotor.home.R.id.lv_select_bankcard;
		public static final int message = com.evnotor.home.R.id.message;
		public static final int pwd_bind_root_layout = com.evnotor.home.R.id.pwd_bind_root_layout;
		public static final int sign_root_layout = com.evnotor.home.R.id.sign_root_layout;
		public static final int title_back = com.evnotor.home.R.id.title_back;
		public static final int title_text = com.evnotor.home.R.id.title_text;
		public static final int tv_bank_name = com.evnotor.home.R.id.tv_bank_name;
		public static final int tv_bank_name_selected = com.evnotor.home.R.id.tv_bank_name_selected;
		public static final int tv_bankcard_bank_name = com.evnotor.home.R.id.tv_bankcard_bank_name;
		public static final int tv_bankcard_tail = com.evnotor.home.R.id.tv_bankcard_tail;
		public static final int tv_card_type = com.evnotor.home.R.id.tv_card_type;
		public static final int tv_fail_detail = com.evnotor.home.R.id.tv_fail_detail;
		public static final int tv_find_pwd = com.evnotor.home.R.id.tv_find_pwd;
		/**
		 * PayListActivity shows the order amount here, prefixed with the yuan sign.
		 */
		public static final int tv_money = com.evnotor.home.R.id.tv_money;
		/**
		 * PayListActivity shows the goods name taken from the order here.
		 */
		public static final int tv_name_goods = com.evnotor.home.R.id.tv_name_goods;
		public static final int tv_no_order = com.evnotor.home.R.id.tv_no_order;
		public static final int tv_payment_balance = com.evnotor.home.R.id.tv_payment_balance;
		public static final int tv_payment_name = com.evnotor.home.R.id.tv_payment_name;
		public static final int tv_result = com.evnotor.home.R.id.tv_result;
		public static final int tv_select_declaration = com.evnotor.home.R.id.tv_select_declaration;
		public static final int tv_service_protocol = com.evnotor.home.R.id.tv_service_protocol;
		public static final int tv_validity = com.evnotor.home.R.id.tv_validity;
		/**
		 * WebView for web payment in PayListActivity; it is made visible and loaded only when a
		 * pay reply carries a non-empty pay_url.
		 */
		public static final int wv_pay = com.evnotor.home.R.id.wv_pay;
		public static final int wv_protocol = com.evnotor.home.R.id.wv_protocol;
	}

	// 字符串
	public static final class StringRes {
		/**
		 * String ids, usable with setText(int) or getString. For example, CountdownCallback puts
		 * agg_obtain_again on the SMS button when its countdown ends.
		 */
		public static final int agg_CVV2_explain = com.evnotor.home.R.string.agg_CVV2_explain;
		public static final int agg_CVV2_explain_title = com.evnotor.home.R.string.agg_CVV2_explain_title;
		public static final int agg_cancel = com.evnotor.home.R.string.agg_cancel;
		public static final int agg_cardholder_explain = com.evnotor.home.R.string.agg_cardholder_explain;
		public static final int agg_cardholder_explain_title = com.evnotor.home.R.string.agg_cardholder_explain_title;
		public static final int agg_credit = com.evnotor.home.R.string.agg_credit;
		public static final int agg_date_select_title = com.evnotor.home.R.string.agg_date_select_title;
		public static final int agg_debit = com.evnotor.home.R.string.agg_debit;
		public static final int agg_find_pwd = com.evnotor.home.R.string.agg_find_pwd;
		public static final int agg_init_msg = com.evnotor.home.R.string.agg_init_msg;
		public static final int agg_llwallet = com.evnotor.home.R.string.agg_llwallet;
		public static final int agg_obtain_again = com.evnotor.home.R.string.agg_obtain_again;
		public static final int agg_ok = com.evnotor.home.R.string.agg_ok;
		public static final int agg_pay_balance = com.evnotor.home.R.string.agg_pay_balance;
		public static final int agg_pay_bank_card = com.evnotor.home.R.string.agg_pay_bank_card;
		public static final int agg_pay_cancel = com.evnotor.home.R.string.agg_pay_cancel;
		public static final int agg_pay_fail = com.evnotor.home.R.string.agg_pay_fail;
		public static final int agg_pay_processing = com.evnotor.home.R.string.agg_pay_processing;
		public static final int agg_pay_pwd_reset = com.evnotor.home.R.string.agg_pay_pwd_reset;
		public static final int agg_pay_unknown = com.evnotor.home.R.string.agg_pay_unknown;
		/**
		 * PayListActivity passes this as the loading message for its list and pay requests, and
		 * for the dialog shown before polling.
		 */
		public static final int agg_processing = com.evnotor.home.R.string.agg_processing;
		public static final int agg_protocol_title = com.evnotor.home.R.string.agg_protocol_title;
		public static final int agg_select_bank = com.evnotor.home.R.string.agg_select_bank;
		public static final int agg_sms_get_again = com.evnotor.home.R.string.agg_sms_get_again;
		/**
		 * PayListActivity uses this as its title.
		 */
		public static final int agg_title = com.evnotor.home.R.string.agg_title;
		public static final int agg_validity_explain = com.evnotor.home.R.string.agg_validity_explain;
		public static final int agg_validity_explain_title = com.evnotor.home.R.string.agg_validity_explain_title;
	}

	// 布局
	public static final class LayoutRes {
		public static final int agg_activity_find_pwd_bind = com.evnotor.home.R.layout.agg_activity_find_pwd_bind;
		public static final int agg_activity_sign = com.evnotor.home.R.layout.agg_activity_sign;
		/**
		 * PayListActivity sets this as its content view; the other layout ids are likewise for
		 * setContentView or for inflating.
		 */
		public static final int agg_activity_pay_list = com.evnotor.home.R.layout.agg_activity_pay_list;
		public static final int agg_activity_pay_pwd = com.evnotor.home.R.layout.agg_activity_pay_pwd;
		public static final int agg_activity_pay_pwd_set = com.evnotor.home.R.layout.agg_activity_pay_pwd_set;
		public static final int agg_activity_pay_select = com.evnotor.home.R.layout.agg_activity_pay_select;
		public static final int agg_activity_protocol = com.evnotor.home.R.layout.agg_activity_protocol;
		public static final int agg_activity_result = com.evnotor.home.R.layout.agg_activity_result;
		public static final int agg_activity_sms = com.evnotor.home.R.layout.agg_activity_sms;
		public static final int agg_bankcard_item = com.evnotor.home.R.layout.agg_bankcard_item;
		public static final int agg_bankcard_select = com.evnotor.home.R.layout.agg_bankcard_select;
		public static final int agg_comm_dialog = com.evnotor.home.R.layout.agg_comm_dialog;
		public static final int agg_comm_dialog_message = com.evnotor.home.R.layout.agg_comm_dialog_message;
		public static final int agg_dialog_date_select = com.evnotor.home.R.layout.agg_dialog_date_select;
		public static final int agg_dialog_loadingprogress = com.evnotor.home.R.layout.agg_dialog_loadingprogress;
		public static final int agg_payment_item = com.evnotor.home.R.layout.agg_payment_item;
		public static final int agg_psd_edittext_view = com.evnotor.home.R.layout.agg_psd_edittext_view;
		public static final int agg_activity_find_pay_pwd = com.evnotor.home.R.layout.agg_activity_find_pay_pwd;
	}

	// 图片
	public static final class DrawableRes {
		public static final int agg_bg_item_bankcard = com.evnotor.home.R.drawable.agg_bg_item_bankcard;
		public static final int agg_button_shape = com.evnotor.home.R.drawable.agg_button_shape;
		/**
		 * PayListActivity gives this icon to the balance entry.
		 */
		public static final int agg_icon_balance = com.evnotor.home.R.drawable.agg_icon_balance;
		/**
		 * PayListActivity gives this icon to the bound-card, new-card and web payment entries.
		 */
		public static final int agg_icon_bankcard = com.evnotor.home.R.drawable.agg_icon_bankcard;
		public static final int agg_icon_fail = com.evnotor.home.R.drawable.agg_icon_fail;
		public static final int agg_icon_processing = com.evnotor.home.R.drawable.agg_icon_processing;
	}

	// 尺寸
	public static final class Dimen {
		/**
		 * Dimension ids, read through Resources, for example with getDimensionPixelSize, which
		 * converts the value to pixels for the current screen.
		 */
		public static final int agg_bankcard_item_height = com.evnotor.home.R.dimen.agg_bankcard_item_height;
		public static final int agg_dialog_button_height = com.evnotor.home.R.dimen.agg_dialog_button_height;
		public static final int agg_dialog_button_text_size = com.evnotor.home.R.dimen.agg_dialog_button_text_size;
		public static final int agg_dialog_button_width = com.evnotor.home.R.dimen.agg_dialog_button_width;
	}

	// 颜色
	public static final class ColorRes {
		/**
		 * Color ids: resolve them through Resources or ContextCompat.getColor before use, because
		 * each int here is an id and not a color value.
		 */
		public static final int agg_bank_select_title_bg = com.evnotor.home.R.color.agg_bank_select_title_bg;
		public static final int agg_blue = com.evnotor.home.R.color.agg_blue;
		public static final int agg_text_color_bbb = com.evnotor.home.R.color.agg_text_color_bbb;
	}

	// 键盘 xml
	public static final class Xml {
		/**
		 * XML resource ids, read through Resources.getXml or passed where an API takes an XML
		 * resource id.
		 */
		public static final int keyboard_normal = com.evnotor.home.R.xml.keyboard_normal;
		public static final int keyboard_punc = com.evnotor.home.R.xml.keyboard_punc;
	}

	// 样式
	public static final class Style {
		/**
		 * Style ids, for APIs that take a style or theme id, such as a Dialog constructor or a
		 * window animation setting.
		 */
		public static final int LLAnimationFade = com.evnotor.home.R.style.LLAnimationFade;
		public static final int LLDialog = com.evnotor.home.R.style.LLDialog;
	}

}
