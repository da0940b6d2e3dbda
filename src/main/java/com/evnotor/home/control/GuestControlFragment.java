/*
 * Hosts the guest's room-control screen. When the fragment becomes visible it posts a request for
 * the rooms the guest may control and fills roomControls from the response. It then picks the room
 * saved in AppPrefs, or the first room, writes that choice back to AppPrefs and hands the room to
 * one of two child fragments while hiding the others. The room-type preference decides the child:
 * "1" selects the unique-house child and any other value the door-lock child. The popup path, the
 * ShareInfo event and refreshCurrentRoom all re-read AppPrefs to redraw the selection, and
 * EventBus stays registered from onCreateView until onDestroy.
 */
package com.evnotor.home.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.BaseFragment;
import com.evnotor.home.base.MainActivity;
import com.evnotor.home.entity.control.RoomControlEntity;
import com.evnotor.home.entity.room.QueryLiveRoomEntity;
import com.evnotor.home.event.ShareInfo;
import com.evnotor.home.event.Toggle;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.mine.user.AuthenNewActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.LoadingHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.BandToast.BandToastUtils;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.BaseRequest;
import online.bellenex.HttpUtils.request.PostRequest;
import online.bellenex.OkHttpUtils;
import online.bellenex.ProgressView.ProgressView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Guest control fragment — shows the rooms the guest may control and switches
 * between the unique-house and the door-lock/door-guard control fragments.
 */
public class GuestControlFragment extends Fragment {

    /**
     * Captured in onAttach by a cast, so this fragment can only be attached to a MainActivity; any
     * other host throws ClassCastException.
     */
    private MainActivity mActivity;
    /**
     * Created together in onCreateView and never replaced. showUniqueHouse and showDoorLock push
     * room data into these exact instances, so they must exist before any response or event is
     * handled.
     */
    private UniqueHouseFragment mUniqueHouseFragment;
    private DoorLockAndDoorGuardFragment mDoorLockFragment;

    @BindView(R.id.text_currentRoom)
    TextView textCurrentRoom;
    @BindView(R.id.choose_roomType_name)
    TextView chooseRoomTypeName;
    @BindView(R.id.im_chooseDoor_icon)
    ImageView imChooseDoorIcon;
    @BindView(R.id.choose_room)
    RelativeLayout chooseRoom;
    @BindView(R.id.viewpager_control)
    ViewPager viewpagerControl;
    @BindView(R.id.pointGroup)
    LinearLayout pointGroup;
    @BindView(R.id.image_error)
    ImageView imageError;
    @BindView(R.id.error_text)
    TextView errorText;
    @BindView(R.id.requestData)
    Button requestData;
    @BindView(R.id.centertext)
    TextView centertext;
    @BindView(R.id.control_noneRoom)
    RelativeLayout controlNoneRoom;
    @BindView(R.id.image_noneSign)
    ImageView imageNoneSign;
    @BindView(R.id.noneSign_text)
    TextView noneSignText;
    @BindView(R.id.control_centertext)
    TextView controlCentertext;
    @BindView(R.id.control_noneSign)
    RelativeLayout controlNoneSign;
    @BindView(R.id.control_view)
    RelativeLayout controlView;
    @BindView(R.id.layout_no_control)
    RelativeLayout layoutNoControl;
    @BindView(R.id.openDoorButton)
    ImageView openDoorButton;
    @BindView(R.id.control_noneAuthen)
    RelativeLayout controlNoneAuthen;
    @BindView(R.id.requestnoneAuthen)
    Button requestnoneAuthen;
    @BindView(R.id.doorName)
    TextView doorName;
    @BindView(R.id.iv_change)
    ImageView iv_change;
    @BindView(R.id.ll_root)
    RelativeLayout ll_root;

    /**
     * Spinner shown only while the first request is in flight, that is while liveRoomResult is
     * still null. It is dismissed on success or on error.
     */
    private ProgressView loadingView;

    /**
     * Rooms from the latest successful response, replaced as a whole on each one. The same list
     * object is handed to the choose-room popup.
     */
    private ArrayList<RoomControlEntity> roomControls = new ArrayList<>();
    private ArrayList<QueryLiveRoomEntity.RoomList> roomList = new ArrayList<>();
    private ArrayList<QueryLiveRoomEntity.DeviceList> deviceList = new ArrayList<>();

    private int selectedIndex;
    /**
     * Last parsed response. It stays null until the first response arrives, which is what keeps
     * the spinner from showing again on later refreshes.
     */
    private QueryLiveRoomEntity liveRoomResult;
    private boolean initialized;
    private boolean roomLoaded = false;
    /**
     * Counts rooms that did not match the saved room during one scan. It is compared with the list
     * size afterwards and reset to 0 in both branches, so each response starts counting from zero.
     */
    private int mismatchCount = 0;
    private boolean needsRefresh;

    public static GuestControlFragment newInstance() {
        return new GuestControlFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (MainActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root element's layout params are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_control, null);
        // Guarded because onCreateView can run again on the same instance while registration lasts
        // until onDestroy, and EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ButterKnife.bind(this, view);

        loadingView = LoadingHelper.createSpinner(getContext());
        mUniqueHouseFragment = UniqueHouseFragment.newInstance();
        mDoorLockFragment = DoorLockAndDoorGuardFragment.newInstance();

        // Both children go into the same container in one transaction and the unique-house one is
        // hidden, so the door-lock child shows until a selection calls switchFragment. These tags
        // are the ones switchFragment looks up, so they must stay identical.
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, mUniqueHouseFragment, "UniqueHouseFragment")
                .add(R.id.fragment_container, mDoorLockFragment, "DoorLockAndDoorGuardFragment")
                .hide(mUniqueHouseFragment)
                .addToBackStack(null)
                .commit();

        return view;
    }

    /**
     * Acts only on a ShareInfo whose title equals this exact literal. It then re-reads the
     * building name and room type from AppPrefs and shows the matching child, on the main thread
     * because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitEvent(ShareInfo info) {
        if ("选择房间".equals(info.title)) {
            chooseRoomTypeName.setText(AppPrefs.getBuildingName());
            if (TextUtils.equals(AppPrefs.getRoomType(), "1")) {
                showUniqueHouse();
                switchFragment(UniqueHouseFragment.class, "UniqueHouseFragment", null);
            } else {
                showDoorLock();
                switchFragment(DoorLockAndDoorGuardFragment.class, "DoorLockAndDoorGuardFragment", null);
            }
        }
    }

    /**
     * Has the same effect as the ShareInfo handler, for callers holding a direct reference: it
     * redraws the label and shows the child that matches the saved room type.
     */
    public void refreshCurrentRoom() {
        chooseRoomTypeName.setText(AppPrefs.getBuildingName());
        if (TextUtils.equals(AppPrefs.getRoomType(), "1")) {
            showUniqueHouse();
            switchFragment(UniqueHouseFragment.class, "UniqueHouseFragment", null);
        } else {
            showDoorLock();
            switchFragment(DoorLockAndDoorGuardFragment.class, "DoorLockAndDoorGuardFragment", null);
        }
    }

    /**
     * Reads the device name from AppPrefs. doorName is bound only after onCreateView, so calling
     * this earlier fails.
     */
    public void updateDoorName() {
        doorName.setText(AppPrefs.getDevName());
    }

    /**
     * One handler for three bound views, dispatched by id. The room selector opens the popup over
     * ll_root with the current room list. The booking button broadcasts a ShareInfo carrying its
     * title literal to other subscribers. The authentication button opens the authentication
     * screen.
     */
    @OnClick({R.id.requestData, R.id.requestnoneAuthen, R.id.choose_room})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_room:
                mActivity.showChooseRoomPopup(roomControls, ll_root);
                break;
            case R.id.requestData:
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.title = "订房";
                EventBus.getDefault().post(shareInfo);
                break;
            case R.id.requestnoneAuthen:
                startActivity(new Intent(getActivity(), AuthenNewActivity.class));
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // ==================== Control Data API ====================
    // Fetches the rooms the guest may control from the server.
    private void requestControlData() {
        // The body is a JSON object holding the location parameters from AppContext, then the
        // version, the method name and a nested params map with the device id and session.
        // LinkedHashMap keeps this insertion order in the serialized JSON.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.putAll(AppContext.getInstance().getLocationParams());
        params.put("v", "3.2.1");
        params.put("method", ApiConstants.queryLivingRoomListPath);

        Map<String, String> opParams = new LinkedHashMap<>();
        opParams.put("devId", AppContext.deviceId);
        opParams.put("sessionId", AppPrefs.getSession());
        params.put("params", opParams);

        String body = new Gson().toJson(params);
        PostRequest request = OkHttpUtils.post(
                ApiConstants.gmlBaseUrl + "/control/api/control")
                .tag(this);
        request.upJson(body).execute(new HttpCallback() {
            @Override
            public void onSuccess(Object s, Call call, Response response) {
                // The payload is treated as the raw JSON string of the response.
                handleResponse((String) s, call, response);
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // The spinner appears only on the first load; once a response has been parsed,
                // later refreshes update silently.
                if (loadingView != null && liveRoomResult == null) {
                    loadingView.show();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // The dismiss is guarded because the spinner was never shown when a result already
                // existed.
                if (loadingView != null && loadingView.isShowing()) {
                    loadingView.dismiss();
                }
            }

            // Dispatches on the response code. "0" with rooms fills the list and selects a room.
            // "0" with a missing or empty list, and "1011", show the no-room panel. "1015" and
            // "1016" clear user prefs and open sign-in. "1002" is ignored, and any other code
            // shows the server message as a toast. Parse and view errors are caught and only
            // printed.
            public void handleResponse(String s, Call call, Response response) {
                if (loadingView != null && loadingView.isShowing()) {
                    loadingView.dismiss();
                }
                try {
                    Gson gson = new Gson();
                    liveRoomResult = gson.fromJson(s, QueryLiveRoomEntity.class);
                    if ("0".equals(liveRoomResult.code)) {
                        roomLoaded = false;
                        if (liveRoomResult.data.roomList != null && liveRoomResult.data.roomList.size() > 0) {
                            controlView.setVisibility(View.VISIBLE);
                            controlNoneSign.setVisibility(View.GONE);
                            controlNoneRoom.setVisibility(View.GONE);

                            // Cleared first so repeated refreshes replace the rooms instead of
                            // appending duplicates.
                            roomControls.clear();
                            roomControls.addAll(liveRoomResult.data.roomList);

                            // The selector is enabled, and its arrow shown, only when there are at
                            // least two rooms to choose between.
                            if (roomControls.size() > 1) {
                                imChooseDoorIcon.setVisibility(View.VISIBLE);
                                chooseRoom.setEnabled(true);
                            } else {
                                imChooseDoorIcon.setVisibility(View.GONE);
                                chooseRoom.setEnabled(false);
                            }

                            // A non-empty saved building name means a room was chosen earlier.
                            // onDestroy resets it to "", so a new instance takes the else branch
                            // and selects the first room.
                            if (!AppPrefs.getBuildingName().equals("")) {
                                for (int i = 0; i < roomControls.size(); i++) {
                                    RoomControlEntity room = roomControls.get(i);
                                    // A room matches only when both its id and its housing type
                                    // equal the saved values. On a match the saved fields are
                                    // rewritten from the server's copy and the loop stops.
                                    // Example: saved id 12, type 2, with rooms [id 7, id 12 type
                                    // 2] counts one mismatch and then matches at index 1.
                                    if (AppPrefs.getRoomId() == room.roomId
                                            && AppPrefs.getHouseType() == room.housingType) {
                                        chooseRoomTypeName.setText(AppPrefs.getBuildingName());
                                        saveRoomSelection(i);
                                        if (TextUtils.equals(AppPrefs.getRoomType(), "1")) {
                                            showUniqueHouse();
                                            switchFragment(UniqueHouseFragment.class, "UniqueHouseFragment", null);
                                        } else {
                                            showDoorLock();
                                            switchFragment(DoorLockAndDoorGuardFragment.class, "DoorLockAndDoorGuardFragment", null);
                                        }
                                        break;
                                    } else {
                                        mismatchCount++;
                                    }
                                }
                                // No room matched the saved one — select the first
                                if (roomControls.size() == mismatchCount) {
                                    // Example: three rooms and no match leave mismatchCount at 3,
                                    // equal to the size, so index 0 is saved, labelled by its room
                                    // name and shown.
                                    RoomControlEntity first = roomControls.get(0);
                                    chooseRoomTypeName.setText(first.roomName);
                                    saveRoomSelection(0);
                                    if (TextUtils.equals(AppPrefs.getRoomType(), "1")) {
                                        showUniqueHouse();
                                        switchFragment(UniqueHouseFragment.class, "UniqueHouseFragment", null);
                                    } else {
                                        showDoorLock();
                                        switchFragment(DoorLockAndDoorGuardFragment.class, "DoorLockAndDoorGuardFragment", null);
                                    }
                                    mismatchCount = 0;
                                } else {
                                    mismatchCount = 0;
                                }
                            } else {
                                // With no saved room, index 0 is saved and labelled, but the child
                                // fragment is switched only when the change-user flag is set. The
                                // flag is then cleared, so later refreshes leave the current child
                                // as it is.
                                RoomControlEntity first = roomControls.get(0);
                                chooseRoomTypeName.setText(first.roomName);
                                saveRoomSelection(0);
                                if (AppPrefs.getChangeUser()) {
                                    if (TextUtils.equals(AppPrefs.getRoomType(), "1")) {
                                        showUniqueHouse();
                                        switchFragment(UniqueHouseFragment.class, "UniqueHouseFragment", null);
                                    } else {
                                        showDoorLock();
                                        switchFragment(DoorLockAndDoorGuardFragment.class, "DoorLockAndDoorGuardFragment", null);
                                    }
                                    AppPrefs.setChangeUser(false);
                                }
                            }
                        } else {
                            controlView.setVisibility(View.GONE);
                            controlNoneSign.setVisibility(View.GONE);
                            controlNoneRoom.setVisibility(View.VISIBLE);
                        }
                    } else if ("1011".equals(liveRoomResult.code)) {
                        // No room assigned
                        controlView.setVisibility(View.GONE);
                        controlNoneSign.setVisibility(View.GONE);
                        controlNoneRoom.setVisibility(View.VISIBLE);
                    } else if ("1015".equals(liveRoomResult.code) || "1016".equals(liveRoomResult.code)) {
                        // Session expired — redirect to login
                        BandToastUtils.show(getContext(), liveRoomResult.message, 0, 3);
                        // Every user preference is wiped before sign-in opens with the noSession
                        // extra.
                        AppContext.userPrefs.edit().clear().apply();
                        startActivity(new Intent(getActivity(), SignInActivity.class)
                                .putExtra("noSession", "isSession"));
                    } else if (!"1002".equals(liveRoomResult.code)) {
                        BandToastUtils.show(getContext(), liveRoomResult.message, 0, 3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Pushes the room whose id equals the saved room id into the unique-house child. It must run
     * after saveRoomSelection so AppPrefs already holds the new id. If no room matches, including
     * when the list is still empty, nothing is pushed and the child keeps its previous room.
     */
    private void showUniqueHouse() {
        for (RoomControlEntity room : roomControls) {
            if (room.roomId == AppPrefs.getRoomId()) {
                mUniqueHouseFragment.setRoomControl(room);
                break;
            }
        }
    }

    /**
     * Same id lookup as showUniqueHouse, feeding the door-lock child instead.
     */
    private void showDoorLock() {
        for (RoomControlEntity room : roomControls) {
            if (room.roomId == AppPrefs.getRoomId()) {
                mDoorLockFragment.showRoomDevices(room);
                break;
            }
        }
    }

    /**
     * Writes the id, name, housing type and room type of the room at index to AppPrefs. The index
     * must be within roomControls. Callers read the room type back from AppPrefs right afterwards
     * to pick the child.
     */
    private void saveRoomSelection(int index) {
        AppPrefs.setRoomId(roomControls.get(index).roomId);
        AppPrefs.setBuildingName(roomControls.get(index).roomName);
        AppPrefs.setHouseType(roomControls.get(index).housingType);
        AppPrefs.setRoomType(roomControls.get(index).roomType);
    }

    /**
     * Shows the child registered under tag and hides every other child in one back-stacked
     * transaction. If no child has that tag, a new instance of fragmentTo is created reflectively,
     * so it needs a public no-argument constructor; it gets params if any and is added under tag.
     * The list of children is read before that add, so the new child is never hidden by the loop.
     * Any exception is caught and printed.
     */
    protected final void switchFragment(Class<? extends BaseFragment> fragmentTo, String tag, Bundle params) {
        try {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            List<Fragment> fragments = fm.getFragments();
            if (fragments == null) return;

            Fragment existing = fm.findFragmentByTag(tag);
            if (existing != null) {
                ft.show(existing);
            } else {
                Fragment newFrag = fragmentTo.newInstance();
                if (params != null) {
                    newFrag.setArguments(params);
                }
                ft.add(R.id.fragment_container, newFrag, tag);
                ft.show(newFrag);
            }
            for (Fragment f : fragments) {
                if (f != null && f != existing) {
                    ft.hide(f);
                }
            }
            ft.addToBackStack(null);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The authentication panel is hidden only when the stored status text equals this exact
        // literal; any other value shows it.
        if ("已认证成功".equals(AppPrefs.getAuthStatusText())) {
            controlNoneAuthen.setVisibility(View.GONE);
        } else {
            controlNoneAuthen.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Becoming visible re-checks authentication, posts a Toggle with enabled false and refetches
     * the rooms. Becoming hidden closes the room popup and posts a Toggle with enabled true. Room
     * data is requested only from here, so it is fetched each time a show transaction reveals this
     * fragment.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            if ("已认证成功".equals(AppPrefs.getAuthStatusText())) {
                controlNoneAuthen.setVisibility(View.GONE);
            } else {
                controlNoneAuthen.setVisibility(View.VISIBLE);
            }
            Toggle toggle = new Toggle();
            toggle.enabled = false;
            EventBus.getDefault().post(toggle);
            requestControlData();
        } else {
            try {
                // Failures while closing the popup are printed and do not stop the Toggle post
                // below.
                mActivity.clearChooseRoomPopup();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toggle toggle = new Toggle();
            toggle.enabled = true;
            EventBus.getDefault().post(toggle);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the guarded register in onCreateView. Resetting the building name makes the
        // next instance treat the saved room as absent and select the first room.
        EventBus.getDefault().unregister(this);
        AppPrefs.setBuildingName("");
        super.onDestroy();
    }
}
