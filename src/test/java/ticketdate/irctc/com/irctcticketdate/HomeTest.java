/*
 * Robolectric tests that start the app from its launcher activity and drive the home screen with
 * taps. The tap helper clicks a view and then idles the main looper, so click handlers and the
 * work they post are finished before anything is asserted. Outgoing intents are read from the
 * activity's shadow instead of being started. installViewerFor registers fake apps so that
 * resolving an intent can succeed or fail on purpose. The saved-list test seeds the shared Room
 * database on a worker thread before it launches the app.
 */
package ticketdate.irctc.com.irctcticketdate;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import ticketdate.irctc.com.irctcticketdate.database.DatabaseUtils;
import ticketdate.irctc.com.irctcticketdate.database.PNRTicket;
import ticketdate.irctc.com.irctcticketdate.fragments.DateFinderFragment;
import ticketdate.irctc.com.irctcticketdate.fragments.PnrFinderFragment;

import static android.os.Looper.getMainLooper;
import static ticketdate.irctc.com.irctcticketdate.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-4, 7, 9 and 10: the launcher screen, its Journey tab, navigation and saved-PNR list. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Returns whatever fragment sits in R.id.content, which is the tab the bottom navigation
     * currently shows.
     */
    private static Fragment shownTab(Activity home) {
        return ((AppCompatActivity) home).getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static void tap(Activity home, int id) {
        home.findViewById(id).performClick();
        // Without idling, the work the click posts to the main looper, such as fragment
        // transactions, would not have run yet.
        shadowOf(getMainLooper()).idle();
    }

    /** Picks March 10, 2027 as journey date: 120 days earlier crosses a month and a year. */
    private static Activity pickJourneyDate() throws Exception {
        Activity home = Screens.launchHome();
        tap(home, R.id.journey_button);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // 10 March 2027 minus 120 days: 10 days back to 28 February, 28 back to 31 January, 31
        // back to 31 December, 31 back to 30 November, then 20 more, which gives 10 November 2026
        // as asserted later.
        picker.updateDate(2027, Calendar.MARCH, 10);
        // Clicking the positive button fires the app's date-set listener; updateDate on its own
        // only changes the picker.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        return home;
    }

    /** Lets an app, as if installed, take the VIEW intents for this URI's scheme. */
    private static void installViewerFor(String scheme) {
        // Once checkActivities is on, startActivity throws unless some activity matches the
        // intent, so this filter decides which scheme can be opened.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The package name is built from the scheme, so each scheme gets its own fake app, and
        // addActivityIfNotPresent leaves an existing one in place.
        ComponentName viewer = new ComponentName("viewer." + scheme, "viewer.Viewer");
        packages.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        packages.addIntentFilterForActivity(viewer, filter);
    }

    @Test
    public void startOpensJourneyTabWithTodayPlus120DaysAndEveryLabel() throws Exception {
        Activity home = Screens.launchHome();

        // The expected date comes from the real clock, just as the app's does, so the test passes
        // on any day. The pattern's literal space, newline and space must match the label exactly.
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DATE, 120);
        assertEquals(new SimpleDateFormat("MMMM d, yyyy \n EEEE").format(expected.getTime()), text(home, R.id.date));
        assertTrue(shownTab(home) instanceof DateFinderFragment);
        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        Menu menu = navigation.getMenu();
        assertEquals(4, menu.size());
        // Each tab's title must be among the visible texts under that tab's item view, so a hidden
        // or empty label fails the test.
        for (int i = 0; i < menu.size(); i++) {
            List<String> shown = Screens.visibleTexts(navigation.findViewById(menu.getItem(i).getItemId()));
            assertTrue(shown.toString(), shown.contains(menu.getItem(i).getTitle().toString()));
        }
    }

    @Test
    public void pickedJourneyDateShowsTheDayBookingOpens() throws Exception {
        Activity home = pickJourneyDate();

        assertEquals(home.getString(R.string.booking_opens_date), text(home, R.id.heading));
        assertEquals("November 10, 2026 \n Tuesday", text(home, R.id.date));
    }

    @Test
    public void addToCalendarBooksAnHourAtEightOnTheBookingDay() throws Exception {
        Activity home = pickJourneyDate();
        tap(home, R.id.calendar_button);

        // getNextStartedActivity returns the intent the app passed to startActivity; no activity
        // is actually started.
        Intent event = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        assertEquals("vnd.android.cursor.item/event", event.getType());
        assertEquals("Book IRCTC Tickets", event.getStringExtra("title"));
        long begin = event.getLongExtra("beginTime", 0);
        // One hour in milliseconds: 60 × 60 × 1000 = 3,600,000 between beginTime and endTime.
        assertEquals(60 * 60 * 1000, event.getLongExtra("endTime", 0) - begin);
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(begin);
        // Formatted in the default time zone, the same one Calendar uses, so 08:00 is local time
        // on the booking day of 10 November 2026.
        assertEquals("2026-11-10 08:00", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(start.getTime()));
    }

    @Test
    public void calendarFallsBackToTheStoreWhenNoEditorStarts() throws Exception {
        Activity home = Screens.launchHome();
        // From here on, the calendar editor intent has no app to take it and fails. Only the
        // market scheme gets a viewer, so the app's fallback can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        installViewerFor("market");
        tap(home, R.id.calendar_button);

        assertEquals("Sorry! Adding to calendar feature failed", ShadowToast.getTextOfLatestToast());
        assertEquals(Uri.parse("market://details?id=com.android.calendar"),
                shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void openGoesToTheStoreListingThenTheWebsite() throws Exception {
        Activity home = Screens.launchHome();
        tap(home, R.id.open_button);
        // checkActivities is still off at this point, so the store intent is accepted even with no
        // app installed for it.
        assertEquals(Uri.parse("market://details?id=cris.org.in.prs.ima"),
                shadowOf(home).getNextStartedActivity().getData());

        // With checking on and no market viewer, the store intent fails. The app must then fall
        // back to the website, which the https viewer can take.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        installViewerFor("https");
        tap(home, R.id.open_button);
        assertEquals(Uri.parse("https://irctc.co.in"), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void aboutShowsTheJourneyTab() throws Exception {
        Activity home = Screens.launchHome();
        // Leaving the journey tab first shows that about switched back to it, rather than the
        // screen never having left it.
        tap(home, R.id.pnr_search);
        tap(home, R.id.about);

        assertTrue(shownTab(home) instanceof DateFinderFragment);
    }

    /**
     * Sets only the fields a list row shows; uid stays 0, so Room generates it.
     */
    private static PNRTicket ticket(String pnr, String from, String to, String train, String number, String date) {
        PNRTicket ticket = new PNRTicket();
        ticket.setPnrnumber(pnr);
        ticket.setFrom(from);
        ticket.setTo(to);
        ticket.setTrain_name(train);
        ticket.setTrain_number(number);
        ticket.setJourney_date(date);
        return ticket;
    }

    @Test
    public void savedPnrListShowsRowsOpensDetailsAndAddsMore() throws Exception {
        Screens.onDatabaseThread(dao -> {
            // Other tests may have saved tickets in the app's one shared database.
            DatabaseUtils.getDatabase(RuntimeEnvironment.getApplication()).clearAllTables();
            // Both rows go in through one insertPNR call. The assertions below expect the second
            // ticket inserted to be the second row shown.
            dao.insertPNR(ticket("2459876310", "NEW DELHI", "MUMBAI CENTRAL", "RAJDHANI EXP", "12952", "20-02-2099"),
                    ticket("8421357906", "CHENNAI CENTRAL", "KSR BENGALURU", "SHATABDI EXP", "12007", "05-11-2099"));
            return null;
        });
        Activity home = Screens.launchHome();
        tap(home, R.id.pnr_list);
        RecyclerView list = home.findViewById(R.id.list);
        // Rows only appear after the background query hands them to updateDisplay, so the test
        // polls for two children instead of asserting at once.
        Screens.waitUntil(() -> list.getChildCount() == 2);

        View second = list.getChildAt(1);
        assertEquals("CHENNAI CENTRAL - KSR BENGALURU", text(second, R.id.source_destination));
        assertEquals("SHATABDI EXP - 12007", text(second, R.id.train_name));
        // The date circle shows the day part of the journey date "05-11-2099".
        assertEquals("05", text(second, R.id.date_circle_view));

        second.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        // The started intent carries the tapped row's PNR, which shows the click reached the right
        // ticket.
        assertEquals(PnrDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("8421357906", detail.getStringExtra("pnr"));

        // add_button must switch both the navigation's selected item and the shown fragment to PNR
        // search.
        tap(home, R.id.add_button);
        assertEquals(R.id.pnr_search, ((BottomNavigationView) home.findViewById(R.id.navigation)).getSelectedItemId());
        assertTrue(shownTab(home) instanceof PnrFinderFragment);
    }

    /** Instrumented, the rate prompt reads the time from Robolectric's clock, which the test moves. */
    @Test
    @Config(instrumentedPackages = "com.kobakei.ratethisapp")
    public void rateDialogShowsAfterOneDayAndThreeLaunches() throws Exception {
        // All three launches fall within the first day, so the day condition holds the prompt back
        // whatever the launch count is.
        for (int launch = 0; launch < 3; launch++) {
            Screens.launchHome();
        }
        assertNull("three launches within the first day", ShadowDialog.getLatestDialog());

        // Moving Robolectric's clock forward one day lets the next launch, the fourth, pass the
        // day check.
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        Screens.launchHome();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
