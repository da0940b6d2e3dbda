/*
 * Shows one of two rule texts, chosen by the "where" intent extra. "checkout" sets the check-out
 * title and shows only the check-out ScrollView. "changeRoom" does the same for the change-room
 * ScrollView. The back button closes the screen.
 */
package com.evnotor.home.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotor.home.R;
import com.evnotor.home.base.BaseActivity;

public class ComRulesActivity extends BaseActivity {

    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.Midtittle)
    TextView Midtittle;
    @BindView(R.id.rightButton)
    TextView rightButton;
    @BindView(R.id.toolBar)
    Toolbar toolBar;

    @BindView(R.id.check_out)
    ScrollView checkOut;
    @BindView(R.id.change_room)
    ScrollView changeRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules);
        ButterKnife.bind(this);
        // The caller must supply the "where" extra, because switching on a null String throws
        // NullPointerException.
        String from = getIntent().getStringExtra("where");
        switch (from) {
            case "checkout":
                Midtittle.setText("退房条例");
                changeRoom.setVisibility(View.GONE);
                checkOut.setVisibility(View.VISIBLE);
                break;
            case "changeRoom":
                Midtittle.setText("换房条例");
                changeRoom.setVisibility(View.VISIBLE);
                checkOut.setVisibility(View.GONE);
                break;
            // Any other value leaves the title and both ScrollViews as the layout defines them.
            default:
                break;
        }
    }

    @OnClick(R.id.backButton)
    public void onClick() {
        finish();
    }
}
