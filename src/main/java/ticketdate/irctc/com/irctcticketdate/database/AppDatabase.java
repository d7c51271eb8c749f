/*
 * Declares the Room database holding only the PNRTicket table at schema version 3, reached through
 * pnrDao.
 */
package ticketdate.irctc.com.irctcticketdate.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

@Database(entities = {PNRTicket.class},version = 3)
public abstract class AppDatabase extends RoomDatabase {
    public abstract PnrDao pnrDao();
}
