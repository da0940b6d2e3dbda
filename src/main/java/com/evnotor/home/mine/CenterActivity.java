/*
 * Shows a service information screen whose title, icon, texts and visible section depend on an int
 * type that start puts in the intent. Type 1 fills in repair details and shows the weixiu section,
 * type 2 fills in cleaning details and shows the baojie section, and type 3 sets only the title
 * and icon. The call row dials the default number from AppPrefs.
 */
package com.evnotor.home.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotor.home.R;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.PhoneCallHelper;

public class CenterActivity extends BaseActivity {
    /**
     * Key written by start and read back in onCreate.
     */
    private static final String EXTRA_TYPE = "extra_type";
    @BindView(R.id.myTittle)
    TextView myTittle;
    @BindView(R.id.itemImageView)
    ImageView itemImageView;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.text4)
    TextView text4;
    @BindView(R.id.text5)
    TextView text5;
    @BindView(R.id.text6)
    TextView text6;
    @BindView(R.id.weixiu)
    ScrollView weixiu;
    @BindView(R.id.baojie)
    ScrollView baojie;

    /**
     * The only shown code that sets EXTRA_TYPE. The switch in onCreate handles the values 1, 2 and
     * 3.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, CenterActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // The type is -1 when the extra is absent. Then, as with any unmatched type, only text6 is
        // filled and the other texts and section visibility stay as inflated.
        int type = intent.getIntExtra(EXTRA_TYPE, -1);
        text6.setText(AppPrefs.getDefaultPhone());
        switch (type) {
            case 1://维修服务
                myTittle.setText("维修服务");
                itemImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.service_icon_repair));
                text2.setText("维修服务热线：" + AppPrefs.getDefaultPhone());
                text4.setText("维修服务时间：9:00--17:30");
                text5.setText("维修服务注意事项");
                weixiu.setVisibility(View.VISIBLE);
                baojie.setVisibility(View.GONE);
                break;
            case 2://保洁服务
                myTittle.setText("保洁服务");
                itemImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.service_icon_clean));
                text2.setText("保洁服务热线：" + AppPrefs.getDefaultPhone());
                text4.setText("保洁服务时间：9:00--17:30");
                text5.setText("保洁服务注意事项");
                weixiu.setVisibility(View.GONE);
                baojie.setVisibility(View.VISIBLE);
                break;
            // Type 3 changes only the title and icon. text2 to text5 and both scroll views keep
            // their layout values.
            case 3:
                myTittle.setText("干洗服务");
                itemImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_ganxi));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The bitmap decoded in onCreate is detached from the view before the activity is
        // destroyed.
        itemImageView.setImageBitmap(null);
        super.onDestroy();
    }

    @OnClick({R.id.backButton, R.id.callRelativeLayout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.callRelativeLayout:
                PhoneCallHelper.callPhone(this, AppPrefs.getDefaultPhone());
                break;
        }
    }
}
