package brivefen.com.mathpuzzles

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import brivefen.com.mathpuzzles.database.MathDataBase
import brivefen.com.mathpuzzles.home.HomeActivity
import brivefen.com.mathpuzzles.pause.PauseActivity
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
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
        // The private static "db" field is cleared by reflection so the next access builds a new
        // database; closing alone would leave the closed one cached.
        MathDataBase::class.java.getDeclaredField("db").apply { isAccessible = true }.set(null, null)
    }

    /**
     * idle() with 0 runs only what is already due on the main looper.
     */
    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)

    /** Runs one frame: lays out views while frames are paused. */
    fun frame() = idle(ShadowChoreographer.getFrameDelay().toMillis())

    fun cell(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        frame()
        // The !! fails the test when the cell is not laid out after the frame.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Robolectric moves the clock on as animation frames run, which would run the games'
     * countdowns ahead; from when a cls screen is created on, frames run only as idle(ms) moves it.
     */
    fun pauseFramesFrom(cls: Class<out Activity>) = RuntimeEnvironment.getApplication()
        .registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPreCreated(activity: Activity, state: Bundle?) {
                // Frames stay paused for the rest of the test; nothing here unpauses them.
                if (cls.isInstance(activity)) ShadowChoreographer.setPaused(true)
            }
            override fun onActivityCreated(activity: Activity, state: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })

    fun waitUntil(condition: () -> Boolean) {
        // Up to 500 tries 10 ms apart, about 5 s of real time, because background threads do not
        // follow the looper clock.
        repeat(500) {
            idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("condition not met")
    }

    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /**
     * The activity is left for a screen it started, or the app, and comes back awayMs later; the
     * clock moves on in half seconds, so that what runs while away runs on time.
     */
    fun comeBack(activity: Activity, awayMs: Long = 0) = with(InstrumentationRegistry.getInstrumentation()) {
        callActivityOnPause(activity); callActivityOnStop(activity)
        // The clock moves in whole half seconds, e.g. awayMs 6500 gives 13 steps and 700 moves
        // only 500 ms.
        repeat((awayMs / 500).toInt()) { idle(500) }
        callActivityOnRestart(activity); callActivityOnStart(activity); callActivityOnResume(activity)
    }

    /** Opens a game on its first play from its tile, closes How-to-play and waits out the start overlay. */
    fun <T : Activity> startAfterHowToPlay(gameType: String, cls: Class<T>): T {
        val game = openFromHome(gameType, cls)
        // On the first play the tile opens How-to-play; Play there returns to the game.
        follow(game, HowToPlayActivity::class.java).findViewById<View>(R.id.txtPlay).performClick()
        comeBack(game)
        // 1500 ms covers the start overlay.
        idle(1500)
        return game
    }

    /**
     * A timed game just opened is left during its start, then played 5 s, left and come back to:
     * its clock (elapsed) once ran while away, and once started again from zero.
     */
    fun assertClockStopsWhileAwayAndCarriesOn(game: Activity, elapsed: () -> Long) {
        // Left during the start, so no play time has passed and elapsed must still be 0.
        comeBack(game, 6500)
        assertEquals(0L, elapsed())
        // The overlay first, then 5 s of play.
        idle(1500)
        idle(5000)
        comeBack(game)
        idle(1500)
        idle(1000)
        // At least 5000 means the play before leaving was kept.
        assertTrue(elapsed() >= 5000)
    }

    /**
     * A ten-second question game just opened is paused with 4 s left and resumed; the question
     * answered then leaves the next one its full ten seconds, and no more.
     */
    fun assertNextQuestionHasTheFullTenSecondsAfterAPause(game: Activity, options: () -> List<View>, answer: () -> Unit) {
        idle(1500)
        // 1.5 s of overlay plus 6.5 s of play leaves 3.5 s, which the timer shows as "4".
        idle(6500)
        assertEquals("4", game.findViewById<TextView>(R.id.txtTimer).text.toString())
        game.findViewById<View>(R.id.imgPause).performClick()
        follow(game, PauseActivity::class.java).findViewById<View>(R.id.btnResume).performClick()
        comeBack(game)
        idle(1500)
        answer()

        // At 9.9 s the options are still live; 100 ms later, exactly ten seconds, they are
        // disabled.
        idle(9900)
        assertTrue(options().all { it.isEnabled })
        idle(100)
        assertFalse(options().any { it.isEnabled })
    }

    /** A wrong option is tapped and the app left; back after the start overlay and the reveal, the result shows it. */
    fun assertResultAfterLeavingDuringTheReveal(game: Activity, wrong: TextView, revealMs: Long) {
        wrong.performClick()
        comeBack(game)
        idle(1500)
        idle(revealMs)
        // The tapped option's text must reach the result as selected_answer.
        assertEquals(wrong.text.toString(), follow(game, ResultActivityNew::class.java).intent.getStringExtra("selected_answer"))
    }

    /** The result screen of a game ended by a wrong answer shows both answers and keeps the best. */
    fun assertWrongAnswerResult(result: Activity, gameType: String, correct: String, wrong: CharSequence, best: String) {
        assertEquals(gameType, result.intent.getStringExtra("gametype"))
        assertEquals(result.getString(R.string.correct_ans, correct), result.findViewById<TextView>(R.id.txtCorrectAns).text.toString())
        assertEquals(result.getString(R.string.wrong_answer, wrong), result.findViewById<TextView>(R.id.txtWrongAns).text.toString())
        // The best is written on a background thread, hence waitUntil.
        waitUntil { ApplicationBootstrap.mathDataBase.homeDao().getGameData(gameType)[0].best == best }
    }

    /** Starts the activity that `from` asked for last, which must be of class cls. */
    fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        // The class name is checked before starting, so a wrong screen fails here.
        assertEquals(cls.name, intent.component!!.className)
        return start(cls, intent)
    }

    /** Opens Home on its database, taps the tile of gameType and starts the screen it asks for. */
    fun <T : Activity> openFromHome(gameType: String, cls: Class<T>): T {
        // Home needs squareRootsList, which the app fills in the background.
        waitUntil { ApplicationBootstrap.squareRootsList.isNotEmpty() }
        val home = start(HomeActivity::class.java)
        // An unknown gameType gives -1, and the !! below then fails the test.
        val position = home.arrayList.indexOfFirst { it.gameType == gameType }
        val tiles = home.findViewById<RecyclerView>(R.id.rcv)
        tiles.scrollToPosition(position)
        idle()
        tiles.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.parentRR).performClick()
        return follow(home, cls)
    }
}

/** The value of "a op b" as the games write it, op one of + - * and division; text after it is ignored. */
fun calculate(expression: String): Int {
    // Needs at least three space-separated tokens, e.g. "8 / 3" gives 2 by integer division; extra
    // tokens are ignored.
    val (a, op, b) = expression.trim().split(Regex("\\s+"))
    return when (op) {
        "+" -> a.toInt() + b.toInt()
        "-" -> a.toInt() - b.toInt()
        "*" -> a.toInt() * b.toInt()
        else -> a.toInt() / b.toInt()
    }
}
