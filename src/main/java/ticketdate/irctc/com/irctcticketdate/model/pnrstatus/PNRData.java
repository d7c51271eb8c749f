/*
 * Outer Gson wrapper of a PNR status reply; getData returns null when the reply has no "data" key.
 */
package ticketdate.irctc.com.irctcticketdate.model.pnrstatus;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to GET /{pnr}: the booking under "data".
 */
public class PNRData {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }
}
