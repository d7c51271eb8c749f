package ticketdate.irctc.com.irctcticketdate;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import pnrserver.PnrServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: starting the app as a user does, the PNR server stand-in, and waiting for
 * work that runs off the main thread (network calls, database tasks).
 */
final class Screens {

    static PnrServer server;

    /** Starts the activity that the manifest names as launcher, as a tap on the app's icon does. */
    static Activity launchHome() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Starts the stand-in once; TicketService reads its address when it is first used. */
    static void startPnrServer(int port) throws IOException {
        server = new PnrServer(port, Paths.get("stubs/pnr-server/bookings.json"));
        System.setProperty("ticket.server.url", "http://127.0.0.1:" + server.getPort() + "/");
    }

    static void ensurePnrServer() throws IOException {
        if (server == null) {
            startPnrServer(0);
        }
    }

    /** Runs the main looper until the condition holds, letting background threads finish. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Waits until the "Fetching data" dialog has been replaced or dismissed. */
    static void awaitLookup() throws InterruptedException {
        waitUntil(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return !(latest instanceof ProgressDialog) || !latest.isShowing();
        });
    }
}
