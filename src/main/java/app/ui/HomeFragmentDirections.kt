/*
 * Navigation directions from the home screen. Each data class pairs a fixed action id with a
 * Bundle holding its one argument, and the companion's factory functions return them typed as
 * NavDirections. Navigation reads getActionId and getArguments to perform the move. App search
 * takes no arguments, so it uses ActionOnlyNavDirections.
 */
package app.ui

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.moreapps.app.R

class HomeFragmentDirections private constructor() {
  data class ActionHomeToAppDetails(
    public val applicationId: String?
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_home_to_appDetails

    /**
     * The "applicationId" key must match the argument name the destination reads. A null id is
     * stored as a null string.
     */
    public override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("applicationId", this.applicationId)
      return result
    }
  }

  data class ActionHomeToCategoryDetails(
    public val categoryId: Long
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_home_to_categoryDetails

    public override fun getArguments(): Bundle {
      val result = Bundle()
      result.putLong("categoryId", this.categoryId)
      return result
    }
  }

  /**
   * editMode defaults to false here and in the factory, so callers may omit it.
   */
  data class ActionHomeToCountryPicker(
    public val editMode: Boolean = false
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_home_to_countryPicker

    public override fun getArguments(): Bundle {
      val result = Bundle()
      result.putBoolean("editMode", this.editMode)
      return result
    }
  }

  companion object {
    public fun actionHomeToAppDetails(applicationId: String?): NavDirections =
        ActionHomeToAppDetails(applicationId)

    public fun actionHomeToCategoryDetails(categoryId: Long): NavDirections =
        ActionHomeToCategoryDetails(categoryId)

    public fun actionHomeToCountryPicker(editMode: Boolean = false): NavDirections =
        ActionHomeToCountryPicker(editMode)

    public fun actionHomeToAppSearch(): NavDirections =
        ActionOnlyNavDirections(R.id.action_home_to_appSearch)
  }
}
