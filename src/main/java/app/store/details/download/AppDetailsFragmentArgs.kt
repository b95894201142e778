/*
 * Rebuilds the details screen's navigation argument from a Bundle. It throws
 * IllegalArgumentException when the key is absent or holds null, so a returned object always has a
 * non-null id.
 */
package app.store.details.download

import android.os.Bundle
import androidx.navigation.NavArgs

data class AppDetailsFragmentArgs(
    val applicationId: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AppDetailsFragmentArgs {
            bundle.setClassLoader(AppDetailsFragmentArgs::class.java.classLoader)
            if (!bundle.containsKey("applicationId"))
                throw IllegalArgumentException(
                    "Required argument \"applicationId\" is missing and does not have an android:defaultValue"
                )
            // getString also returns null when the key exists but was stored with null, hence this
            // second check.
            val applicationId = bundle.getString("applicationId")
                ?: throw IllegalArgumentException(
                    "Argument \"applicationId\" is marked as non-null but was passed a null value."
                )
            return AppDetailsFragmentArgs(applicationId)
        }
    }
}
