package app.ui.categories.details

import android.os.Bundle
import g.p.n
import io.moreapps.app.R

class CategoryDetailsFragmentDirections private constructor() {
  data class ActionCategoryDetailsToAppDetails(
    val applicationId: String
  ) : n {
    override fun a(): Int = R.id.action_categoryDetails_to_appDetails

    override val arguments: Bundle
      get() {
        // A new Bundle is built on each read.
        val result = Bundle()
        // The receiving screen must read the same "applicationId" key.
        result.putString("applicationId", this.applicationId)
        return result
      }
  }

  companion object
}
