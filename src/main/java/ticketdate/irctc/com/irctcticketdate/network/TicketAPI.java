/*
 * Declares one Retrofit call that fetches PNR data by putting the given PNR string into the
 * request path.
 */
package ticketdate.irctc.com.irctcticketdate.network;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

import ticketdate.irctc.com.irctcticketdate.model.pnrstatus.PNRData;

public interface TicketAPI {
    @GET("/{pnr}")
    Call<PNRData> getPNRData(@Path("pnr") String pnr);
}
