/*
 * Shows saved PNRTicket records as rows of a RecyclerView, each row giving route, train name and
 * number, and the first two characters of the journey date. Holders are created from fragment_pnr
 * and filled per position in onBindViewHolder, and a tapped row hands its bound ticket to the
 * listener when one is set.
 */
package ticketdate.irctc.com.irctcticketdate.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ticketdate.irctc.com.irctcticketdate.R;
import ticketdate.irctc.com.irctcticketdate.database.PNRTicket;

/**
 * {@link RecyclerView.Adapter} that can display a {@link PNRTicket} and makes a call to the
 * specified {@link pnrFragment.OnListFragmentInteractionListener}.
 */
public class pnrRecyclerViewAdapter extends RecyclerView.Adapter<pnrRecyclerViewAdapter.ViewHolder> {

    /**
     * The caller's list is kept itself, not copied, and getItemCount reads its size on each call.
     */
    private final List<PNRTicket> mPnrTickets;
    /**
     * May be null; clicks are then ignored.
     */
    private final pnrFragment.OnListFragmentInteractionListener mListener;


    public pnrRecyclerViewAdapter(List<PNRTicket> items, pnrFragment.OnListFragmentInteractionListener listener) {
        mPnrTickets = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_pnr, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The ticket is stored on the holder so the click handler reports the item bound to that
        // row now.
        holder.pnrTicket = mPnrTickets.get(position);
        holder.source_destination.setText(mPnrTickets.get(position).getFrom() + " - " + mPnrTickets.get(position).getTo());
        holder.mTrainNameView.setText(mPnrTickets.get(position).getTrain_name() + " - " + mPnrTickets.get(position).getTrain_number());
        // Needs a non-null journey date of at least two characters, otherwise substring throws; a
        // date beginning "05" shows "05".
        holder.mDateView.setText(mPnrTickets.get(position).getJourney_date().substring(0, 2));
        // A new listener is set on each bind, replacing the one from the item the row showed
        // before.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onListFragmentInteraction(holder.pnrTicket);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPnrTickets.size();
    }

    /**
     * Looks up the row's views once when the row is created, so binding only sets text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView source_destination;
        public final TextView mTrainNameView;
        public final TextView mDateView;
        public PNRTicket pnrTicket;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            source_destination = view.findViewById(R.id.source_destination);
            mTrainNameView = view.findViewById(R.id.train_name);
            mDateView = view.findViewById(R.id.date_circle_view);
        }

        @Override
        public String toString() {
            // Adds the train text to the default description, for logging.
            return super.toString() + " '" + mTrainNameView.getText() + "'";
        }
    }
}
