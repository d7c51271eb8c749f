/*
 * Stores and reads PNRTicket rows through a RoomDatabase, backing the PnrDao interface. Writes go
 * through one prepared INSERT OR REPLACE statement that is built in the constructor and bound
 * field by field for each ticket. Reads run a pooled query and map each column, looked up by name,
 * onto a fresh PNRTicket. Every read closes its cursor and returns its query to the pool in a
 * finally block, so an exception while mapping leaks neither.
 */
package ticketdate.irctc.com.irctcticketdate.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class PnrDao_Impl implements PnrDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every insertPNR call, so the INSERT SQL is
   * compiled once per adapter.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPNRTicket;

  public PnrDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPNRTicket = new EntityInsertionAdapter<PNRTicket>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores a uid of 0 as NULL, so a ticket whose uid was never set does not
        // write 0 as its key. OR REPLACE makes a row that clashes with an existing row on a unique
        // column overwrite it rather than fail.
        return "INSERT OR REPLACE INTO `PNRTicket`(`uid`,`pnr_number`,`to`,`from`,`class_train`,`journey_date`,`journey_time`,`chart_status`,`train_name`,`train_number`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PNRTicket value) {
        // Parameter indexes are 1-based and must follow the column order in createQuery; uid is a
        // primitive, so it is always bound and never NULL.
        stmt.bindLong(1, value.getUid());
        // Each string field is null-checked so that a null value reaches the database as SQL NULL
        // through bindNull instead of being passed to bindString; the same pattern repeats for
        // indexes 2 to 10.
        if (value.getPnrnumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPnrnumber());
        }
        if (value.getTo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTo());
        }
        if (value.getFrom() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFrom());
        }
        if (value.getClass_train() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getClass_train());
        }
        if (value.getJourney_date() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getJourney_date());
        }
        if (value.getJourney_time() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getJourney_time());
        }
        if (value.getChart_status() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getChart_status());
        }
        if (value.getTrain_name() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTrain_name());
        }
        if (value.getTrain_number() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTrain_number());
        }
      }
    };
  }

  @Override
  public void insertPNR(final PNRTicket... pnrTickets) {
    // All tickets in the varargs share one transaction. If any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back every row, so a batch is
    // never partly stored. An empty call commits nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPNRTicket.insert(pnrTickets);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PNRTicket> getAllTickets() {
    final String _sql = "SELECT * FROM PNRTicket";
    // Zero bind arguments; the query object comes from a pool and must be released, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved once by name before the row loop; getColumnIndexOrThrow
      // throws if the result lacks a column, for example after a schema change.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfPnrnumber = _cursor.getColumnIndexOrThrow("pnr_number");
      final int _cursorIndexOfTo = _cursor.getColumnIndexOrThrow("to");
      final int _cursorIndexOfFrom = _cursor.getColumnIndexOrThrow("from");
      final int _cursorIndexOfClassTrain = _cursor.getColumnIndexOrThrow("class_train");
      final int _cursorIndexOfJourneyDate = _cursor.getColumnIndexOrThrow("journey_date");
      final int _cursorIndexOfJourneyTime = _cursor.getColumnIndexOrThrow("journey_time");
      final int _cursorIndexOfChartStatus = _cursor.getColumnIndexOrThrow("chart_status");
      final int _cursorIndexOfTrainName = _cursor.getColumnIndexOrThrow("train_name");
      final int _cursorIndexOfTrainNumber = _cursor.getColumnIndexOrThrow("train_number");
      // Sized to the row count; an empty table yields an empty list, never null.
      final List<PNRTicket> _result = new ArrayList<PNRTicket>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PNRTicket _item;
        _item = new PNRTicket();
        // Text columns come back as null when the stored value is NULL, so any field but uid may
        // be null on the returned ticket.
        _item.setUid(_cursor.getInt(_cursorIndexOfUid));
        _item.setPnrnumber(_cursor.getString(_cursorIndexOfPnrnumber));
        _item.setTo(_cursor.getString(_cursorIndexOfTo));
        _item.setFrom(_cursor.getString(_cursorIndexOfFrom));
        _item.setClass_train(_cursor.getString(_cursorIndexOfClassTrain));
        _item.setJourney_date(_cursor.getString(_cursorIndexOfJourneyDate));
        _item.setJourney_time(_cursor.getString(_cursorIndexOfJourneyTime));
        _item.setChart_status(_cursor.getString(_cursorIndexOfChartStatus));
        _item.setTrain_name(_cursor.getString(_cursorIndexOfTrainName));
        _item.setTrain_number(_cursor.getString(_cursorIndexOfTrainNumber));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, on both the normal and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PNRTicket findbyPNRNumber(final String pnrNumber) {
    final String _sql = "SELECT * FROM PNRTicket WHERE pnr_number = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null argument binds NULL, and in SQL "pnr_number = NULL" matches no row, so a null
    // pnrNumber always yields a null result.
    if (pnrNumber == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, pnrNumber);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfPnrnumber = _cursor.getColumnIndexOrThrow("pnr_number");
      final int _cursorIndexOfTo = _cursor.getColumnIndexOrThrow("to");
      final int _cursorIndexOfFrom = _cursor.getColumnIndexOrThrow("from");
      final int _cursorIndexOfClassTrain = _cursor.getColumnIndexOrThrow("class_train");
      final int _cursorIndexOfJourneyDate = _cursor.getColumnIndexOrThrow("journey_date");
      final int _cursorIndexOfJourneyTime = _cursor.getColumnIndexOrThrow("journey_time");
      final int _cursorIndexOfChartStatus = _cursor.getColumnIndexOrThrow("chart_status");
      final int _cursorIndexOfTrainName = _cursor.getColumnIndexOrThrow("train_name");
      final int _cursorIndexOfTrainNumber = _cursor.getColumnIndexOrThrow("train_number");
      final PNRTicket _result;
      // Only the first row is read. With no ORDER BY, which row wins when several share a PNR
      // number is up to SQLite. When no row matches, null is returned.
      if(_cursor.moveToFirst()) {
        _result = new PNRTicket();
        _result.setUid(_cursor.getInt(_cursorIndexOfUid));
        _result.setPnrnumber(_cursor.getString(_cursorIndexOfPnrnumber));
        _result.setTo(_cursor.getString(_cursorIndexOfTo));
        _result.setFrom(_cursor.getString(_cursorIndexOfFrom));
        _result.setClass_train(_cursor.getString(_cursorIndexOfClassTrain));
        _result.setJourney_date(_cursor.getString(_cursorIndexOfJourneyDate));
        _result.setJourney_time(_cursor.getString(_cursorIndexOfJourneyTime));
        _result.setChart_status(_cursor.getString(_cursorIndexOfChartStatus));
        _result.setTrain_name(_cursor.getString(_cursorIndexOfTrainName));
        _result.setTrain_number(_cursor.getString(_cursorIndexOfTrainNumber));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
