/*
 * Shows the result of a payment that comes back to the app as a callback URI in the launching
 * intent. onCreate strips the scheme prefix from the URI. It then either reveals the failure
 * layout, or parses the tracking number, date, time and amount and reveals the success layout
 * filled with them in Persian digits. A short payload, a non-numeric number or an out-of-range
 * month or day leads to the failure layout instead of a crash. Each such branch returns before the
 * success layout is touched, and with no URI data neither layout is made visible.
 */
package com.daltetro.daltetro.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import com.daltetro.daltetro.PersianCalendar;
import com.daltetro.daltetro.R;
import com.daltetro.daltetro.utils.PersianNumberFormatter;

public class Activity_Payment extends AppCompatActivity {

    TextView amountView, dateView, trackingNumberView;
    LinearLayout paymentDoneLayout;
    LinearLayout paymentFailedLayout;
    String callbackData;
    PersianNumberFormatter formatter;
    /**
     * Month names in calendar order, so calendar month m is read at index m - 1.
     */
    String[] monthNames;

    public Activity_Payment() {
        this.monthNames = new String[]{"فروردین", "اردیبهشت" , "خرداد", "تیر", "مرداد", "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity, so
        // it has to happen here, before any view is created.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Takes a View, the signature an XML onClick attribute needs; like btn_back_f it only finishes
     * the activity.
     */
    public void btn_back_d(View view) {
        finish();
    }

    public void btn_back_f(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        paymentDoneLayout = (LinearLayout) findViewById(R.id.payment_done);
        paymentFailedLayout = (LinearLayout) findViewById(R.id.payment_fauiler);
        trackingNumberView = (TextView) findViewById(R.id.shomare_p_variz);
        dateView = (TextView) findViewById(R.id.date_variz);
        amountView = (TextView) findViewById(R.id.mablagh_p);
        formatter = new PersianNumberFormatter();

        Intent intent = this.getIntent();
        Uri data = intent.getData();
        if (data != null){
            // "99" means failure, otherwise: number*yyyy-mm-dd#hh:mm*amount
            callbackData = data.toString().replace("learningitalianocallback://", "");
            if (callbackData.equals("99")) {
                paymentFailedLayout.setVisibility(View.VISIBLE);
            } else {
                String[] successParts = callbackData.split("\\*");
                // Each split runs only when the previous one produced enough pieces, otherwise an
                // empty array flows on, so a short payload reaches the length check below without
                // an index error.
                String[] dateParts = successParts.length >= 3 ? successParts[1].split("\\#") : new String[0];
                String[] date = dateParts.length >= 2 ? dateParts[0].split("\\-") : new String[0];
                String[] time = dateParts.length >= 2 ? dateParts[1].split("\\:") : new String[0];
                // Needs at least year, month, day and hour, minute; any extra pieces are ignored.
                if (date.length < 3 || time.length < 2) {
                    paymentFailedLayout.setVisibility(View.VISIBLE);
                    return;
                }

                PersianCalendar calendar = new PersianCalendar();
                String amountText;
                // The catch covers the three parses and formatNumber, so a NumberFormatException
                // from any of them shows the failure layout.
                try {
                    int year = Integer.parseInt(date[0]);
                    int month = Integer.parseInt(date[1]);
                    int day = Integer.parseInt(date[2]);
                    // A coarse range check, month 1..12 and day 1..31; the year is not checked.
                    if (month < 1 || month > 12 || day < 1 || day > 31) {
                        paymentFailedLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    calendar.setFromGregorian(year, month, day);
                    amountText = formatter.formatNumber(successParts[2]);
                } catch (NumberFormatException e) {
                    paymentFailedLayout.setVisibility(View.VISIBLE);
                    return;
                }

                // Guards the monthNames lookup against a month outside 1..12 coming back from the
                // calendar.
                int monthIndex = calendar.getMonth() - 1;
                if (monthIndex < 0 || monthIndex >= monthNames.length) {
                    paymentFailedLayout.setVisibility(View.VISIBLE);
                    return;
                }

                paymentDoneLayout.setVisibility(View.VISIBLE);
                // The tracking number is shown as sent, with only its digits converted.
                trackingNumberView.setText(formatter.toPersianDigits(successParts[0]));

                // The text is day, month name, year, the word for hour and H:M; the hour and
                // minute come straight from the callback without being parsed.
                dateView.setText(
                        formatter.toPersianDigits(
                                calendar.getDay() +
                                        " " +
                                        monthNames[ monthIndex ]+ " "+
                                        calendar.getYear() +
                                        " " +
                                        "ساعت " +
                                        time[0] + ":" + time[1]
                        )
                );
                amountView.setText(amountText);
            }
        }

    }
}
