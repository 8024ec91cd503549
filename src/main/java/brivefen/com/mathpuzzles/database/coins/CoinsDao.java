package brivefen.com.mathpuzzles.database.coins;

import java.util.List;

/**
 * Queries on table coins_table, implemented by CoinsDao_Impl.
 */
public interface CoinsDao {
    void insert(Coins data);

    /**
     * Both values are decimal strings; callers parse, add and write them back.
     */
    void update(String coins, String points, long id);

    void updateCoins(String coins, long id);

    void updatePoints(String points, long id);

    List<Coins> getAllData();
}
