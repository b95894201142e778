/*
 * Describes the navigation action from app search to app details, carrying the nullable
 * application id as its only argument.
 */
package app.search

import android.os.Bundle
import androidx.navigation.NavDirections
import io.moreapps.app.R

class AppSearchDirections {
    data class ActionAppSearchToAppDetails(private val applicationId: String?) : NavDirections {
        override fun getActionId(): Int = R.id.action_appSearch_to_appDetails

        override fun getArguments(): Bundle {
            val result = Bundle()
            // A null id is stored as null under the same key.
            result.putString("applicationId", applicationId)
            return result
        }
    }

    companion object
}
