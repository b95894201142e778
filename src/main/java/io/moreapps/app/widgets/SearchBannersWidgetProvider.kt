/*
 * Hands every update request for the search-and-banners widget to SearchBannersWidgetService and
 * draws nothing itself. The widget ids passed in are not forwarded, because the service redraws
 * all instances of this widget at once.
 */
package io.moreapps.app.widgets

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Build

class SearchBannersWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // From Android O on, a background start must go through startForegroundService, and the
        // service then has to call startForeground within a few seconds. Older versions accept a
        // plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(Intent(context, SearchBannersWidgetService::class.java).apply { action = "io.moreapps.app.WIDGET_FOREGROUND" })
        } else {
            context.startService(Intent(context, SearchBannersWidgetService::class.java).apply { action = "io.moreapps.app.WIDGET_FOREGROUND" })
        }
    }
}
