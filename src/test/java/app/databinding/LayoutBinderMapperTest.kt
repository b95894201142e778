/*
 * Checks the generated data-binding mapper. Each listed layout is inflated without a parent and
 * bound through DataBindingUtil by the tag on its root view, and it must yield exactly the binding
 * class paired with it. The second test drives LayoutBinderMapper directly with a tag naming
 * another layout, a view with no tag, a layout the mapper does not know and the tag-to-id lookup.
 * It then shows DataBindingUtil.bind refusing untagged and unknown roots.
 */
package app.databinding

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.databinding2.*
import io.moreapps.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayoutBinderMapperTest {
    /**
     * A getter, so each access builds a fresh inflater wrapped in AppTheme, and theme attributes
     * used by the layouts resolve against that theme rather than the bare application context.
     */
    private val inflater
        get() = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))

    @Test
    fun everyLayoutBindsByItsRootTagIntoItsBinding() {
        // Maps a layout id to the exact class bind must return; several entries are Impl classes,
        // because the check below compares the concrete runtime class, not the declared binding
        // type.
        val expected = mapOf(
            R.layout.fragment_app_details to AppDetailsBindingImpl::class.java,
            R.layout.fragment_app_search to AppSearchBinding::class.java,
            R.layout.fragment_category_details to CategoryDetailsBinding::class.java,
            R.layout.fragment_country_picker to CountryPickerBinding::class.java,
            R.layout.fragment_store to StoreBindingImpl::class.java,
            R.layout.item_store_banners to ItemStoreBannerBinding::class.java,
            R.layout.item_app_info to AppItemBinding::class.java,
            R.layout.item_category to CategoryCardBinding::class.java,
            R.layout.dialog_location_info to CountryLocationInfoBinding::class.java,
            R.layout.dialog_popup to MessageDialogBinding::class.java,
            R.layout._br_variables to PlaceholderBindingImpl::class.java,
            R.layout.item_generic_header to TextBinding::class.java,
            R.layout.fragment_updates to UpdatesBindingImpl::class.java,
            R.layout.item_store_apps_header to AppSortHeaderBinding::class.java,
            R.layout.fragment_categories to CategoriesBinding::class.java,
            R.layout.dialog_update_app to UpdateDialogBindingImpl::class.java,
            R.layout.item_app_update to ItemActionBinding::class.java,
            R.layout.item_country to AppHeaderBinding::class.java,
            R.layout.item_app_alternative to AppCardBinding::class.java,
            R.layout.item_app_source to GridItemBinding::class.java,
            R.layout.dialog_download_info to DownloadInfoBinding::class.java,
            R.layout.dialog_widgets to ReminderBinding::class.java,
            R.layout.item_store_banner to ImageCardBinding::class.java,
            R.layout.dialog_disclaimer to DisclaimerDialogBindingImpl::class.java,
            R.layout.fragment_home to MainNavBindingImpl::class.java
        )
        for ((layout, type) in expected) {
            // Inflated with no parent and attachToRoot false, so the returned view is the layout's
            // own root, which carries the tag the mapper reads.
            val root = inflater.inflate(layout, null, false)
            // The non-null assertion fails the test at once if bind hands back null for this root.
            val binding = DataBindingUtil.bind<ViewDataBinding>(root)!!
            binding.executePendingBindings()
            assertEquals(type, binding.javaClass)
            // After executePendingBindings no further work may be left queued on the binding.
            assertFalse(binding.hasPendingBindings())
            // A second bind on the same root must return the same object: the binding attached to
            // the root is reused, not created again.
            assertSame(binding, DataBindingUtil.bind<ViewDataBinding>(root))
        }
    }

    @Test
    fun mapperRejectsAWrongOrMissingRootTag() {
        val mapper = LayoutBinderMapper()
        val view = View(RuntimeEnvironment.getApplication())
        view.tag = "layout/item_app_info_0"
        // The tag names item_app_info but item_category is requested, so the mapper must reject
        // the mismatch with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { mapper.getDataBinder(null, view, R.layout.item_category) }
        view.tag = null
        // With no tag at all the mapper throws; the assertion only requires some RuntimeException.
        assertThrows(RuntimeException::class.java) { mapper.getDataBinder(null, view, R.layout.item_category) }
        // A platform layout that is not in the mapper's table yields null rather than an
        // exception.
        assertEquals(null, mapper.getDataBinder(null, view, android.R.layout.simple_list_item_1))
        // getLayoutId maps a root tag back to its layout id; a tag with the _1 suffix is not
        // known, and the result is 0 rather than an exception.
        assertEquals(R.layout.item_app_info, mapper.getLayoutId("layout/item_app_info_0"))
        assertEquals(0, mapper.getLayoutId("layout/item_app_info_1"))
        // DataBindingUtil.bind refuses a view that is no binding layout
        assertThrows(IllegalArgumentException::class.java) { DataBindingUtil.bind<ViewDataBinding>(view) }
        // A tag in the binding format that names no known layout is refused as well.
        view.tag = "layout/unknown_0"
        assertThrows(IllegalArgumentException::class.java) { DataBindingUtil.bind<ViewDataBinding>(view) }
    }
}
