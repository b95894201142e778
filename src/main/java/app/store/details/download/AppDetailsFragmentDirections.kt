/*
 * Builds the navigation action that reopens the app details destination for another application
 * id.
 */
package app.store.details.download

import android.os.Bundle
import androidx.navigation.NavDirections
import io.moreapps.app.R

class AppDetailsFragmentDirections private constructor() {
    data class ActionAppDetailsSelf(private val applicationId: String) :
        NavDirections {
        override fun getActionId(): Int = R.id.action_appDetails_self

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            @Suppress("DEPRECATION")
            val result = Bundle()
            // The key must match the one AppDetailsFragmentArgs.fromBundle reads, or that lookup
            // throws.
            result.putString("applicationId", this.applicationId)
            return result
        }
    }

    companion object
}
