package brivefen.com.mathpuzzles.database.gamelevels

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "gamelevels")
data class GameLevel(
    @PrimaryKey(autoGenerate = true)

    var id: Long?,
    var level: String,
    var best: String,
    @ColumnInfo(name = "game_name") var gameName: String,
    var data1: String,
    var data2: String,
    var data3: String
) {
    /**
     * Gives a blank row whose null id lets Room generate the key on insert.
     */
    constructor() : this(null, "", "", "", "", "", "")
}
