package brivefen.com.mathpuzzles

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app in its host, Robolectric: `mvn -B test -Dtest=StartApp`. It opens the launcher
 * activity of the manifest with its Application, prints the Home tiles and saves the screen to
 * target/home.png. Surefire's default pattern leaves it out of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The activity comes from the manifest's launcher entry, so this follows whatever the
        // manifest marks as launcher.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        val tiles = activity.findViewById<RecyclerView>(R.id.rcv)
        for (i in 0 until tiles.adapter!!.itemCount) {
            // RecyclerView binds only the rows on screen, so each tile is scrolled to and the
            // looper idled before its holder is looked up; without that the lookup returns null.
            tiles.scrollToPosition(i)
            shadowOf(Looper.getMainLooper()).idle()
            val holder = tiles.findViewHolderForAdapterPosition(i)!!
            println("tile ${i + 1}: " + holder.itemView.findViewById<TextView>(R.id.homeTxt).text)
        }
        tiles.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        // With the qualifiers above the screen is 720 by 1280 pixels, 360 by 640 dp at xhdpi's 2x.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory; PNG is lossless, so the quality of 100
        // has no effect.
        File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen saved to target/home.png")
    }
}
