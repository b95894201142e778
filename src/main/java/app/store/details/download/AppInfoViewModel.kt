/*
 * Flattens an AppInfo and its optional category into display fields, each computed once at
 * construction, including wrapped sources and whether the package is installed.
 */
package app.store.details.download

import android.content.Context
import app.model.AppInfo
import app.model.Category
import app.ui.store.SimpleAppInfoViewModel
import app.util.isInstalled

data class AppInfoViewModel(
    private val context: Context,
    val appInfo: AppInfo,
    val category: Category?,
    val alternatives: List<SimpleAppInfoViewModel>
) {
    val packageName = this.appInfo.applicationId
    val title = this.appInfo.name
    val description = this.appInfo.description
    val logo = this.appInfo.logo
    /**
     * An app without a category shows an empty name instead of null.
     */
    val categoryName = this.category?.name ?: ""
    val versionName = this.appInfo.versionName
    val instructions = this.appInfo.instructions
    /**
     * True only when instructions are neither null nor blank.
     */
    val hasInstructions = !this.instructions.isNullOrBlank()
    /**
     * Sources with an empty URL are dropped before wrapping, so the list may be shorter than
     * appInfo.sources.
     */
    val sources = this.appInfo.sources.asSequence()
            .filter { it.url.isNotEmpty() }
            .map { AppSourceViewModel(this.context, it) }
            .toList()
    /**
     * A null package name is checked as an empty string.
     */
    val installed = this.context.packageManager.isInstalled(this.packageName.orEmpty())
}
