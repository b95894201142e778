/*
 * Checks that Robolectric inflates the app's resources through R: the header layout's root is a
 * TextView carrying its data-binding tag, and the app name string resolves.
 */
package io.moreapps.app

import android.view.LayoutInflater
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {

    @Test
    fun layoutInflatesThroughR() {
        val context = RuntimeEnvironment.getApplication()
        val view = LayoutInflater.from(context).inflate(R.layout.item_generic_header, null)

        assertEquals("layout/item_generic_header_0", (view as TextView).tag)
        assertEquals("MoreApps", context.getString(R.string.app_name))
    }
}
