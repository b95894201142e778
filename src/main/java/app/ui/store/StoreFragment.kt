/*
 * Shows the store as a grid of banners, an apps header and app cells, all read from
 * StoreViewModel.items. onCreate builds the binding delegate, and onViewCreated logs the screen,
 * sets each item's span size and sends the settings and search buttons to their navigation
 * actions. The layout resolver and the span lookup each branch on item type, so a new item type
 * must be added to both. Asked whether a child is busy, a scrolled list jumps to the top and
 * reports true.
 */
package app.ui.store

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import app.autobind.ItemTypeResolver
import app.databinding2.StoreBinding
import app.ui.HomeFragmentDirections
import app.ui.base.TrackedFragment
import app.ui.base.property.BindableProperty
import app.util.logClick
import app.util.logScreen
import app.util.open
import io.moreapps.app.R

class StoreFragment :
    TrackedFragment<StoreBinding, StoreViewModel>(R.layout.fragment_store) {
    var storeBindingDelegate by BindableProperty<StoreBindingDelegate?>(null)

    override fun hasBusyChildFragment(): Boolean {
        // canScrollVertically(-1) is true when the list is not at its top; for example, scrolled
        // past the first row it jumps to 0 and returns true, while at the top it falls through to
        // the base check.
        if (binding.resultsList.canScrollVertically(-1)) {
            binding.resultsList.scrollToPosition(0)
            return true
        }
        return super.hasBusyChildFragment()
    }

    /**
     * Layout ids serve as view types; anything not a banner or the header, each app view model
     * included, gets the app cell layout.
     */
    object ItemLayoutResolver : ItemTypeResolver {
        override fun viewTypeOf(item: Any?): Int {
            return when (item) {
                is BannersViewModel -> R.layout.item_store_banners
                is AppsHeader -> R.layout.item_store_apps_header
                else -> R.layout.item_app_info
            }
        }
    }

    override val itemTypeResolver: ItemTypeResolver? = ItemLayoutResolver
    override fun onReady() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tracker.logScreen("app_list")
        var manager = binding.resultsList.layoutManager as? GridLayoutManager
        manager?.let {
            // Banners and the apps header span the whole row, apps take one cell
            it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Reads the view model's items at layout time, so the position must be valid
                    // in that list.
                    val item = viewModel.items[position]
                    return when (item) {
                        is BannersViewModel, is AppsHeader -> 4
                        else -> 1
                    }
                }
            }
        }
        // Keeps up to ten off-screen item views so that scrolling back does not rebind them.
        binding.resultsList.setItemViewCacheSize(10)
        binding.settingsButton.setOnClickListener {
            tracker.logClick("settings")
            val action = HomeFragmentDirections.actionHomeToCountryPicker(true)
            findNavController().open(action)
        }
        binding.searchButton.setOnClickListener {
            tracker.logClick("search")
            val action = HomeFragmentDirections.actionHomeToAppSearch()
            findNavController().open(action)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads viewModel in onCreate, so it must be available before the view exists.
        storeBindingDelegate = StoreBindingDelegate(this, viewModel)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
