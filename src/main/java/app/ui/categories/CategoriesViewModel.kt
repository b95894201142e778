package app.ui.categories

import android.content.Context
import app.analytics.ContentRepository
import app.ui.base.SentryViewModel
import app.ui.base.property.BindableProperty
import app.ui.base.property.startTask
import app.ui.store.categoryColors
import com.huawei.hianalytics.ab.bc.bc.b
import g.g.e.a
import kotlinx.coroutines.flow.collect

class CategoriesViewModel(
    private val context: Context,
    private val repository: ContentRepository
) : SentryViewModel<Unit>() {

    var categories by BindableProperty(listOf<CategoryViewModel>())

    init {
        // Loading stays open until the repository first emits.
        val taskId = loadingTasks.startTask()
        b {
            repository.categories.collect {
                // Colors cycle by position: with five colors, the sixth category reuses the first.
                categories = it.mapIndexed { index, category ->
                    val color = a.a(context, categoryColors[index % categoryColors.size])

                    CategoryViewModel(category, color)
                }
                // Runs on each emission, so the same task id is finished again on later updates.
                loadingTasks.finishTask(taskId)
            }
        }
    }
}
