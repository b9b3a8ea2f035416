/*
 * Tests QuarterSelectPopWindow in two ways: getQuarter maps a date to its calendar quarter, and
 * the popup lists quarters and reports the chosen one. A quarter exposes its year and index, a
 * "yyyy/MM ~ yyyy/MM" region, and its first and last second as epoch-second strings. The popup
 * lists the current quarter and the three before it, oldest first, on rb1 to rb4, and tells its
 * listener which one is checked.
 */
package com.obbelix.whitehorse.teachinganalysis;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.RadioButton;

import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.teachinganalysis.dialog.QuarterSelectPopWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class QuarterSelectPopWindowTest {

    /**
     * Takes a 1-based month, converts it to Calendar's 0-based month, and returns local time in
     * whole epoch seconds as the quarter bounds use.
     */
    private static long seconds(int year, int month, int day, int h, int m, int s) {
        return new GregorianCalendar(year, month - 1, day, h, m, s).getTimeInMillis() / 1000;
    }

    @Test
    public void getQuarterMapsTheMonthToItsQuarterBounds() throws Exception {
        // A late hour on a quarter's last day still falls in that quarter.
        QuarterSelectPopWindow.Quarter q1 = QuarterSelectPopWindow.getQuarter(new GregorianCalendar(2024, Calendar.MARCH, 31, 23, 0).getTime());
        assertEquals(1, q1.index);
        assertEquals("2024/01 ~ 2024/03", q1.getTimeRegion());

        QuarterSelectPopWindow.Quarter q4 = QuarterSelectPopWindow.getQuarter(new GregorianCalendar(2023, Calendar.OCTOBER, 1).getTime());
        assertEquals(4, q4.index);
        assertEquals(2023, q4.year);
        // The bounds run from the first second of the quarter's first day to the last second of
        // its last day, in local time.
        assertEquals(String.valueOf(seconds(2023, 10, 1, 0, 0, 0)), q4.getFirstDayTime());
        assertEquals(String.valueOf(seconds(2023, 12, 31, 23, 59, 59)), q4.getLastDayTime());
    }

    @Test
    public void popupOffersTheLastFourQuartersOldestFirstAndReportsTheChosenOne() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        QuarterSelectPopWindow popup = new QuarterSelectPopWindow(activity);

        // The current quarter and the three before it, oldest first, worked out from the calendar.
        SimpleDateFormat month = new SimpleDateFormat("yyyy/MM");
        String[] expected = new String[4];
        for (int i = 0; i < 4; i++) {
            Calendar start = Calendar.getInstance();
            // The day is set to 1 before moving months, so a day such as the 31st cannot roll into
            // the next month when shifted.
            start.set(Calendar.DAY_OF_MONTH, 1);
            // Integer division rounds the month down to its quarter's first month: month index 7
            // gives 7 / 3 * 3 = 6.
            start.set(Calendar.MONTH, start.get(Calendar.MONTH) / 3 * 3);
            // The loop steps back 9, 6, 3 and 0 months, so index 0 is the oldest quarter.
            start.add(Calendar.MONTH, -3 * (3 - i));
            Calendar end = (Calendar) start.clone();
            // Adding two months gives the quarter's last month for the end of the region.
            end.add(Calendar.MONTH, 2);
            expected[i] = month.format(start.getTime()) + " ~ " + month.format(end.getTime());
        }
        int[] ids = {R.id.rb1, R.id.rb2, R.id.rb3, R.id.rb4};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i], ((RadioButton) popup.getContentView().findViewById(ids[i])).getText().toString());
        }

        final QuarterSelectPopWindow.Quarter[] chosen = new QuarterSelectPopWindow.Quarter[1];
        popup.setOnQuarterSelectedListener(quarter -> chosen[0] = quarter);
        ((RadioButton) popup.getContentView().findViewById(R.id.rb2)).setChecked(true);
        assertEquals(expected[1], chosen[0].getTimeRegion());
    }
}
