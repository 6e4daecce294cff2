/*
 * Converts a Gregorian date into a Jalali year, month and day by way of a day number.
 * setFromGregorian turns the date into that number. setJalaliFromJdn then recovers the Gregorian
 * year from it and asks setLeapInfo for the March day that starts the Jalali year and the leap
 * position. It counts days from that start into the temp fields, which setFromGregorian copies to
 * the public ones.
 */
package com.daltetro.daltetro;

import android.annotation.SuppressLint;

public class PersianCalendar {
    private int day;
    private int month;
    private int year;

    private int tempDay;
    private int tempMonth;
    private int tempYear;

    private int marchOffset;
    private int leapIndex;
    private int gregorianYear;
    private int gregorianMonth;

    /**
     * @return The calendar's Jalali day
     */
    public int getDay() {
        return this.day;
    }

    /**
     * @return The calendar's Jalali month
     */
    public int getMonth() {
        return this.month;
    }

    /**
     * @return The calendar's Jalali year
     */
    public int getYear() {
        return this.year;
    }


    /**
     * Converts a Julian day number into the temporary Jalali year, month and day.
     *
     * @param jdn Julian day number
     */
    private void setJalaliFromJdn(int jdn) {
        computeGregorian(jdn, 0);
        tempYear = gregorianYear - 621;
        setLeapInfo(tempYear);
        // days passed since the first of Farvardin of this year
        int k = jdn - gregorianToJdn(gregorianYear, 3, marchOffset, 0);
        int dayIndex;
        // Day index 185 is the last of the six 31-day months (month 6, day 31); index 186 restarts
        // at month 7, day 1, in 30-day months.
        if (k >= 0) {
            if (k <= 185) {
                tempMonth = k / 31 + 1;
                dayIndex = k % 31;
            } else {
                k -= 186;
                tempMonth = k / 30 + 7;
                dayIndex = k % 30;
            }
        } else {
            // A day before that start belongs to the previous Jalali year: k = -1 becomes 178,
            // giving month 12 day 29, or 179, giving day 30 when leapIndex is 1.
            tempYear--;
            k += 179;
            if (leapIndex == 1)
                k++;
            tempMonth = k / 30 + 7;
            dayIndex = k % 30;
        }
        tempDay = dayIndex + 1;

    }

    private int gregorianToJdn(int gyear, int gmonth, int gday, int isGregorian) {
        int jdn, gd, gm, k;

        gd = gday;
        gm = gmonth;
        // Java division truncates toward zero, so k is -1 for January and February and 0 for March
        // to December.
        k = (gmonth - 14) / 12;
        jdn = ((1461 * (gyear + 4800 + k)) / 4);
        jdn += ((367 * (gm - 2 - (12 * k))) / 12);
        jdn -= ((3 * ((gyear + 4900 + k) / 100)) / 4);
        jdn += gd - 32075;


        // Both callers pass 0, so this extra term is always applied.
        if (isGregorian == 0) {
            jdn -= (((3 * (((gyear + 100100 + ((gm - 8) / 6)) / 100)) / 4)) - 752);
        }
        return jdn;
    }

    private void computeGregorian(int jdn, int isGregorian) {
        int l, n, i, dg, gmonth;

        l = jdn * 4;
        l = l + 139361631;
        if (isGregorian == 0) {
            l = l + (((4 * jdn) + 183187720) / 146097) * 3 / 4 * 4 - 3908;
        }
        n = (l % 1461) / 4;
        i = n * 5 + 308;
        dg = (i % 153) / 5;
        gmonth = (i / 153) % 12 + 1;

        // Only the month and year are kept; setJalaliFromJdn reads gregorianYear.
        gregorianMonth = gmonth;
        gregorianYear = l / 1461 - 100100 + (8 - gmonth) / 6;

    }

    private void setLeapInfo(int year) {
        marchOffset = 0;
        leapIndex = 0;
        // Jalali years at which the leap year pattern changes
        int[] breaks = {-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210, 1635, 2060, 2097, 2192, 2262, 2324,
                2394, 2456, 3178};
        gregorianYear = year + 621;

        int prevBreak = breaks[0];
        int leapCount = -14;
        int index = 1;
        // Each segment that lies wholly before the year adds 8 leaps per 33 years plus one per 4
        // years left over. The segment that holds the year sets marchOffset and leapIndex. From
        // 3178 on, every segment is passed, the loop ends without break, and both values stay 0.
        while (index <= 19) {
            int nextBreak = breaks[index];
            int jump = nextBreak - prevBreak;
            if (year >= nextBreak) {
                leapCount = leapCount + jump / 33 * 8 + jump % 33 / 4;
                index++;
                prevBreak = nextBreak;
                continue;
            }
            int n = year - prevBreak;
            int leapJ = leapCount + n / 33 * 8 + (n % 33 + 3) / 4;
            int leaps = jump % 33 == 4 && jump - n == 4 ? leapJ + 1 : leapJ;
            int gy = gregorianYear;
            marchOffset = leaps + 20 - (gy / 4 - (gy / 100 + 1) * 3 / 4 - 150);
            leapIndex = (((jump - n < 6 ? n - jump + (jump + 4) / 33 * 33 : n) + 1) % 33 - 1) % 4;
            // Java's % keeps the sign, so a result of -1 is mapped to 4.
            if (leapIndex == -1) {
                leapIndex = 4;
            }
            break;
        }

    }

    public void setFromGregorian(int y, int month, int day) {

        setJalaliFromJdn(gregorianToJdn(y, month, day, 0));
        year = tempYear;
        this.month = tempMonth;
        this.day = tempDay;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        // Zero-padded to four digits for the year and two for month and day, joined by hyphens.
        return String.format("%04d-%02d-%02d", getYear(), getMonth(), getDay());
    }
}
