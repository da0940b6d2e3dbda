/*
 * Shows the room's optional add-on facilities for an estate and submits the user's picks for a
 * preview. onCreate reads estateId and roomId from the intent and calls loadFacilities, whose
 * callback fills the list adapter or shows the empty or error layout. Tapping the confirm button
 * copies the adapter's selected facility ids into facilityIds on a worker thread, then posts a
 * message to the handler, which calls submitFacilities on the main thread. A successful submit
 * opens MyHomeConfigurationExpenseActivity with the server's AddFacility result, the submitted ids
 * and the room id, and both requests share one loading spinner.
 */
package com.evnotor.home.mine.room;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.adapter.mine.listing.AllFacilityAdapter;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.facility.AddFacility;
import com.evnotor.home.entity.facility.AllFacility;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.LoadingHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.BandToast.BandToastUtils;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.BaseRequest;
import online.bellenex.HttpUtils.request.PostRequest;
import online.bellenex.ProgressView.ProgressView;
import online.bellenex.OkHttpUtils;

/**
 * @describe 房间可选配置项
 */

public class MyRoomConfigureSelectListActivity extends BaseActivity {

    @BindView(R.id.Midtittle)
    TextView Midtittle;
    @BindView(R.id.rightButton)
    TextView rightButton;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.tittle_name)
    LinearLayout tittleName;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.configurationlist)
    ListView configurationlist;
    @BindView(R.id.ensureButton)
    Button ensureButton;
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

    /**
     * Loading dialog shared by both requests: each request's onBefore shows it, and its onSuccess
     * or onError dismisses it.
     */
    private ProgressView spinner;


    @BindView(R.id.empty_layout_text)
    TextView emptyLayoutText;
    @BindView(R.id.emptycentertext)
    TextView emptycentertext;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.goChooseRoom)
    TextView goChooseRoom;

    /**
     * Read from the intent in onCreate, and -1 when the extra is missing; sent as roomId when
     * submitting.
     */
    private long roomId;
    /**
     * Also -1 when the extra is missing; used for the first load and for each retry from the
     * requestData button.
     */
    private long estateId;
    /**
     * Stays null until a load returns code "0" with a non-empty list, so the confirm button checks
     * it before reading selections.
     */
    private AllFacilityAdapter facilityAdapter;
    /**
     * Filled by the confirm worker thread and read later by submitFacilities on the main thread;
     * the handler message is sent only after the list is filled, so the submit sees the whole
     * list.
     */
    private ArrayList<Long> facilityIds = new ArrayList<>();


    /**
     * Marks a handler message as a submit request; messages with any other what value are ignored.
     */
    private final int messageWhat = 101;
    //在主线程提交已选配置项
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created as a field while the activity is constructed, so this runs on
            // the main thread, and submitFacilities can touch views from here.
            if (msg.what == messageWhat) {
                submitFacilities();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myroom_configure);
        ButterKnife.bind(this);
        estateId = getIntent().getLongExtra("estateId", -1);
        roomId = getIntent().getLongExtra("roomId", -1);
        // Created before the first load so that the load's onBefore can show it.
        spinner = LoadingHelper.createSpinner(mContext);

        emptyLayoutText.setText("抱歉，房间暂无可选增配项");
        // An empty listener still makes the layout clickable, so taps on it are consumed rather
        // than reaching the views beneath.
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        loadFacilities(estateId);

    }

    private void loadFacilities(long estateId) {
        // LinkedHashMap keeps insertion order, so the JSON lists the location fields, then the
        // method name, then the params object.
        Map<String, Object> hashMap = new LinkedHashMap<>();
        hashMap.putAll(AppContext.getInstance().getLocationParams());
        hashMap.put("", "1.0");
        hashMap.put("method", ApiConstants.facilityListPath);

        // Nested params object; estateId here is -1 when the intent lacked it.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("devId", AppContext.deviceId);
        params.put("jpushId", AppContext.registrationId);
        params.put("estateId", estateId);
        hashMap.put("params", params);

        String json = new Gson().toJson(hashMap);

        PostRequest post = OkHttpUtils.post(ApiConstants.estateApiUrl)
                .tag(this);
        post.upJson(json)
                .execute(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String json, Call call, Response response) {
                        if (spinner != null && spinner.isShowing()) {
                            spinner.dismiss();
                        }

                        // Any reply hides the error layout left over from an earlier failed
                        // attempt.
                        errorLayout.setVisibility(View.GONE);
                        try {
                            AllFacility allFacility = new Gson().fromJson(json, AllFacility.class);
                            // Example: code "0" with three facilities hides the empty layout,
                            // shows the confirm button and binds a new adapter. Code "0" with an
                            // empty or null list shows the empty layout while the confirm button
                            // stays visible.
                            if ("0".equals(allFacility.code)) {
                                emptyLayout.setVisibility(View.GONE);
                                ensureButton.setVisibility(View.VISIBLE);
                                if (allFacility.data.facilityList != null && allFacility.data.facilityList.size() > 0) {
                                    facilityAdapter = new AllFacilityAdapter(getApplicationContext(), allFacility.data.facilityList);
                                    configurationlist.setAdapter(facilityAdapter);
                                } else {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }
                            } else if ("1015".equals(allFacility.code) || "1016".equals(allFacility.code)) {
                                // For code "1015" or "1016" the server message is shown, all
                                // stored user preferences are cleared and the sign-in screen
                                // opens; this screen itself is not finished.
                                BandToastUtils.show(getApplicationContext(), allFacility.message, Toast.LENGTH_SHORT,
                                        3);
                                AppContext.userPrefs.edit().clear().apply();
                                startActivity(new Intent(getApplicationContext(), SignInActivity.class).putExtra("noSession", "isSession"));
                            } else if ("1011".equals(allFacility.code)) {

                                // Code "1011" is handled as having nothing to choose: the empty
                                // layout is shown and the confirm button is hidden.
                                emptyLayout.setVisibility(View.VISIBLE);
                                ensureButton.setVisibility(View.GONE);

                            } else {
                                // Any other code shows the server message, unless the stored
                                // session value equals "1002".
                                if (!"1002".equals(AppPrefs.getSession())) {
                                    BandToastUtils.show(MyRoomConfigureSelectListActivity.this, allFacility.message, Toast.LENGTH_SHORT,
                                            3);
                                }

                            }

                        } catch (Exception e) {
                            // A parse failure, or a null body or data field, throws inside the try
                            // and is only printed. The spinner is already dismissed, and the views
                            // stay as they were.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        if (spinner != null) {
                            spinner.show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (spinner != null && spinner.isShowing()) {
                            spinner.dismiss();
                        }

                        // Shows the error layout, and the no-op listener makes it consume taps; a
                        // retry goes through the requestData button instead.
                        errorLayout.setVisibility(View.VISIBLE);
                        errorLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                        BandToastUtils.show(MyRoomConfigureSelectListActivity.this, "", Toast.LENGTH_SHORT, 3);
                    }
                });
    }


    @OnClick({R.id.backButton, R.id.ensureButton, R.id.requestData})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.ensureButton://提交
                // facilityAdapter is null when no list was loaded, so there is nothing to select.
                if (facilityAdapter != null) {
                    new Thread() {
                        @Override
                        public void run() {

                            // Cleared first so that a second tap does not append to the ids from
                            // an earlier submit. Example: selecting facilities with ids 7 and 9
                            // gives [7, 9].
                            facilityIds.clear();
                            if (facilityAdapter.getSelected() != null && facilityAdapter.getSelected().size() > 0) {
                                for (int i = 0; i < facilityAdapter.getSelected().size(); i++) {
                                    AllFacility.Facility facility = facilityAdapter.getSelected().get(i);
                                    facilityIds.add(facility.facilityId);
                                }
                                // Hands off to the main thread; for the example above,
                                // submitFacilities then sends facilityIdList [7, 9].
                                handler.sendEmptyMessage(messageWhat);
                            } else {
                                // With no selection a toast is shown and nothing is submitted.
                                BandToastUtils.show(MyRoomConfigureSelectListActivity.this, "",
                                        Toast.LENGTH_SHORT, 6);
                            }
                        }
                    }.start();
                }else{
                    BandToastUtils.show(this, "",
                            Toast.LENGTH_SHORT, 6);
                }


                break;
            case R.id.requestData:
                // Retries the load with the same estateId that onCreate read.
                loadFacilities(estateId);

                break;
        }
    }

    /**
     * Posts the chosen ids for roomId to the room API and, on code "0" with data, opens the
     * expense screen. It must run after facilityIds is filled; the confirm path sends its message
     * only after filling the list.
     */
    private void submitFacilities() {
        Map<String, Object> hashMap = new LinkedHashMap<>();
        hashMap.putAll(AppContext.getInstance().getLocationParams());
        hashMap.put("", "1.0");
        hashMap.put("method", ApiConstants.previewAddFacilityPath);

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("devId", AppContext.deviceId);
        // Unlike the list request, this one carries the stored session value and no push
        // registration id.
        params.put("sessionId", AppPrefs.getSession());
        params.put("roomId", roomId);
        params.put("facilityIdList", facilityIds);
        hashMap.put("params", params);

        String json = new Gson().toJson(hashMap);

        PostRequest post = OkHttpUtils.post(ApiConstants.roomApiUrl)
                .tag(this);
        post.upJson(json)
                .execute(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String json, Call call, Response response) {
                        if (spinner != null && spinner.isShowing()) {
                            spinner.dismiss();
                        }

                        try {
                            AddFacility addFacility = new Gson().fromJson(json, AddFacility.class);
                            if ("0".equals(addFacility.code)) {

                                // Code "0" without data shows a toast and stays on this screen.
                                if (addFacility.data != null) {

                                    Intent intent = new Intent(MyRoomConfigureSelectListActivity.this, MyHomeConfigurationExpenseActivity.class);
                                    intent.putExtra("addFatility", addFacility);
                                    intent.putExtra("addId", facilityIds);
                                    intent.putExtra("roomId", roomId);
                                    startActivity(intent);

                                } else {
                                    BandToastUtils.show(getApplicationContext(), "", Toast.LENGTH_SHORT, 3);

                                }
                            } else if ("1015".equals(addFacility.code) || "1016".equals(addFacility.code)) {
                                // Same handling as the list request for "1015" and "1016": the
                                // message is shown, preferences are cleared and the sign-in screen
                                // opens.
                                BandToastUtils.show(getApplicationContext(), addFacility.message, Toast.LENGTH_SHORT,
                                        3);
                                AppContext.userPrefs.edit().clear().apply();
                                startActivity(new Intent(getApplicationContext(), SignInActivity.class).putExtra("noSession", "isSession"));
                            } else if ("1011".equals(addFacility.code)) {
                                // Unlike the list request, "1011" here only shows a toast and
                                // leaves the layouts unchanged.
                                BandToastUtils.show(getApplicationContext(), "", Toast.LENGTH_SHORT,
                                        3);
                            } else {
                                BandToastUtils.show(MyRoomConfigureSelectListActivity.this, addFacility.message, Toast.LENGTH_SHORT,
                                        3);
                            }

                        } catch (Exception e) {

                            // As in loadFacilities, parse failures and null-field failures are
                            // only printed.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        if (spinner != null) {
                            spinner.show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (spinner != null && spinner.isShowing()) {
                            spinner.dismiss();
                        }


                        // On a network or HTTP failure the spinner is dismissed and a toast is
                        // shown. Unlike loadFacilities, no error layout appears, so the list and
                        // its selection stay usable for another try.
                        BandToastUtils.show(MyRoomConfigureSelectListActivity.this, "", Toast.LENGTH_SHORT, 3);
                    }
                });
    }
}
