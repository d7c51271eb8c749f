/*
 * Declares the Room queries on PNRTicket: insert tickets, replacing rows with the same key, list
 * every row, or look one up by pnr_number.
 */
package ticketdate.irctc.com.irctcticketdate.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface PnrDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPNR(PNRTicket... pnrTickets);

    @Query("SELECT * FROM PNRTicket")
    List<PNRTicket> getAllTickets();

    /**
     * Returns a single ticket, or null when no row has that number.
     */
    @Query("SELECT * FROM PNRTicket WHERE pnr_number = :pnrNumber")
    PNRTicket findbyPNRNumber(String pnrNumber);

}
