/*
 * Gson target for one passenger in a PNR reply: the passenger's number, the status at booking and
 * the current status. Each value is null when its key is missing.
 */
package ticketdate.irctc.com.irctcticketdate.model.pnrstatus;

import com.google.gson.annotations.SerializedName;

public class Passengerstatus {

    @SerializedName("number")
    private Integer number;

    @SerializedName("bookingStatus")
    private String bookingStatus;

    @SerializedName("currentStatus")
    private String currentStatus;

    public Integer getNumber() {
        return number;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }
}
