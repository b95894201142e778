package app.autobind

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import io.moreapps.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecyclerViewBinderTest {
    private val resolver = ItemTypeResolver { R.layout.item_app_source }

    @Test
    fun animatedBindOfAListThenAChangedList() {
        val list = RecyclerView(RuntimeEnvironment.getApplication())
        RecyclerViewBinder.bind(list, listOf("a", "b"), resolver, null, null, "Title", R.layout.item_generic_header, null, 0, false)
        val adapter = list.adapter as BindingAdapter
        val first = adapter.items[1]

        RecyclerViewBinder.bind(list, listOf("c", "a"), resolver, null, null, "Title", R.layout.item_generic_header, null, 0, false)

        assertSame(adapter, list.adapter)
        assertEquals(listOf("Title", "c", "a"), adapter.items.map { it.item })
        assertEquals(listOf(R.layout.item_generic_header, R.layout.item_app_source, R.layout.item_app_source), adapter.items.map { it.viewType })
        assertSame(first, adapter.items[2])
    }
}
