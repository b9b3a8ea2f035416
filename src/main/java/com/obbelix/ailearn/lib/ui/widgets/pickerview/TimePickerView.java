/*
 * Builds an Android Dialog once, in the constructor, from the Builder. The dialog holds an
 * optional inflated layout, then a platform DatePicker with its calendar view hidden, then a
 * 24-hour TimePicker; the type flags show or hide each picker. show records the opening view
 * before showing the dialog. returnData reads both pickers into a Date and hands it, with that
 * view, to the Builder's listener. Setters that store nothing just return the builder, so chained
 * calls still compile.
 */
package com.obbelix.ailearn.lib.ui.widgets.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.obbelix.ailearn.lib.ui.widgets.pickerview.listener.CustomListener;

import java.util.Calendar;
import java.util.Date;

/**
 * Date and time picker in a dialog: the caller's layout on top, then date and time pickers.
 * returnData hands the chosen time, with the view passed to show, to the listener.
 */
public class TimePickerView {

    /**
     * The view argument is whatever the last show call passed, or null if returnData runs before
     * any show.
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder mBuilder;
    private final Dialog mDialog;
    private final DatePicker mDatePicker;
    private final TimePicker mTimePicker;
    private View mClickView;

    private TimePickerView(Builder builder) {
        mBuilder = builder;
        Context context = builder.context;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        // A layoutRes of 0 means no custom layout. Inflating with content as parent but not
        // attached gives the view LinearLayout params. customListener gets the view before the
        // pickers are added.
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(builder.layoutRes, content, false);
            content.addView(custom);
            if (builder.customListener != null) {
                builder.customListener.customLayout(custom);
            }
        }
        mDatePicker = new DatePicker(context);
        mDatePicker.setCalendarViewShown(false);
        mTimePicker = new TimePicker(context);
        mTimePicker.setIs24HourView(true);
        // Flags 0 to 2 drive the date picker and flags 3 to 4 the time picker. Flag 5 is never
        // read, but the array needs at least five entries. For example, {true, true, true, false,
        // false, false} shows only the date picker.
        boolean[] type = builder.type;
        mDatePicker.setVisibility(type[0] || type[1] || type[2] ? View.VISIBLE : View.GONE);
        mTimePicker.setVisibility(type[3] || type[4] ? View.VISIBLE : View.GONE);
        content.addView(mDatePicker);
        content.addView(mTimePicker);
        if (builder.startDate != null) {
            mDatePicker.setMinDate(builder.startDate.getTimeInMillis());
        }
        if (builder.endDate != null) {
            mDatePicker.setMaxDate(builder.endDate.getTimeInMillis());
        }
        // Calendar.MONTH is zero-based like the DatePicker's month, and HOUR_OF_DAY gives 0 to 23
        // for the 24-hour view.
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        mDatePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        mTimePicker.setCurrentHour(date.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setCurrentMinute(date.get(Calendar.MINUTE));
        mDialog = new Dialog(context);
        mDialog.setContentView(content);
        mDialog.setCanceledOnTouchOutside(builder.outSideCancelable);
    }

    /**
     * Returning true swallows the key, so Back is blocked only when cancelable is false, and every
     * other key still reaches the dialog. Each call replaces the last listener.
     */
    public void setKeyBackCancelable(final boolean cancelable) {
        mDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(android.content.DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && !cancelable;
            }
        });
    }

    /**
     * Shows the picker for the given view, which returnData hands back to the listener.
     */
    public void show(View v, boolean withAnim) {
        // withAnim is not read; the dialog appears with its own default behaviour.
        mClickView = v;
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /**
     * The dialog stays open after this; callers close it with dismiss.
     */
    public void returnData() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
                mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute(), 0);
        // The six-argument set leaves the current millisecond from getInstance, so clearing it
        // makes a pick of 9:05 give exactly 09:05:00.000.
        calendar.set(Calendar.MILLISECOND, 0);
        // A Builder created with a null listener fails here with a NullPointerException.
        mBuilder.timeSelectListener.onTimeSelect(calendar.getTime(), mClickView);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener timeSelectListener;
        private int layoutRes;
        private CustomListener customListener;
        private boolean[] type = {true, true, true, true, true, true};
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
        }

        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        /**
         * Which of year, month, day, hour, minute and second to show; the platform pickers show
         * no seconds.
         */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /**
         * Unit labels after the columns; the platform pickers carry their own.
         */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        /**
         * The platform pickers keep their own divider colour, text size and dimmed background.
         */
        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        public Builder setContentSize(int contentSize) {
            return this;
        }

        public Builder setBackgroundId(int backgroundId) {
            return this;
        }

        /**
         * The Calendar is kept by reference and read only in build, so changing it afterwards does
         * not move a picker that is already built.
         */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /**
         * The picker is always shown as a dialog.
         */
        public Builder isDialog(boolean isDialog) {
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
