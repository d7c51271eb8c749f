/*
 * Saves one ticket to the local database on a background thread, then confirms with a toast on the
 * main thread. doInBackground inserts it through the DAO, and onPostExecute runs after the insert
 * returns. The ticket and context are held from the constructor until the task executes.
 */
package ticketdate.irctc.com.irctcticketdate.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import ticketdate.irctc.com.irctcticketdate.database.AppDatabase;
import ticketdate.irctc.com.irctcticketdate.database.DatabaseUtils;
import ticketdate.irctc.com.irctcticketdate.database.PNRTicket;
import ticketdate.irctc.com.irctcticketdate.database.PnrDao;

public class InsertQueryDatabaseExecutor extends AsyncTask<Void,Void,PNRTicket> {

    PNRTicket mPnrTicket = null;
    Context mContext = null;

    public InsertQueryDatabaseExecutor(PNRTicket pnrTicket, Context context) {
        this.mPnrTicket = pnrTicket;
        this.mContext   = context;
    }

    @Override
    protected PNRTicket doInBackground(Void... voids) {

        AppDatabase appDatabase = DatabaseUtils.getDatabase(mContext);
        PnrDao pnrDao = appDatabase.pnrDao();
        // The DAO replaces on conflict, so saving a ticket whose uid already exists overwrites
        // that row instead of failing.
        pnrDao.insertPNR(mPnrTicket);
        return mPnrTicket;
    }

    @Override
    protected void onPostExecute(PNRTicket pnrTicket) {
        super.onPostExecute(pnrTicket);

        Toast.makeText(mContext,"Succesfully saved PNR",Toast.LENGTH_LONG).show();
    }
}
