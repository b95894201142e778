/*
 * Renders the search-and-featured widget. It combines the pending update count with up to five
 * featured items fetched from "store/featured". Each item fills one of five fixed slots whose view
 * ids come from the WidgetIds arrays, and empty slots are hidden. The finished RemoteViews goes to
 * every instance of SearchFeaturedWidgetProvider. Glide fills the icons asynchronously afterwards.
 */
package io.moreapps.app.widgets

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.view.View
import android.widget.RemoteViews
import app.analytics.ContentRepository
import app.analytics.UpdateRepository
import app.model.Featured
import app.response.mapper.PromotionParser
import app.api.client.core.get
import app.client.core.widget.BaseWidgetService
import app.client.core.widget.WidgetIds
import app.util.dip
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.AppWidgetTarget
import io.moreapps.app.R
import io.moreapps.app.utils.injector

class SearchFeaturedWidgetService : BaseWidgetService(9004) {

    override suspend fun updateWidget() {

        val updateRepo: UpdateRepository = injector().instance(UpdateRepository::class.java)
        val contentRepo: ContentRepository = injector().instance(ContentRepository::class.java)

        // Any failure yields zero, which hides the update badge.
        val updateCount = try {
            updateRepo.fetchUpdates().size
        } catch (e: Exception) {
            0
        }


        val promotionList = try {
            // take(5) matches the five layout slots. On any exception the list becomes empty and
            // the whole apps container is hidden.
            contentRepo.api.client.get("store/featured", parser = PromotionParser).take(5)
        } catch (e: Exception) {
            listOf<Featured>()
        }

        val widget = ComponentName(this@SearchFeaturedWidgetService, SearchFeaturedWidgetProvider::class.java)
        val widgetView = RemoteViews(this@SearchFeaturedWidgetService.packageName, R.layout.layout_widget_search_featured)

        widgetView.setOnClickPendingIntent(R.id.container_search, buildPendingIntent("moreapps://search", -23))
        widgetView.setOnClickPendingIntent(R.id.container_updates, buildPendingIntent("moreapps://updates", -19))



        if (updateCount > 0) {
            widgetView.setViewVisibility(R.id.container_updates, View.VISIBLE)
            // Counts above nine show "9+", for example 15 shows "9+".
            if (updateCount > 9)
                widgetView.setTextViewText(R.id.tv_updates, "9+")
            else
                widgetView.setTextViewText(R.id.tv_updates, updateCount.toString())
        } else
            widgetView.setViewVisibility(R.id.container_updates, View.GONE)

        if (promotionList.isNotEmpty()) {
            widgetView.setViewVisibility(R.id.container_apps, View.VISIBLE)
            // The loop always runs over all five slots, so each WidgetIds array must hold at least
            // five ids.
            for (i in 0 until 5) {
                // With fewer items, the missing indexes give null. For example, 3 items leave
                // slots 3 and 4 hidden.
                val banner = promotionList.getOrNull(i)

                val containerId: Int = WidgetIds.containerIds[i]
                val imageId : Int = WidgetIds.imageIds[i]
                val externalImgId : Int = WidgetIds.externalIcons[i]
                val titleId: Int = WidgetIds.titleIds[i]

                if (banner != null) {
                    widgetView.setViewVisibility(containerId, View.VISIBLE)
                    // The request value is the item id plus 1100, for example id 42 gives 1142.
                    widgetView.setOnClickPendingIntent(containerId, buildPendingIntent(banner.action, banner.id.toInt() + 1100, "widget_featured"))

                    // Web links get an external-link marker
                    if (banner.action.startsWith("http")) {
                        widgetView.setViewVisibility(externalImgId, View.VISIBLE)
                    } else {
                        widgetView.setViewVisibility(externalImgId, View.GONE)
                    }

                    // The large radius of dip(40) rounds the icon heavily. The bitmap is applied
                    // to this RemoteViews and pushed again when loading finishes.
                    AppWidgetTarget(this, imageId, widgetView, widget).also { appWidgetTarget ->
                        Glide.with(applicationContext).asBitmap()
                                .transform(RoundedCorners(dip(40)))
                                .load(banner.imageUrl)
                                .into(appWidgetTarget)
                    }

                    widgetView.setTextViewText(titleId, banner.title)
                } else
                    widgetView.setViewVisibility(containerId, View.GONE)
            }
        } else
            widgetView.setViewVisibility(R.id.container_apps, View.GONE)

        // The push sends titles, visibility and intents at once. Images follow through their
        // AppWidgetTarget.
        AppWidgetManager.getInstance(this@SearchFeaturedWidgetService).updateAppWidget(widget, widgetView)
    }
}
