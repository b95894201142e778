/*
 * Produces the coroutine block that fills the details view model. It sets the category first, then
 * the apps in that category, and finally posts Idle to the main thread.
 */
package app.ui.categories.details

import app.ui.base.property.ObserverNotifier
import app.ui.categories.CategoryViewModel
import app.ui.store.SimpleAppInfoViewModel
import app.util.load
import kotlinx.coroutines.CoroutineScope

fun loadCategoryDetails(vm: CategoryDetailsViewModel, categoryId: Long): suspend CoroutineScope.() -> Unit = {
    val categories = vm.repository.categories.load()
    val category = categories.first { it.id == categoryId }

    vm.category = CategoryViewModel(category)

    val apps = vm.repository.apps.load()
    vm.apps = apps.filter { it.categoryId == categoryId }.map { SimpleAppInfoViewModel(it) }

    vm.mainHandler.post(ObserverNotifier(vm, UiEvent.Idle))
}
