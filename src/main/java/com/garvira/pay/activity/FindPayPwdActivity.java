/*
 * Offers two ways to recover the payment password: choose one of the bank cards passed in the
 * "bankcards" extra, or bind a new card. onCreate sets the layout before initViews so the view
 * lookups succeed, and then initListeners attaches handlers to those views. The card list is sized
 * to show every row, and the rebind section is hidden when no cards arrive. Tapping the bind-new
 * layout opens FindPwdBindActivity with request 1, and when that returns RESULT_OK this screen
 * also returns RESULT_OK and closes.
 */
package com.garvira.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garvira.pay.AppResources;
import com.garvira.pay.adapter.BankCardAdapter;
import com.garvira.pay.model.BankCard;

import java.util.ArrayList;

public class FindPayPwdActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView bankCardList;
	private View bindNewLayout;

	BankCardAdapter bankCardAdapter;
	/**
	 * The empty list is replaced in initViews by the intent extra, which may be null; onClick
	 * forwards whatever value that leaves to FindPwdBindActivity.
	 */
	private ArrayList<BankCard> boundCards = new ArrayList<BankCard>();
	private View rebindLayout;

	private void initViews() {
		bindNewLayout = findViewById(AppResources.Id.layout_bind_new);
		rebindLayout = findViewById(AppResources.Id.layout_rebind);
		bankCardList = (ListView) findViewById(AppResources.Id.lv_rebind_bankcard);
		bankCardAdapter = new BankCardAdapter(this, "");
		bankCardList.setAdapter(bankCardAdapter);
		Intent intent = getIntent();
		boundCards = intent.getParcelableArrayListExtra("bankcards");
		if (null != boundCards && !boundCards.isEmpty()) {
			bankCardAdapter.setData(false, boundCards, false, false);
			adjustListHeight(bankCardList);
		} else {
			// With no cards the rebind section is hidden, so the list is not resized and only the
			// bind-new option remains.
			rebindLayout.setVisibility(View.GONE);
		}
	}

	private void initListeners() {

		setBackListener(new BackClickListener(this));
		bankCardList.setOnItemClickListener(new ItemClickListener(this));
		bindNewLayout.setOnClickListener(this);
	}

	/**
	 * Gives the list a fixed height of rows times the item dimension plus the dividers between
	 * rows, so all cards show at once; for example, 3 cards of 60px with 1px dividers give 3·60 +
	 * 1·2 = 182px. If there is no adapter, or it has no rows, the height is left unchanged.
	 */
	public void adjustListHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight;
		int adapterCount = listAdapter.getCount(); // 适配器数量
		if (adapterCount == 0) {
			return;
		}

		// 计算所有的item的高度总和
		totalHeight = getResources().getDimensionPixelSize(
				AppResources.Dimen.agg_bankcard_item_height)
				* adapterCount;

		// 获取ListView的布局属性
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// 设置ListView布局的高度
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 绑定新卡成功之后
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (AppResources.Id.layout_bind_new == v.getId()) {
			Intent intentbind = new Intent();
			intentbind.setClass(this, FindPwdBindActivity.class);
			intentbind.putParcelableArrayListExtra("binded_bankcards", boundCards);
			startActivityForResult(intentbind, 1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.agg_activity_find_pay_pwd);
		setTitle(AppResources.StringRes.agg_find_pwd);
		// Must run before initListeners, which attaches listeners to the views found here.
		initViews();
		initListeners();
	}

}
