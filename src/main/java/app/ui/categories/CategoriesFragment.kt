/*
 * Shows the category list screen and wires its header controls. When the view is created it logs
 * the screen view, then sets up two click handlers: the settings button opens the country picker
 * in edit mode, and the title opens app search. Each click is logged before navigating. Both
 * actions come from HomeFragmentDirections, which NavController resolves against the current
 * destination.
 */
package app.ui.categories

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import app.databinding2.CategoriesBinding
import app.ui.HomeFragmentDirections
import app.ui.base.TrackedFragment
import app.util.logClick
import app.util.logScreen
import io.moreapps.app.R

class CategoriesFragment :
    TrackedFragment<CategoriesBinding, CategoriesViewModel>(R.layout.fragment_categories) {

    override fun onResume() {
        super.onResume()
    }

    override fun onReady() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tracker.logScreen("all_categories")
        // editMode = true opens the picker for changing an existing choice rather than for a
        // first-time pick.
        binding.settingsButton.setOnClickListener {
            tracker.logClick("settings")
            findNavController().navigate(
                HomeFragmentDirections.actionHomeToCountryPicker(editMode = true)
            )
        }
        binding.title.setOnClickListener {
            tracker.logClick("search")
            findNavController().navigate(HomeFragmentDirections.actionHomeToAppSearch())
        }
    }
}
