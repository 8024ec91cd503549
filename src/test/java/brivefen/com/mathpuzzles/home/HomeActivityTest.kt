/*
 * Checks Home on a fresh install and after a database left at schema version 1. The first test
 * reads the counters and the order of the tiles' game types, then opens a game from its tile. The
 * second writes a version 1 file by hand before Home starts, so the app must upgrade it. It then
 * checks that the stored coins survive and that a game still opens.
 */
package brivefen.com.mathpuzzles.home

import android.database.sqlite.SQLiteDatabase
import android.widget.TextView
import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.findsymbol.FindSymbolsActivity
import brivefen.com.mathpuzzles.tableofgrown.TableOfGrownActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class HomeActivityTest : AppTest() {

    @Test
    fun freshHomeShowsTwelveTilesAndOpensTheTappedGame() {
        val home = start(HomeActivity::class.java)

        // A fresh database holds no coins or points, so both labels format zero.
        assertEquals(home.getString(R.string.coins, "0"), home.findViewById<TextView>(R.id.txtCoins).text.toString())
        assertEquals(home.getString(R.string.points, "0"), home.findViewById<TextView>(R.id.txtPoints).text.toString())
        assertEquals(
            listOf("quick", "sort", "timer", "TOG", "sr", "fnfg", "ip", "SeriesOfNumbers", "MultiTask", "MultiPlayer", "FindSymbol", "NO"),
            home.arrayList.map { it.gameType })

        openFromHome("FindSymbol", FindSymbolsActivity::class.java)
    }

    @Test
    fun aVersionOneDatabaseIsUpgradedKeepingItsCoins() {
        // The file is made before start(), so the app opens this database instead of creating a
        // new one.
        val file = RuntimeEnvironment.getApplication().getDatabasePath("mathgame.db")
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).apply {
            execSQL("CREATE TABLE `home_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `game_type` TEXT NOT NULL, `level` TEXT NOT NULL, `best` TEXT NOT NULL, `game_name` TEXT NOT NULL, `icon` TEXT NOT NULL)")
            execSQL("CREATE UNIQUE INDEX `index_home_data_game_name` ON `home_data` (`game_name`)")
            execSQL("CREATE TABLE `game_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `game_type` TEXT NOT NULL, `question_ans` TEXT NOT NULL, `data1` TEXT NOT NULL, `data2` TEXT NOT NULL, `data3` TEXT NOT NULL)")
            execSQL("CREATE TABLE `coins_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `coins` TEXT NOT NULL, `points` TEXT NOT NULL)")
            execSQL("INSERT INTO coins_table (coins, points) VALUES ('3', '4')")
            // Setting version writes SQLite's user_version, which the app's database layer
            // compares with its own to decide on an upgrade.
            version = 1
            close()
        }

        val home = start(HomeActivity::class.java)

        assertEquals(home.getString(R.string.coins, "3"), home.findViewById<TextView>(R.id.txtCoins).text.toString())
        // Opening a game after the upgrade needs the upgraded tables to be readable and writable.
        openFromHome("TOG", TableOfGrownActivity::class.java)
    }
}
