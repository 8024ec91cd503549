package brivefen.com.mathpuzzles.database.gamehistory

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * Room table "game_history". gameType and questionAns have explicit column names; the others use
 * field names.
 */
@Entity(tableName = "game_history")
data class GameHistory(
    @PrimaryKey var id:Long? = null,
    @ColumnInfo(name = "game_type") var gameType:String = "",
    @ColumnInfo(name = "question_ans") @SerializedName("question_ans") var questionAns:String = "",
    @SerializedName("data1") var data1:String = "",
    @SerializedName("data2") var data2:String = "",
    @SerializedName("data3") var data3:String = ""
)
