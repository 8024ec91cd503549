/*
 * Builds the single Room database backed by mathgame.db over four entity tables and hands out a
 * DAO for each. Callers go through getInstance, which builds the database once under a class-level
 * lock and returns the same instance afterward. When Room opens a version 1 file, MIGRATION_1_2
 * runs and creates the gamelevels table with its unique index.
 */
package brivefen.com.mathpuzzles.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import brivefen.com.mathpuzzles.database.coins.Coins
import brivefen.com.mathpuzzles.database.coins.CoinsDao
import brivefen.com.mathpuzzles.database.gamehistory.GameHistory
import brivefen.com.mathpuzzles.database.gamehistory.GameHistoryDao
import brivefen.com.mathpuzzles.database.gamelevels.LevelDao
import brivefen.com.mathpuzzles.database.gamelevels.GameLevel

/**
 * Listed entities define schema version 2. Changing any entity's fields requires raising the
 * version.
 */
@Database(
    entities = [
        Home::class,
        GameHistory::class,
GameLevel::class,
        Coins::class],
    version = 2,
    exportSchema = false)
abstract class MathDataBase: RoomDatabase() {
    abstract fun CoinsDao(): CoinsDao
    abstract fun GameHistoryDao(): GameHistoryDao
    abstract fun LevelDao(): LevelDao
    abstract fun homeDao(): HomeDao

    companion object {
        /**
         * Volatile makes the instance written by one thread visible to the unlocked null check in
         * other threads.
         */
        @Volatile
        private var db: MathDataBase? = null

        fun getInstance(context: Context): MathDataBase {
            if (db == null) {
                synchronized(MathDataBase::class) {
                    // A thread that waited on the lock while another built the database finds it
                    // set here and skips building.
                    if (db == null) {
                        // The application context keeps the singleton from holding an Activity,
                        // and allowMainThreadQueries lets DAO calls run on the UI thread.
                        db = Room.databaseBuilder(context.applicationContext,
                            MathDataBase::class.java, "mathgame.db")
                            .allowMainThreadQueries()
                            .addMigrations(MIGRATION_1_2)
                            .build()
                    }
                }

                // This second builder's result is never assigned; the returned instance above
                // carries MIGRATION_1_2.
                Room.databaseBuilder(
                    context,
                    MathDataBase::class.java,
                    "mathgame.db"
                )
                    .addMigrations(MIGRATION_1_2)
                    .build()
            }
            return db!!
        }

        // Adds the 'gamelevels' table introduced in schema version 2
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE 'gamelevels' ('id' INTEGER, 'level' TEXT NOT NULL, 'best' TEXT NOT NULL, 'game_name' TEXT NOT NULL, 'data1' TEXT NOT NULL, 'data2' TEXT NOT NULL, 'data3' TEXT NOT NULL, PRIMARY KEY('id'))")
                // The unique index on (game_name, level) rejects a second row with the same game
                // and level.
                database.execSQL("CREATE UNIQUE INDEX `index_gamelevels_game_name_level` ON `gamelevels` (`game_name`, `level`)")
            }
        }
    }
}
