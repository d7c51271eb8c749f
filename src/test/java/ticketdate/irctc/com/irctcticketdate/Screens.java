/*
 * Static helpers shared by the Robolectric tests. launchHome resolves the launcher from the
 * manifest. startPnrServer and ensurePnrServer keep one PnrServer in the static server field and
 * publish its URL through the ticket.server.url system property. waitUntil drives the main looper
 * while background threads run, and the lookup helpers wait through it. onDatabaseThread runs DAO
 * work on a separate thread.
 */
package ticketdate.irctc.com.irctcticketdate;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import pnrserver.PnrServer;
import ticketdate.irctc.com.irctcticketdate.database.DatabaseUtils;
import ticketdate.irctc.com.irctcticketdate.database.PnrDao;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: starting the app as a user does, the PNR server stand-in, and waiting for
 * work that runs off the main thread (network calls, database tasks).
 */
final class Screens {

    /**
     * Shared by every test in the JVM. It stays null until a server is started and is replaced on
     * each restart.
     */
    static PnrServer server;

    /** Starts the activity that the manifest names as launcher, as a tap on the app's icon does. */
    static Activity launchHome() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // Returns null if the manifest declares no launcher, in which case the next line throws.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the screen is attached
        // and its views can be clicked.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Starts the stand-in once; TicketService reads its address when it is first used. */
    static void startPnrServer(int port) throws IOException {
        server = new PnrServer(port, Paths.get("stubs/pnr-server/bookings.json"));
        // The URL is built from server.getPort(), not from the argument, so with port 0 it still
        // names the port the server holds.
        System.setProperty("ticket.server.url", "http://127.0.0.1:" + server.getPort() + "/");
    }

    static void ensurePnrServer() throws IOException {
        if (server == null) {
            startPnrServer(0);
        }
    }

    /** Runs the main looper until the condition holds, letting background threads finish. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds, each with a 20 ms sleep, which bounds the wait at about ten seconds
        // plus idle time before fail.
        for (int i = 0; i < 500; i++) {
            // Idling first runs the callbacks that background threads posted to the main looper,
            // such as task results, before the condition is checked.
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** On Home's PNR tab, types the PNR, taps the check button and waits for the answer. */
    static void lookUp(Activity home, String pnr) throws InterruptedException {
        startLookUp(home, pnr);
        awaitLookup();
    }

    static void startLookUp(Activity home, String pnr) {
        home.findViewById(R.id.pnr_search).performClick();
        // Idles so that the tab switch finishes and the PNR field and check button exist before
        // they are used.
        shadowOf(getMainLooper()).idle();
        ((EditText) home.findViewById(R.id.pnr_status_edittext)).setText(pnr);
        home.findViewById(R.id.check_button).performClick();
    }

    /** Waits until the "Fetching data" dialog has been replaced or dismissed. */
    static void awaitLookup() throws InterruptedException {
        waitUntil(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            // This is also true when no dialog was ever shown, since null is not a ProgressDialog,
            // and when an error dialog has replaced the progress dialog.
            return !(latest instanceof ProgressDialog) || !latest.isShowing();
        });
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The message of the dialog shown last. */
    static String dialogMessage() {
        // Reads the platform message view of the latest dialog, and throws if no dialog has been
        // shown.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Room refuses the main thread, which is the test's thread here. */
    static <T> T onDatabaseThread(Function<PnrDao, T> work) throws Exception {
        PnrDao dao = DatabaseUtils.getDatabase(RuntimeEnvironment.getApplication()).pnrDao();
        // Uses a fresh executor for each call. get() blocks the test thread until the work ends
        // and rethrows any failure wrapped in ExecutionException.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(() -> work.apply(dao)).get();
        } finally {
            executor.shutdown();
        }
    }

    /** The texts that a user sees under the view, top to bottom. */
    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // An invisible or gone view hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are skipped, so blank labels add nothing to the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so a parent's own text comes before its
            // children's texts.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
