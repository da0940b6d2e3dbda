/*
 * Static helpers that open date pickers, a single-column option picker and a full-screen wheel
 * popup, each wired to a custom layout whose submit and cancel buttons drive the picker. The date
 * and option pickers are stored in static fields, and their button handlers read those fields when
 * clicked. A chosen value goes back to the caller's listener: the date as formatted text, with
 * split year, month and day for the date-time variant, and the option as an index with its string.
 * For the popup it is an index only.
 */
package com.evnotor.home.utils.CommonUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnotor.home.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import online.bellenex.PickerView.lib.WheelView;
import online.bellenex.newpickview.pick.NewTimePickerView;
import online.bellenex.newpickview.pick.TimePickerView;

public class PickerUtils {
    public interface OnDateSelectedListener {
        void onDateSelected(String dateTime);
    }

    public static interface OnDateTimeSelectedListener {
        void onDateTimeSelected(String dateTime, int year, int month, int date);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(View v, int index, String item);
    }

    public interface OnOptionClickListener {
        void onClick(View v, int index);
    }

    /**
     * The button handlers read these fields at click time rather than holding a reference, so
     * after a later show call they act on the most recently built picker.
     */
    private static NewTimePickerView timePickerView;
    private static online.bellenex.newpickview.pick.OptionsPickerView optionPickerView;

    /**
     * A new SimpleDateFormat is built on each call, using the default locale and time zone.
     */
    private static String formatDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        return simpleDateFormat.format(date);
    }

    /**
     * These helpers format one field and parse it back, so the month is 1-based: a date in March
     * formats as "03" and yields 3, unlike Calendar's 0-based months.
     */
    private static int getYear(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        return Integer.valueOf(simpleDateFormat.format(date));
    }

    private static int getMonth(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM");
        return Integer.valueOf(simpleDateFormat.format(date));
    }

    private static int getDay(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
        return Integer.valueOf(simpleDateFormat.format(date));
    }

    /**
     * Opens a year-month-day picker that starts on the current time, covers the last 120 years up
     * to the end of this year, and passes the pick to the listener as text in the caller's
     * pattern.
     */
    public static void showTimePicker(Context context, TimePickerView.Type mType, final String pattern, final OnDateSelectedListener listener) {
        Calendar firstDate = Calendar.getInstance();
        // Calendar months are 0-based, so the range starts on January 1 of the current year minus 120.
        // Time-of-day fields keep the current time.
        firstDate.set(online.bellenex.DateUtils.getCurrentYear() - 120, 0, 1);

        Calendar CustomDate = Calendar.getInstance();
        // Month 11 is December, so the range ends on December 31 of the current year.
        CustomDate.set(online.bellenex.DateUtils.getCurrentYear(), 11, 31);

        timePickerView = new NewTimePickerView.Builder(context, new NewTimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The pattern is applied only when a date is picked, so a malformed pattern throws
                // IllegalArgumentException at selection time, not when the picker opens.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                String dateStr = simpleDateFormat.format(date);
                listener.onDateSelected(dateStr);
            }

        }).setDate(Calendar.getInstance()).setRangDate(firstDate, CustomDate).setLayoutRes(R.layout.pickview_time, new online.bellenex.newpickview.pick.CustomListener() {
            @Override
            public void customLayout(View v) {
                // The pickview_time layout has to provide btnSubmit and btnCancel; otherwise
                // findViewById returns null and setting the click listener fails.
                TextView tvSubmit = v.findViewById(R.id.btnSubmit);
                TextView tvCancel = v.findViewById(R.id.btnCancel);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData hands the wheel's current date to the OnTimeSelectListener
                        // above, which formats it and calls the caller's listener.
                        timePickerView.returnData();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timePickerView.dismiss();
                    }
                });
            }
        }).setType(NewTimePickerView.Type.YEAR_MONTH_DAY).setOutSideCancelable(false).setDividerColor(context.getResources().getColor(R.color.pick_line_color)).build();
        timePickerView.show();
    }

    /**
     * A null calendar falls back to the current time as the initial selection. The range runs from
     * January 1 of the current year minus 2 to December 31 of the current year plus 2, five whole years.
     */
    public static void showDateTimePicker(Context context, final OnDateTimeSelectedListener listener, Calendar calendar){
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        Calendar calendar_first = Calendar.getInstance();
        calendar_first.set(online.bellenex.DateUtils.getCurrentYear() - 2, 0, 1);
        Calendar calendar_end = Calendar.getInstance();
        calendar_end.set(online.bellenex.DateUtils.getCurrentYear() + 2, 11, 31);

        timePickerView = new NewTimePickerView.Builder(context, new NewTimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The caller receives "yyyy/MM/dd" text plus 1-based month and day numbers from
                // the helpers above.
                listener.onDateTimeSelected(formatDate(date), getYear(date), getMonth(date), getDay(date));
            }

        }).setDate(calendar).setRangDate(calendar_first, calendar_end).setLayoutRes(R.layout.pickview_time, new online.bellenex.newpickview.pick.CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvSubmit = v.findViewById(R.id.btnSubmit);
                TextView tvCancel = v.findViewById(R.id.btnCancel);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timePickerView.returnData();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timePickerView.dismiss();
                    }
                });
            }
        }).setType(NewTimePickerView.Type.YEAR_MONTH_DAY).setOutSideCancelable(false).setDividerColor(context.getResources().getColor(R.color.pick_line_color)).build();
        timePickerView.show();
    }

    /**
     * Shows the strings in one wheel; options1 is the chosen row index and is used to look the
     * string up in the same list.
     */
    public static void showOptionPicker(Context context, final ArrayList<String> options, final OnItemSelectedListener listener) {

        optionPickerView = new online.bellenex.newpickview.pick.OptionsPickerView.Builder(context, new online.bellenex.newpickview.pick.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // A null or empty list has no row to report, so the picker is just dismissed and
                // the caller's listener is never called.
                if (options != null && options.size() > 0) {
                    String val = options.get(options1);
                    listener.onItemSelected(v, options1, val);
                } else {
                    optionPickerView.dismiss();
                }
            }
        }).setLayoutRes(R.layout.pickerview_single_option,
                new online.bellenex.newpickview.pick.CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvSubmit = v.findViewById(R.id.btnSubmit);
                        TextView tvCancel = v.findViewById(R.id.btnCancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (options != null && options.size() > 0) {
                                    // returnData runs onOptionsSelect above, so the listener is
                                    // called before the explicit dismiss.
                                    optionPickerView.returnData();
                                    optionPickerView.dismiss();
                                } else {
                                    optionPickerView.dismiss();
                                }
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                optionPickerView.dismiss();
                            }
                        });
                    }
                })
                .build();

        // The data is set after build, just before show.
        optionPickerView.setPicker(options);
        optionPickerView.show();
    }

    /**
     * 底部弹出筛选选项
     */
    public static void showPopupOptions(final Context context, final ArrayList<?> items, final OnOptionClickListener listener) {
        final PopupWindow popupWindow = new PopupWindow();

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.popup_pickerview_option, null);
        TextView tv_submit = contentView.findViewById(R.id.btnSubmit);
        final WheelView wheelview = contentView.findViewById(R.id.option);
        wheelview.setAdapter(new online.bellenex.PickerView.lib.ArrayWheelAdapter<>(items));

        wheelview.setCyclic(false);
        wheelview.setTextSize(16);

        //default current item
        int size = items.size();
        // Preselects the first String item that contains "今天"; items of other types are skipped,
        // and if nothing matches the wheel keeps its default position.
        for (int i = 0; i < size; i++) {
            if (items.get(i) instanceof String) {
                String val = (String) items.get(i);
                if (val.contains("今天")) {
                    wheelview.setCurrentItem(i);
                    break;
                }
            }
        }

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the listener runs; with no items the listener is
                // skipped.
                if (items != null && items.size() > 0) {
                    popupWindow.dismiss();
                    listener.onClick(v, wheelview.getCurrentItem());
                } else {
                    popupWindow.dismiss();
                }
            }
        });

        contentView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // The popup fills the screen, so the dimmed area above the panel belongs to this content
        // view. An ACTION_UP above the top of ll_container dismisses it, e.g. a container top of
        // 1400 and a tap at y 300. Returning true consumes every touch.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = v.findViewById(R.id.ll_container).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        popupWindow.dismiss();
                    }
                }
                return true;
            }
        });

        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // The context must be an Activity, or this cast throws ClassCastException; the popup is
        // centred on the first child of the content frame.
        Activity activity = (Activity) context;
        ViewGroup rootView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        View decorView = rootView.getChildAt(0);
        popupWindow.showAtLocation(decorView, Gravity.CENTER, 0, 0);
    }

}
