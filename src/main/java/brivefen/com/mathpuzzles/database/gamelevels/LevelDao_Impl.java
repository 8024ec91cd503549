/*
 * Saves, updates and reads rows of the gamelevels table, each holding a level, a best value and a
 * game_name, through the Room database given to the constructor. The constructor prepares two
 * reusable statements: an insertion adapter that skips rows that conflict, and an UPDATE that
 * writes best for one game and level. insert and updateGameDataWithLevel each run their statement
 * inside a transaction. The three SELECT methods differ only in their WHERE clause and share the
 * same mapping from cursor to GameLevel. Pooled queries and the shared update statement are
 * returned in finally blocks so later calls can reuse them.
 */
package brivefen.com.mathpuzzles.database.gamelevels;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to perform the operation for {@link GameLevel}.
 * This class performs select, insert and update.
 */

@SuppressWarnings("unchecked")
public final class LevelDao_Impl implements LevelDao {
  /**
   * Database handle used for every transaction and query in this class.
   */
  private final RoomDatabase __db;

  /**
   * Reused for every insert; its bind order must follow the seven-column INSERT list.
   */
  private final EntityInsertionAdapter __insertionAdapterOfGameLevel;

  /**
   * One compiled UPDATE shared across calls. Each acquire must be paired with a release so the
   * statement can be handed out again.
   */
  private final SharedSQLiteStatement __updateGameDataWithLevelStatement;

  public LevelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    __insertionAdapterOfGameLevel = new EntityInsertionAdapter<GameLevel>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE turns a constraint conflict into a no-op: the existing row stays and no
        // exception is raised. This differs from the game history insert, which aborts on a
        // conflict.
        return "INSERT OR IGNORE INTO `gamelevels`(`id`,`level`,`best`,`game_name`,`data1`,`data2`,`data3`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GameLevel value) {
        // Indexes follow the column list, from id at 1 through data3 at 7. A null field binds SQL
        // NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getLevel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLevel());
        }
        if (value.getBest() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBest());
        }
        if (value.getGameName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGameName());
        }
        if (value.getData1() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getData1());
        }
        if (value.getData2() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getData2());
        }
        if (value.getData3() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getData3());
        }
      }
    };
    this.__updateGameDataWithLevelStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // COLLATE NOCASE attaches only to the last comparison, so level matches regardless of
        // ASCII case while game_name is compared with its column's own collation. The
        // placeholders, in order, are best, game_name and level.
        final String _query = "UPDATE gamelevels SET best = ? WHERE game_name = ? and level =? COLLATE NOCASE";
        return _query;
      }
    };
  }

  @Override
  public long insert(final GameLevel gameLevel) {
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the new row id, or -1 when OR IGNORE skipped the row because of
      // a conflict, so callers can tell whether a row was added.
      long _result = __insertionAdapterOfGameLevel.insertAndReturnId(gameLevel);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateGameDataWithLevel(String gameName, String level, String won) {
    // The statement is acquired before the transaction opens and released in finally after the
    // transaction ends, so it goes back to the shared slot even if binding or execution throws.
    final SupportSQLiteStatement _stmt = __updateGameDataWithLevelStatement.acquire();
    __db.beginTransaction();
    try {
      // Arguments bind by SQL position, not by parameter order: won fills best (1), gameName fills
      // game_name (2) and level fills level (3).
      int _argIndex = 1;
      // A null won writes NULL into best. A null gameName or level matches no row, because a
      // comparison with NULL is never true.
      if (won == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, won);
      }
      _argIndex = 2;
      if (gameName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, gameName);
      }
      _argIndex = 3;
      if (level == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, level);
      }
      // The count of changed rows is thrown away. An update that matches no row, such as one for a
      // level that was never inserted, finishes without error and leaves the table unchanged.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateGameDataWithLevelStatement.release(_stmt);
    }
  }

  @Override
  public List<GameLevel> getAllData() {
    final String _sql = "SELECT * FROM gamelevels";
    // Pooled query with zero arguments; it is released in finally after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are found by name once per query; a missing column throws
      // IllegalArgumentException before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
      final int _cursorIndexOfBest = _cursor.getColumnIndexOrThrow("best");
      final int _cursorIndexOfGameName = _cursor.getColumnIndexOrThrow("game_name");
      final int _cursorIndexOfData1 = _cursor.getColumnIndexOrThrow("data1");
      final int _cursorIndexOfData2 = _cursor.getColumnIndexOrThrow("data2");
      final int _cursorIndexOfData3 = _cursor.getColumnIndexOrThrow("data3");
      // The row count only sets the starting size of the list; no rows gives an empty list.
      final List<GameLevel> _result = new ArrayList<GameLevel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GameLevel _item;
        final Long _tmpId;
        // The isNull check keeps a NULL id as null, since getLong would return 0. The string
        // columns come back as null from getString without any check.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpLevel;
        _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
        final String _tmpBest;
        _tmpBest = _cursor.getString(_cursorIndexOfBest);
        final String _tmpGameName;
        _tmpGameName = _cursor.getString(_cursorIndexOfGameName);
        final String _tmpData1;
        _tmpData1 = _cursor.getString(_cursorIndexOfData1);
        final String _tmpData2;
        _tmpData2 = _cursor.getString(_cursorIndexOfData2);
        final String _tmpData3;
        _tmpData3 = _cursor.getString(_cursorIndexOfData3);
        // Arguments must follow the order of GameLevel's constructor: id, level, best, gameName,
        // data1, data2, data3.
        _item = new GameLevel(_tmpId,_tmpLevel,_tmpBest,_tmpGameName,_tmpData1,_tmpData2,_tmpData3);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<GameLevel> getGameData(String gameN) {
    // Here NOCASE covers the only comparison, so "ADD" finds rows stored as "add". A null gameN
    // binds NULL and returns an empty list.
    final String _sql = "SELECT * FROM gamelevels WHERE game_name = ? COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (gameN == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, gameN);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
      final int _cursorIndexOfBest = _cursor.getColumnIndexOrThrow("best");
      final int _cursorIndexOfGameName = _cursor.getColumnIndexOrThrow("game_name");
      final int _cursorIndexOfData1 = _cursor.getColumnIndexOrThrow("data1");
      final int _cursorIndexOfData2 = _cursor.getColumnIndexOrThrow("data2");
      final int _cursorIndexOfData3 = _cursor.getColumnIndexOrThrow("data3");
      final List<GameLevel> _result = new ArrayList<GameLevel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GameLevel _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpLevel;
        _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
        final String _tmpBest;
        _tmpBest = _cursor.getString(_cursorIndexOfBest);
        final String _tmpGameName;
        _tmpGameName = _cursor.getString(_cursorIndexOfGameName);
        final String _tmpData1;
        _tmpData1 = _cursor.getString(_cursorIndexOfData1);
        final String _tmpData2;
        _tmpData2 = _cursor.getString(_cursorIndexOfData2);
        final String _tmpData3;
        _tmpData3 = _cursor.getString(_cursorIndexOfData3);
        _item = new GameLevel(_tmpId,_tmpLevel,_tmpBest,_tmpGameName,_tmpData1,_tmpData2,_tmpData3);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<GameLevel> getGameDataWithLevel(String gameN, String levelData) {
    // As in the update, COLLATE NOCASE covers only the level comparison, and game_name must match
    // under its column's collation. A null argument for either placeholder gives an empty result.
    final String _sql = "SELECT * FROM gamelevels WHERE game_name = ? and level =? COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Arguments bind in placeholder order: gameN to game_name (1) and levelData to level (2).
    int _argIndex = 1;
    if (gameN == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gameN);
    }
    _argIndex = 2;
    if (levelData == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, levelData);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
      final int _cursorIndexOfBest = _cursor.getColumnIndexOrThrow("best");
      final int _cursorIndexOfGameName = _cursor.getColumnIndexOrThrow("game_name");
      final int _cursorIndexOfData1 = _cursor.getColumnIndexOrThrow("data1");
      final int _cursorIndexOfData2 = _cursor.getColumnIndexOrThrow("data2");
      final int _cursorIndexOfData3 = _cursor.getColumnIndexOrThrow("data3");
      // Returns a list, which is empty when nothing matches, rather than a single row.
      final List<GameLevel> _result = new ArrayList<GameLevel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GameLevel _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpLevel;
        _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
        final String _tmpBest;
        _tmpBest = _cursor.getString(_cursorIndexOfBest);
        final String _tmpGameName;
        _tmpGameName = _cursor.getString(_cursorIndexOfGameName);
        final String _tmpData1;
        _tmpData1 = _cursor.getString(_cursorIndexOfData1);
        final String _tmpData2;
        _tmpData2 = _cursor.getString(_cursorIndexOfData2);
        final String _tmpData3;
        _tmpData3 = _cursor.getString(_cursorIndexOfData3);
        _item = new GameLevel(_tmpId,_tmpLevel,_tmpBest,_tmpGameName,_tmpData1,_tmpData2,_tmpData3);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if building a GameLevel throws.
      _cursor.close();
      _statement.release();
    }
  }
}
