/*
 * Hosts two bill tabs in one container, BillFragment at index 0 and CompliteBillFragment at index
 * 1. It switches between them by hiding and showing rather than replacing, so each fragment keeps
 * its view and loaded list. On a fresh start it adds both and shows index 0. After recreation it
 * finds the fragments the FragmentManager restored, puts them back into pages by type, and shows
 * the saved tab. selectedIndex links onSaveInstanceState, initFragments and switchTab.
 */
package com.evnotor.home.mine.bill;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotor.home.R;
import com.evnotor.home.base.BaseActivity;

import java.util.List;

public class MyHomeBillActivity extends BaseActivity {

    /**
     * Also used by CompliteBillFragment in its log messages.
     */
    public static final String TAG = MyHomeBillActivity.class.getSimpleName();

    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.Midtittle)
    TextView Midtittle;
    @BindView(R.id.rightButton)
    TextView rightButton;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.group_frag_unfinish)
    RadioButton groupFragUnfinish;
    @BindView(R.id.group_frag_finished)
    RadioButton groupFragFinished;
    @BindView(R.id.group_work)
    RadioGroup groupWork;
    @BindView(R.id.check_bill)
    RelativeLayout checkBill;
    @BindView(R.id.work_content)
    FrameLayout workContent;

    private int selectedIndex = 0;
    private BillFragment billFragment;
    private CompliteBillFragment compliteBillFragment;
    /**
     * Slots are indexed by TAB_UNFINISHED and TAB_FINISHED. switchTab and the restore loop address
     * fragments only through this array.
     */
    private Fragment pages[] = new Fragment[2];
    private final static int TAB_UNFINISHED = 0;
    private final static int TAB_FINISHED = 1;
    private static final String SAVE_SELECTED_INDEX = "save_selected_index";
    private Bundle savedState;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_first);
        ButterKnife.bind(this);
        // Stored so initFragments can tell a fresh start (null) from a recreation.
        savedState = savedInstanceState;
        initFragments();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SAVE_SELECTED_INDEX, selectedIndex);
    }

    private void initFragments() {
        if (savedState != null) {
            // The framework re-attaches fragments it restores, so new instances are not created
            // here. They are matched by class, because no tags were used when adding them.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            selectedIndex = savedState.getInt(SAVE_SELECTED_INDEX);
            for (Fragment fragment : fragments) {
                if (fragment instanceof BillFragment) {
                    billFragment = (BillFragment) fragment;
                    pages[TAB_UNFINISHED] = billFragment;
                } else if (fragment instanceof CompliteBillFragment) {
                    compliteBillFragment = (CompliteBillFragment) fragment;
                    pages[TAB_FINISHED] = compliteBillFragment;
                }
            }

            //设置选中Tab
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Example: a saved index of 1 hides pages[0] and shows pages[1]. Both slots must have
            // been filled by the loop above, because each pages[i] is passed straight to show or
            // hide.
            for (int i = 0; i < pages.length; i++) {
                if (i == selectedIndex) {
                    transaction.show(pages[i]);
                } else {
                    transaction.hide(pages[i]);
                }
            }
            // commitAllowingStateLoss lets this commit run even after state was saved. A change
            // made then can be lost on a later restore.
            transaction.commitAllowingStateLoss();
        } else {
            billFragment = BillFragment.newInstance();
            pages[TAB_UNFINISHED] = billFragment;

            compliteBillFragment = CompliteBillFragment.newInstance();
            pages[TAB_FINISHED] = compliteBillFragment;

            // Both fragments go into the same container. The hide and show calls leave only the
            // unfinished tab visible at first.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.work_content, pages[TAB_UNFINISHED])
                    .add(R.id.work_content, pages[TAB_FINISHED])
                    .hide(pages[TAB_FINISHED])
                    .show(pages[TAB_UNFINISHED])
                    .commitAllowingStateLoss();
        }
    }

    @OnClick({R.id.backButton, R.id.rightButton, R.id.group_frag_unfinish, R.id.group_frag_finished})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                this.finish();
                break;
            case R.id.group_frag_unfinish:
                switchTab(TAB_UNFINISHED);
                break;
            case R.id.group_frag_finished:
                switchTab(TAB_FINISHED);
                break;
            case R.id.rightButton:
                // Opens the history screen. This activity stays on the back stack beneath it.
                startActivity(new Intent(this, MyHomeHistoryBillActivity.class));
                break;
        }
    }
    private void switchTab(int tabIndex) {
        // Example: going from tab 0 to 1 hides pages[0], shows pages[1] and sets selectedIndex to
        // 1. Tapping the current tab hides and then shows the same fragment, so it stays visible.
        if (pages[selectedIndex] != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(pages[selectedIndex]);
            transaction.show(pages[tabIndex]);
            transaction.commitAllowingStateLoss();
            selectedIndex = tabIndex;
        }
    }
}
