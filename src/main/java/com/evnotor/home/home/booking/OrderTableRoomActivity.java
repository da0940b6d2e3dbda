/*
 * Shows a house summary and a booking form (name, phone, viewing time, remark), checks the form,
 * and sends one booking request whose reply opens a success or a failure dialog. onCreate loads
 * the intent extras, fills the summary, fixes today's 21:30 cut-off and wires the input watchers;
 * the throttled book button then runs submitBooking, which calls requestBooking directly for a
 * logged-in user or first collects a six-character code in a popup. The viewing time comes either
 * from a seven-day picker built by buildTimeOptions or, in self-service mode, from a ShareInfo
 * event delivered on the main thread; both paths set bookingTimestamp, bookingTimeText and
 * bookingEndText, which the request and the success message read. After success, a customer
 * without a password is sent to set one; otherwise a not-logged-in user's session is saved and the
 * route screen opens.
 */
package com.evnotor.home.home.booking;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jakewharton.rxbinding2.view.RxView;
import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.CommonDialog;
import com.evnotor.home.entity.customer.LookSiginEntity;
import com.evnotor.home.entity.ordertablehouse.LookTime;
import com.evnotor.home.entity.ordertablehouse.LookTimeEntity;
import com.evnotor.home.entity.ordertablehouse.LookTopDetailEntity;
import com.evnotor.home.event.ShareInfo;
import com.evnotor.home.mine.LookHouseRouteActivity;
import com.evnotor.home.mine.login.ReSetPwdActivity;
import com.evnotor.home.popup.VerifyCodePopup;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.CommonUtils.KeyboardHider;
import com.evnotor.home.utils.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import online.bellenex.DateUtils;
import online.bellenex.PhoneUtils;
import online.bellenex.StringUtils;
import online.bellenex.CityPicker.util.ToastUtils;
import online.bellenex.EditText.RangDivisionEditText;
import online.bellenex.executor.AppExecutor;
import online.bellenex.newpickview.pick.OptionsPickerView;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderTableRoomActivity extends BaseActivity {

    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.rightButton)
    TextView rightButton;
    @BindView(R.id.Midtittle)
    TextView Midtittle;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.model)
    TextView model;
    @BindView(R.id.isRentFlag)
    TextView isRentFlag;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.area)
    TextView area;
    @BindView(R.id.tableorderButton)
    LinearLayout tableorderButton;
    @BindView(R.id.idTypeText)
    TextView idTypeText;
    @BindView(R.id.nameText)
    EditText nameText;
    @BindView(R.id.name_clear)
    ImageView name_clear;
    @BindView(R.id.phoneText)
    RangDivisionEditText phoneText;
    @BindView(R.id.iv_phone_number_clear)
    ImageView iv_phone_number_clear;
    @BindView(R.id.phoneLayout)
    LinearLayout phoneLayout;
    @BindView(R.id.nameLayout)
    LinearLayout nameLayout;
    @BindView(R.id.remarkTenant)
    EditText remarkTenant;
    @BindView(R.id.bookButton)
    Button bookButton;

    @BindView(R.id.popRootView)
    RelativeLayout popRootView;

    /**
     * Set from the "houseDetail" intent extra; requestBooking reads its housingType and id, and
     * fillHouseInfo skips the summary when it is null.
     */
    private LookTopDetailEntity houseDetail;
    /**
     * bookingTimestamp holds epoch milliseconds as a string and is sent as "bookingTime";
     * bookingTimeText and bookingEndText are the start and the start plus half an hour, shown in
     * the success dialog. verifyCode is the last code typed into the popup.
     */
    private String verifyCode,bookingTimeText,bookingEndText,bookingTimestamp;
    /**
     * Reply of the booking request; onSuccessConfirmed and saveUserSession read its password flag,
     * session and customer fields.
     */
    private LookSiginEntity customerInfo;
    /**
     * Once buildTimeOptions has run, lookTimeList points at this same list, so the next
     * lookTimeList.clear() also empties it and each rebuild starts from zero days.
     */
    private ArrayList<LookTimeEntity>dayList=new ArrayList<>();
    private ArrayList<LookTimeEntity>lookTimeList=new ArrayList<>();
    /**
     * Parallel to lookTimeList: hourList.get(d) holds the hour labels of day d, and
     * minuteList.get(d).get(h) the minute labels of hour h of that day, matching the picker's
     * three wheels.
     */
    private ArrayList<ArrayList<String>>hourList=new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>>minuteList=new ArrayList<>();
    private VerifyCodePopup verifyPopup;
    private int currentHour,currentMinute,spareCounter;
    /**
     * Today at 21:30:00.000 in milliseconds, set once in resetPushAlias; after it the picker
     * starts at tomorrow.
     */
    private long bookingDeadlineMillis;
    /**
     * Station or position name from the booking reply, inserted into the success message; empty
     * until a reply arrives.
     */
    private String spareText,roomTypeId,bookedPosition="";
    /**
     * From the "isIntelligent" extra; it switches the title, the time source, the request flag and
     * the screen opened after success.
     */
    private boolean isIntelligent;
    private CommonDialog confirmDialog;
    private CommonDialog.Builder builder;
    private Dialog errorDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before loadIntentExtras and fillHouseInfo, because both write
        // to bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordertable);
        //绑定ButterKnife
        ButterKnife.bind(this);
        // The isRegistered check keeps a second register call from throwing; onDestroy
        // unregisters.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        loadIntentExtras();
        fillHouseInfo();
        resetPushAlias();
        //RxBinding的过滤操作，防止快速点击
        RxView.clicks(bookButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onBookClicked);
    }
    /**
     * Fires only for taps that pass throttleFirst, so taps within one second of an accepted tap
     * are dropped and one burst cannot send two bookings.
     */
    private void onBookClicked(Object event) throws Exception { submitBooking(); }
    /**
     * Receives the time chosen in self-service mode. Only an event whose title equals "智能看房" is
     * used: summary must be a numeric millisecond string, because Long.valueOf throws on anything
     * else, and shareTarget becomes the shown time label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitEvent(ShareInfo message) {
        String strNam = message.title;
        int tag = -1;
        // The case label only routes by hash; the equals check decides, so another title with the
        // same hash still leaves tag at -1 and the event is ignored.
        switch (strNam.hashCode()) {
            case 814240151:
                if (strNam.equals("智能看房")) {
                    tag = 0;
                    break;
                }

        }
        switch (tag) {
            case 0:
                bookingTimestamp = message.summary;
                idTypeText.setText(message.shareTarget);
                bookingTimeText = DateUtils.formatSlashDateMinute(Long.valueOf(bookingTimestamp));
                bookingEndText =DateUtils.formatTimePlusHalfHour(Long.valueOf(bookingTimestamp));
                break;
        }
    }

    private void loadIntentExtras() {
        // getExtras() must not be null for this screen; houseDetail itself may be null if the
        // extra is absent.
        houseDetail = (LookTopDetailEntity)getIntent().getExtras().getSerializable("houseDetail");
        isIntelligent=getIntent().getExtras().getBoolean("isIntelligent",false);
        roomTypeId=getIntent().getExtras().getString("estateRoomTypeId");
        if(isIntelligent)
            Midtittle.setText("自助看房");
    }

    /**
     * A logged-in user gets the stored phone number pre-filled. The model line joins area, house
     * type and decoration with " | " when both are present; when one is null it becomes empty and
     * no separator is placed between them, so a type of "两室" with no decoration reads roomArea +
     * "㎡起 | 两室".
     */
    private void fillHouseInfo() {
        if(AppContext.getInstance().isLoggedIn()){
            phoneText.setText(AppPrefs.getTel());
        }
        if(houseDetail!=null) {
            name.setText(StringUtils.toDisplayText(houseDetail.name));
            if(houseDetail.houseType!=null&&houseDetail.decorationDegree!=null)
                model.setText(houseDetail.roomArea + "㎡起 | " + houseDetail.houseType + " | " + houseDetail.decorationDegree );
            else
                model.setText(houseDetail.roomArea + "㎡起 | " + (houseDetail.houseType != null ? houseDetail.houseType : "")
                        + (houseDetail.decorationDegree != null ? houseDetail.decorationDegree : ""));
            price.setText(houseDetail.price + "元/月起");
            area.setText(houseDetail.address);
            ImageLoader.load(this, houseDetail.imageUrl, img, new com.bumptech.glide.request.RequestOptions().centerCrop());
        }
    }

    /**
     * Shrinks the last four characters of str to 12 dip (the true flag means dip). str needs at
     * least four characters; a shorter string gives a negative start and setSpan throws.
     */
    public void setSuffixSmallSize(TextView textView, String str) {
        SpannableString spannableString = new SpannableString(str);
        int length = str.length();
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), length-4, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }
    /**
     * Besides the deadline, registers watchers that show each clear icon only while its field has
     * text and warn when the remark reaches 50 characters.
     */
    private void resetPushAlias(){
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, including seconds and milliseconds, so after set the
        // deadline is exactly 21:30:00.000 today in the default time zone.
        calendar.clear();
        calendar.set(DateUtils.getCurrentYear(), DateUtils.getCurrentMonth()-1, DateUtils.getCurrentDay(),
                21, 30, 0);
        bookingDeadlineMillis =calendar.getTimeInMillis();
        nameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    name_clear.setVisibility(View.VISIBLE);
                } else {
                    name_clear.setVisibility(View.INVISIBLE);
                }
            }
        });
        phoneText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    iv_phone_number_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_phone_number_clear.setVisibility(View.INVISIBLE);
                }
            }
        });
        remarkTenant.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int count = s.length();
                // Only a toast is shown here; this watcher does not cut the text.
                if( count>=50){
                    ToastUtils.show(getApplicationContext(),"最多输入50个字");
                }
            }
        });
    }
    /**
     * Checks run in order and only the first failing rule shows its toast: a name of 2 to 12
     * characters after trimming, a non-empty phone with at least 11 digits once separators are
     * stripped that passes PhoneUtils.isMobileNumber, and a chosen time in idTypeText. For
     * example, a one-character name stops at "只能输入2~12个字" even if the phone is also empty.
     */
    private void   submitBooking(){
       String phoneDigits = StringUtils.stripSeparators(phoneText.getText().toString().trim());
        if (nameText.getText().toString().trim().equals("")) {
            ToastUtils.show(getApplicationContext(), "请输入姓名");
        }else if (nameText.getText().toString().trim().length() < 2||nameText.getText().toString().trim().length()>12){
            ToastUtils.show(getApplicationContext(), "只能输入2~12个字");
        }
        else if(phoneText.getText().toString().trim().equals("")){
            ToastUtils.show(getApplicationContext(), "请输入手机号");

        } else if(StringUtils.stripSeparators(phoneText.getText().toString().trim()).length() <11){
            ToastUtils.show(getApplicationContext(), "请输入11位手机号");

        } else if(!PhoneUtils.isMobileNumber(StringUtils.stripSeparators(phoneText.getText().toString().trim()))){
            ToastUtils.show(getApplicationContext(), "请输入正确手机号");
        }  else if(idTypeText.getText().toString().trim().equals("")){
            ToastUtils.show(getApplicationContext(), "请选择看房时间");
        } else {
            if(AppContext.getInstance().isLoggedIn())
                requestBooking();
            else {
                // The popup is built once at 70% of the display width and reused; later calls pass
                // the current number and a new listener through updatePhone. showBookingSuccess
                // and showErrorDialog set verifyPopup to null, so the attempt after a reply builds
                // a new popup.
                if (verifyPopup == null) {
                    verifyPopup = VerifyCodePopup.create(this,
                            getWindowManager().getDefaultDisplay().getWidth() * 7 / 10,
                            phoneDigits,
                            new VerifyCodePopup.CodeConfirmListener() {
                                @Override
                                public void onConfirm(String code) {
                                    // The code is stored before it is checked because
                                    // requestBooking reads the field, not the argument. An empty
                                    // or null code and any length but six show toasts and keep the
                                    // popup open; six characters send the request and close it.
                                    verifyCode = code;
                                    if (code != null && !code.equals("")) {
                                        if (code.length() != 6) {
                                            ToastUtils.show(getApplicationContext(), "请输入正确验证码");
                                        } else {
                                            requestBooking();
                                            verifyPopup.dismiss();
                                        }
                                    } else
                                        ToastUtils.show(getApplicationContext(), "验证码不能为空");
                                }
                            });
                    verifyPopup.showAtCenter(popRootView);
                } else
                    verifyPopup.updatePhone(phoneDigits, popRootView,
                            new VerifyCodePopup.CodeConfirmListener() {
                                @Override
                                public void onConfirm(String code) {
                                    // Same handling as the first listener, bound to the popup that
                                    // already exists.
                                    verifyCode = code;
                                    if (code != null && !code.equals("")) {
                                        if (code.length() != 6) {
                                            ToastUtils.show(getApplicationContext(), "请输入正确验证码");
                                        } else {
                                            requestBooking();
                                            verifyPopup.dismiss();
                                        }
                                    } else
                                        ToastUtils.show(getApplicationContext(), "验证码不能为空");
                                }
                            });

            }
        }
    }
    @OnClick({R.id.backButton, R.id.iv_phone_number_clear, R.id.name_clear,R.id.tableorderButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                hideKeyboard();
                finish();
                break;
            case R.id.name_clear:
                nameText.setText("");
                break;
            case R.id.iv_phone_number_clear:
                phoneText.setText("");
                break;
            // In normal mode the times are rebuilt on every tap, so the picker reflects the
            // current clock; in self-service mode another screen receives the room type id and the
            // time arrives later through onExitEvent.
            case R.id.tableorderButton:
                if(!isIntelligent) {
                    new  KeyboardHider(OrderTableRoomActivity.this,nameText,phoneText);
                    buildTimeOptions();
                    OptionsPickerView pvCustomTime = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // idType, with the weekday from dateTime, is only shown;
                            // bookingTimeText is putDate plus " " plus hour ":" minute, each label
                            // passed through stripHourUnit or stripMinuteUnit, and is parsed to
                            // milliseconds, so a 14时 and 30分 choice ends in " 14:30" and the end
                            // text is half an hour later.
                            String idType = lookTimeList.get(options1).dateTime
                                    + StringUtils.stripHourUnit(hourList.get(options1).get(option2))
                                    + ":" + StringUtils.stripMinuteUnit(minuteList.get(options1).get(option2).get(options3));
                            bookingTimeText = lookTimeList.get(options1).putDate
                                    +" "+ StringUtils.stripHourUnit(hourList.get(options1).get(option2))
                                    + ":" + StringUtils.stripMinuteUnit(minuteList.get(options1).get(option2).get(options3));

                            bookingTimestamp = DateUtils.parseSlashMinuteToMillis(bookingTimeText);
                            bookingEndText =DateUtils.formatTimePlusHalfHour(Long.valueOf(bookingTimestamp));
                            idTypeText.setText(idType);
                        }
                    }).setTitleText("看房时间")
                            .setDividerColor(getResources().getColor(R.color.pick_line_color))
                            .setContentTextSize(16)
                            .setCyclic(false)
                            .build();
                    // The three lists must share their outer indices, which buildTimeOptions keeps
                    // by adding one hour list and one minute list per day.
                    pvCustomTime.setPicker(lookTimeList, hourList, minuteList);
                    pvCustomTime.show();
                }
                else{
                    startActivity(new Intent(OrderTableRoomActivity.this, OrderTableTimeActivity.class)
                            .putExtra("estateRoomTypeId",roomTypeId));
                }
                break;

        }
    }
    /**
     * Builds seven days of choices in half-hour steps from 8时 to 21时. From 8:00 up to 21:30 today
     * comes first and starts at the current slot; before 8:00 today starts at 8时; from 21:30 on
     * the seven days start with tomorrow. For example at 14:10 today starts at 14时 with only 30分,
     * and at 14:40 it starts at 15时 with both minutes.
     */
    private void buildTimeOptions() {
        lookTimeList.clear();
        hourList.clear();
        minuteList.clear();
        // Read once per rebuild and shared with buildShortHourList, which compares against them
        // for every hour.
        currentHour=DateUtils.getCurrentHour();
        currentMinute=DateUtils.getCurrentMinute();
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            LookTimeEntity lookTimeEntity=new LookTimeEntity();
            ArrayList<String> firstHourList=new ArrayList<>();
             ArrayList<ArrayList<String>> firstMinuteList=new ArrayList<>();
             ArrayList<LookTime> looktime=new ArrayList<>();
            if (currentHour >= 8 && System.currentTimeMillis() < bookingDeadlineMillis) {
                if (i == 0) {
                    lookTimeEntity.day=("今天(" + DateUtils.formatWeekdayShort(calendar) + ")");
                    lookTimeEntity.dateTime=(DateUtils.formatSlashDate(calendar) + " (" + DateUtils.formatWeekdayShort(calendar) + ")  ");
                    lookTimeEntity.putDate=(DateUtils.formatSlashDate(calendar) );

                    if (currentMinute < 30)
                        buildShortHourList(firstHourList,firstMinuteList,looktime,currentHour);
                    else{
                        buildShortHourList(firstHourList,firstMinuteList,looktime,currentHour+1);
                    }
                } else {
                    calendar.clear();
                    // Calendar is lenient by default, so a day past the month's end rolls into the
                    // next month rather than failing.
                    calendar.set(DateUtils.getCurrentYear(), DateUtils.getCurrentMonth()-1, DateUtils.getCurrentDay()+i);
                    lookTimeEntity.day=(DateUtils.formatMonthDayChinese(calendar)
                            + " (" + DateUtils.formatWeekdayShort(calendar) + ")  ");
                    lookTimeEntity.dateTime=(DateUtils.formatSlashDate(calendar)
                            + " (" + DateUtils.formatWeekdayShort(calendar) + ")  ");
                    lookTimeEntity.putDate=(DateUtils.formatSlashDate(calendar) );
                    buildShortHourList(firstHourList,firstMinuteList,looktime,8);
                }
            } else {
                // Past the deadline every index moves one day forward, so index 0 is tomorrow and
                // index 6 is seven days ahead.
                if(System.currentTimeMillis() >= bookingDeadlineMillis){
                    calendar.clear();
                    calendar.set(DateUtils.getCurrentYear(), DateUtils.getCurrentMonth()-1,
                            DateUtils.getCurrentDay()+i+1);
                    if (i == 0) {
                        lookTimeEntity.day=("明天(" + DateUtils.formatWeekdayShort(calendar) + ")");
                        lookTimeEntity.dateTime=(DateUtils.formatSlashDate(calendar)
                                + " (" + DateUtils.formatWeekdayShort(calendar) + ")  ");
                        lookTimeEntity.putDate=(DateUtils.formatSlashDate(calendar) );
                    }
                    else {
                        lookTimeEntity.day=(DateUtils.formatMonthDayChinese(calendar)
                                + "(" + DateUtils.formatWeekdayShort(calendar) + ")");
                        lookTimeEntity.dateTime=(DateUtils.formatSlashDate(calendar)
                                + " (" + DateUtils.formatWeekdayShort(calendar) + ")  ");
                        lookTimeEntity.putDate=(DateUtils.formatSlashDate(calendar) );
                    }
                    buildShortHourList(firstHourList,firstMinuteList,looktime,8);

                }
                else{
                    // Reached only before 8:00, where today keeps the full 8时 to 21时 range.
                    if (i == 0) {
                        lookTimeEntity.day=("今天(" + DateUtils.formatWeekdayShort(calendar) + ")");
                        lookTimeEntity.dateTime=(DateUtils.formatSlashDate(calendar)
                                + " (" + DateUtils.formatWeekdayShort(calendar) + ")  ");
                        lookTimeEntity.putDate=(DateUtils.formatSlashDate(calendar) );
                        buildShortHourList(firstHourList,firstMinuteList,looktime,8);
                    }
                    else {
                        calendar.clear();
                        calendar.set(DateUtils.getCurrentYear(), DateUtils.getCurrentMonth() - 1,
                                DateUtils.getCurrentDay() + i);
                        lookTimeEntity.day=(DateUtils.formatMonthDayChinese(calendar)
                                + "(" + DateUtils.formatWeekdayShort(calendar) + ")");
                        lookTimeEntity.dateTime=(DateUtils.formatSlashDate(calendar)
                                + " (" + DateUtils.formatWeekdayShort(calendar) + ")  ");
                        lookTimeEntity.putDate=(DateUtils.formatSlashDate(calendar) );
                        buildShortHourList(firstHourList,firstMinuteList,looktime,8);
                    }
                }
            }
            dayList.add(lookTimeEntity);
            // The day entry is added before looktime is attached, but the list is the same object,
            // so the attachment still shows through dayList.
            lookTimeEntity.looktime=(looktime);
            hourList.add(firstHourList);
            minuteList.add(firstMinuteList);
        }
        lookTimeList=dayList;
    }

    /**
     * Adds one entry per hour from hour through 21, each with its minute labels, to the hour list,
     * the minute list and looktime in the same order. The current hour gets only "30分" when
     * currentMinute is under 30, or no minutes at all otherwise; every other hour gets "00分" and
     * "30分".
     */
    private void buildShortHourList( ArrayList<String> firstHourList
            ,ArrayList<ArrayList<String>> firstMinuteList,ArrayList<LookTime> looktime,int hour){
        for (int l = hour; l <= 21 ; l++) {
            LookTime lookTime=new LookTime();
            lookTime.hour=StringUtils.padZero(l)+"时";
            ArrayList<String> minute=new ArrayList<>();
            // Before 8:00 no slot today has passed, so every hour keeps both minutes.
            if (currentHour<8){
                minute.add("00分");
                minute.add("30分");
            }else if(currentHour==hour && hourList.isEmpty()){
              // only today's list (built first) starts at the current hour
              if(l==hour) {
                    if (currentMinute < 30) {
                        minute.add("30分");
                    }
                }
                else{
                    minute.add("00分");
                    minute.add("30分");
                }
            }else{
                minute.add("00分");
                minute.add("30分");
            }
            firstHourList.add(StringUtils.padZero(l)+"时");
            lookTime.minlist=minute;
            firstMinuteList.add(minute);
            looktime.add(lookTime);
        }
    }
    /**
     * Clearing verifyPopup makes the next submit build a new popup. The dialog cannot be
     * cancelled, so only its button leaves it, and that button decides the next screen.
     */
    private void showBookingSuccess() {
        verifyPopup = null;
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_content_text, null);
        TextView text = (TextView) view.findViewById(R.id.contentDialog);
        // The booked time range is coloured through an HTML font tag; bookedPosition comes from
        // the reply.
        text.setText(Html.fromHtml("您已预约 " +bookedPosition+" <font color= '#4680FF'>"+ bookingTimeText+" - "+bookingEndText +
                "</font>  看房"));
        AlertDialog.Builder dialog=new AlertDialog.Builder(this);
        dialog.setView(view);
        dialog.setTitle("预约成功");
        dialog.setCancelable(false);
        dialog.setPositiveButton("知道了", (dialog1, which) -> onSuccessConfirmed(dialog1, which));
        dialog.create().show();
    }
    /**
     * In normal mode a reply whose customer has no password sends the user to set one, passing the
     * stripped phone and the reply's session, and the session is not saved here. Otherwise a user
     * who was not logged in has the reply saved as the session before the route screen opens;
     * self-service mode opens the route screen with no session saved.
     */
    private void onSuccessConfirmed(DialogInterface dialog, int which) {
        if (!isIntelligent) {
            if (customerInfo != null && !customerInfo.hasPassword) {
                Intent intent = new Intent(OrderTableRoomActivity.this, ReSetPwdActivity.class);
                intent.putExtra("tel", StringUtils.stripSeparators(phoneText.getText().toString().trim()));
                intent.putExtra("sessionId", customerInfo.sessionId);
                startActivity(intent);
                finish();
                dialog.dismiss();
            } else {
                if(!AppContext.getInstance().isLoggedIn())
                    saveUserSession();
                dialog.dismiss();
                startActivity(new Intent(this, LookHouseRouteActivity.class));
                finish();
            }
        } else {
            startActivity(new Intent(this, LookHouseRouteActivity.class));
            finish();
        }
    }
    /**
     * Built once. Later calls show the same dialog with the message of the current call.
     */
    private void showErrorDialog(String errorMessage) {
        verifyPopup = null;
        if (errorDialog == null) {
            AlertDialog.Builder builder= new AlertDialog.Builder(this);
            builder.setTitle("预约失败");
            builder.setMessage(errorMessage);
            builder.setCancelable(true);
            builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            errorDialog = builder.create();
            errorDialog.show();
        } else {
            ((AlertDialog) errorDialog).setMessage(errorMessage);
            errorDialog.show();
        }
    }
    /**
     * A logged-in request runs with the session enabled; otherwise it runs without one and carries
     * the code from the popup. bookingTimestamp is sent as it stands, so a time must have been
     * chosen first, which submitBooking checks through idTypeText.
     */
    private void requestBooking(){
        if(AppContext.getInstance().isLoggedIn())
            setSessionEnabled(true);
        else{
            setSessionEnabled(false);
            putParam("vCode",(Object) verifyCode);
        }
        putParam("name",(Object) nameText.getText().toString().trim());
        putParam("phone", (Object) StringUtils.stripSeparators(phoneText.getText().toString().trim()));
        putParam("bookingTime", (Object) bookingTimestamp);
        // housingType and isIntelligent are boxed to Integer and Boolean; the other values are
        // strings.
        putParam("housingType",Integer.valueOf(houseDetail.housingType));
        putParam("positionId",(Object) houseDetail.id);
        putParam("remark", (Object) remarkTenant.getText().toString().trim());
        putParam("isIntelligent",Boolean.valueOf(isIntelligent));
        // The type key ApiConstants.tenantBookingPath is what onDataLoaded matches the reply
        // against.
        sendRequest(ApiConstants.tenantBookingPath,  "/api/customer","3.1.0",   LookSiginEntity.class);
    }
    /**
     * A null result shows a generic failure. Any other result is kept as customerInfo, supplies
     * the position for the message, sends the analytics event and opens the success dialog.
     */
    @Override
    protected <T> void onDataLoaded(String type, T result) {
        super.onDataLoaded(type, result);
        if (type.equals(ApiConstants.tenantBookingPath)) {
            customerInfo = (LookSiginEntity)result;
            if(customerInfo!=null) {
                bookedPosition=customerInfo.position;
                MobclickAgent.onEvent(this, "ConfirmAppointment_Click");
                showBookingSuccess();
            }else{
                showErrorDialog("出了点小问题，请重试");

            }
        }
    }
    /**
     * Stores the phone, an empty password, the session, the customer id and the nick. The badge
     * event, the analytics sign-in and the push alias run only when the reply has an
     * unHandleOrder: a positive count posts the count to show the dot, while zero or less posts
     * the cancel title.
     */
    private void saveUserSession() {
        AppPrefs.setTel(StringUtils.stripSeparators(phoneText.getText().toString().trim()));
        AppPrefs.setPwd("");
        AppPrefs.setSession(customerInfo.sessionId);
        AppPrefs.setCustomerId(customerInfo.customerId);
        AppPrefs.setNick(customerInfo.customerNick);
        if(customerInfo.unHandleOrder!=null) {
            if(customerInfo.unHandleOrder!=null&&customerInfo.unHandleOrder.count>0) {
                ShareInfo messageEvent = new ShareInfo();
                messageEvent.title="我家圆点显示";
                messageEvent.pageSize=customerInfo.unHandleOrder.count;
                EventBus.getDefault().post(messageEvent);
            }else{
                ShareInfo messageEvent = new ShareInfo();
                messageEvent.title="我家圆点取消";
                EventBus.getDefault().post(messageEvent);
            }
            MobclickAgent.onProfileSignIn(StringUtils.stripSeparators(phoneText.getText().toString().trim()));
            // The alias is set on the shared executor, so this method returns before the alias
            // result arrives.
            AppExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    setJPushAlias();
                }
            });
        }
    }
    /**
     * Registers the alias "MY+" followed by the stored phone, with no tags. A result of 0 means
     * success and ends the loop.
     */
    private void setJPushAlias(){
        JPushInterface.setAliasAndTags(getApplicationContext(),"MY+"+ AppPrefs.getTel(),null, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String s, Set<String> set) {
                if(code != 0){
                    // Only result 6002 (a timeout) is retried, 60 seconds later. Other nonzero
                    // results are ignored.
                    if(code==6002)
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setJPushAlias();
                            }
                        }, 60000L);
                }
            }
        });
    }
    @Override
    protected void showRequestError(String type, String error) {
        super.showRequestError(type, error);
        showErrorDialog("看房行程已排满");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           finish();
           return true;
        }
        // Only BACK is handled here, and it closes the screen. Other keys go to the default
        // handling.
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate, so no ShareInfo event reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        builder=null;
        confirmDialog=null;

    }

}
