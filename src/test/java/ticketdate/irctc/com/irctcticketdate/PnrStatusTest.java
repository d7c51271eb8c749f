/*
 * Robolectric tests for PNR lookup against a local PnrServer that Screens starts once and points
 * the app at. Each lookup runs through the home PNR tab or through PnrDetailActivity and waits
 * until the progress dialog goes. assertCard then checks the rendered card and the passenger rows
 * for the two-passenger booking. Saves are checked by polling for the success toast and reading
 * the newest database row. Error tests stop or replace the server and restart it on the same port
 * in finally, because the app keeps the address it first read.
 */
package ticketdate.irctc.com.irctcticketdate;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;

import ticketdate.irctc.com.irctcticketdate.database.PNRTicket;
import ticketdate.irctc.com.irctcticketdate.database.PnrDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ticketdate.irctc.com.irctcticketdate.Screens.text;

/** Jobs 5, 6 and 8: PNR lookup, saving it, and a saved PNR's status, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PnrStatusTest {

    /**
     * The booking the local server answers with two passengers, the second booked on the waiting
     * list and now RAC.
     */
    private static final String TWO_PASSENGERS = "2459876310";

    @Before
    public void startServer() throws Exception {
        // Runs before every test, but only the first call starts a server; later tests reuse it.
        Screens.ensurePnrServer();
    }

    private static Activity lookUp(String pnr) throws Exception {
        Activity home = Screens.launchHome();
        Screens.lookUp(home, pnr);
        return home;
    }

    private static void assertCard(Activity screen) {
        assertEquals(View.VISIBLE, screen.findViewById(R.id.card_view).getVisibility());
        assertEquals("NEW DELHI", text(screen, R.id.from));
        assertEquals("MUMBAI CENTRAL", text(screen, R.id.to));
        // The card prefixes the class code with "CLASS - ", while the saved row keeps only "3A".
        assertEquals("CLASS - 3A", text(screen, R.id.train_class));
        assertEquals("RAJDHANI EXP - 12952", text(screen, R.id.trainname_number));
        assertEquals("Chart not prepared", text(screen, R.id.chart_status));
        assertEquals("20-02-2099 - 16:55", text(screen, R.id.train_journey_date));
        ViewGroup passengers = screen.findViewById(R.id.passengers_list);
        assertEquals(2, passengers.getChildCount());
        View second = passengers.getChildAt(1);
        assertEquals("2", text(second, R.id.seat_no));
        assertEquals("WL 12,GN", text(second, R.id.booking_status));
        assertEquals("RAC 3", text(second, R.id.current_status));
        // Passenger rows alternate colours, grey at index 0 and white at index 1.
        assertEquals(screen.getResources().getColor(R.color.grey),
                ((ColorDrawable) passengers.getChildAt(0).getBackground()).getColor());
        assertEquals(screen.getResources().getColor(R.color.white),
                ((ColorDrawable) second.getBackground()).getColor());
    }

    /** The row saved last: the database outlives each test, and the PNR may be in it already. */
    private static PNRTicket awaitSaved() throws Exception {
        // If the toast text never matches, this fails after about ten seconds, which is 500 polls
        // with a 20 ms sleep each.
        Screens.waitUntil(() -> "Succesfully saved PNR".equals(ShadowToast.getTextOfLatestToast()));
        List<PNRTicket> rows = Screens.onDatabaseThread(PnrDao::getAllTickets);
        // Returns the last row, because rows from earlier tests and earlier saves of the same PNR
        // stay in the database. This relies on getAllTickets returning rows in insertion order.
        return rows.get(rows.size() - 1);
    }

    @Test
    public void lookupShowsJourneyCardAndOneRowPerPassenger() throws Exception {
        Activity home = lookUp(TWO_PASSENGERS);
        assertCard(home);
        View decor = home.getWindow().getDecorView();
        // Nothing has laid the screen out, so the decor view is measured and laid out at 480 × 800
        // to give the views real sizes.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        // The card's parent is the container that holds it. A height of zero would mean other
        // views had taken all the space and the card could not be seen.
        View cardScroll = (View) home.findViewById(R.id.card_view).getParent();
        assertTrue("the card has room on screen", cardScroll.getHeight() > 0);
    }

    @Test
    public void savingTheLookedUpPnrStoresItInTheDatabase() throws Exception {
        Activity home = lookUp(TWO_PASSENGERS);
        // There is no wait after the click; awaitSaved idles the looper until the save's toast
        // appears.
        home.findViewById(R.id.save_button).performClick();

        PNRTicket saved = awaitSaved();
        assertEquals(TWO_PASSENGERS, saved.getPnrnumber());
        assertEquals("NEW DELHI", saved.getFrom());
        assertEquals("MUMBAI CENTRAL", saved.getTo());
        assertEquals("3A", saved.getClass_train());
        assertEquals("RAJDHANI EXP", saved.getTrain_name());
        assertEquals("12952", saved.getTrain_number());
        assertEquals("20-02-2099", saved.getJourney_date());
        assertEquals("16:55", saved.getJourney_time());
        // The chart flag is stored as text, so a prepared flag of false is saved as "false".
        assertEquals("false", saved.getChart_status());
    }

    @Test
    public void detailScreenShowsSharesAndSavesTheStatus() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PnrDetailActivity.class)
                .putExtra("pnr", TWO_PASSENGERS);
        // setup() runs create, start and resume, so the lookup for the intent's PNR is already
        // under way when awaitLookup starts waiting.
        Activity detail = Robolectric.buildActivity(PnrDetailActivity.class, intent).setup().get();
        Screens.awaitLookup();
        assertCard(detail);

        detail.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT. Its text shows each passenger
        // as booking status / current status.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("B2,34,GN / CNF") && shared.contains("WL 12,GN / RAC 3"));

        // update_button saves the status on screen, and awaitSaved again reads the newest row.
        detail.findViewById(R.id.update_button).performClick();
        assertEquals("RAJDHANI EXP", awaitSaved().getTrain_name());
    }

    @Test
    public void lookupErrorsAreShownAsDialogs() throws Exception {
        // An empty PNR is rejected before any request is made, so no ProgressDialog may have been
        // shown.
        lookUp("");
        assertEquals("Please enter valid PNR number", Screens.dialogMessage());
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("no request is made", dialog instanceof ProgressDialog);
        }

        // Each PNR gets a reply from the local server that the app turns into the message asserted
        // after it.
        lookUp("6103928475");
        assertEquals("Journey date for this PNR is less than present date.", Screens.dialogMessage());

        lookUp("1111111111");
        assertEquals("Sorry! server couldn't process the request", Screens.dialogMessage());

        // With the server stopped, the connection itself fails, which the app reports as down
        // time. The port is kept so that the restart in finally serves the address the app already
        // holds.
        int port = Screens.server.getPort();
        Screens.server.stop();
        try {
            lookUp(TWO_PASSENGERS);
            assertEquals("Sorry server facing down time. please try again in few minutes", Screens.dialogMessage());
        } finally {
            Screens.startPnrServer(port);
        }
    }

    /** Home rotated, or the detail or the older PNR screen closed, while a lookup is running. */
    @Test
    public void aLookupEndingAfterItsScreenIsGoneShowsNoDialog() throws Exception {
        // The port is kept so that a plain socket can occupy it now and the real server can come
        // back on it afterwards.
        int port = Screens.server.getPort();
        Screens.server.stop();
        try {
            Dialog homeFetching;
            // Takes the requests and never answers them; closing it makes them fail.
            try (ServerSocket silent = new ServerSocket(port)) {
                Activity home = Screens.launchHome();
                // startLookUp does not wait for the reply, so the request stays pending on the
                // silent socket.
                Screens.startLookUp(home, TWO_PASSENGERS);
                homeFetching = ShadowDialog.getLatestDialog();
                // recreate destroys the activity that started the lookup. When that request fails
                // later, it must not show a dialog for the screen that is gone.
                home.recreate();

                Intent intent = new Intent(RuntimeEnvironment.getApplication(), PnrDetailActivity.class)
                        .putExtra("pnr", TWO_PASSENGERS);
                ActivityController<PnrDetailActivity> detail =
                        Robolectric.buildActivity(PnrDetailActivity.class, intent).setup();
                Dialog detailFetching = ShadowDialog.getLatestDialog();
                detail.destroy();
                assertFalse("the detail's progress dialog is released", detailFetching.isShowing());

                // PnrListActivity has its own PNR field and check button, with the same ids as the
                // home tab.
                ActivityController<PnrListActivity> list = Robolectric.buildActivity(PnrListActivity.class).setup();
                ((EditText) list.get().findViewById(R.id.pnr_status_edittext)).setText(TWO_PASSENGERS);
                list.get().findViewById(R.id.check_button).performClick();
                Dialog listFetching = ShadowDialog.getLatestDialog();
                list.destroy();
                assertFalse("the list's progress dialog is released", listFetching.isShowing());
            }
            // Leaving the try closes the socket, so the pending requests fail; the home's progress
            // dialog goes once its request ends.
            Screens.waitUntil(() -> !homeFetching.isShowing());
            // An error dialog from any of the failed requests would not be a ProgressDialog and
            // would fail this check.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertTrue("only progress dialogs were shown", dialog instanceof ProgressDialog);
            }
        } finally {
            Screens.startPnrServer(port);
        }
    }
}
