/*
 * Looks up the status of an entered PNR number over a Retrofit call and fills the fragment's
 * result card and passenger rows from the reply, with banner and interstitial ads around the
 * lookup. pnrcheck reads and trims the input, clears earlier rows, hides the card, shows a
 * blocking progress dialog and enqueues the request. The callback dismisses the dialog, shows an
 * interstitial if one is loaded, then either renders the data through updateDisplay and
 * populatePassenger or shows an error dialog, and finally requests a fresh interstitial. The last
 * good reply is kept in pnrDatas, which savePnrStatus copies into a PNRTicket for the database.
 * progressDialog is built in onActivityCreated, so pnrcheck needs that callback to have run first.
 */
package ticketdate.irctc.com.irctcticketdate.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ticketdate.irctc.com.irctcticketdate.R;
import ticketdate.irctc.com.irctcticketdate.asynctask.InsertQueryDatabaseExecutor;
import ticketdate.irctc.com.irctcticketdate.database.PNRTicket;
import ticketdate.irctc.com.irctcticketdate.model.pnrstatus.Data;
import ticketdate.irctc.com.irctcticketdate.model.pnrstatus.PNRData;
import ticketdate.irctc.com.irctcticketdate.model.pnrstatus.Passengerstatus;
import ticketdate.irctc.com.irctcticketdate.network.TicketService;

public class PnrFinderFragment extends Fragment {

    /**
     * Built once in onActivityCreated as non-cancelable, so the user cannot dismiss it while a
     * lookup is in flight; only the callbacks close it.
     */
    ProgressDialog progressDialog;
    /**
     * Created and first loaded in onViewCreated; every lookup that reaches a callback on an
     * attached fragment asks for a new ad afterwards, so one may be ready for the next lookup.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Holds the non-null body of the latest 200 response; savePnrStatus reads it, so it must have
     * been set by a successful lookup before a save.
     */
    private PNRData pnrDatas;

    public static PnrFinderFragment newInstance(String param1, String param2) {
        PnrFinderFragment fragment = new PnrFinderFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs a context, which is why it is built here instead of as a field initializer.
        progressDialog = new ProgressDialog(getContext());

        progressDialog.setMessage("Fetching data");
        progressDialog.setTitle("Attention");
        progressDialog.setCancelable(false);

        // getView() returns the view inflated in onCreateView, which has already run by this
        // point, so the banner lookup finds it.
        AdView mAdView = getView().findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pnr_list, container, false);
        MobileAds.initialize(getContext(), "ADMOB_APP_ID_PLACEHOLDER");
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void pnrcheck(View view) {

        try {
            // Hiding the keyboard throws when nothing has focus (getCurrentFocus() is null); the
            // exception is logged and the lookup still goes ahead.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        EditText edittext = getView().findViewById(R.id.pnr_status_edittext);
        String pnrNumber = edittext.getText().toString().trim();
        LinearLayout linearLayout = getView().findViewById(R.id.passengers_list);
        // Rows are removed before the input is checked, so even an empty entry clears the previous
        // PNR's passengers and new rows never mix with old ones.
        linearLayout.removeAllViews();

        // The emptiness check runs on the trimmed text, so input of only spaces gets the prompt.
        if (!TextUtils.isEmpty(pnrNumber)) {
            // The card stays hidden until updateDisplay makes it visible, so an error or empty
            // reply leaves no details from the previous lookup on screen.
            getView().findViewById(R.id.card_view).setVisibility(View.GONE);
            pnrNumber = pnrNumber.trim();
            progressDialog.show();
            TicketService
                    .getInstance()
                    .getTicketAPI()
                    .getPNRData(pnrNumber)
                    .enqueue(new Callback<PNRData>() {
                        @Override
                        public void onResponse(Call<PNRData> call, Response<PNRData> response) {
                            // The reply can arrive after the fragment is detached; everything
                            // below uses getView() or getActivity(), so it only runs while the
                            // fragment is attached.
                            if (isAdded()) {
                                // Failures while dismissing the dialog or showing the ad are
                                // swallowed so that the reply is still processed.
                                try {
                                    progressDialog.dismiss();
                                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                        mInterstitialAd.show();
                                    } else {
                                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                                    }
                                } catch (Exception e) {

                                }


                                if (response != null) {
                                    // Only 200 counts as success; a 200 with a null body shows
                                    // nothing and leaves the card hidden. Code 505 gets the
                                    // past-journey message, and any other code, such as 404 or
                                    // 500, gets the generic server message.
                                    if (response.code() == 200) {
                                        pnrDatas = response.body();
                                        if (pnrDatas != null) {
                                            Answers.getInstance().logCustom(new CustomEvent("PNR Success"));
                                            updateDisplay(pnrDatas);
                                        }
                                    } else {
                                        if (response.code() == 505) {
                                            showErrorDialog("Journey date for this PNR is less than present date.");
                                        } else {
                                            showErrorDialog("Sorry! server couldn't process the request");
                                        }

                                    }
                                } else {
                                    showErrorDialog("Sorry! No Response from Server");
                                }
                                // Requests the next interstitial once the shown one, if any, is
                                // used up.
                                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                            }
                        }

                        @Override
                        public void onFailure(Call<PNRData> call, Throwable t) {
                            // A new ad is requested and the failure counted before the attachment
                            // check below, so these run even if the fragment is gone.
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                            Answers.getInstance().logCustom(new CustomEvent("PNR Failure"));
                            t.printStackTrace();
                            try {
                                progressDialog.dismiss();
                            } catch (Exception e) {
                                // ignored
                            }
                            Crashlytics.logException(t);
                            // Detached meanwhile, as on rotation: there is no activity to show it.
                            if (!isAdded()) {
                                return;
                            }

                            new android.support.v7.app.AlertDialog.Builder(getActivity())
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
            new android.support.v7.app.AlertDialog.Builder(getActivity())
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

    /**
     * Builds a single-button dialog on getActivity(); each call site sits inside the isAdded()
     * branch of onResponse, so an activity is present.
     */
    private void showErrorDialog(String message) {
        new android.support.v7.app.AlertDialog.Builder(getActivity())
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
     * A field that is empty in the data is left blank, not showing the previous lookup's value.
     * The card becomes visible only when getData() is non-null.
     */
    private void updateDisplay(PNRData pnrDatas) {
        // Called from the response callback, so it guards against a detached fragment before
        // touching views.
        if (isAdded()) {
            TextView from = getView().findViewById(R.id.from);
            TextView to = getView().findViewById(R.id.to);
            TextView train_class = getView().findViewById(R.id.train_class);
            TextView trainname_number = getView().findViewById(R.id.trainname_number);
            TextView chart_status = getView().findViewById(R.id.chart_status);
            TextView train_journey_date = getView().findViewById(R.id.train_journey_date);


            // With no data the card stays hidden, as pnrcheck left it.
            if (pnrDatas.getData() != null) {
                Data data = pnrDatas.getData();
                // Fields are cleared first so a value missing from this reply does not keep the
                // previous one; chart_status is not cleared because both branches below always set
                // it.
                from.setText("");
                to.setText("");
                trainname_number.setText("");
                train_class.setText("");
                train_journey_date.setText("");
                if (!TextUtils.isEmpty(data.getFrom())) {
                    from.setText(data.getFrom());
                }

                if (!TextUtils.isEmpty(data.getTo())) {
                    to.setText(data.getTo());
                }

                if (!TextUtils.isEmpty(data.getTrainName())) {
                    // The train number is shown only when a name is present; a name N and number
                    // 12 give "N - 12".
                    trainname_number.setText(data.getTrainName() + " - " + data.getTrainNo());
                }

                if (!TextUtils.isEmpty(data.getClass_())) {
                    train_class.setText("CLASS - " + data.getClass_());
                }

                if (data.getChartPrepared()) {
                    chart_status.setText("Chart prepared");
                } else {
                    chart_status.setText("Chart not prepared");
                }

                if (!TextUtils.isEmpty(data.getDoj())) {
                    // The departure time is appended to the journey date, and both are left out
                    // when the date is empty.
                    train_journey_date.setText(data.getDoj() + " - " + data.getDepartureTime());
                }

                // Rows are added only when the count is positive and the list is non-null; the
                // number of rows comes from the list's length, not from the count.
                if (data.getPassengerCount() > 0) {
                    if (data.getPassengerStatus() != null) {
                        populatePassenger(data.getPassengerStatus());
                    }
                }

                getView().findViewById(R.id.card_view).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Inflates one seat_list row per passenger and appends it to passengers_list in list order,
     * alternating backgrounds by index starting with grey: three passengers give grey, white,
     * grey.
     */
    private void populatePassenger(List<Passengerstatus> passengerstatuses) {

        int count = 0;
        for (Passengerstatus passengerstatus : passengerstatuses) {
            LayoutInflater vi;
            View v;
            vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.seat_list, null);
            ((TextView) v.findViewById(R.id.seat_no)).setText("" + passengerstatus.getNumber());
            ((TextView) v.findViewById(R.id.booking_status)).setText(passengerstatus.getBookingStatus());
            ((TextView) v.findViewById(R.id.current_status)).setText(passengerstatus.getCurrentStatus());
            ((ViewGroup) getView().findViewById(R.id.passengers_list)).addView(v);
            if (count % 2 == 0) {
                v.setBackgroundColor(getResources().getColor(R.color.grey));
            } else {
                v.setBackgroundColor(getResources().getColor(R.color.white));
            }
            count++;
        }
    }

    /**
     * Copies the stored reply's journey fields into a PNRTicket and inserts it through
     * InsertQueryDatabaseExecutor; it needs pnrDatas and its getData() to be non-null, as they are
     * after a successful lookup.
     */
    public void savePnrStatus(View view) {
        PNRTicket pnrTicket = new PNRTicket();
        Data datas = pnrDatas.getData();
        pnrTicket.setPnrnumber(datas.getPnr());
        pnrTicket.setFrom(datas.getFrom());
        pnrTicket.setTo(datas.getTo());
        pnrTicket.setTrain_name(datas.getTrainName());
        pnrTicket.setTrain_number(datas.getTrainNo());
        pnrTicket.setJourney_date(datas.getDoj());
        pnrTicket.setJourney_time(datas.getDepartureTime());
        pnrTicket.setClass_train(datas.getClass_());
        // The chart flag is stored as the text "true" or "false".
        pnrTicket.setChart_status(String.valueOf(datas.getChartPrepared()));
        new InsertQueryDatabaseExecutor(pnrTicket, getContext()).execute();
    }


}
