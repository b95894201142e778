/*
 * Wraps a Category with an optional color, exposing its id, name and icon (as slug).
 */
package app.ui.categories

import app.model.Category

data class CategoryViewModel(val category: Category, val color: Int? = null)  {
    val id = category.id
    val name = category.name
    val slug = category.icon
}
