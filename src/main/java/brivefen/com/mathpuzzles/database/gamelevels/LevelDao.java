/*
 * Declares the reads and writes of game level rows, with every value passed as a string; reads
 * filter by game name, and optionally also by level.
 */
package brivefen.com.mathpuzzles.database.gamelevels;

import java.util.List;

/**
 * Queries on table gamelevels, implemented by LevelDao_Impl.
 */
public interface LevelDao {
    long insert(GameLevel gameLevel);

    void updateGameDataWithLevel(String gameName, String level, String won);

    List<GameLevel> getAllData();

    List<GameLevel> getGameData(String gameN);

    List<GameLevel> getGameDataWithLevel(String gameN, String levelData);
}
