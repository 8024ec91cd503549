package brivefen.com.mathpuzzles.database;

import java.util.List;

/**
 * Queries on table home_data, implemented by HomeDao_Impl.
 */
public interface HomeDao {
    long insert(Home home);

    void update(String gameType, String best);

    void delete(String gameName);

    List<Home> getAllData();

    /**
     * ResultActivityNew reads only the first row returned for gameType.
     */
    List<Home> getGameData(String gameType);
}
