/*
 * Looks up a PNR's journey and passenger status from a remote service and shows it on one screen,
 * with a banner ad below. onCreate sets up the toolbar, the shared progress dialog and the ad.
 * pnrcheck reads the typed number, clears earlier passenger rows, hides the result card and
 * enqueues an asynchronous request. Its callbacks either hand the body to updateDisplay or show an
 * alert. updateDisplay fills the journey card and passes the passenger list to populatePassenger,
 * which adds one striped row per passenger. The request is kept in a field so onDestroy can cancel
 * it, and the cancelled failure callback then returns early.
 */
package ticketdate.irctc.com.irctcticketdate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ticketdate.irctc.com.irctcticketdate.model.pnrstatus.Data;
import ticketdate.irctc.com.irctcticketdate.model.pnrstatus.PNRData;
import ticketdate.irctc.com.irctcticketdate.model.pnrstatus.Passengerstatus;
import ticketdate.irctc.com.irctcticketdate.network.TicketService;

public class PnrListActivity extends AppCompatActivity {

    ProgressDialog progressDialog;
    /**
     * Holds the most recent request. Each lookup replaces it, so onDestroy can cancel only the
     * latest one, and an earlier request still running keeps its callbacks.
     */
    Call<PNRData> call;
    private final int READ_SMS_REQUEST = 5000;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Starts the crash and event reporting kit before anything else in onCreate, so the later
        // Crashlytics.logException and Answers calls have it running.
        Fabric.with(this, new Crashlytics());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pnr_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Check PNR Status");
        setSupportActionBar(toolbar);
        // The toolbar was just set as the action bar, so getSupportActionBar is not null here. The
        // up arrow it enables is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This one dialog is reused for every lookup. pnrcheck shows it and both callbacks dismiss
        // it, or onDestroy does when the screen goes first.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Fetching data");
        progressDialog.setTitle("Attention");

        //ADS
        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    public void pnrcheck(View view) {
        // getCurrentFocus returns null when no view has focus, and the resulting exception is
        // logged and swallowed so the lookup still goes ahead.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
        // Emptiness is checked after trimming, so a value of only spaces gets the prompt.
        String pnr_val = ((EditText) findViewById(R.id.pnr_status_edittext)).getText().toString().trim();
        ((LinearLayout) findViewById(R.id.passengers_list)).removeAllViews();

        if (!TextUtils.isEmpty(pnr_val)) {
            // The card stays hidden until a response with data arrives. A failed or empty lookup
            // therefore never shows the previous result.
            findViewById(R.id.card_view).setVisibility(View.GONE);
            pnr_val = pnr_val.trim();
            progressDialog.show();
            // The request is stored in the field before it is enqueued, so onDestroy can cancel it
            // while it is in flight.
            call = TicketService.getInstance().getTicketAPI().getPNRData(pnr_val);

            // Retrofit runs the request off the main thread and delivers both callbacks on the
            // Android main thread, so they may touch views and dialogs directly.
            call.enqueue(new Callback<PNRData>() {

                @Override
                public void onResponse(Call<PNRData> call, Response<PNRData> response) {
                    // Any HTTP response is logged as a success event, including the non-200 codes
                    // handled below.
                    Answers.getInstance().logCustom(new CustomEvent("PNR Success"));
                    // A dismiss failure is ignored so the response is still processed.
                    try {
                        progressDialog.dismiss();
                    } catch (Exception ex) {
                    }
                    if (response != null) {
                        int code = response.code();
                        // The HTTP code picks the outcome. 200 with a body fills the card, but 200
                        // with a null body shows nothing and leaves the card hidden. 505 gets the
                        // expired-journey message, and any other code, for example 404 or 500,
                        // gets the generic server message.
                        if (code == 200) {
                            //Data is coming
                            PNRData data = response.body();
                            if (data != null) {
                                updateDisplay(data);
                            }
                        } else if (code == 505) {
                            //Old PNR - Date expired.
                            showErrorDialog("Journey date for this PNR is less than present date.");
                        } else {
                            //Something went wrong with the server.
                            showErrorDialog("Sorry! server couldn't process the request");
                        }
                    } else {
                        //No response from the server.
                        showErrorDialog("Sorry! No Response from Server");
                    }
                }

                @Override
                public void onFailure(Call<PNRData> call, Throwable t) {
                    // Cancelled in onDestroy: the screen is gone, so nothing is shown.
                    if (call.isCanceled()) {
                        return;
                    }
                    // Reached for network errors or an unparsable body that was not caused by
                    // cancellation. The failure is logged both as an event and as a non-fatal
                    // crash report.
                    Answers.getInstance().logCustom(new CustomEvent("PNR Failure"));
                    t.printStackTrace();
                    try {
                        progressDialog.dismiss();
                    } catch (Exception ex) {

                    }
                    Crashlytics.logException(t);
                    new AlertDialog.Builder(PnrListActivity.this)
                            .setTitle("Attention")
                            .setMessage("Sorry server facing down time. please try again in few minutes")
                            .setPositiveButton("okay", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            });
        } else {
            // An empty or spaces-only entry sends no request and only shows this prompt.
            new AlertDialog.Builder(this)
                    .setTitle("Attention")
                    .setMessage("Please enter valid PNR number")
                    .setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }

    }

    @Override
    protected void onDestroy() {
        // A lookup still running ends with the screen, and so does its progress dialog.
        if (call != null) {
            call.cancel();
        }
        progressDialog.dismiss();
        super.onDestroy();
    }

    private void showErrorDialog(String s) {
        // Shows a one-button alert titled Attention with the given message. It is used for every
        // non-200 outcome of a lookup.
        new AlertDialog.Builder(this)
                .setTitle("Attention")
                .setMessage(s)
                .setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Fills the journey card. A field whose new value is empty is left blank, not showing the text
     * from an earlier lookup.
     */
    private void updateDisplay(PNRData data) {
        TextView from = findViewById(R.id.from);
        TextView to = findViewById(R.id.to);
        TextView train_class = findViewById(R.id.train_class);
        TextView names = findViewById(R.id.trainname_number);
        TextView chart = findViewById(R.id.chart_status);
        TextView journey_date = findViewById(R.id.train_journey_date);
        // With no data object inside the body, no field changes and the card stays hidden from
        // pnrcheck.
        if (data.getData() != null) {
            Data responseData = data.getData();
            from.setText("");
            to.setText("");
            names.setText("");
            train_class.setText("");
            journey_date.setText("");
            if (!TextUtils.isEmpty(responseData.getFrom())) {
                from.setText(responseData.getFrom());
            }
            if (!TextUtils.isEmpty(responseData.getTo())) {
                to.setText(responseData.getTo());
            }
            if (!TextUtils.isEmpty(responseData.getTrainName())) {
                // The number is appended to the name, so a name "Express" with number 12345 shows
                // "Express - 12345". The number is shown only when the name is not empty.
                names.setText(responseData.getTrainName() + " - " + responseData.getTrainNo());
            }
            if (!TextUtils.isEmpty(responseData.getClass_())) {
                train_class.setText("CLASS - " + responseData.getClass_());
            }
            // The chart status is always set, to one of two texts, so it never keeps an earlier
            // lookup's value.
            if (responseData.getChartPrepared()) {
                chart.setText("Chart prepared");
            } else {
                chart.setText("Chart not prepared");
            }
            if (!TextUtils.isEmpty(responseData.getDoj())) {
                journey_date.setText(responseData.getDoj() + " - " + responseData.getDepartureTime());
            }
            // Rows are added only when the count is positive and the list exists. Otherwise the
            // list stays empty from the clearing in pnrcheck.
            if (responseData.getPassengerCount() > 0) {
                if (responseData.getPassengerStatus() != null) {
                    populatePassenger(responseData.getPassengerStatus());
                }
            }
            findViewById(R.id.card_view).setVisibility(View.VISIBLE);
        }


    }

    /**
     * Appends one inflated row per passenger in list order to the passengers container. count only
     * drives the alternating background.
     */
    private void populatePassenger(List<Passengerstatus> passengerstatus) {
        int count = 0;
        for (Passengerstatus passenger : passengerstatus) {

            LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View rowView = inflater.inflate(R.layout.seat_list, null);
            ((TextView) rowView.findViewById(R.id.seat_no)).setText("" + passenger.getNumber());
            ((TextView) rowView.findViewById(R.id.booking_status)).setText(passenger.getBookingStatus());
            ((TextView) rowView.findViewById(R.id.current_status)).setText(passenger.getCurrentStatus());
            ((ViewGroup) findViewById(R.id.passengers_list)).addView(rowView);
            // Even positions are grey and odd ones white: the first row is grey, the second white,
            // the third grey again.
            if (count % 2 == 0) {
                rowView.setBackgroundColor(getResources().getColor(R.color.grey));
            } else {
                rowView.setBackgroundColor(getResources().getColor(R.color.white));
            }
            count++;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button. The superclass still gets the item
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
