/*
 * Application subclass whose startup only runs the platform's default onCreate.
 */
package ticketdate.irctc.com.irctcticketdate.singleton;

import android.app.Application;

public class TicketApplication extends Application{

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
