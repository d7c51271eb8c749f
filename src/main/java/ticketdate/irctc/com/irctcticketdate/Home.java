/*
 * Hosts the main screen, where a bottom navigation bar swaps one of three fragments into the
 * content area. Clicks from views inside those fragments arrive here and are passed on to the
 * fragment that handles them. Each fragment is created the first time its tab is chosen and kept
 * in a field, so later visits reuse that instance and the forwarding methods reach the one on
 * screen. Startup sets up crash reporting, ads and the rating prompt, then inflates the layout and
 * selects the journey tab.
 */
package ticketdate.irctc.com.irctcticketdate;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.android.gms.ads.MobileAds;
import com.kobakei.ratethisapp.RateThisApp;

import io.fabric.sdk.android.Fabric;

import ticketdate.irctc.com.irctcticketdate.database.PNRTicket;
import ticketdate.irctc.com.irctcticketdate.fragments.DateFinderFragment;
import ticketdate.irctc.com.irctcticketdate.fragments.PnrFinderFragment;
import ticketdate.irctc.com.irctcticketdate.fragments.pnrFragment;
import ticketdate.irctc.com.irctcticketdate.views.DisableBottomNavigationAnimation;

/**
 * Implements the list fragment's callback, so a tapped ticket is routed back through the activity
 * into the same list fragment.
 */
public class Home extends AppCompatActivity implements pnrFragment.OnListFragmentInteractionListener{


    /**
     * Cached tab fragments. Each is null until its tab is first selected, and the navigation
     * listener reuses it after that.
     */
    private DateFinderFragment dateFinderFragment;
    private pnrFragment pnrFragment;
    private BottomNavigationView navigation;


    private PnrFinderFragment pnrFinderFragment;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Fabric.with(getApplicationContext(), new Crashlytics());
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        super.onCreate(savedInstanceState);
        // Show a dialog if meets conditions
        RateThisApp.init(new RateThisApp.Config(1, 3));
        // Records this launch before the check below, so the launch just begun counts toward the
        // thresholds given in the config above.
        RateThisApp.onCreate(this);
        RateThisApp.showRateDialogIfNeeded(this);

        setContentView(R.layout.home);
        setupBottomNavigation();
    }


    private void setupBottomNavigation(){
        navigation = findViewById(R.id.navigation);
        // The listener must be attached before the selection below. Selecting the journey item
        // runs the listener, and that is what puts the first fragment on screen.
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        navigation.setSelectedItemId(R.id.journey);
        DisableBottomNavigationAnimation.disableShiftMode(navigation, getApplicationContext());
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            // Each tab logs a content view, builds its fragment on first use and returns true so
            // the bar marks the item selected. An unknown id returns false and leaves the
            // selection as it was.
            switch (item.getItemId()) {
                case R.id.journey:
                    Answers.getInstance().logContentView(new ContentViewEvent().putContentName("Journey"));
                    if (dateFinderFragment==null)
                        dateFinderFragment = new DateFinderFragment();
                    changeFragment(dateFinderFragment);
                    return true;
                case R.id.pnr_search:
                    Answers.getInstance().logContentView(new ContentViewEvent().putContentName("PNR Finder"));
                    if (pnrFinderFragment==null)
                        pnrFinderFragment = new PnrFinderFragment();
                    changeFragment(pnrFinderFragment);
                    return true;
                case R.id.pnr_list:
                    Answers.getInstance().logContentView(new ContentViewEvent().putContentName("PNR List"));
                    if (pnrFragment==null)
                        pnrFragment = new pnrFragment();
                    changeFragment(pnrFragment);
                    return true;
                // The about item shows the date finder again and logs nothing.
                case R.id.about:
                    if (dateFinderFragment==null)
                        dateFinderFragment = new DateFinderFragment();
                    changeFragment(dateFinderFragment);
                    return true;
            }
            return false;
        }
    };

    /**
     * Replaces the content area with the given fragment
     */
    private void changeFragment(Fragment fragment){
        // replace removes whatever fragment sits in the content container, so only one tab's
        // fragment is attached at a time. commit schedules the change rather than running it at
        // once.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
    }

    /**
     * The date finder is created during onCreate when the journey tab is selected, so it is set by
     * the time these click targets run.
     */
    public void journey(View view) {
        dateFinderFragment.openDate();
    }

    public void addToCalendar(View view) {
        dateFinderFragment.addtocalendar(view);
    }

    public void openirctc(View view) {
        dateFinderFragment.openirctc(view);
    }



    /**
     * Does nothing if the PNR search tab was never opened, since its fragment is still null.
     */
    public void pnrcheck(View view) {
        if (pnrFinderFragment!=null)
            pnrFinderFragment.pnrcheck(view);
    }

    public void pnrsave(View view) {
        if (pnrFinderFragment!=null)
            pnrFinderFragment.savePnrStatus(view);

    }

    @Override
    public void onListFragmentInteraction(PNRTicket item) {
        pnrFragment.onListFragmentInteraction(item);
    }

    /**
     * Goes through the bar rather than changeFragment, so the tab highlight, the analytics event
     * and the fragment swap all happen as they do on a tap.
     */
    public void addpnrnumber(View view) {
        navigation.setSelectedItemId(R.id.pnr_search);
    }


}
