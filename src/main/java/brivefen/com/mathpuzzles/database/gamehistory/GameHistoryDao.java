package brivefen.com.mathpuzzles.database.gamehistory;

import java.util.List;

/**
 * Queries on table game_history, implemented by GameHistoryDao_Impl.
 */
public interface GameHistoryDao {
    void insert(GameHistory gameHistory);

    List<GameHistory> getAllData();

    /**
     * Only the rows of the game gameN, unlike getAllData.
     */
    List<GameHistory> getGameData(String gameN);
}
