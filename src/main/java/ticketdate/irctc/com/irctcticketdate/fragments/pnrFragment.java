/*
 * Fragment that shows saved PNR tickets in a RecyclerView. onCreateView starts a
 * QueryDatabaseExecutor and passes this fragment as the pnrListInterface callback. When the rows
 * have been read, the executor hands them to updateDisplay, which builds an adapter that holds the
 * host activity as its listener. The host must implement OnListFragmentInteractionListener, which
 * onAttach checks; onDetach drops the listener.
 */
package ticketdate.irctc.com.irctcticketdate.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ticketdate.irctc.com.irctcticketdate.PnrDetailActivity;
import ticketdate.irctc.com.irctcticketdate.R;
import ticketdate.irctc.com.irctcticketdate.asynctask.QueryDatabaseExecutor;
import ticketdate.irctc.com.irctcticketdate.database.PNRTicket;

/**
 * Lists the saved PNRs. A tap on a row goes to the activity, which hands it back to
 * onListFragmentInteraction.
 */
public class pnrFragment extends Fragment implements pnrListInterface {

    private OnListFragmentInteractionListener mListener;
    private RecyclerView mRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pnr_list, container, false);
        mRecyclerView = view.findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The query starts again each time the view is created, so coming back to this tab reloads
        // the list from the database.
        new QueryDatabaseExecutor(1, getContext(), this).execute();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            // Failing at attach exposes a wrong host at once, instead of leaving a null listener
            // that would only fail when a row is tapped.
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void updateDisplay(List<PNRTicket> pnrTicket) {
        // Each result replaces the adapter and the whole list rather than merging rows.
        // mRecyclerView is only set in onCreateView, so this depends on the view having been
        // created first.
        mRecyclerView.setAdapter(new pnrRecyclerViewAdapter(pnrTicket, mListener));
    }

    /**
     * Opens the saved PNR's current status.
     */
    public void onListFragmentInteraction(PNRTicket item) {
        // Only the PNR number travels, under the "pnr" extra. The tests show the detail screen
        // running a fresh lookup for it rather than showing the stored row.
        Intent intent = new Intent(getContext(), PnrDetailActivity.class);
        intent.putExtra("pnr", item.getPnrnumber());
        startActivity(intent);
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(PNRTicket item);
    }
}
