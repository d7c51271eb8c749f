/*
 * Implements AppDatabase for Room. It builds the SQLite open helper that creates, checks and opens
 * the PNRTicket table, tracks that table for change notifications, empties it on request and hands
 * out one shared DAO. createOpenHelper wraps a RoomOpenHelper whose delegate carries schema
 * version 3 and two identity hashes. RoomOpenHelper drives the delegate: it creates tables on a
 * new file, validates after a migration and initializes on each open.
 */
package ticketdate.irctc.com.irctcticketdate.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that the unlocked first read in pnrDao sees a fully constructed DAO that another
   * thread published.
   */
  private volatile PnrDao _pnrDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The to and from column names are quoted with backticks because both are SQL keywords.
        // uid autoincrements, so new rows get increasing keys.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PNRTicket` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pnr_number` TEXT, `to` TEXT, `from` TEXT, `class_train` TEXT, `journey_date` TEXT, `journey_time` TEXT, `chart_status` TEXT, `train_name` TEXT, `train_number` TEXT)");
        // A single fixed row in the master table stores the schema identity hash. A later open can
        // then compare the stored hash with the one this code expects.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"8cdd9ee1a6cbee0178c8c5cbb7d7a9cc\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `PNRTicket`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Callbacks registered on the database builder are notified only after the tables have
        // been created.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first so that the invalidation tracker and the open callbacks work on
        // the database that was just opened.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Describes the expected schema. uid is a non-null INTEGER at primary key position 1. The
        // other nine columns are nullable TEXT with position 0, meaning they are not part of the
        // key.
        final HashMap<String, TableInfo.Column> _columnsPNRTicket = new HashMap<String, TableInfo.Column>(10);
        _columnsPNRTicket.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsPNRTicket.put("pnr_number", new TableInfo.Column("pnr_number", "TEXT", false, 0));
        _columnsPNRTicket.put("to", new TableInfo.Column("to", "TEXT", false, 0));
        _columnsPNRTicket.put("from", new TableInfo.Column("from", "TEXT", false, 0));
        _columnsPNRTicket.put("class_train", new TableInfo.Column("class_train", "TEXT", false, 0));
        _columnsPNRTicket.put("journey_date", new TableInfo.Column("journey_date", "TEXT", false, 0));
        _columnsPNRTicket.put("journey_time", new TableInfo.Column("journey_time", "TEXT", false, 0));
        _columnsPNRTicket.put("chart_status", new TableInfo.Column("chart_status", "TEXT", false, 0));
        _columnsPNRTicket.put("train_name", new TableInfo.Column("train_name", "TEXT", false, 0));
        _columnsPNRTicket.put("train_number", new TableInfo.Column("train_number", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPNRTicket = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPNRTicket = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPNRTicket = new TableInfo("PNRTicket", _columnsPNRTicket, _foreignKeysPNRTicket, _indicesPNRTicket);
        final TableInfo _existingPNRTicket = TableInfo.read(_db, "PNRTicket");
        // Any difference in columns, foreign keys or indices, both expected empty here, stops
        // startup with an exception listing the expected and found layouts.
        if (! _infoPNRTicket.equals(_existingPNRTicket)) {
          throw new IllegalStateException("Migration didn't properly handle PNRTicket(ticketdate.irctc.com.irctcticketdate.database.PNRTicket).\n"
                  + " Expected:\n" + _infoPNRTicket + "\n"
                  + " Found:\n" + _existingPNRTicket);
        }
      }
    }, "8cdd9ee1a6cbee0178c8c5cbb7d7a9cc", "f3dc1a3abcb080cc9beb7bc73fa10438");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration supplies the actual helper, opened under the configured
    // name with the callback above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only PNRTicket is tracked, so observers are invalidated by writes to that one table.
    return new InvalidationTracker(this, "PNRTicket");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete, checkpoint and vacuum block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction. finally ends it even if the delete throws, then
      // checkpoints the write-ahead log and vacuums to reclaim space. VACUUM cannot run inside a
      // transaction, so it is skipped while one is still open.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PNRTicket`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PnrDao pnrDao() {
    // Double-checked locking. The fast path returns without a lock, and the second check inside
    // the lock makes threads that race past the first check create only one PnrDao_Impl.
    if (_pnrDao != null) {
      return _pnrDao;
    } else {
      synchronized(this) {
        if(_pnrDao == null) {
          _pnrDao = new PnrDao_Impl(this);
        }
        return _pnrDao;
      }
    }
  }
}
