/*
 * Inflates single layouts through DataBindingUtil and checks what their bindings show once pending
 * bindings have run. It covers the fixed texts in the widgets dialog, the default sort label when
 * no item is set, and the loading flag of the progress view starting and stopping its spinner
 * animation.
 */
package app.databinding2

import android.app.Application
import android.graphics.drawable.Animatable
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import io.moreapps.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingsTest {
    private val inflater
        get() = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))

    /**
     * Runs pending bindings right away, so bound texts are in their views before any assertion
     * reads them.
     */
    private fun <T : ViewDataBinding> inflate(layout: Int): T =
        DataBindingUtil.inflate<T>(inflater, layout, null, false).also { it.executePendingBindings() }

    @Test
    fun fixedTextsAndSortLabelAreBound() {
        val widgets = inflate<ReminderBinding>(R.layout.dialog_widgets)
        assertTrue(widgets.title.text.startsWith("Long-press"))
        assertEquals("Home screen widgets", widgets.subtitle.text.toString())
        // no store view model: the popular order is shown
        val header = inflate<AppSortHeaderBinding>(R.layout.item_store_apps_header)
        assertEquals("Popular apps", header.sortLabel.text.toString())
    }

    @Test
    fun progressLayoutRunsItsSpinnerWhileLoading() {
        val binding = inflate<CategoriesBinding>(R.layout.fragment_categories)
        // The indicator drawable is cast to Animatable so its running state can be read directly
        // after each setLoading call.
        val spinner = binding.progress.helper.indicator as Animatable
        binding.progress.setLoading(true)
        assertTrue(spinner.isRunning)
        binding.progress.setLoading(false)
        assertFalse(spinner.isRunning)
    }
}
