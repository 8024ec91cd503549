/*
 * Sets up a Room-backed SQLite database with four tables: home data, game history, coins and game
 * levels. createOpenHelper wraps a RoomOpenHelper delegate that creates, drops, opens and
 * schema-checks those tables, then passes the resulting callback to the configured
 * SQLiteOpenHelper factory. createInvalidationTracker names the same four tables, so change
 * notifications cover each of them. clearAllTables empties all four in one transaction. Each DAO
 * getter builds its implementation on the first call and returns that same instance afterwards,
 * sharing this database object with it.
 */
package brivefen.com.mathpuzzles.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import brivefen.com.mathpuzzles.database.coins.CoinsDao;
import brivefen.com.mathpuzzles.database.coins.CoinsDao_Impl;
import brivefen.com.mathpuzzles.database.gamehistory.GameHistoryDao;
import brivefen.com.mathpuzzles.database.gamehistory.GameHistoryDao_Impl;
import brivefen.com.mathpuzzles.database.gamelevels.LevelDao;
import brivefen.com.mathpuzzles.database.gamelevels.LevelDao_Impl;

public final class MathDataBase_Impl extends MathDataBase {
  /**
   * Cached DAO instances, one per field. volatile lets the unlocked null check in each getter see
   * an instance that another thread fully built inside the synchronized block.
   */
  private volatile HomeDao _homeDao;

  private volatile GameHistoryDao _gameHistoryDao;

  private volatile CoinsDao _coinsDao;

  private volatile LevelDao _levelDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 passed to the delegate is the schema version. The first hash string after the delegate
    // is the same value createAllTables writes into room_master_table, and Room compares the two
    // when opening so that a file built for another schema is detected.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column except id is NOT NULL TEXT. id is an autoincrementing INTEGER key, so a row
        // inserted with a null id gets a fresh row id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `home_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `game_type` TEXT NOT NULL, `level` TEXT NOT NULL, `best` TEXT NOT NULL, `game_name` TEXT NOT NULL, `icon` TEXT NOT NULL)");
        // The unique index on game_name allows at most one home_data row per game name, so a plain
        // insert of a second row with the same name violates the constraint.
        _db.execSQL("CREATE UNIQUE INDEX `index_home_data_game_name` ON `home_data` (`game_name`)");
        // game_history and coins_table have no unique index, so rows with identical content can
        // coexist.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `game_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `game_type` TEXT NOT NULL, `question_ans` TEXT NOT NULL, `data1` TEXT NOT NULL, `data2` TEXT NOT NULL, `data3` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `coins_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `coins` TEXT NOT NULL, `points` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `gamelevels` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `level` TEXT NOT NULL, `best` TEXT NOT NULL, `game_name` TEXT NOT NULL, `data1` TEXT NOT NULL, `data2` TEXT NOT NULL, `data3` TEXT NOT NULL)");
        // At most one gamelevels row per game and level can exist, so each game keeps all of its
        // levels.
        _db.execSQL("CREATE UNIQUE INDEX `index_gamelevels_game_name_level` ON `gamelevels` (`game_name`, `level`)");
        // room_master_table holds a single row under the fixed id 42. INSERT OR REPLACE overwrites
        // that row on a rerun instead of adding another.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4a78e1d1e6b6b88853ec4c02f2df8a2f\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the four entity tables are dropped and room_master_table is kept. A later
        // createAllTables rebuilds the tables and overwrites the identity row rather than
        // duplicating it.
        _db.execSQL("DROP TABLE IF EXISTS `home_data`");
        _db.execSQL("DROP TABLE IF EXISTS `game_history`");
        _db.execSQL("DROP TABLE IF EXISTS `coins_table`");
        _db.execSQL("DROP TABLE IF EXISTS `gamelevels`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards to each registered callback in list order, and does nothing when no callback
        // list was registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened database is stored and the invalidation tracker is initialised on it before
        // any user callback's onOpen runs, so the tracker is already set up when those callbacks
        // are called.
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
        // Builds the expected shape of each table and compares it with what TableInfo.read finds
        // in the file. The first mismatch throws IllegalStateException showing both shapes, so a
        // migration that leaves any column, nullability, key or index different stops the open. In
        // each Column the boolean means NOT NULL and the number is the primary-key position: id is
        // nullable at position 1, and the other columns are NOT NULL at 0.
        final HashMap<String, TableInfo.Column> _columnsHomeData = new HashMap<String, TableInfo.Column>(6);
        _columnsHomeData.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsHomeData.put("game_type", new TableInfo.Column("game_type", "TEXT", true, 0));
        _columnsHomeData.put("level", new TableInfo.Column("level", "TEXT", true, 0));
        _columnsHomeData.put("best", new TableInfo.Column("best", "TEXT", true, 0));
        _columnsHomeData.put("game_name", new TableInfo.Column("game_name", "TEXT", true, 0));
        _columnsHomeData.put("icon", new TableInfo.Column("icon", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHomeData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHomeData = new HashSet<TableInfo.Index>(1);
        // The index must match by name, uniqueness and column list, so renaming the index in
        // createAllTables without changing it here makes validation fail.
        _indicesHomeData.add(new TableInfo.Index("index_home_data_game_name", true, Arrays.asList("game_name")));
        final TableInfo _infoHomeData = new TableInfo("home_data", _columnsHomeData, _foreignKeysHomeData, _indicesHomeData);
        final TableInfo _existingHomeData = TableInfo.read(_db, "home_data");
        if (! _infoHomeData.equals(_existingHomeData)) {
          throw new IllegalStateException("Migration didn't properly handle home_data(brivefen.com.mathpuzzles.database.Home).\n"
                  + " Expected:\n" + _infoHomeData + "\n"
                  + " Found:\n" + _existingHomeData);
        }
        final HashMap<String, TableInfo.Column> _columnsGameHistory = new HashMap<String, TableInfo.Column>(6);
        _columnsGameHistory.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsGameHistory.put("game_type", new TableInfo.Column("game_type", "TEXT", true, 0));
        _columnsGameHistory.put("question_ans", new TableInfo.Column("question_ans", "TEXT", true, 0));
        _columnsGameHistory.put("data1", new TableInfo.Column("data1", "TEXT", true, 0));
        _columnsGameHistory.put("data2", new TableInfo.Column("data2", "TEXT", true, 0));
        _columnsGameHistory.put("data3", new TableInfo.Column("data3", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGameHistory = new HashSet<TableInfo.ForeignKey>(0);
        // No index is expected for game_history, so an index added only in createAllTables would
        // fail this check.
        final HashSet<TableInfo.Index> _indicesGameHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGameHistory = new TableInfo("game_history", _columnsGameHistory, _foreignKeysGameHistory, _indicesGameHistory);
        final TableInfo _existingGameHistory = TableInfo.read(_db, "game_history");
        if (! _infoGameHistory.equals(_existingGameHistory)) {
          throw new IllegalStateException("Migration didn't properly handle game_history(brivefen.com.mathpuzzles.database.gamehistory.GameHistory).\n"
                  + " Expected:\n" + _infoGameHistory + "\n"
                  + " Found:\n" + _existingGameHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsCoinsTable = new HashMap<String, TableInfo.Column>(3);
        _columnsCoinsTable.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsCoinsTable.put("coins", new TableInfo.Column("coins", "TEXT", true, 0));
        _columnsCoinsTable.put("points", new TableInfo.Column("points", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCoinsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCoinsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCoinsTable = new TableInfo("coins_table", _columnsCoinsTable, _foreignKeysCoinsTable, _indicesCoinsTable);
        final TableInfo _existingCoinsTable = TableInfo.read(_db, "coins_table");
        if (! _infoCoinsTable.equals(_existingCoinsTable)) {
          throw new IllegalStateException("Migration didn't properly handle coins_table(brivefen.com.mathpuzzles.database.coins.Coins).\n"
                  + " Expected:\n" + _infoCoinsTable + "\n"
                  + " Found:\n" + _existingCoinsTable);
        }
        final HashMap<String, TableInfo.Column> _columnsGamelevels = new HashMap<String, TableInfo.Column>(7);
        _columnsGamelevels.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsGamelevels.put("level", new TableInfo.Column("level", "TEXT", true, 0));
        _columnsGamelevels.put("best", new TableInfo.Column("best", "TEXT", true, 0));
        _columnsGamelevels.put("game_name", new TableInfo.Column("game_name", "TEXT", true, 0));
        _columnsGamelevels.put("data1", new TableInfo.Column("data1", "TEXT", true, 0));
        _columnsGamelevels.put("data2", new TableInfo.Column("data2", "TEXT", true, 0));
        _columnsGamelevels.put("data3", new TableInfo.Column("data3", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGamelevels = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGamelevels = new HashSet<TableInfo.Index>(1);
        // The column order here, game_name then level, must match the order in the CREATE UNIQUE
        // INDEX statement.
        _indicesGamelevels.add(new TableInfo.Index("index_gamelevels_game_name_level", true, Arrays.asList("game_name", "level")));
        final TableInfo _infoGamelevels = new TableInfo("gamelevels", _columnsGamelevels, _foreignKeysGamelevels, _indicesGamelevels);
        final TableInfo _existingGamelevels = TableInfo.read(_db, "gamelevels");
        if (! _infoGamelevels.equals(_existingGamelevels)) {
          throw new IllegalStateException("Migration didn't properly handle gamelevels(brivefen.com.mathpuzzles.database.gamelevels.GameLevel).\n"
                  + " Expected:\n" + _infoGamelevels + "\n"
                  + " Found:\n" + _existingGamelevels);
        }
      }
    }, "4a78e1d1e6b6b88853ec4c02f2df8a2f", "5f94834feba48bb77f609a28a361e509");
    // The helper uses the caller's context and database name, and the Room callback above drives
    // creation, opening and validation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only writes to the tables listed here notify observers, so a new table must also be added
    // here to be observed.
    return new InvalidationTracker(this, "home_data","game_history","coins_table","gamelevels");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread. The four deletes commit together or not at all.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `home_data`");
      _db.execSQL("DELETE FROM `game_history`");
      _db.execSQL("DELETE FROM `coins_table`");
      _db.execSQL("DELETE FROM `gamelevels`");
      super.setTransactionSuccessful();
    } finally {
      // This cleanup runs even if a delete throws. The transaction is ended first. A full WAL
      // checkpoint then moves pending changes into the main file. VACUUM, which SQLite does not
      // allow inside a transaction, runs to compact the file only when no outer transaction is
      // still open.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public HomeDao homeDao() {
    // Fast path without locking. On the first call the synchronized block checks again, so two
    // threads racing here both receive the one instance.
    if (_homeDao != null) {
      return _homeDao;
    } else {
      synchronized(this) {
        if(_homeDao == null) {
          _homeDao = new HomeDao_Impl(this);
        }
        return _homeDao;
      }
    }
  }

  @Override
  public GameHistoryDao GameHistoryDao() {
    // Built lazily in the same way as homeDao and handed this database, through which the DAO runs
    // its statements.
    if (_gameHistoryDao != null) {
      return _gameHistoryDao;
    } else {
      synchronized(this) {
        if(_gameHistoryDao == null) {
          _gameHistoryDao = new GameHistoryDao_Impl(this);
        }
        return _gameHistoryDao;
      }
    }
  }

  @Override
  public CoinsDao CoinsDao() {
    if (_coinsDao != null) {
      return _coinsDao;
    } else {
      synchronized(this) {
        if(_coinsDao == null) {
          _coinsDao = new CoinsDao_Impl(this);
        }
        return _coinsDao;
      }
    }
  }

  @Override
  public LevelDao LevelDao() {
    // The same lazy construction applies to the level DAO, and every later call returns the cached
    // instance.
    if (_levelDao != null) {
      return _levelDao;
    } else {
      synchronized(this) {
        if(_levelDao == null) {
          _levelDao = new LevelDao_Impl(this);
        }
        return _levelDao;
      }
    }
  }
}
