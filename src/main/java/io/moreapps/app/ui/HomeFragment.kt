/*
 * Hosts the store, categories and updates tabs behind a bottom navigation bar, swapping one child
 * fragment into a single container on each selection. It hands itself to a MatcherReceiver
 * activity and handles matches() for the updates deep link, which also runs for a deeplink extra
 * in the launch intent on first creation. The updates badge follows the view model's count.
 */
package io.moreapps.app.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.databinding2.MainNavBinding
import app.ui.HomeTag
import app.ui.MatcherReceiver
import app.ui.StringPairMatcher
import app.ui.HomeViewModel
import app.ui.WidgetsDialog
import app.ui.WidgetsTutorialCallback
import app.ui.base.TrackedFragment
import app.ui.base.property.BooleanPrefKey
import app.ui.categories.CategoriesFragment
import app.ui.store.StoreFragment
import app.updates.UpdatesFragment
import app.util.dip
import app.util.logEvent
import io.moreapps.app.BR
import io.moreapps.app.R

class HomeFragment : TrackedFragment<MainNavBinding, HomeViewModel>(
        R.layout.fragment_home
    ),
    StringPairMatcher {

    override fun onStart() {
        super.onStart()
        // Keeps the badge in step with the count whenever the fragment becomes visible, not only
        // after a property change.
        updateBadge()
    }

    // Outside the store tab, going back first returns to the store tab
    override fun hasBusyChildFragment() : Boolean {
        // An empty container also counts as outside the store. Setting the selected item fires the
        // listener below, which shows StoreFragment, and returning true reports this fragment as
        // busy.
        val currentTab = childFragmentManager.findFragmentById(R.id.container_home)
        if (currentTab !is StoreFragment) {
            binding.bottomNav.selectedItemId = R.id.action_store
            return true
        }
        return super.hasBusyChildFragment()
    }

    /**
     * For example, 3 available updates give a badge reading 3, while zero or a negative count
     * removes the badge.
     */
    private fun updateBadge() {
        val vm = viewModel
        if (vm.updatesAvailable > 0) {
            val badge = binding.bottomNav.getOrCreateBadge(R.id.action_updates)
            badge.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bg_badge))
            badge.setBadgeTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            badge.setNumber(vm.updatesAvailable)
            badge.setVerticalOffset(requireContext().dip(4))
        } else {
            binding.bottomNav.removeBadge(R.id.action_updates)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (activity as? MatcherReceiver)?.accept(this)

        // On recreation the child fragment manager restores the last tab itself, so adding one
        // here would replace it.
        if (savedInstanceState == null) {
            showTab(HomeTag.TAG_STORE)
        }
    }

    override fun onStateChanged(state: Int) {
        // refresh the navigation badge when the watched property changes
        if (state == BR.updatesAvailable) {
            updateBadge()
        }
    }

    override fun onDestroyView() {
        (activity as? MatcherReceiver)?.accept(null)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Each call builds a new fragment, so the previous tab is dropped rather than reused; the tag
     * is the enum constant's name.
     */
    private fun showTab(tab: HomeTag) {
        val fragment = when (tab) {
            HomeTag.TAG_STORE -> StoreFragment()
            HomeTag.TAG_CATEGORIES -> CategoriesFragment()
            HomeTag.TAG_UPDATES -> UpdatesFragment()
        }
        childFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.fade_in, R.anim.fade_out, 0, 0)
            .replace(R.id.container_home, fragment, tab.name)
            .commit()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onDestroyView clears the matcher, so a recreated view registers it again.
        (activity as? MatcherReceiver)?.accept(this)

        binding.bottomNav.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.action_store ->  {
                    showTab(HomeTag.TAG_STORE)

                    // A preference that was never stored counts as true, so the tutorial can show
                    // unless the key holds false.
                    val activated = viewModel.repository.storage
                        .get(BooleanPrefKey("widgets_info_active")) ?: true
                    // The checked flag limits the dialog to one display per view model. This
                    // includes store selections made by the back-press redirect in
                    // hasBusyChildFragment.
                    if (activated && !viewModel.checked) {
                        viewModel.checked = true
                        tracker.logEvent("widgets_tutorial_display", null)
                        WidgetsDialog(requireActivity()).apply {
                            reminderCallback = WidgetsTutorialCallback(this@HomeFragment)
                        }.show()
                    }
                }
                R.id.action_categories -> showTab(HomeTag.TAG_CATEGORIES)
                R.id.action_updates -> showTab(HomeTag.TAG_UPDATES)
            }
            true
        }

        // Skipped on recreation, so a restored fragment does not replay the launch deep link.
        if (savedInstanceState == null) {
            val deepLink = requireActivity().intent.getStringExtra("deeplink")
            val source = requireActivity().intent.getStringExtra("deeplink_source")
                    ?: ""

            if (!deepLink.isNullOrEmpty()) {
                matches(deepLink, source)
            }
        }
    }

    /**
     * Only an exact match is handled. A notification carrying the updates link selects the updates
     * tab and logs notification_updates, while any other pattern returns false.
     */
    override fun matches(pattern: String, source: String) : Boolean {
        if (!isAdded) {
            return false
        }

        when (pattern) {
            "moreapps://updates" -> {
                binding.bottomNav.selectedItemId = R.id.action_updates
                // Replacing the activity intent drops the deeplink extra, so a later read of the
                // launch intent finds nothing to repeat.
                requireActivity().intent = Intent()

                tracker.logEvent("${source}_updates", null)

                return true
            }
        }

        return false
    }

    override fun onReady() {
    }
}
