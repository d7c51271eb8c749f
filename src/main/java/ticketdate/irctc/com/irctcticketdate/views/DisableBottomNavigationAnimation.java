package ticketdate.irctc.com.irctcticketdate.views;

import android.content.Context;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;

public class DisableBottomNavigationAnimation {

    public static void disableShiftMode(BottomNavigationView navigationView, Context context) {
        // Every item keeps its label and no item slides sideways when selected.
        navigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        navigationView.setItemHorizontalTranslationEnabled(false);
    }
}
