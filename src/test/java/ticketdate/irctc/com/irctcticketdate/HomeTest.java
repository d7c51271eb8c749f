package ticketdate.irctc.com.irctcticketdate;

import android.app.Activity;
import android.support.design.widget.BottomNavigationView;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void startOpensJourneyTabWithTodayPlus120Days() throws Exception {
        Activity home = Screens.launchHome();

        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DATE, 120);
        assertEquals(new SimpleDateFormat("MMMM d, yyyy \n EEEE").format(expected.getTime()),
                ((TextView) home.findViewById(R.id.date)).getText().toString());
        Menu menu = ((BottomNavigationView) home.findViewById(R.id.navigation)).getMenu();
        assertEquals(4, menu.size());
        assertEquals(R.id.journey, ((BottomNavigationView) home.findViewById(R.id.navigation)).getSelectedItemId());
    }
}
