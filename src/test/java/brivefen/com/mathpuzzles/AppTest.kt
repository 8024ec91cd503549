package brivefen.com.mathpuzzles

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import brivefen.com.mathpuzzles.database.MathDataBase
import brivefen.com.mathpuzzles.home.HomeActivity
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/**
 * Steps the job tests share: open a game from its Home tile, follow the screen a tap starts, run
 * the main looper's clock, and wait for the app's background threads.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    // The database is a process-wide single instance; each test gets a new one on a new file.
    @After
    fun closeDatabase() {
        ApplicationBootstrap.mathDataBase.close()
        MathDataBase::class.java.getDeclaredField("db").apply { isAccessible = true }.set(null, null)
    }

    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)

    fun waitUntil(condition: () -> Boolean) {
        repeat(500) {
            idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("condition not met")
    }

    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** Starts the activity that `from` asked for last, which must be of class cls. */
    fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return start(cls, intent)
    }

    /** Opens Home on its database, taps the tile of gameType and starts the screen it asks for. */
    fun <T : Activity> openFromHome(gameType: String, cls: Class<T>): T {
        waitUntil { ApplicationBootstrap.squareRootsList.isNotEmpty() }
        val home = start(HomeActivity::class.java)
        val position = home.arrayList.indexOfFirst { it.gameType == gameType }
        val tiles = home.findViewById<RecyclerView>(R.id.rcv)
        tiles.scrollToPosition(position)
        idle()
        tiles.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.parentRR).performClick()
        return follow(home, cls)
    }
}
