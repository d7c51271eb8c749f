/*
 * Works out booking dates on a single screen. At first it shows the date 120 days after today.
 * After the user picks a journey date, it shows the date 120 days before that one as the day
 * booking opens. The date shown is kept in mCalendar, and addtocalendar turns it into a one-hour
 * calendar event at 8:00 on that day. Other buttons launch a named booking app, falling back to
 * its store page and then a website, or open the PNR list screen.
 */
package ticketdate.irctc.com.irctcticketdate;

import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class MainActivity extends AppCompatActivity {
    private DatePickerDialog mDatePickerDialog;
    /**
     * Today's day, zero-based month and year, read once in onCreate. Picks never update them, so
     * the picker always opens on today.
     */
    private int day;
    private int month;
    private int year;
    /**
     * Date the calendar event is built from. It holds today until a journey date is picked, then
     * the computed opening date.
     */
    private Calendar mCalendar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

       Fabric.with(this, new Crashlytics());
        // Add your AdMob app ID
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        setContentView(R.layout.content_main);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        Calendar now = Calendar.getInstance();
        day = now.get(Calendar.DAY_OF_MONTH);
        month = now.get(Calendar.MONTH);
        year = now.get(Calendar.YEAR);


        setTodayOpeningDate();

    }

    public void opendate(View view) {
        mDatePickerDialog = new DatePickerDialog(this, journeyDateListener, year, month, day);
        // The dialog is its own click listener: on the positive button it calls
        // journeyDateListener.onDateSet with the picked date.
        mDatePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "OKAY", mDatePickerDialog);
        mDatePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "CANCEL", mDatePickerDialog);
        mDatePickerDialog.show();
    }

    private void setTodayOpeningDate() {
        // Shows today plus 120 days, the journey date whose booking opens today by the same rule
        // setJourneyDate applies in reverse. The month name follows the device locale.
        SimpleDateFormat displayformat = new SimpleDateFormat("MMMM d, yyyy");
        Calendar lastJourneyDate = Calendar.getInstance();
        lastJourneyDate.setTime(new Date());
        lastJourneyDate.add(Calendar.DAY_OF_MONTH, 120);
        ((TextView) findViewById(R.id.date)).setText(displayformat.format(lastJourneyDate.getTime()));
        // Until a pick is made, the calendar event falls on today.
        mCalendar = Calendar.getInstance();
        mCalendar.setTime(new Date());
    }

    private DatePickerDialog.OnDateSetListener journeyDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {

            Answers.getInstance().logCustom(new CustomEvent("Journey Calendar"));
            setJourneyDate(year, monthOfYear, dayOfMonth);


        }
    };

    /**
     * find a 120 days before the date and display on screen
     */
    private void setJourneyDate(int y, int m, int d) {
        SimpleDateFormat displayformat = new SimpleDateFormat("MMMM d, yyyy");
        Calendar openingDate = Calendar.getInstance();
        // The picker's month is zero-based, as Date's month argument is, and Date counts years
        // from 1900, hence y - 1900. Calendar.add handles month and year borders, so picking a
        // date 130 days from now shows the date 10 days from now.
        openingDate.setTime(new Date(y - 1900, m, d));
        openingDate.add(Calendar.DAY_OF_MONTH, -120);
        String formattedDate = displayformat.format(openingDate.getTime());
        // Stored so that addtocalendar schedules the reminder on this opening day.
        mCalendar = openingDate;
        ((TextView) findViewById(R.id.heading)).setText(R.string.booking_opens);
        ((TextView) findViewById(R.id.date)).setText(formattedDate);

    }


    /**
     * Will open application with specified packages
     *
     * @return true if the application was launched
     */
    public static boolean openApp(Context context, String packageName) {
        // Returns false when the package has no launch intent, for example when it is not
        // installed, so callers fall back to other routes.
        PackageManager manager = context.getPackageManager();
        try {
            Intent i = manager.getLaunchIntentForPackage(packageName);
            if (i == null) {
                return false;
            }
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(i);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public void openirctc(View view) {
        // Tries the installed app first, then its store page through a market link. If nothing
        // handles that link, the browser opens the website. Each route logs its own analytics
        // event.
        if (openApp(getApplicationContext(), "cris.org.in.prs.ima")) {
            Answers.getInstance().logCustom(new CustomEvent("Add To IRCTC"));
        } else {
            try {
                Answers.getInstance().logCustom(new CustomEvent("Go To IRCTC"));
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=cris.org.in.prs.ima")));
            } catch (ActivityNotFoundException anfe) {
                Answers.getInstance().logCustom(new CustomEvent("Open IRCTC"));
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://irctc.co.in")));
            }
        }
    }


    public void addtocalendar(View view) {

        TimeZone timeZone = TimeZone.getTimeZone("Asia/Kolkata"); //specific time zone.
        mCalendar.setTimeZone(timeZone);
        Date date = mCalendar.getTime();
        // setHours and setMinutes work in the device's default time zone, moving the start to 8:00
        // on the stored day. Seconds and milliseconds stay as they were, so in the today case they
        // carry the time this screen was opened.
        date.setHours(8);
        date.setMinutes(0);
        long startDate = date.getTime();
        try {
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            intent.putExtra(CalendarContract.Events.TITLE, "Book IRCTC Tickets");


            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME,
                    startDate);
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME,
                    startDate + 60 * 60 * 1000);
            intent.putExtra(CalendarContract.Events.ALL_DAY, false);
            intent.putExtra(CalendarContract.Events.DESCRIPTION, "Books ticket in IRCTC website");

            startActivity(intent);
        } catch (Exception e) {
            // If no app accepts the edit intent, the user is told. Then the same app, store page
            // and website chain used by openirctc is tried for a calendar app.
            Toast.makeText(getApplicationContext(), "Sorry! Adding to calendar feature failed", Toast.LENGTH_LONG).show();

            if (openApp(getApplicationContext(), "com.android.calendar")) {
                Answers.getInstance().logCustom(new CustomEvent("Add To Calendar"));
            } else {
                try {
                    Answers.getInstance().logCustom(new CustomEvent("Go To Calendar"));
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.android.calendar")));
                } catch (Exception e2) {

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://calendar.google.com/")));

                }
            }
        }

    }

    public void pnrcheck(View view) {
        // Opens the separate PNR list screen, and nothing from this screen is passed along.
        startActivity(new Intent(getApplicationContext(), PnrListActivity.class));
    }
}
