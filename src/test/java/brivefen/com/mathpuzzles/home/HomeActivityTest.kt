package brivefen.com.mathpuzzles.home

import android.widget.TextView
import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.findsymbol.FindSymbolsActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class HomeActivityTest : AppTest() {

    @Test
    fun freshHomeShowsTwelveTilesAndOpensTheTappedGame() {
        val home = start(HomeActivity::class.java)

        assertEquals(home.getString(R.string.coins, "0"), home.findViewById<TextView>(R.id.txtCoins).text.toString())
        assertEquals(home.getString(R.string.points, "0"), home.findViewById<TextView>(R.id.txtPoints).text.toString())
        assertEquals(
            listOf("quick", "sort", "timer", "TOG", "sr", "fnfg", "ip", "SeriesOfNumbers", "MultiTask", "MultiPlayer", "FindSymbol", "NO"),
            home.arrayList.map { it.gameType })

        openFromHome("FindSymbol", FindSymbolsActivity::class.java)
    }
}
