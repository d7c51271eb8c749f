/*
 * Works out booking dates that lie 120 days apart and offers shortcuts around them. On view
 * creation it shows the journey date whose booking opens today, which is today plus 120 days, and
 * keeps today in mCalendar. After the user picks a journey date in the dialog from openDate,
 * setJourneyDate shows the booking opening date, the journey date minus 120 days, and stores that
 * date in mCalendar. addtocalendar reads mCalendar to prefill a one-hour event at 08:00. openirctc
 * uses openApp to launch a booking app, falling back to its store page and then to a website. A
 * banner ad and an interstitial ad load during view setup, the interstitial shows on each date
 * pick when ready, and Answers events record which feature ran.
 */
package ticketdate.irctc.com.irctcticketdate.fragments;

import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import ticketdate.irctc.com.irctcticketdate.R;

public class DateFinderFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;


    /**
     * The parameters go into the arguments Bundle so they survive fragment recreation; onCreate
     * reads them back.
     */
    public static DateFinderFragment newInstance(String param1, String param2) {
        DateFinderFragment fragment = new DateFinderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public DateFinderFragment() {
        // Required empty public constructor
    }
    /**
     * The date used by addtocalendar: today after onCreateView, then the booking opening date
     * after each pick. It is null before the view is created.
     */
    private Calendar mCalendar;
    private DatePickerDialog mDatePickerDialog;
    private InterstitialAd mInterstitialAd;
    /**
     * Today's day, 0-based month and year, captured in onCreateView and used as the date picker's
     * starting selection.
     */
    private int day;
    private int month;
    private int year;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.content_main, container, false);

        MobileAds.initialize(getContext(), "ca-app-pub-0000000000000000/0000000000");

        final Calendar cal = Calendar.getInstance();
        day = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);

        // Must follow inflation, since it writes into the inflated view and sets mCalendar.
        setTodayOpeningDate(v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Interstitial ads
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView is non-null here because onCreateView has already returned the inflated layout;
        // findViewById returns null if that layout has no adView.
        AdView mAdView = getView().findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void setTodayOpeningDate(View v){
        // journey date whose booking opens today
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM d, yyyy \n EEEE");

        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // Calendar.add rolls over months and years, so adding 120 days to a late-year day lands in
        // the next year.
        c.add(Calendar.DATE, +120);
        String dates = sdf.format(c.getTime());
        ((TextView)v.findViewById(R.id.date)).setText(dates);
        // Before any date is picked, a calendar reminder therefore targets today.
        Calendar ca = Calendar.getInstance();
        ca.setTime(new Date());
        mCalendar = ca;
    }

    public void setJourneyDate(int year, int month, int date){
        // Calling Interstitial Ads
        if (mInterstitialAd!= null && mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }

        SimpleDateFormat sdf = new SimpleDateFormat("MMMM d, yyyy \n EEEE");

        Calendar c = Calendar.getInstance();
        // The Date constructor takes years since 1900 and a 0-based month, which matches what
        // DatePicker reports; a picked year Y is passed as Y−1900.
        c.setTime(new Date(year-1900, month, date));
        // Subtracting 120 days inverts setTodayOpeningDate, so picking the date shown at start
        // gives back today.
        c.add(Calendar.DATE, -120);
        String dates = sdf.format(c.getTime());
        // Replacing mCalendar makes a later addtocalendar remind on the booking opening date
        // rather than on today.
        mCalendar = c;

        ((TextView)getView().findViewById(R.id.heading)).setText(R.string.booking_opens_date);
        ((TextView)getView().findViewById(R.id.date)).setText(dates);
        // An interstitial can be shown once per load, so a new ad is requested for the next pick.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Receives the picked year, 0-based month and day from the dialog and forwards them unchanged.
     */
    private DatePickerDialog.OnDateSetListener journeyDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            // Tracking "Select by Journey Calendar"
            Answers.getInstance().logCustom(new CustomEvent("Journey Calendar"));
            // setting journey date
            setJourneyDate(year, month, day);
        }
    };

    public void openDate(){
        // The dialog always opens on the date captured in onCreateView, not on the last pick.
        mDatePickerDialog = new DatePickerDialog(getContext(),
                journeyDateListener, year, month, day);
        // Passing the dialog as its own click listener lets OKAY deliver the chosen date to
        // journeyDateListener.
        mDatePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "OKAY", mDatePickerDialog);
        // For CANCEL, the dialog's own handler dismisses it without reporting a date.
        mDatePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "CANCEL", mDatePickerDialog);
        mDatePickerDialog.show();
    }


    public void addtocalendar(View view) {

            // Time Zone
            TimeZone tz = TimeZone.getTimeZone("Asia/Kolkata" );
            // The zone is set on mCalendar itself, so it persists into later calls.
            mCalendar.setTimeZone( tz );

        Date mDate = mCalendar.getTime();
        // Date's setHours and setMinutes work in the device's default zone; seconds and
        // milliseconds keep the values mCalendar held.
        mDate.setHours(8);
        mDate.setMinutes(0);

        long start = mDate.getTime();

        try {
            // ACTION_EDIT with the event MIME type opens a calendar's event editor prefilled with
            // these extras.
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            intent.putExtra(CalendarContract.Events.TITLE, "Book IRCTC Tickets");
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start);
            // The end is 60 × 60 × 1000 = 3,600,000 ms after the start, one hour later.
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, start + 60 * 60 * 1000);
            intent.putExtra(CalendarContract.Events.ALL_DAY, false);
            intent.putExtra(CalendarContract.Events.DESCRIPTION, "Books ticket in IRCTC website");

            startActivity(intent);

            // Tracking Calendar feature
            Answers.getInstance().logCustom(new CustomEvent("Add To Calendar"));

        // If adding the event fails, try to open the calendar app or its store page instead
        }catch (Exception e){
            // Any failure shows a toast and then tries to launch the calendar package directly.
            Toast.makeText(getContext(), "Sorry! Adding to calendar feature failed", Toast.LENGTH_LONG).show();

            if (openApp(getContext(), "com.android.calendar")){
                // Tracking calendar feature for exception
                Answers.getInstance().logCustom(new CustomEvent("Add To Calendar"));
            }else {
                // if Calendar app not exists on the device
                try {
                    // Tracking Play Store visit for the user
                    Answers.getInstance().logCustom(new CustomEvent("Go To Calendar"));
                    // The market URI needs a store app; if none handles it, the exception is
                    // caught and the website opens instead.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.android.calendar")));
                } catch (Exception of) {
                    // If Play Store fails to open
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://calendar.google.com/")));
                }
            }
        }
    }

    /**
     * Returns true only when the package has a launch intent and startActivity succeeds. A null
     * intent, meaning the package is not installed or has no launcher activity, gives false.
     */
    public static boolean openApp(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return false;
            }
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Tries, in order, the installed app, its store page, then the website, logging a different
     * Answers event for each path.
     */
    public void openirctc(View view){
        // Opening IRCTC Mobile Application
        if (openApp(getContext(), "cris.org.in.prs.ima")) {
            // Tracking Irctc feature
            Answers.getInstance().logCustom(new CustomEvent("Add To IRCTC"));
        }else {
            // if Irctc app not exists on the device
            try {
                // Tracking Play Store visit for the user
                Answers.getInstance().logCustom(new CustomEvent("Go To IRCTC"));
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=cris.org.in.prs.ima")));
            } catch (ActivityNotFoundException of) {
                // If Play Store fails to open
                Answers.getInstance().logCustom(new CustomEvent("Open IRCTC"));
                // Reached only when the store intent throws ActivityNotFoundException; other
                // exceptions propagate.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://irctc.co.in")));
            }
        }
    }

}
