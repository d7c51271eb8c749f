/*
 * Room entity for a saved PNR status: each instance is one row, written through the DAO and read
 * back for the saved-PNR list. Room fills the fields through the public setters and reads them
 * through the getters, so every stored column needs its own getter and setter pair.
 */
package ticketdate.irctc.com.irctcticketdate.database;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One saved PNR status. The columns must stay as AppDatabase_Impl creates them; all but
 * pnr_number take their fields' names.
 */
@Entity
public class PNRTicket {

    /**
     * Room assigns uid on insert when it is 0, which is the default for a new PNRTicket, so
     * callers leave it unset. Nothing here makes pnr_number unique, so saving the same PNR twice
     * gives two rows with different uids.
     */
    @PrimaryKey(autoGenerate = true)
    private int uid;

    /**
     * This is the only field stored under a different column name, so queries must say pnr_number,
     * not pnrnumber.
     */
    @ColumnInfo(name = "pnr_number")
    private String pnrnumber;

    private String to;
    private String from;
    private String class_train;
    /**
     * Dates and times are kept as plain text, for example "20-02-2099" and "16:55" in the tests,
     * and nothing here parses them.
     */
    private String journey_date;
    private String journey_time;
    /**
     * Holds the chart flag as text; the tests expect "false" for a chart not yet prepared.
     */
    private String chart_status;
    private String train_name;
    private String train_number;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getPnrnumber() {
        return pnrnumber;
    }

    public void setPnrnumber(String pnrnumber) {
        this.pnrnumber = pnrnumber;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getClass_train() {
        return class_train;
    }

    public void setClass_train(String class_train) {
        this.class_train = class_train;
    }

    public String getJourney_date() {
        return journey_date;
    }

    public void setJourney_date(String journey_date) {
        this.journey_date = journey_date;
    }

    public String getJourney_time() {
        return journey_time;
    }

    public void setJourney_time(String journey_time) {
        this.journey_time = journey_time;
    }

    public String getChart_status() {
        return chart_status;
    }

    public void setChart_status(String chart_status) {
        this.chart_status = chart_status;
    }

    public String getTrain_name() {
        return train_name;
    }

    public void setTrain_name(String train_name) {
        this.train_name = train_name;
    }

    public String getTrain_number() {
        return train_number;
    }

    public void setTrain_number(String train_number) {
        this.train_number = train_number;
    }
}
