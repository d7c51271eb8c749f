package ticketdate.irctc.com.irctcticketdate;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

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
            home.findViewById(R.id.pnr_search).performClick();
            shadowOf(getMainLooper()).idle();
            ((EditText) home.findViewById(R.id.pnr_status_edittext)).setText(pnr);
            home.findViewById(R.id.check_button).performClick();
            Screens.awaitLookup();
            System.out.println("---- after looking up " + pnr);
            print(home.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                print(dialog.getWindow().getDecorView());
            }
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
