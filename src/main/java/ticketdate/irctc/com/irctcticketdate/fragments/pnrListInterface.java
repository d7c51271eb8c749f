/*
 * Declares a callback that receives a list of PNRTicket records to display.
 */
package ticketdate.irctc.com.irctcticketdate.fragments;

import java.util.List;

import ticketdate.irctc.com.irctcticketdate.database.PNRTicket;

interface pnrListInterface {
    public void updateDisplay(List<PNRTicket> pnrTicket);
}
