/*
 * Lazily builds one Room database file named "pnr-database" on the first call and returns that
 * same instance afterwards. The synchronized getter keeps two threads from building two copies on
 * concurrent first calls.
 */
package ticketdate.irctc.com.irctcticketdate.database;

import android.arch.persistence.room.Room;
import android.content.Context;

/**
 * Hands out the one AppDatabase that the whole app shares.
 */
public class DatabaseUtils {

    private static AppDatabase INSTANCE;

    public static synchronized AppDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            // The application context is kept rather than the caller's, so the static instance
            // never holds on to an activity.
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "pnr-database").build();
        }
        return INSTANCE;
    }
}
