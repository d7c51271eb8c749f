package ticketdate.irctc.com.irctcticketdate.views;

import android.content.Context;
import android.support.design.widget.BottomNavigationView;

public class DisableBottomNavigationAnimation {

    public static void disableShiftMode(BottomNavigationView navigationView, Context context) {
    }
}
