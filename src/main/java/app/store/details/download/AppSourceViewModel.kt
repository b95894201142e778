/*
 * Maps an AppSource type string to a drawable and a localized label for display, and exposes its
 * URL unchanged.
 */
package app.store.details.download

import android.content.Context
import androidx.core.content.ContextCompat
import io.moreapps.app.R
import app.model.AppSource

data class AppSourceViewModel(
    private val context: Context,
    private val source: AppSource
) {
    val type = this.source.type
    /**
     * Only amazon, apkpure, appgallery and web get their own drawable; any other type, including
     * an unknown or misspelled one, falls back to the generic icon.
     */
    val icon = when (this.type) {
        "amazon" -> ContextCompat.getDrawable(this.context, R.drawable.icon_amazon_appstore)
        "apkpure" -> ContextCompat.getDrawable(this.context, R.drawable.icon_apkpure)
        "appgallery" -> ContextCompat.getDrawable(this.context, R.drawable.icon_appgalerry)
        "web" -> ContextCompat.getDrawable(this.context, R.drawable.icon_website)
        else -> ContextCompat.getDrawable(this.context, R.drawable.icon_other)
    }
    /**
     * Labels branch on the same type values as the icon, so an unknown type gets both the generic
     * icon and the generic label.
     */
    val label = when (this.source.type) {
        "amazon" -> this.context.getString(R.string.app_details_amazon)
        "apkpure" -> this.context.getString(R.string.app_details_apk_pure)
        "appgallery" -> this.context.getString(R.string.app_details_app_gallery)
        "web" -> this.context.getString(R.string.app_details_website)
        else -> this.context.getString(R.string.app_details_other)
    }
    val url = this.source.url
}
