/*
 * Runs everything through Screens, so what it prints matches what the tests see. It never starts a
 * PnrServer itself, so the lookup goes to whatever address the app is set to use.
 */
package ticketdate.irctc.com.irctcticketdate;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/**
 * Starts the app in its host here, Robolectric: launches the manifest's launcher activity and
 * prints the texts on its screen. With -Dpnr=NUMBER it then types that PNR on the PNR tab, taps
 * the check button and prints the screen again. Not part of the test run; see README.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Activity home = Screens.launchHome();
        print(home.getWindow().getDecorView());
        String pnr = System.getProperty("pnr");
        if (pnr != null) {
            Screens.lookUp(home, pnr);
            System.out.println("---- after looking up " + pnr);
            print(home.getWindow().getDecorView());
            // A dialog lives in its own window outside the activity's decor view, so it is printed
            // on its own, and only while it is still showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                print(dialog.getWindow().getDecorView());
            }
        }
    }

    /**
     * Prints each visible text on its own line; a gone or invisible view prints nothing.
     */
    private static void print(View view) {
        for (String text : Screens.visibleTexts(view)) {
            System.out.println(text);
        }
    }
}
