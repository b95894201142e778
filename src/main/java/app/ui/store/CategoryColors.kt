/*
 * Ten color resource ids for categories, kept in a fixed order.
 */
package app.ui.store

import io.moreapps.app.R

object CategoryColors {
    /**
     * Valid positions run from 0 to 9, and any lookup by index depends on this order.
     */
    val categoryColors = listOf(
        R.color.category_color_1,
        R.color.category_color_2,
        R.color.category_color_3,
        R.color.category_color_4,
        R.color.category_color_5,
        R.color.category_color_6,
        R.color.category_color_7,
        R.color.category_color_8,
        R.color.category_color_9,
        R.color.category_color_10
    )
}
