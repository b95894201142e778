/*
 * Records disclaimer acceptance under the "disclaimer" key in the owner's storage, then calls the
 * owner's scheduleUpdatesWork.
 */
package app.ui

import app.ui.base.property.BooleanPrefKey
import io.moreapps.app.ui.MainActivity

class DisclaimerAcceptListener(private val owner: MainActivity) : () -> Unit {
    override fun invoke() {
        with(owner) {
            viewModel.repository.storage[BooleanPrefKey("disclaimer")] = true
            scheduleUpdatesWork()
        }
    }
}
