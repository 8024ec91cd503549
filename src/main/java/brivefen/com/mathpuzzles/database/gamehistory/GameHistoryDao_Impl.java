/*
 * Stores and reads rows of the game_history table through the Room database given to the
 * constructor. The constructor builds one insertion adapter, which maps each GameHistory field to
 * a numbered placeholder, and insert runs that adapter inside its own transaction. Both read
 * methods run a SELECT, look up the column positions once, then walk the cursor and build one
 * GameHistory per row. Each read method closes its cursor and releases its pooled query in a
 * finally block.
 */
package brivefen.com.mathpuzzles.database.gamehistory;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to perform the operation for {@link brivefen.com.mathpuzzles.database.gamehistory.GameHistory}.
 * This class performs select and insert.
 */

@SuppressWarnings("unchecked")
public final class GameHistoryDao_Impl implements GameHistoryDao {
  /**
   * Shared database handle; every transaction and query in this class runs on it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert; the order of its bind calls must
   * match the column list in its INSERT text.
   */
  private final EntityInsertionAdapter __insertionAdapterOfGameHistory;

  public GameHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    __insertionAdapterOfGameHistory = new EntityInsertionAdapter<GameHistory>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes any constraint conflict fail the statement and throw, instead of skipping
        // the row or replacing the existing one.
        return "INSERT OR ABORT INTO `game_history`(`id`,`game_type`,`question_ans`,`data1`,`data2`,`data3`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GameHistory value) {
        // Placeholder indexes are 1-based and follow the column list: id 1, game_type 2,
        // question_ans 3, data1 4, data2 5, data3 6. Each null field binds SQL NULL instead of
        // calling the typed bind.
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
        if (value.getQuestionAns() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQuestionAns());
        }
        if (value.getData1() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getData1());
        }
        if (value.getData2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getData2());
        }
        if (value.getData3() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getData3());
        }
      }
    };
  }

  @Override
  public void insert(final GameHistory gameHistory) {
    // The write runs in its own transaction. If the adapter throws, setTransactionSuccessful is
    // skipped, so endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGameHistory.insert(gameHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<GameHistory> getAllData() {
    final String _sql = "SELECT * FROM game_history";
    // Takes a pooled query object that has zero arguments; it must be released only after the
    // cursor is finished, and the finally block makes sure of that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. A renamed or missing column
      // throws IllegalArgumentException here instead of returning wrong data.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfGameType = _cursor.getColumnIndexOrThrow("game_type");
      final int _cursorIndexOfQuestionAns = _cursor.getColumnIndexOrThrow("question_ans");
      final int _cursorIndexOfData1 = _cursor.getColumnIndexOrThrow("data1");
      final int _cursorIndexOfData2 = _cursor.getColumnIndexOrThrow("data2");
      final int _cursorIndexOfData3 = _cursor.getColumnIndexOrThrow("data3");
      // The row count only sets the starting size of the list; an empty table gives an empty list,
      // not null.
      final List<GameHistory> _result = new ArrayList<GameHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GameHistory _item;
        final Long _tmpId;
        // getLong returns 0 for a NULL column, so this check is what keeps a missing id as null
        // instead of 0L. The string columns need no such check because getString returns null for
        // NULL.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpGameType;
        _tmpGameType = _cursor.getString(_cursorIndexOfGameType);
        final String _tmpQuestionAns;
        _tmpQuestionAns = _cursor.getString(_cursorIndexOfQuestionAns);
        final String _tmpData1;
        _tmpData1 = _cursor.getString(_cursorIndexOfData1);
        final String _tmpData2;
        _tmpData2 = _cursor.getString(_cursorIndexOfData2);
        final String _tmpData3;
        _tmpData3 = _cursor.getString(_cursorIndexOfData3);
        _item = new GameHistory(_tmpId,_tmpGameType,_tmpQuestionAns,_tmpData1,_tmpData2,_tmpData3);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, both on a normal return and on an
      // exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<GameHistory> getGameData(String gameN) {
    // NOCASE folds ASCII letters, so an argument of "ADD" matches a stored game_type of "add".
    final String _sql = "SELECT * FROM game_history WHERE game_type = ? COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null gameN binds NULL. Because NULL = NULL is never true in SQL, the query then matches no
    // rows and returns an empty list.
    if (gameN == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, gameN);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfGameType = _cursor.getColumnIndexOrThrow("game_type");
      final int _cursorIndexOfQuestionAns = _cursor.getColumnIndexOrThrow("question_ans");
      final int _cursorIndexOfData1 = _cursor.getColumnIndexOrThrow("data1");
      final int _cursorIndexOfData2 = _cursor.getColumnIndexOrThrow("data2");
      final int _cursorIndexOfData3 = _cursor.getColumnIndexOrThrow("data3");
      final List<GameHistory> _result = new ArrayList<GameHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GameHistory _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpGameType;
        _tmpGameType = _cursor.getString(_cursorIndexOfGameType);
        final String _tmpQuestionAns;
        _tmpQuestionAns = _cursor.getString(_cursorIndexOfQuestionAns);
        final String _tmpData1;
        _tmpData1 = _cursor.getString(_cursorIndexOfData1);
        final String _tmpData2;
        _tmpData2 = _cursor.getString(_cursorIndexOfData2);
        final String _tmpData3;
        _tmpData3 = _cursor.getString(_cursorIndexOfData3);
        _item = new GameHistory(_tmpId,_tmpGameType,_tmpQuestionAns,_tmpData1,_tmpData2,_tmpData3);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
