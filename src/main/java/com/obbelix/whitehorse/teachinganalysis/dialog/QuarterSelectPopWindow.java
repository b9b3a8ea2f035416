/*
 * Offers the current calendar quarter and the three before it as four radio buttons in a popup,
 * oldest first, each labelled with its first and last month. Choosing one enlarges that button's
 * text, passes the matching Quarter to the listener and closes the popup. Showing it as a
 * drop-down dims the host activity's window; closing restores full opacity at once and removes the
 * popup 80 ms later. Quarter objects carry the quarter number, the year and the first and last
 * instant of the quarter, with helpers for seconds-based timestamps and a month-range label.
 */
package com.obbelix.whitehorse.teachinganalysis.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obbelix.whitehorse.R;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 季度选择框
 */

public class QuarterSelectPopWindow extends PopupWindow {
    Activity activity;
    LayoutInflater inflater;
    /**
     * Filled once by initQuarters in the constructor, from oldest to newest, so index 0 backs rb1
     * and index 3, the current quarter, backs rb4.
     */
    List<Quarter> quarters = new ArrayList<>();
    private OnQuarterSelectedListener listener;
    /**
     * dateTimeFormat parses the boundary strings built in this class, and monthFormat renders the
     * labels; both use the default time zone.
     */
    static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    static SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy/MM");
    static Handler handler = new Handler();

    RadioGroup rg;
    RadioButton rb1;
    RadioButton rb2;
    RadioButton rb3;
    RadioButton rb4;

    public QuarterSelectPopWindow(Activity activity) {
        super(activity);
        // The quarters must exist before the button labels below read them.
        initQuarters();
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // The background drawable, together with outside-touchable and focusable, lets a touch
        // outside or the back key close the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        View contentView = inflater.inflate(R.layout.pop_quarter_select_layout, null);
        setContentView(contentView);
        rg = (RadioGroup) contentView.findViewById(R.id.rg);
        rb1 = (RadioButton) contentView.findViewById(R.id.rb1);
        rb2 = (RadioButton) contentView.findViewById(R.id.rb2);
        rb3 = (RadioButton) contentView.findViewById(R.id.rb3);
        rb4 = (RadioButton) contentView.findViewById(R.id.rb4);

        rb1.setText(quarters.get(0).getTimeRegion());
        rb2.setText(quarters.get(1).getTimeRegion());
        rb3.setText(quarters.get(2).getTimeRegion());
        rb4.setText(quarters.get(3).getTimeRegion());

        // RadioGroup calls this only when the checked button changes, so tapping the quarter that
        // is already checked neither reports it again nor closes the popup.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1:
                        // The chosen quarter's text is set to 18 and the others to 15, in the
                        // default text unit (sp).
                        rb1.setTextSize(18);
                        rb2.setTextSize(15);
                        rb3.setTextSize(15);
                        rb4.setTextSize(15);
                        if (listener != null) {
                            listener.onQuarterSelected(quarters.get(0));
                        }
                        dismiss();
                        break;
                    case R.id.rb2:
                        rb1.setTextSize(15);
                        rb2.setTextSize(18);
                        rb3.setTextSize(15);
                        rb4.setTextSize(15);
                        if (listener != null) {
                            listener.onQuarterSelected(quarters.get(1));
                        }
                        dismiss();
                        break;
                    case R.id.rb3:
                        rb1.setTextSize(15);
                        rb2.setTextSize(15);
                        rb3.setTextSize(18);
                        rb4.setTextSize(15);
                        if (listener != null) {
                            listener.onQuarterSelected(quarters.get(2));
                        }
                        dismiss();
                        break;
                    case R.id.rb4:
                        rb1.setTextSize(15);
                        rb2.setTextSize(15);
                        rb3.setTextSize(15);
                        rb4.setTextSize(18);
                        if (listener != null) {
                            listener.onQuarterSelected(quarters.get(3));
                        }

                        dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }


    public void setOnQuarterSelectedListener(OnQuarterSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Derives the three quarters before today's from today's quarter index. For quarter 2 of year
     * Y the starts are Y/01/01, (Y-1)/10/01 and (Y-1)/07/01, so the list becomes Q3 and Q4 of Y-1,
     * Q1 of Y, then today's Q2. In quarter 1, all three earlier quarters fall in the previous
     * year.
     */
    private void initQuarters() {
        try {

            Quarter q = getQuarter(new Date());
            Quarter q1 = null;
            Quarter q2 = null;
            Quarter q3 = null;
            String q1time = null;
            String q2time = null;
            String q3time = null;
            switch (q.index) {
                case 1:
                    q1time = (q.year - 1) + "/10/01 00:00:00";
                    q2time = (q.year - 1) + "/07/01 00:00:00";
                    q3time = (q.year - 1) + "/04/01 00:00:00";
                    break;
                case 2:
                    q1time = q.year + "/01/01 00:00:00";
                    q2time = (q.year - 1) + "/10/01 00:00:00";
                    q3time = (q.year - 1) + "/07/01 00:00:00";
                    break;
                case 3:
                    q1time = q.year + "/04/01 00:00:00";
                    q2time = q.year + "/01/01 00:00:00";
                    q3time = (q.year - 1) + "/10/01 00:00:00";
                    break;
                case 4:
                    q1time = q.year + "/07/01 00:00:00";
                    q2time = q.year + "/04/01 00:00:00";
                    q3time = q.year + "/01/01 00:00:00";
                    break;
                default:
                    break;
            }

            // Each start string is parsed and passed back through getQuarter, which fills in the
            // matching end, index and year.
            q1 = getQuarter(dateTimeFormat.parse(q1time));
            q2 = getQuarter(dateTimeFormat.parse(q2time));
            q3 = getQuarter(dateTimeFormat.parse(q3time));

            quarters.add(q3);
            quarters.add(q2);
            quarters.add(q1);
            quarters.add(q);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calendar months are zero-based, hence the +1. For example, a date in May gives month 5,
     * index 2 and the range Y/04/01 00:00:00 to Y/06/30 23:59:59 in the default time zone.
     * ParseException is declared because the boundaries go through dateTimeFormat.
     */
    public static Quarter getQuarter(Date date) throws ParseException {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;

        String firstDay = null;
        String lastDay = null;
        Quarter quarter = new Quarter();

        if (month >= 1 && month <= 3) {
            firstDay = year + "/01/01 00:00:00";
            lastDay = year + "/03/31 23:59:59";
            quarter.index = 1;
        } else if (month >= 4 && month <= 6) {
            firstDay = year + "/04/01 00:00:00";
            lastDay = year + "/06/30 23:59:59";
            quarter.index = 2;
        } else if (month >= 7 && month <= 9) {
            firstDay = year + "/07/01 00:00:00";
            lastDay = year + "/09/30 23:59:59";
            quarter.index = 3;
        } else if (month >= 10 && month <= 12) {
            firstDay = year + "/10/01 00:00:00";
            lastDay = year + "/12/31 23:59:59";
            quarter.index = 4;
        }

        Date d1 = dateTimeFormat.parse(firstDay);
        Date d2 = dateTimeFormat.parse(lastDay);
        quarter.firstDay = d1;
        quarter.lastDay = d2;
        quarter.year = year;
        return quarter;
    }

    @Override
    public void dismiss() {
        // Opacity is restored right away, while the actual removal is posted 80 ms later.
        // QuarterSelectPopWindow.super.dismiss calls PopupWindow's dismiss, so it does not
        // re-enter this override.
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = 1f;
        activity.getWindow().setAttributes(layoutParams);
        //延时消失
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                QuarterSelectPopWindow.super.dismiss();
            }
        }, 80);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Dims the activity window to 70% opacity before showing; dismiss sets it back to 1.
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = 0.7f;
        activity.getWindow().setAttributes(layoutParams);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    public interface OnQuarterSelectedListener {
        void onQuarterSelected(Quarter quarter);
    }

    public static class Quarter implements Serializable {
        /**
         * Quarter number 1 to 4, as assigned in getQuarter.
         */
        public int index = 1;
        public int year;
        public Date firstDay;
        public Date lastDay;

        public String getFirstDayTime() {
            // Keeps the first ten digits of the millisecond timestamp: a 13-digit value loses its
            // last three digits, which gives Unix time in seconds.
            return String.valueOf(firstDay.getTime()).substring(0, 10);
        }

        public String getLastDayTime() {
            return String.valueOf(lastDay.getTime()).substring(0, 10);
        }

        public String getTimeRegion() {
            // Label in yyyy/MM ~ yyyy/MM form, from the quarter's first month to its last, for
            // example Y/04 ~ Y/06.
            return monthFormat.format(firstDay) + " ~ " + monthFormat.format(lastDay);
        }

        @Override
        public String toString() {
            return "Quarter{" +
                    "index=" + index +
                    ", year=" + year +
                    ", firstDay=" + firstDay +
                    ", lastDay=" + lastDay +
                    '}';
        }
    }
}
