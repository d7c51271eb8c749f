/*
 * Shows the live status of one PNR, read from the "pnr" extra of the starting intent. onCreate
 * sets up a progress dialog and preloads an interstitial ad, then getTicketStatus hides the result
 * card and sends the request asynchronously through TicketService. When the response arrives the
 * dialog closes and the ad shows if it is ready. A 200 body is kept in pnrDatas and drawn into the
 * card and a passenger list, while other outcomes end in an alert. share and pnrupdate read
 * pnrDatas later, so neither acts before a response with data has arrived.
 */
package ticketdate.irctc.com.irctcticketdate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ticketdate.irctc.com.irctcticketdate.asynctask.InsertQueryDatabaseExecutor;
import ticketdate.irctc.com.irctcticketdate.database.PNRTicket;
import ticketdate.irctc.com.irctcticketdate.model.pnrstatus.Data;
import ticketdate.irctc.com.irctcticketdate.model.pnrstatus.PNRData;
import ticketdate.irctc.com.irctcticketdate.model.pnrstatus.Passengerstatus;
import ticketdate.irctc.com.irctcticketdate.network.TicketService;

public class PnrDetailActivity extends AppCompatActivity {

    /**
     * PNR from the intent, passed unchanged to the request. It is null if the extra is missing.
     */
    String pnrNumber;

    ProgressDialog progressDialog;

    /**
     * Last response body received with code 200, null until then. share and pnrupdate build from
     * it.
     */
    private PNRData pnrDatas;

    InterstitialAd mInterstitialAd;

    /**
     * Kept so that onDestroy can cancel a request still running.
     */
    Call<PNRData> datacall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pnr_detail);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Fetching data");
        progressDialog.setTitle("Attention");
        // The user cannot dismiss the dialog while the request is running. Both callbacks dismiss
        // it, or onDestroy does when the screen goes first.
        progressDialog.setCancelable(false);

        Intent intent = getIntent();
        MobileAds.initialize(getApplicationContext(),"ca-app-pub-0000000000000000/0000000000");

        // Loading starts here so the ad has time to be ready when the response comes. onResponse
        // shows it only if loading has finished.
        mInterstitialAd = new InterstitialAd(getApplicationContext());


        // set the ad unit ID
        mInterstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");

        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Read before getTicketStatus, which sends it.
        pnrNumber = intent.getStringExtra("pnr");
        /** Get the PNR information from server **/
        getTicketStatus();
    }

    /**
     * if the passenger want to share the status to others then the below
     * value can be shared to the other person
     */
    private void share() {
        if (pnrDatas != null) {
            if (pnrDatas.getData() != null) {
                Data alldata = pnrDatas.getData();
                // Builds one plain-text message: train, route, date and departure time, boarding
                // station, then one booking / current status line per passenger, and an app link.
                String share_data = "";
                share_data += "Current PNR Status of " + alldata.getTrainName() + " - " + alldata.getTrainNo();
                share_data += " \n " + alldata.getFrom() + " - " + alldata.getTo();
                share_data += " \n " + alldata.getSourceDoj() + " - " + alldata.getDepartureTime();
                share_data += " \n Boarding Place : " + alldata.getBoardingStationName();
                Integer passengerCount = alldata.getPassengerCount();
                // Reads the first passengerCount entries of the status list by index, so it relies
                // on that count not exceeding the list's size.
                for (int i = 0; i < passengerCount; i++) {
                    Passengerstatus passenger = alldata.getPassengerStatus().get(i);
                    share_data += " \n " + passenger.getBookingStatus()+" / "+passenger.getCurrentStatus();
                }
                share_data += " \n Check PNR Status and IRCTC Assist download our App - https://play.google.com/store/apps/details?id=ticketdate.irctc.com.irctcticketdate";

                Intent intent_share = new Intent(Intent.ACTION_SEND);
                intent_share.setType("text/plain");
                intent_share.putExtra(Intent.EXTRA_SUBJECT, "PNR Status");
                intent_share.putExtra(Intent.EXTRA_TEXT, share_data);
                // The chooser lets the user pick any app that accepts a text/plain send.
                startActivity(Intent.createChooser(intent_share, "Share using"));

            }
        }
    }

    private void getTicketStatus() {
        // The card stays hidden until updateDisplay has data, so a failed or empty response leaves
        // it hidden.
        findViewById(R.id.card_view).setVisibility(View.GONE);
        progressDialog.show();
        // enqueue runs the request off the main thread. Retrofit delivers both callbacks back on
        // the main thread on Android, so they can touch views directly.
        datacall = TicketService.getInstance().getTicketAPI().getPNRData(pnrNumber);

        datacall.enqueue(new Callback<PNRData>() {
            @Override
            public void onResponse(Call<PNRData> call, Response<PNRData> response) {

                /**
                 * show interstitial ad banner to the user
                 */
                try {
                    // Any exception from dismissing the dialog or showing the ad is swallowed, so
                    // handling of the response still goes ahead.
                    progressDialog.dismiss();
                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                }catch (Exception e){

                }

                // A 200 with a null body changes nothing on screen. A 505 gets its own message,
                // and any other code gets a generic one.
                if (response != null) {
                    if (response.code() == 200) {
                        pnrDatas = response.body();
                        if (pnrDatas != null) {
                            Answers.getInstance().logCustom(new CustomEvent("PNR Success"));
                            updateDisplay(pnrDatas);
                        }
                    } else if (response.code() == 505) {
                        showErrorDialog("Journey date for this PNR is less than present date.");
                    } else {
                        showErrorDialog("Sorry! server couldn't process the request");
                    }
                } else {
                    showErrorDialog("Sorry! No Response from Server");
                }

                // A fresh ad is requested after every response.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());

            }

            @Override
            public void onFailure(Call<PNRData> call, Throwable t) {
                // Cancelled in onDestroy: the screen is gone, so nothing is shown.
                if (call.isCanceled()) {
                    return;
                }
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                Answers.getInstance().logCustom(new CustomEvent("PNR Failure"));
                t.printStackTrace();
                try {
                    progressDialog.dismiss();
                }catch (Exception e){}
                // Every failure except a cancellation is sent to crash reporting before the alert
                // is shown.
                Crashlytics.logException(t);
                new AlertDialog.Builder(PnrDetailActivity.this)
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
    }

    @Override
    protected void onDestroy() {
        // A status request still running ends with the screen, and so does its progress dialog.
        datacall.cancel();
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Each text field is set only when its response value is non-empty, so missing values keep
     * whatever text the layout gives that view. The chart line always shows one of two strings.
     */
    private void updateDisplay(PNRData pnrData) {
        TextView from = findViewById(R.id.from);
        TextView to = findViewById(R.id.to);
        TextView train_class = findViewById(R.id.train_class);
        TextView train_name_number = findViewById(R.id.trainname_number);

        TextView chart_status = findViewById(R.id.chart_status);
        TextView journey_date_time = findViewById(R.id.train_journey_date);

        // Without data the card is never made visible, so the screen stays empty.
        if (pnrData.getData() != null) {
            Data responseData = pnrData.getData();
            if (!TextUtils.isEmpty(responseData.getFrom())) {
                from.setText(responseData.getFrom());
            }

            if (!TextUtils.isEmpty(responseData.getTo())) {
                to.setText(responseData.getTo());
            }

            if (!TextUtils.isEmpty(responseData.getTrainName())) {
                train_name_number.setText(responseData.getTrainName() + " - " + responseData.getTrainNo());
            }

            if (!TextUtils.isEmpty(responseData.getClass_())) {
                train_class.setText("CLASS - " + responseData.getClass_());
            }


            if (responseData.getChartPrepared()) {
                chart_status.setText(R.string.chart_prepared_status);
            } else {
                chart_status.setText(R.string.chart_prepared);
            }

            if (!TextUtils.isEmpty(responseData.getDoj())) {
                journey_date_time.setText(responseData.getDoj() + " - " + responseData.getDepartureTime());
            }

            // Rows are added only when the count is positive and the list is present.
            if (responseData.getPassengerCount() > 0 && responseData.getPassengerStatus() != null) {
                populatePassenger(responseData.getPassengerStatus());
            }

            findViewById(R.id.card_view).setVisibility(View.VISIBLE);
        }
    }

    private void populatePassenger(List<Passengerstatus> passengerstatus) {
        int i = 0;
        // Each passenger gets a row inflated without a parent and appended to passengers_list, so
        // rows appear in list order.
        for (Passengerstatus passenger : passengerstatus) {
            LayoutInflater layoutInflater= (LayoutInflater)getApplicationContext().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.seat_list,null);
            TextView seatNumber = view.findViewById(R.id.seat_no);
            // Adding an empty string turns the number into text. An int passed straight to setText
            // would be read as a string resource id.
            seatNumber.setText(passenger.getNumber() + "");
            TextView book_status = view.findViewById(R.id.booking_status);
            book_status.setText(passenger.getBookingStatus());
            TextView current_status = view.findViewById(R.id.current_status);
            current_status.setText(passenger.getCurrentStatus());

            ViewGroup passengerslist = findViewById(R.id.passengers_list);
            passengerslist.addView(view);
            // Even positions get grey and odd ones white, so three passengers give grey, white,
            // grey.
            if (i % 2 == 0) {
                view.setBackgroundColor(getResources().getColor(R.color.grey));
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.white));
            }
            i++;
        }
    }

    /**
     * Saves the ticket to the database
     */
    public void pnrupdate(View view) {
        // Nothing to save until the status has been loaded
        if (pnrDatas == null || pnrDatas.getData() == null) {
            return;
        }
        // Copies the displayed fields into a new PNRTicket and hands it to
        // InsertQueryDatabaseExecutor to write.
        PNRTicket pnrTicket = new PNRTicket();
        Data responseData = pnrDatas.getData();

        pnrTicket.setPnrnumber(responseData.getPnr());
        pnrTicket.setFrom(responseData.getFrom());
        pnrTicket.setTo(responseData.getTo());
        pnrTicket.setTrain_name(responseData.getTrainName());
        pnrTicket.setTrain_number(responseData.getTrainNo());
        pnrTicket.setJourney_date(responseData.getDoj());
        pnrTicket.setJourney_time(responseData.getDepartureTime());
        pnrTicket.setClass_train(responseData.getClass_());
        // The chart flag is stored as the text "true" or "false".
        pnrTicket.setChart_status(String.valueOf(responseData.getChartPrepared()));
        new InsertQueryDatabaseExecutor(pnrTicket,getApplicationContext()).execute();

    }


    /**
     * show error dialog
     */
    private void showErrorDialog(String message) {
        // Used by each error path in onResponse. Its button only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Attention")
                .setMessage(message)
                .setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Share the details to others
     */
    public void shareStatus(View view) {
        // Click target for the share button. share itself checks that data has loaded.
        share();
    }
}
