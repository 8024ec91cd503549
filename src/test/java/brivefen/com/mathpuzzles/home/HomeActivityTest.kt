package brivefen.com.mathpuzzles.home

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.findsymbol.FindSymbolsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @Test
    fun freshHomeShowsTwelveTilesAndOpensTheTappedGame() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(home.getString(R.string.coins, "0"), home.findViewById<TextView>(R.id.txtCoins).text.toString())
        assertEquals(home.getString(R.string.points, "0"), home.findViewById<TextView>(R.id.txtPoints).text.toString())
        assertEquals(
            listOf("quick", "sort", "timer", "TOG", "sr", "fnfg", "ip", "SeriesOfNumbers", "MultiTask", "MultiPlayer", "FindSymbol", "NO"),
            home.arrayList.map { it.gameType })

        val tiles = home.findViewById<RecyclerView>(R.id.rcv)
        assertEquals(12, tiles.adapter!!.itemCount)
        tiles.scrollToPosition(10)
        shadowOf(Looper.getMainLooper()).idle()
        tiles.findViewHolderForAdapterPosition(10)!!.itemView.findViewById<android.view.View>(R.id.parentRR).performClick()

        assertEquals(FindSymbolsActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}
