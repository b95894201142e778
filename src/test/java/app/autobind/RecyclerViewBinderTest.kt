/*
 * Exercises the autobind binders. RecyclerViewBinder builds or reuses a BindingAdapter whose rows
 * wrap each item with a layout from an ItemTypeResolver, plus an optional header row, and diffs a
 * new list against the old rows. ViewGroupBinder instead rebuilds a container's children.
 * ItemDiffCallback decides which rows match and which are unchanged.
 */
package app.autobind

import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.moreapps.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecyclerViewBinderTest {
    /**
     * Every item resolves to item_app_source, while the header row uses the header layout passed
     * to bind.
     */
    private val resolver = ItemTypeResolver { R.layout.item_app_source }

    @Test
    fun animatedBindOfAListThenAChangedList() {
        val list = RecyclerView(RuntimeEnvironment.getApplication())
        RecyclerViewBinder.bind(list, listOf("a", "b"), resolver, null, null, "Title", R.layout.item_generic_header, null, 0, false)
        val adapter = list.adapter as BindingAdapter
        // Index 1 because the title occupies row 0, so this is the wrapper around a.
        val first = adapter.items[1]

        RecyclerViewBinder.bind(list, listOf("c", "a"), resolver, null, null, "Title", R.layout.item_generic_header, null, 0, false)

        assertSame(adapter, list.adapter)
        assertEquals(listOf("Title", "c", "a"), adapter.items.map { it.item })
        assertEquals(listOf(R.layout.item_generic_header, R.layout.item_app_source, R.layout.item_app_source), adapter.items.map { it.viewType })
        // The wrapper for a is kept and only moves from row 1 to row 2 after c is inserted.
        assertSame(first, adapter.items[2])

        // Rows whose layout changes are replaced, so the diff redraws them.
        val inserted = mutableListOf<Pair<Int, Int>>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted += positionStart to itemCount }
        })
        // The items are the same, but every row now resolves to the header layout, so both item
        // rows get new wrappers. The diff reports them as one inserted range at position 1 with 2
        // items, while the unchanged header at 0 stays.
        RecyclerViewBinder.bind(list, listOf("c", "a"), header, null, null, "Title", R.layout.item_generic_header, null, 0, false)
        assertEquals(listOf(1 to 2), inserted)
    }

    private val header = ItemTypeResolver { R.layout.item_generic_header }

    @Test
    fun headerRowThenARowWhoseClickReportsItsItem() {
        val list = RecyclerView(RuntimeEnvironment.getApplication()).apply { layoutManager = LinearLayoutManager(context) }
        val clicked = mutableListOf<Any>()
        // There is no title, but there is a header layout and the last argument is true. Row 0
        // therefore holds HEADER_PLACEHOLDER, giving three rows for two items.
        RecyclerViewBinder.bind(list, listOf("a", "b"), header, { _, item -> clicked.add(item) }, null, null, R.layout.item_generic_header, null, 0, true)
        val adapter = list.adapter as BindingAdapter
        assertEquals(3, adapter.itemCount)
        assertSame(BindingAdapter.HEADER_PLACEHOLDER, adapter.items[0].item)
        // Created and bound directly, without a layout pass. The header layout's root is a
        // TextView that shows the item.
        val holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(2))
        adapter.onBindViewHolder(holder, 2)
        assertEquals("b", (holder.itemView as TextView).text.toString())
        holder.itemView.performClick()
        assertEquals(listOf("b"), clicked)
    }

    @Test
    fun viewGroupBinderInflatesOneChildPerItemOnEveryBind() {
        val container = FrameLayout(RuntimeEnvironment.getApplication())
        val clicked = mutableListOf<Any>()
        val listener = ItemClickListener { _, item -> clicked.add(item) }
        ViewGroupBinder.bind(container, listOf("a", "b"), header, listener, null)
        val old = container.getChildAt(1)
        ViewGroupBinder.bind(container, listOf("c", "d"), header, listener, null)
        // Two children, not four: each bind replaces the previous children, so the second child is
        // a new view.
        assertEquals(2, container.childCount)
        assertNotSame(old, container.getChildAt(1))
        assertEquals("d", (container.getChildAt(1) as TextView).text.toString())
        container.getChildAt(1).performClick()
        assertEquals(listOf("d"), clicked)
    }

    @Test
    fun diffRowsAreEqualWrappersAndUnchangedOnlyWhenTheSameWrapper() {
        val adapter = BindingAdapter()
        val row = adapter.BindingItem("a").apply { viewType = 1 }
        // A new String equal to a but not the same instance, which separates equality from
        // identity.
        val equalRow = adapter.BindingItem(String(charArrayOf('a'))).apply { viewType = 1 }
        val otherLayout = adapter.BindingItem("a").apply { viewType = 2 }
        // Rows match when their items are equal and their layouts agree. They count as unchanged
        // only when the old and new rows are the same wrapper.
        val diff = ItemDiffCallback(listOf(row, row), listOf(equalRow, otherLayout))
        assertTrue(diff.areItemsTheSame(0, 0))
        assertFalse(diff.areContentsTheSame(0, 0))
        assertFalse(diff.areItemsTheSame(1, 1))
        assertTrue(ItemDiffCallback(listOf(row), listOf(row)).areContentsTheSame(0, 0))
    }
}
