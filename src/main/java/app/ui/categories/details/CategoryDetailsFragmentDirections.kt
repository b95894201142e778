/*
 * Defines the navigation action from category details to app details. It carries the chosen
 * applicationId as a bundle string under the key that the destination reads.
 */
package app.ui.categories.details

import android.os.Bundle
import androidx.navigation.NavDirections
import io.moreapps.app.R

/**
 * The private constructor means this class is only a namespace for action types.
 */
class CategoryDetailsFragmentDirections private constructor() {
  data class ActionCategoryDetailsToAppDetails(
    val applicationId: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_categoryDetails_to_appDetails

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putString("applicationId", this.applicationId)
        return result
      }
  }

  companion object
}
