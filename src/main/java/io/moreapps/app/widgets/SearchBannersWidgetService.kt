/*
 * Builds the search-and-banners widget on each update. It reads the pending update count and the
 * banner list, then fills one RemoteViews with click intents, the update badge and up to two
 * banner images. It pushes that RemoteViews to every instance of SearchBannersWidgetProvider.
 * Banner images load through Glide after that push and reach the widget later through
 * AppWidgetTarget.
 */
package io.moreapps.app.widgets

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.view.View
import android.widget.RemoteViews
import app.analytics.ContentRepository
import app.analytics.UpdateRepository
import app.model.Banner
import app.client.core.widget.BaseWidgetService
import app.util.dip
import app.util.load
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.AppWidgetTarget
import io.moreapps.app.R
import io.moreapps.app.utils.injector

/**
 * Each widget service passes its own number to BaseWidgetService: 9001, 9002, 9003 or 9004.
 */
class SearchBannersWidgetService : BaseWidgetService(9003) {

    override suspend fun updateWidget() {

        val updateRepo: UpdateRepository = injector().instance(UpdateRepository::class.java)
        val contentRepo: ContentRepository = injector().instance(ContentRepository::class.java)

        // A failed fetch counts as zero, so the badge is hidden rather than the whole update
        // failing.
        val updateCount = try {
            updateRepo.fetchUpdates().size
        } catch (e: Exception) {
            0
        }

        // A failed load gives an empty list, which hides the banner row below.
        val bannerApps = try {
            contentRepo.banners.load()
        } catch (e: Exception) {
            listOf<Banner>()
        }

        val widget = ComponentName(this@SearchBannersWidgetService, SearchBannersWidgetProvider::class.java)
        val widgetView = RemoteViews(this@SearchBannersWidgetService.packageName, R.layout.layout_widget_search_banners)

        // The click intents are set on every update, so they stay attached even when the updates
        // container is hidden.
        widgetView.setOnClickPendingIntent(R.id.container_search, buildPendingIntent("moreapps://search", -23))
        widgetView.setOnClickPendingIntent(R.id.container_updates, buildPendingIntent("moreapps://updates", -19))

        if (updateCount > 0) {
            widgetView.setViewVisibility(R.id.container_updates, View.VISIBLE)
            // The badge is capped at one digit. For example, 12 updates show "9+" and 7 show "7".
            if (updateCount > 9)
                widgetView.setTextViewText(R.id.tv_updates, "9+")
            else
                widgetView.setTextViewText(R.id.tv_updates, updateCount.toString())
        } else
            widgetView.setViewVisibility(R.id.container_updates, View.GONE)

        if (bannerApps.isNotEmpty()) {
            widgetView.setViewVisibility(R.id.container_banners, View.VISIBLE)
            // INVISIBLE rather than GONE keeps the second slot's space, so a lone banner keeps its
            // position. Any banners after the second are ignored.
            if (bannerApps.size == 1) {
                widgetView.setViewVisibility(R.id.iv_second_banner, View.INVISIBLE)
                bindBanner(bannerApps.first(), R.id.iv_first_banner, widgetView, widget)
            } else if (bannerApps.size >= 2) {
                bindBanner(bannerApps.first(), R.id.iv_first_banner, widgetView, widget)
                bindBanner(bannerApps[1], R.id.iv_second_banner, widgetView, widget)
            }
        } else
            widgetView.setViewVisibility(R.id.container_banners, View.GONE)

        // Updating by ComponentName replaces the views of every placed instance of this widget.
        // Images then arrive asynchronously.
        AppWidgetManager.getInstance(this@SearchBannersWidgetService).updateAppWidget(widget, widgetView)
    }

    /**
     * Makes the image slot visible, gives it the banner's click intent and starts the image load.
     * Call it before the updateAppWidget push, because the push sends the views as they stand.
     */
    fun bindBanner(banner: Banner, imageId: Int, widgetView: RemoteViews, widget: ComponentName) {
        widgetView.setViewVisibility(imageId, View.VISIBLE)
        // The request value is the banner id plus 2100. For example, banner id 5 gives 2105.
        widgetView.setOnClickPendingIntent(imageId, buildPendingIntent(banner.action, banner.id.toInt() + 2100, "widget_banner"))
        // The target holds this same RemoteViews and ComponentName, so when the bitmap is ready
        // Glide sets it on imageId and updates the widget again.
        AppWidgetTarget(this, imageId, widgetView, widget).also { appWidgetTarget ->
            Glide.with(applicationContext).asBitmap()
                    .transform(RoundedCorners(dip(6)))
                    .load(banner.imageUrl)
                    .into(appWidgetTarget)
        }
    }
}
