/*
 * Reads tickets from the local database on a background thread and passes the result to a
 * pnrFragment on the main thread. The choice number passed to the constructor selects the query.
 * Only 1 runs one, loading every stored ticket. Any other value, 2 included, returns null without
 * touching the database.
 */
package ticketdate.irctc.com.irctcticketdate.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import ticketdate.irctc.com.irctcticketdate.database.AppDatabase;
import ticketdate.irctc.com.irctcticketdate.database.DatabaseUtils;
import ticketdate.irctc.com.irctcticketdate.database.PNRTicket;
import ticketdate.irctc.com.irctcticketdate.database.PnrDao;
import ticketdate.irctc.com.irctcticketdate.fragments.pnrFragment;

public class QueryDatabaseExecutor extends AsyncTask<Void, Void, List<PNRTicket>> {

    /**
     * Starts at -1, which matches no case, until the constructor sets the real choice.
     */
    private int mChoice = -1;
    private Context mContext = null;
    private pnrFragment mPnrFragment = null;

    public QueryDatabaseExecutor(int choice, Context context,pnrFragment pnrFragment) {
        mChoice = choice;
        mContext = context;
        mPnrFragment = pnrFragment;
    }

    @Override
    protected List<PNRTicket> doInBackground(Void... voids) {

        switch (mChoice) {
            case 1: {
                AppDatabase appDatabase = DatabaseUtils.getDatabase(mContext);
                PnrDao pnrDao = appDatabase.pnrDao();
                List<PNRTicket> pnrTickets = pnrDao.getAllTickets();
                return pnrTickets;
            }
            case 2: {
                break;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<PNRTicket> pnrTickets) {
        super.onPostExecute(pnrTickets);

        // The fragment gets the list, possibly empty, for choice 1, and null for every other
        // choice.
        mPnrFragment.updateDisplay(pnrTickets);
    }
}
