/*
 * Gson target for the "data" object of a PNR status reply. Each field is filled from the JSON key
 * named in its @SerializedName, and the getters expose the fields read-only. The boxed Boolean and
 * Integer types leave a missing key as null rather than false or 0, so callers must check for null
 * before unboxing. passengerStatus holds one Passengerstatus per traveller.
 */
package ticketdate.irctc.com.irctcticketdate.model.pnrstatus;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("pnr")
    private String pnr;

    @SerializedName("from")
    private String from;

    @SerializedName("to")
    private String to;

    @SerializedName("trainName")
    private String trainName;

    @SerializedName("trainNo")
    private String trainNo;

    // "class" is a Java keyword, hence the trailing underscore.
    @SerializedName("class")
    private String class_;

    @SerializedName("chartPrepared")
    private Boolean chartPrepared;

    /**
     * doj and sourceDoj stay as the text the server sends; nothing in this class parses them.
     */
    @SerializedName("doj")
    private String doj;

    @SerializedName("sourceDoj")
    private String sourceDoj;

    @SerializedName("departureTime")
    private String departureTime;

    @SerializedName("arrivalTime")
    private String arrivalTime;

    @SerializedName("boardingStationName")
    private String boardingStationName;

    @SerializedName("passengerCount")
    private Integer passengerCount;

    /**
     * This is null, not an empty list, when the reply has no passengerStatus key. passengerCount
     * is read separately and is never checked against the size of this list.
     */
    @SerializedName("passengerStatus")
    private List<Passengerstatus> passengerStatus;

    public String getPnr() {
        return pnr;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getTrainName() {
        return trainName;
    }

    public String getTrainNo() {
        return trainNo;
    }

    public String getClass_() {
        return class_;
    }

    public Boolean getChartPrepared() {
        return chartPrepared;
    }

    public String getDoj() {
        return doj;
    }

    public String getSourceDoj() {
        return sourceDoj;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getBoardingStationName() {
        return boardingStationName;
    }

    public Integer getPassengerCount() {
        return passengerCount;
    }

    public List<Passengerstatus> getPassengerStatus() {
        return passengerStatus;
    }
}
