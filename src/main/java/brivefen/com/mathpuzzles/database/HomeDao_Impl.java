/*
 * Implements the HomeDao queries over the home_data table of a Room database, mapping each row to
 * a Home built from six columns: id, game_type, level, best, game_name and icon. The constructor
 * builds one insert adapter and two reusable shared statements against the given database. Insert,
 * update and delete each run in their own transaction, while the two reads open a cursor, copy
 * every row into a list and close it. Matches on game_type and game_name ignore letter case, and a
 * null key binds SQL NULL, which equals nothing, so it selects, changes or removes no row.
 */
package brivefen.com.mathpuzzles.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class HomeDao_Impl implements HomeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfHome;

  private final SharedSQLiteStatement __updateAdapterOfHome;

  private final SharedSQLiteStatement __deleteAdapterOfHome;

  public HomeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the six Home getters to the placeholders in column order, and a null getter binds SQL
    // NULL. OR IGNORE skips a row that hits a constraint conflict instead of throwing.
    this.__insertionAdapterOfHome = new EntityInsertionAdapter<Home>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `home_data`(`id`,`game_type`,`level`,`best`,`game_name`,`icon`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Home value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getGameType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGameType());
        }
        if (value.getLevel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLevel());
        }
        if (value.getBest() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBest());
        }
        if (value.getGameName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGameName());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIcon());
        }
      }
    };
    // Built once and handed out through acquire/release, so the compiled UPDATE can be reused
    // across calls.
    this.__updateAdapterOfHome = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE home_data SET best = ? WHERE game_type = ? COLLATE NOCASE";
        return _query;
      }
    };
    this.__deleteAdapterOfHome = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from home_data WHERE game_name = ? COLLATE NOCASE";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Home home) {
    // insertAndReturnId gives the new row id, or -1 when OR IGNORE drops the row. endTransaction
    // in finally rolls back if anything threw before setTransactionSuccessful.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfHome.insertAndReturnId(home);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final String gameType, final String best) {
    final SupportSQLiteStatement _stmt = __updateAdapterOfHome.acquire();
    __db.beginTransaction();
    try {
      // The SQL sets best before filtering on game_type, so best binds to index 1 and gameType to
      // index 2, the reverse of the parameter order; swapping them would write the game type into
      // best. Every row whose game_type matches is updated, e.g. "ADDITION" matches "addition".
      int _argIndex = 1;
      if (best == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, best);
      }
      _argIndex = 2;
      if (gameType == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, gameType);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Handed back to the shared statement only after the transaction ends, so the next caller
      // can reuse it.
      __updateAdapterOfHome.release(_stmt);
    }
  }

  @Override
  public void delete(final String gameName) {
    final SupportSQLiteStatement _stmt = __deleteAdapterOfHome.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (gameName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, gameName);
      }
      // Removes every row whose game_name matches case-insensitively; a null name deletes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteAdapterOfHome.release(_stmt);
    }
  }

  @Override
  public List<Home> getAllData() {
    final String _sql = "SELECT * FROM home_data";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved once before the loop, and a missing column throws rather
      // than reading the wrong field.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfGameType = _cursor.getColumnIndexOrThrow("game_type");
      final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
      final int _cursorIndexOfBest = _cursor.getColumnIndexOrThrow("best");
      final int _cursorIndexOfGameName = _cursor.getColumnIndexOrThrow("game_name");
      final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
      // Presized to the row count; an empty table returns an empty list, never null.
      final List<Home> _result = new ArrayList<Home>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Home _item;
        final Long _tmpId;
        // getLong would read NULL as 0, so the isNull check keeps a missing id as null; getString
        // already returns null for NULL text.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpGameType;
        _tmpGameType = _cursor.getString(_cursorIndexOfGameType);
        final String _tmpLevel;
        _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
        final String _tmpBest;
        _tmpBest = _cursor.getString(_cursorIndexOfBest);
        final String _tmpGameName;
        _tmpGameName = _cursor.getString(_cursorIndexOfGameName);
        final String _tmpIcon;
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        _item = new Home(_tmpId,_tmpGameType,_tmpLevel,_tmpBest,_tmpGameName,_tmpIcon);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Home> getGameData(final String gameType) {
    final String _sql = "SELECT * FROM home_data WHERE game_type = ? COLLATE NOCASE";
    // The 1 is the number of bind arguments the pooled query must hold.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (gameType == null) {
      // With null, the WHERE compares against NULL, which matches nothing, so the result is an
      // empty list.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gameType);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfGameType = _cursor.getColumnIndexOrThrow("game_type");
      final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
      final int _cursorIndexOfBest = _cursor.getColumnIndexOrThrow("best");
      final int _cursorIndexOfGameName = _cursor.getColumnIndexOrThrow("game_name");
      final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
      final List<Home> _result = new ArrayList<Home>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Home _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpGameType;
        _tmpGameType = _cursor.getString(_cursorIndexOfGameType);
        final String _tmpLevel;
        _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
        final String _tmpBest;
        _tmpBest = _cursor.getString(_cursorIndexOfBest);
        final String _tmpGameName;
        _tmpGameName = _cursor.getString(_cursorIndexOfGameName);
        final String _tmpIcon;
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        _item = new Home(_tmpId,_tmpGameType,_tmpLevel,_tmpBest,_tmpGameName,_tmpIcon);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
