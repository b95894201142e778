/*
 * Draws the plain search widget. It fetches the update count, wires the search and updates click
 * intents, and shows or hides a badge capped at "9+". It then pushes the result to all instances
 * of SearchWidgetProvider.
 */
package io.moreapps.app.widgets

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.view.View
import android.widget.RemoteViews
import app.analytics.UpdateRepository
import app.client.core.widget.BaseWidgetService
import io.moreapps.app.R
import io.moreapps.app.utils.injector

class SearchWidgetService : BaseWidgetService(9001) {

    override suspend fun updateWidget() {

        val updateRepo: UpdateRepository = injector().instance(UpdateRepository::class.java)

        // A fetch error becomes zero, so the badge is hidden instead of the update aborting.
        val updateCount = try {
            updateRepo.fetchUpdates().size
        } catch (e: Exception) {
            0
        }

        val widgetView = RemoteViews(this@SearchWidgetService.packageName, R.layout.layout_widget_search)

        widgetView.setOnClickPendingIntent(R.id.container_search, buildPendingIntent("moreapps://search", -23))
        widgetView.setOnClickPendingIntent(R.id.container_updates, buildPendingIntent("moreapps://updates", -19))

        if (updateCount > 0) {
            widgetView.setViewVisibility(R.id.container_updates, View.VISIBLE)
            if (updateCount > 9)
                // Two-digit counts collapse to "9+", for example 10 shows "9+".
                widgetView.setTextViewText(R.id.tv_updates, "9+")
            else
                widgetView.setTextViewText(R.id.tv_updates, updateCount.toString())
        } else
            widgetView.setViewVisibility(R.id.container_updates, View.GONE)

        // The ComponentName covers every placed instance, so each of them gets the same views.
        val widget = ComponentName(this@SearchWidgetService, SearchWidgetProvider::class.java)
        AppWidgetManager.getInstance(this@SearchWidgetService).updateAppWidget(widget, widgetView)
    }
}
