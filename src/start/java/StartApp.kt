/*
 * Drives the real app inside a single Robolectric test. The catalogue server runs on port 0, and
 * its url goes into a system property before MainActivity is built. The test then polls the
 * visible texts until they stop changing, prints them and draws the decor view into a bitmap. The
 * server is stopped in finally, whether or not the app starts.
 */
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import catalogue.CatalogueServer
import io.moreapps.app.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start command (mvn -Pstart test, README "Start"), not a test: starts the stand-in catalogue server,
 * runs App and MainActivity under Robolectric against it with the deep link of -Ddeeplink/-Ddeeplink_source,
 * and once the app settles prints the screen's texts and writes its PNG (-Dpng, default screen.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val server = CatalogueServer.start(0)
        System.setProperty("moreapps.api.url", server.url)
        try {
            // System.getProperty returns null when a property is absent, and putExtra then stores
            // a null extra.
            val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
                .putExtra("deeplink", System.getProperty("deeplink")).putExtra("deeplink_source", System.getProperty("deeplink_source"))
            val decor = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().window.decorView
            // Settled once the texts stay the same for a second (at most 20 s)
            var texts = emptyList<String>()
            var still = 0
            for (i in 1..200) {
                // idleFor runs main-looper work that falls due within 50 ms of Robolectric's
                // clock. The real sleep lets background threads, such as network calls, make
                // progress.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(50)
                val now = texts(decor)
                // The first poll compares against the empty list, so a screen with no texts counts
                // as unchanged from the start.
                still = if (now == texts) still + 1 else 0
                texts = now
                if (still == 20) break
            }
            texts.forEach(::println)
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            // PNG is lossless, so the quality argument of 100 has no effect.
            FileOutputStream(System.getProperty("png", "screen.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } finally {
            server.stop()
        }
    }

    /**
     * Walks depth-first in child order. A hidden or clipped-out view contributes nothing, and
     * neither do its descendants. A TextView with empty text gives its hint instead, and blank
     * strings are dropped.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown || !view.getGlobalVisibleRect(Rect()) -> emptyList()
        view is TextView -> listOf(view.text.ifEmpty { view.hint ?: "" }.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
