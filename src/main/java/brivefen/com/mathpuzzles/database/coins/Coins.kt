/*
 * Room row for coins_table, storing coin and point values as text under a nullable id.
 */
package brivefen.com.mathpuzzles.database.coins

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "coins_table")
data class Coins(
    @PrimaryKey var id:Long?,
    @ColumnInfo(name = "coins") var coins:String,
    @ColumnInfo(name = "points") var points:String
)
