/*
 * Reads the details screen's required category id from a navigation argument bundle.
 */
package app.ui.categories.details

import android.os.Bundle
import androidx.navigation.NavArgs

data class CategoryDetailsFragmentArgs(
    val categoryId: Long
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CategoryDetailsFragmentArgs {
            // The class loader is set before any values are read from the bundle.
            bundle.classLoader = CategoryDetailsFragmentArgs::class.java.classLoader
            val __categoryId : Long
            // The key must be present. There is no default, so a missing id fails fast with
            // IllegalArgumentException instead of loading a wrong category.
            if (bundle.containsKey("categoryId")) {
                __categoryId = bundle.getLong("categoryId")
            } else {
                throw IllegalArgumentException("Required argument \"categoryId\" is missing and does not have an android:defaultValue")
            }
            return CategoryDetailsFragmentArgs(__categoryId)
        }
    }
}
