/*
 * Builds the list of colored category rows from the repository's category stream. Each emitted
 * list replaces categories, and the counter task registered before collection starts is finished
 * after the new list is assigned.
 */
package app.ui.categories

import android.content.Context
import androidx.core.content.ContextCompat
import app.analytics.ContentRepository
import app.ui.base.SentryViewModel
import app.ui.base.property.BindableProperty
import app.ui.store.CategoryColors.categoryColors
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class CategoriesViewModel(
    private val context: Context,
    private val repository: ContentRepository
) : SentryViewModel<Unit>() {

    var categories by BindableProperty(listOf<CategoryViewModel>())

    init {
        // The task is registered before launch, so it is already open while the first emission is
        // pending.
        val taskId = counters.addMessage()
        launch {
            repository.categories.collect {
                categories = it.mapIndexed { index, category ->
                    val color = ContextCompat.getColor(context, categoryColors[index % categoryColors.size])

                    CategoryViewModel(category, color)
                }
                // Runs after every emission, even when the list is empty.
                counters.finish(taskId)
            }
        }
    }
}
