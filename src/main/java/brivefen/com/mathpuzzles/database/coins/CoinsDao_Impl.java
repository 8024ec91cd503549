/*
 * Reads and writes rows of coins_table, each holding an id with a coins string and a points
 * string. The constructor prepares an insertion adapter and three reusable update statements, all
 * bound to the same database. insert and each update method run in their own transaction.
 * getAllData maps every row of a plain SELECT into Coins objects. Each update method acquires its
 * shared statement before the transaction begins and releases it in finally after the transaction
 * ends, so the statement is returned even when execution throws.
 */
package brivefen.com.mathpuzzles.database.coins;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class CoinsDao_Impl implements CoinsDao {
  /**
   * The database through which every statement and query runs and which supplies the transaction
   * calls.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCoins;

  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCoins;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePoints;

  public CoinsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Because the SQL is INSERT OR REPLACE, inserting a Coins whose id matches an existing row
    // replaces that row. A null id binds NULL, so SQLite assigns a new id.
    this.__insertionAdapterOfCoins = new EntityInsertionAdapter<Coins>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `coins_table`(`id`,`coins`,`points`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Coins value) {
        // Each getter that returns null is bound as SQL NULL, and a NULL coins or points is then
        // rejected by the NOT NULL columns of coins_table.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getCoins() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCoins());
        }
        if (value.getPoints() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPoints());
        }
      }
    };
    // SharedSQLiteStatement compiles its query once and hands out the same statement when it is
    // free, so every acquire must be matched by a release.
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE coins_table SET coins = ?, points = ? WHERE id = ? COLLATE NOCASE";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCoins = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE coins_table SET coins = ? WHERE id = ? COLLATE NOCASE";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePoints = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE coins_table SET points = ? WHERE id = ? COLLATE NOCASE";
        return _query;
      }
    };
  }

  @Override
  public void insert(Coins data) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCoins.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(String coins, String points, long id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (points == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, points);
      }
      _argIndex = 2;
      if (coins == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, coins);
      }
      _argIndex = 3;
      _stmt.bindLong(_argIndex, id);
      // When no row has the given id, zero rows change and no error is raised. The returned row
      // count is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public void updateCoins(String coins, long id) {
    // Only the coins column changes, and points keeps its stored value.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCoins.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (coins == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, coins);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCoins.release(_stmt);
    }
  }

  @Override
  public void updatePoints(String points, long id) {
    // Only the points column changes, and coins keeps its stored value.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePoints.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (points == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, points);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePoints.release(_stmt);
    }
  }

  @Override
  public List<Coins> getAllData() {
    final String _sql = "SELECT * FROM coins_table";
    // The query takes no bind arguments. The pooled query object is released in finally together
    // with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name, so the loop does not depend on the table's
      // column order, and a missing column throws at once.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCoins = _cursor.getColumnIndexOrThrow("coins");
      final int _cursorIndexOfPoints = _cursor.getColumnIndexOrThrow("points");
      // The list is sized from the row count up front. An empty table yields an empty list, never
      // null.
      final List<Coins> _result = new ArrayList<Coins>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Coins _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpCoins;
        _tmpCoins = _cursor.getString(_cursorIndexOfCoins);
        final String _tmpPoints;
        _tmpPoints = _cursor.getString(_cursorIndexOfPoints);
        _item = new Coins(_tmpId,_tmpCoins,_tmpPoints);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
