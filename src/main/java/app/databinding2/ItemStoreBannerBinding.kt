/*
 * Binds a list of banners into a RecyclerView and routes banner clicks either to in-app navigation
 * or to a browser. The setters for the handler and the item delegate set bits in a dirty mask
 * under a lock and request a rebind. executeBindings takes a snapshot of that mask and clears it,
 * then rereads the banners and the fragment and rebinds the list. The fragment is observed as
 * local field 0, so a whole-object change to it marks bit 0 dirty. One cached BannerClickListener
 * is pointed at the current fragment on each pass, and every item resolves to the same layout.
 */
package app.databinding2

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.navigation.NavDirections
import androidx.recyclerview.widget.RecyclerView
import app.autobind.ItemClickListener
import app.autobind.ItemTypeResolver
import app.autobind.RecyclerViewBinder
import app.model.Banner
import app.model.UrlPatterns
import app.ui.HomeFragmentDirections
import app.ui.binding.ViewBindings
import app.ui.listeners.ItemTypeDelegate
import app.ui.store.BannersViewModel
import app.ui.store.StoreBindingDelegate
import app.ui.store.StoreFragment
import app.util.logClick
import app.util.open
import app.util.openInBrowser
import androidx.navigation.fragment.findNavController
import io.moreapps.app.BR
import io.moreapps.app.R

/**
 * Mapped binding index 0 of the inflated view is cast to the RecyclerView handed to the base
 * class, and this object itself is passed to ItemTypeDelegate in init.
 */
class ItemStoreBannerBinding(bindingComponent: DataBindingComponent?, view: View) : RecyclerBaseBinding(
  bindingComponent,
  view, 1,
  ViewDataBinding.mapBindings(bindingComponent, view, 1, null, null)[0] as RecyclerView
),
  ItemTypeDelegate.TypeResolver {
  // bit 0: fragment, bit 1: handler, bit 2: viewModel, bit 3: invalidate all
  var dirtyFlags: Long = -1
  /**
   * Cached across passes, so a rebind updates the existing listener's fragment instead of
   * allocating a new listener.
   */
  var listener: BannerClickListener? = null
  val clickCallback: ItemTypeResolver
  /**
   * Only local field 0 is observed, which is the StoreFragment registered in executeBindings; any
   * other id reports no change.
   */
  override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
    return when (localFieldId) {
      0 -> {
        val variable: StoreFragment? = `object` as StoreFragment?
        markFieldDirty(fieldId)
      }
      else -> false
    }
  }

  private fun markFieldDirty(fieldId: Int): Boolean {
    // Only a whole-object change counts; a change to a single property returns false and schedules
    // nothing.
    if (fieldId == BR._all) {
      synchronized(this) { dirtyFlags = dirtyFlags or 1 }
      return true
    }
    return false
  }

  override fun executeBindings() {
    // The mask is read and cleared under the same lock the setters use, so a bit set while this
    // pass runs is kept for the next pass.
    var dirtyFlags: Long = 0
    synchronized(this) {
      dirtyFlags = this.dirtyFlags
      this.dirtyFlags = 0
    }
    var handler: BannersViewModel? = this.handler
    var bannerItem: StoreBindingDelegate? = this.viewModel
    var banners: List<Banner>? = null
    var banner: StoreFragment? = null
    var bannerClickListener: BannerClickListener? = null
    // Any of the four bits forces the banners and the fragment to be reread; for example,
    // setBannerModel sets 0x2, and 0x2 and 0xf is nonzero.
    var bannerHandlerModelBanners = dirtyFlags and 0xfL != 0L
    if (bannerHandlerModelBanners) {
      // read handler.banners
      banners = handler?.banners
      // read bannerItem.fragment
      banner = bannerItem?.fragment
      // Registers the current fragment as local field 0, which is what routes its changes to
      // onFieldChange.
      updateRegistration(0, banner)
      // With no fragment, bannerClickListener stays null and the list is bound without a click
      // listener.
      if (banner != null) {
        // reuse the cached click listener, creating it on first use
        var cachedListener = listener
        if (cachedListener == null) {
          cachedListener = BannerClickListener()
          listener = cachedListener
        }
        cachedListener.value = banner
        bannerClickListener = cachedListener
      }
    }
    // Bit 3 is set only by invalidateAll, so the snap helper is attached on the first pass and
    // after full invalidations, never on setter updates.
    if (dirtyFlags and 8L != 0L) {
      ViewBindings.attachPagerSnapHelper(recyclerView)
    }
    // banners may be null here when no handler has been set.
    if (bannerHandlerModelBanners) {
      RecyclerViewBinder.bind(
        recyclerView, banners, clickCallback, bannerClickListener, null
        , null, 0, null, 0, false
      )
    }
  }

  override fun hasPendingBindings(): Boolean {
    synchronized(this) {
      // Any set bit, including the one onFieldChange sets, means executeBindings still has work to
      // do.
      if (dirtyFlags != 0L) {
        return true
      }
    }
    return false
  }

  override fun invalidateAll() {
    synchronized(this) {
      // This assigns instead of ORing, but 0x8 alone still passes the 0xf test, so the banners are
      // rebound as well.
      dirtyFlags = 0x8L
    }
    requestRebind()
  }



  override fun setVariable(variableId: Int, variable: Any?): Boolean {
    var variableSet = true
    // An unknown variable id returns false, and a value of the wrong type fails the cast.
    when (variableId) {
      13 -> setBannerModel(variable as BannersViewModel?)
      8 -> setBannerItem(variable as StoreBindingDelegate?)
      else -> {
        variableSet = false
      }
    }
    return variableSet
  }
  fun setBannerModel(handler: BannersViewModel?) {
    this.handler = handler
    // Bit 1 is set under the lock before the rebind is requested, so the pending pass sees it.
    synchronized(this) {
      dirtyFlags = dirtyFlags or 0x2
    }
    notifyPropertyChanged(13)
    super.requestRebind()
  }

  fun setBannerItem(viewModel: StoreBindingDelegate?) {
    this.viewModel = viewModel
    synchronized(this) {
      dirtyFlags = dirtyFlags or 0x4
    }
    notifyPropertyChanged(8)
    super.requestRebind()
  }

  /**
   * value must be set by executeBindings before any click arrives; a null value throws.
   */
  class BannerClickListener : ItemClickListener {
    var value: StoreFragment? = null

    // Category and app deep links navigate inside the app, any other action is opened externally.
    override fun onItemClick(view: View, item: Any) {
      val fragment = this.value
      if (fragment == null) {
        throw NullPointerException()
      }
      // Items that are not a Banner are ignored, and every Banner click is logged before it is
      // routed.
      if (item is Banner) {
        fragment.tracker.logClick("banner")
        val directions: NavDirections
        if (item.action.contains(UrlPatterns.categoryUrlPattern)) {
          val id = item.action.substringAfter("moreapps://category/").toLongOrNull()
          if (id != null) {
            directions = HomeFragmentDirections.actionHomeToCategoryDetails(id)
            fragment.findNavController().open(directions)
          }
        } else if (item.action.contains(UrlPatterns.appUrlPattern)) {
          // Everything after the prefix is used as the package, without any check.
          val `package` = item.action.substringAfter("moreapps://app/")
          directions = HomeFragmentDirections.actionHomeToAppDetails(`package`)
          fragment.findNavController().open(directions)
        } else {
          // Any action that matches neither pattern is passed to openInBrowser with true.
          fragment.requireContext().openInBrowser(item.action, true)
        }
      }
    }
  }



  // databinding constructor
  init {
    recyclerView.setTag(null)
    setRootTag(view)
    // This must happen in init because the val has no initializer; invalidateAll then schedules
    // the first full bind.
    clickCallback =
      ItemTypeDelegate(this, 1)
    invalidateAll()
  }

  /**
   * Every position and item gets the same layout.
   */
  override fun resolve(item: Int, value: Any?): Int {
    return R.layout.item_store_banner
  }

}
