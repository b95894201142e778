/*
 * Handles the widgets tutorial's result. It stores whether to show the tutorial again and logs a
 * got-it event, plus a second event when the user chose not to see it again.
 */
package app.ui

import app.ui.base.property.BooleanPrefKey
import io.moreapps.app.ui.HomeFragment

class WidgetsTutorialCallback(private val fragment: HomeFragment) : (Boolean) -> Unit {
    override fun invoke(showAgain: Boolean) {
        with(fragment) {
            viewModel.repository.storage[BooleanPrefKey("widgets_info_active")] = showAgain
            tracker.logEventWithParam("widgets_tutorial_got_it", "")
            if(!showAgain)
                tracker.logEventWithParam("widgets_tutorial_dont_show_checked", "")
        }
    }
}
