/*
 * A fragment for the updates screen that logs a screen view once its view is created. It wires two
 * buttons that each log a click and then navigate through the home graph's directions.
 */
package app.updates

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import app.databinding2.UpdatesBinding
import app.ui.HomeFragmentDirections
import app.ui.base.TrackedFragment
import app.util.logClick
import app.util.logScreen
import app.util.open
import io.moreapps.app.R

class UpdatesFragment : TrackedFragment<UpdatesBinding, UpdatesViewModel>(R.layout.fragment_updates) {
    override fun onReady(): Unit = Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs on every view creation, so a recreated view logs the screen again.
        analytics.logScreen("updates")

        binding.settingsButton.setOnClickListener {
            analytics.logClick("settings")
            // Settings opens the country picker and passes true as that action's argument.
            findNavController().open(HomeFragmentDirections.actionHomeToCountryPicker(true))
        }

        // Tapping the search button opens the search screen through the home navigation graph.
        binding.searchButton.setOnClickListener {
            analytics.logClick("search")
            findNavController().open(HomeFragmentDirections.actionHomeToAppSearch())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
