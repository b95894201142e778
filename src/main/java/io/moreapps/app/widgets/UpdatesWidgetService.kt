/*
 * Refreshes the updates widget. It reads how many updates the repository reports, builds the
 * widget layout with that count and a tap action, and pushes the result to every placed instance.
 */
package io.moreapps.app.widgets

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.widget.RemoteViews
import app.analytics.UpdateRepository
import app.client.core.widget.BaseWidgetService
import io.moreapps.app.R
import io.moreapps.app.utils.injector

class UpdatesWidgetService : BaseWidgetService(9002) {

    override suspend fun updateWidget() {

        // Resolved on each refresh. The injector returns a cached instance only if
        // UpdateRepository or its provider is marked Singleton.
        val updateRepo: UpdateRepository = injector().instance(UpdateRepository::class.java)

        // A failed update lookup counts as zero.
        val updateCount = try {
            updateRepo.fetchUpdates().size
        } catch (e: Exception) {
            0
        }

        val widgetView = RemoteViews(packageName, R.layout.layout_widget_updates)
        widgetView.setOnClickPendingIntent(R.id.container_updates, buildPendingIntent("moreapps://updates", -19))
        // The count caps at two characters, as on the other widgets' badge.
        widgetView.setTextViewText(R.id.tv_updates, if (updateCount > 9) "9+" else updateCount.toString())

        // Applies the same view to every instance of UpdatesWidgetProvider at once.
        AppWidgetManager.getInstance(this).updateAppWidget(ComponentName(this, UpdatesWidgetProvider::class.java), widgetView)
    }
}
