/*
 * Holds the bindable category and app list for the details screen. Calling loadCategory hands the
 * loader's block to loadManaged, which runs it and fills both properties.
 */
package app.ui.categories.details

import android.content.Context
import app.analytics.ContentRepository
import app.ui.base.SentryViewModel
import app.ui.base.property.BindableProperty
import app.ui.categories.CategoryViewModel
import app.ui.store.SimpleAppInfoViewModel

class CategoryDetailsViewModel(
    context: Context,
    val repository: ContentRepository
) : SentryViewModel<UiEvent>() {

    /**
     * Stays null until the loader finds the matching category.
     */
    var category by BindableProperty<CategoryViewModel?>(null)

    var apps by BindableProperty<List<SimpleAppInfoViewModel>>(listOf())

    fun loadCategory(categoryId: Long) {
        loadManaged(block = loadCategoryDetails(this, categoryId))
    }
}
