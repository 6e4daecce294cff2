/*
 * Robolectric tests that check Gregorian-to-Jalali date conversion, the number formatter's digit
 * grouping and digit mapping, that cancelling the loading dialog finishes the activity it was
 * shown on, and that both square layouts measure their height equal to their width.
 */
package com.daltetro.daltetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;

import com.daltetro.daltetro.Activity.MainActivity;
import com.daltetro.daltetro.utils.PersianNumberFormatter;
import com.daltetro.daltetro.utils.SquareLinearlayout;

import host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The utilities the jobs rest on: dates, numbers, the loading dialog and the square layouts. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    /**
     * Converts one Gregorian date to the zero-padded year-month-day text the calendar prints;
     * months count from 1, as the first case shows with 20 March 2024 written as (2024, 3, 20).
     */
    static String jalali(int year, int month, int day) {
        PersianCalendar calendar = new PersianCalendar();
        calendar.setFromGregorian(year, month, day);
        return calendar.toString();
    }

    @Test
    public void gregorianDatesBecomeJalali() {
        // The cases straddle year ends: 20 March 2024 opens 1403 while the day before closes 1402
        // on its 29th day, and 20 March 2021 closes the leap year 1399 on day 30. The pair
        // 1402-06-31 and 1402-07-01 checks the step from a 31-day month to a 30-day one.
        assertEquals("1403-01-01", jalali(2024, 3, 20));
        assertEquals("1402-12-29", jalali(2024, 3, 19));
        assertEquals("1399-12-30", jalali(2021, 3, 20));
        assertEquals("1402-06-31", jalali(2023, 9, 22));
        assertEquals("1402-07-01", jalali(2023, 9, 23));
        assertEquals("1402-10-11", jalali(2024, 1, 1));
    }

    @Test
    public void numbersAreGroupedAndMappedBothWays() {
        PersianNumberFormatter formatter = new PersianNumberFormatter();
        // Digits are grouped in threes from the right with the Arabic thousands separator, and
        // each digit is turned into its Persian form; 999 has no separator.
        assertEquals("۱٬۲۳۴٬۵۶۷", formatter.formatNumber("1234567"));
        assertEquals("۹۹۹", formatter.formatNumber("999"));
        assertEquals("۱۲۳٬۴۵۶٬۷۸۹", formatter.formatNumber("123456789"));
        // The two mappings swap digits and swap the Persian separator with a comma, while the
        // letters and the space pass through unchanged.
        assertEquals("0912,3", formatter.toEnglishDigits("۰۹۱۲٬۳"));
        assertEquals("۰۹۱۲٬۳ ab", formatter.toPersianDigits("0912,3 ab"));
        // Null input and input containing a non-digit both end in NumberFormatException rather
        // than a formatted string.
        assertThrows(NumberFormatException.class, () -> formatter.formatNumber(null));
        assertThrows(NumberFormatException.class, () -> formatter.formatNumber("12a"));
    }

    @Test
    public void cancellingTheLoadingDialogFinishesItsActivity() throws Exception {
        // launch starts the backend and opens the launcher activity first, so MainActivity is
        // opened on top of a running app.
        AppHost.launch();
        Activity main = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        new LoadingDialog(main).show();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().cancel();
        // waitFor idles the main looper between checks, so a finish that is posted after the
        // cancel still counts; it fails after its time-out.
        AppHost.waitFor("the activity to finish", main::isFinishing);
    }

    @Test
    public void squareLayoutsTakeTheirWidthAsHeight() {
        for (View layout : new View[]{new SquareRelativeLayout(RuntimeEnvironment.getApplication(), null),
                new SquareLinearlayout(RuntimeEnvironment.getApplication(), null)}) {
            // The spec is exactly 300 wide and exactly 100 high, yet both layouts must report a
            // height of 300, so their width wins over the height spec.
            layout.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
            assertEquals(300, layout.getMeasuredWidth());
            assertEquals(300, layout.getMeasuredHeight());
        }
    }
}
