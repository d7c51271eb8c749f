/*
 * Builds a Retrofit client whose TicketAPI proxy sends requests to the third base URL and decodes
 * JSON responses into model objects with Gson. Callers get the shared object from getInstance and
 * then the proxy from getTicketAPI.
 */
package ticketdate.irctc.com.irctcticketdate.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TicketService{
    private static TicketService instance;
    private OkHttpClient client;
    private Retrofit retrofit;
    private TicketAPI ticketAPI;
    private String BASE_URL_APP_SERVER_1 = "https://api-server-1.example/";
    private String BASE_URL_APP_SERVER_2 = "https://api-server-2.example/";
    // The system property ticket.server.url points the app at another server, such as the
    // stand-in in stubs/pnr-server.
    private String BASE_URL_APP_SERVER_3 = System.getProperty("ticket.server.url", "https://api-server-3.example/");
    public TicketService() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Connecting and reading may each take up to 100 seconds before the call fails with a
        // timeout.
        client = new OkHttpClient.Builder().connectTimeout(100, TimeUnit.SECONDS).readTimeout(100, TimeUnit.SECONDS).build();
        // Retrofit rejects a base URL that does not end in a slash, so a value set through the
        // system property must end in one.
        retrofit = new Retrofit.Builder().baseUrl(BASE_URL_APP_SERVER_3).addConverterFactory(GsonConverterFactory.create()).client(client).build();
        ticketAPI = retrofit.create(TicketAPI.class);
    }

    public static TicketService getInstance() {
        // The object is created on the first call, and every later call returns it with its
        // original base URL.
        if (instance == null) {
            instance = new TicketService();
        }
        return instance;
    }

    public TicketAPI getTicketAPI() {
        return this.ticketAPI;

    }
}
