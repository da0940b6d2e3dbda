/*
 * Fetches the user's history bills through the base activity's sendRequest and flattens the result
 * into one list of rows: each year gets a header row, followed by one row per month carrying start
 * and end dates from DateUtils. onCreate must build the adapter before loading, because the
 * onDataLoaded override appends rows to it and only then attaches it to the ListView. A response
 * with no bills, a request error and an error toast all end in the same empty-state view, with the
 * error layout hidden.
 */
package com.evnotor.home.mine.bill;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotor.home.R;
import com.evnotor.home.adapter.mine.bill.BillListAdapter2;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.bill.BillYerEntity;
import com.evnotor.home.entity.bill.HistoryBillEntity;

import java.util.ArrayList;

import online.bellenex.DateUtils;

/**
 * 我的-账单-历史账单
 */
public class MyHomeHistoryBillActivity extends BaseActivity {
    private ArrayList<HistoryBillEntity.Bill> bills = new ArrayList<>();
    private ArrayList<String> yearLabels = new ArrayList<>();
    private ArrayList<Integer> monthList = new ArrayList<>();
    private ArrayList<ArrayList<Integer>> monthGroups = new ArrayList<>();

    private BillListAdapter2 adapter;
    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.Midtittle)
    TextView Midtittle;
    @BindView(R.id.rightButton)
    TextView rightButton;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.years_biller_text)
    TextView yearsBillerText;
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
    @BindView(R.id.empty_layout_text)
    TextView emptyLayoutText;
    @BindView(R.id.goChooseRoom)
    TextView goChooseRoom;
    @BindView(R.id.emptycentertext)
    TextView emptycentertext;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_bill);
        ButterKnife.bind(this);

        initAdapter();
        loadHistoryBills();

    }

    private void initAdapter() {
        adapter = new BillListAdapter2(this);

    }

    //获取历史账单列表
    private void loadHistoryBills() {
        // Passes the method path, service path and version to the base class; the
        // HistoryBillEntity class given here matches the cast in onDataLoaded.
        sendRequest(ApiConstants.historyListPath, "/api/bill", "2.0", HistoryBillEntity.class);
    }

    @Override
    protected <T> void onDataLoaded(String method, T data) {
        super.onDataLoaded(method, data);
        HistoryBillEntity historyBillEntity = (HistoryBillEntity) data;
        // A null list leaves bills as it was; on the first load that is the empty list from the
        // field initializer, so the empty-state branch runs.
        if (historyBillEntity.bills != null) {
            bills = historyBillEntity.bills;
        }

        if (bills.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);

            // Example: bills for 2017 with months [3, 5] add three rows in order: a 2017 year row
            // carrying only the year, then month rows 3 and 5, each with year 2017 and its own
            // dates.
            for (int i = 0; i < bills.size(); i++) {
                BillYerEntity billYerEntity = new BillYerEntity();
                billYerEntity.year = bills.get(i).year;
                adapter.addYear(billYerEntity);
                for (int r = 0; r < bills.get(i).mouths.size(); r++) {
                    BillYerEntity monthRow = new BillYerEntity();
                    monthRow.year = bills.get(i).year;
                    monthRow.month = bills.get(i).mouths.get(r);
                    // Start and end are both computed from the same year and month, so each month
                    // row is bounded by that one month as DateUtils formats it.
                    monthRow.startDate = DateUtils.formatMonthFirstDay(bills.get(i).year, bills.get(i).mouths.get(r));
                    monthRow.endDate = DateUtils.formatMonthLastDay(bills.get(i).year, bills.get(i).mouths.get(r));
                    adapter.addMonth(monthRow);
                }

            }

            // The adapter is attached only after every row is added, and only in this branch, so
            // an empty response never sets it on the list.
            listview.setAdapter(adapter);

        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayoutText.setText("啊哦，您暂时还没有账单哦");
            errorLayout.setVisibility(View.GONE);
            listview.setVisibility(View.GONE);
        }

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }


    /**
     * Failure is shown as "no bills yet"; the error layout and its requestData button stay hidden.
     */
    @Override
    protected void showRequestError(String method, String errorCode) {
        super.showRequestError(method, errorCode);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyLayoutText.setText("啊哦，您暂时还没有账单哦");
        errorLayout.setVisibility(View.GONE);
        listview.setVisibility(View.GONE);

    }

    /**
     * Same empty-state result as a request error, applied after the base class shows its toast.
     */
    @Override
    protected void showErrorToast(String method, String errorMessage) {
        super.showErrorToast(method, errorMessage);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyLayoutText.setText("啊哦，您暂时还没有账单哦");
        errorLayout.setVisibility(View.GONE);
        listview.setVisibility(View.GONE);
    }

    /**
     * Bound only to the back button, which closes this screen.
     */
    @OnClick(R.id.backButton)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.requestData:
                loadHistoryBills();
                break;
        }
    }
}
