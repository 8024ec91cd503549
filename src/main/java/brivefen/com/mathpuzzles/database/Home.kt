/*
 * Room entity for the home_data table with one row per game entry, keyed by a nullable id.
 */
package brivefen.com.mathpuzzles.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * SerializedName names affect only Gson, while Room columns follow the field names unless
 * ColumnInfo sets them.
 */
@Entity(tableName = "home_data")
data class Home(
    @PrimaryKey @SerializedName("id") var id:Long? = null,
    @ColumnInfo(name = "game_type") var gameType:String = "",
    @SerializedName("level") var level:String = "",
    @SerializedName("best") var best:String = "",
    @ColumnInfo(name = "game_name") var gameName:String = "",
    @SerializedName("icon") var icon:String = ""
)
